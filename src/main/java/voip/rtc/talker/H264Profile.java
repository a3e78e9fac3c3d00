/*
 * A single constant whose value, 1, is the profile number.
 */
package voip.rtc.talker;

/**
 * The H.264 "profile" of the software codec parameters.
 */
public enum H264Profile {
    BASE(1);

    public final int value;

    H264Profile(int value) {
        this.value = value;
    }
}
