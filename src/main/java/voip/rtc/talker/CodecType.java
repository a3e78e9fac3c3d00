/*
 * Maps the two encoding choices to the int each carries in value.
 */
package voip.rtc.talker;

/**
 * The "codecType" of setVideoEncodeParamEx: software or hardware encoding.
 */
public enum CodecType {
    SOFT(0),
    HARD(1);

    public final int value;

    CodecType(int value) {
        this.value = value;
    }
}
