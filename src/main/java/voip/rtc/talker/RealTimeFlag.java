/*
 * Holds one constant, ENABLE, carrying the int 1 in value.
 */
package voip.rtc.talker;

/**
 * The "enableRealTime" value of the software codec parameters.
 */
public enum RealTimeFlag {
    ENABLE(1);

    public final int value;

    RealTimeFlag(int value) {
        this.value = value;
    }
}
