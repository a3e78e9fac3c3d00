/*
 * Immutable value for one SIM; the constructor stores all four fields as given, with no checks,
 * and callers read the public fields directly.
 */
package app.data;

/**
 * Identity of one SIM: ICCID, IMSI, operator code and line number (the last two may be null).
 */
public class SimInfo {
    public final String iccid;
    public final String imsi;
    public final String operator;
    public final String number;

    public SimInfo(String iccid, String imsi, String operator, String number) {
        this.iccid = iccid;
        this.imsi = imsi;
        this.operator = operator;
        this.number = number;
    }
}
