/*
 * Each constant carries in value the exact API name string, so a constant can be renamed freely
 * but changing its string changes which API is called.
 */
package voip.rtc.talker;

/**
 * Names of the TRTC experimental APIs the talker calls through callExperimentalAPI.
 */
public enum ExperimentalApi {
    ENABLE_AUDIO_AGC("enableAudioAGC"),
    ENABLE_AUDIO_ANS("enableAudioANS"),
    SET_PERFORMANCE_MODE("setPerformanceMode"),
    SET_VIDEO_ENCODE_PARAM_EX("setVideoEncodeParamEx"),
    SET_MEDIA_CODEC_CONFIG("setMediaCodecConfig");

    public final String value;

    ExperimentalApi(String value) {
        this.value = value;
    }
}
