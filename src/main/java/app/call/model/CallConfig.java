/*
 * Plain holder of call media settings: enablement, timeouts, audio, video and render modes,
 * mirroring, orientation and decoder parameters. The no-argument constructor assigns nothing, so
 * each field keeps its Java default until it is filled in.
 */
package app.call.model;

import org.json.JSONArray;

public class CallConfig {
    public boolean enabled;
    /**
     * These are boxed Booleans, so null can mean "not set". The primitive enabled flag has no such
     * state and defaults to false.
     */
    public Boolean muted;
    public Boolean video;

    /**
     * Runtime call configuration, the one AppRuntime.getConfig() returns. Timeouts are in
     * milliseconds: inviteTimeoutMs while inviting, defaultTimeoutMs while ringing.
     */
    public long inviteTimeoutMs;
    public long defaultTimeoutMs;
    public int audioMode;
    public int videoMode;
    public int releaseMode;
    public int frameRate;
    public int channelCount;
    public int retryCount;
    public boolean useIpc;
    public int renderMode;
    public int audioType;
    public int mirrorSetting;
    public int captureOrientation;
    public int mode;
    public int systemVolumeMode;
    public int localFillMode;
    public int localMirror;
    public int encoderMirror;
    public int hardwareCodec;
    public JSONArray decodeParams;
    public int remoteFillMode;

    public CallConfig() {}
}
