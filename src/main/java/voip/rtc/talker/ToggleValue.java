/*
 * One constant, ENABLE, whose value 1 switches an API on.
 */
package voip.rtc.talker;

/**
 * The "enable" value of the TRTC experimental API switches.
 */
public enum ToggleValue {
    ENABLE(1);

    public final int value;

    ToggleValue(int value) {
        this.value = value;
    }
}
