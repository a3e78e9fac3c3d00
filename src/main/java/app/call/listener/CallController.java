package app.call.listener;

/**
 * Controls a running call: media toggles, quality settings and lifecycle steps from start through
 * destroy.
 */
public interface CallController {
    boolean isRemoteVideoMuted();
    boolean isRemoteAudioMuted();
    boolean isLocalVideoMuted();

    void switchCamera(); void setSpeakerOn(boolean on);
    void setLocalRotation(int rotation);
    void muteLocalVideo(boolean muted);
    void setEncodeMirrorType(int type);
    void muteLocalAudio(boolean muted);
    void setEncodeRotation(int rotation);
    void setLocalMirrorType(int type);
    /**
     * The style is set per remote user, identified by a long uid.
     */
    void setRemoteStyle(long uid, int style);
    void useDevice(String key, Object value);
    void setEncodeResolution(int level, double aspectRatio);

    void initVoip(VideoViewProvider provider, int renderMode, double aspectRatio);
    void startCapture(); void disableCapture();
    void stopCapture(); void enableCapture();
    void startPreview(); void stopPreview();
    boolean isFrontCamera();
    boolean isSpeakerOn();
    void destroy();
    boolean isLocalAudioMuted();

    // The names the call screens use (CallActivity, FloatWindowManager) for the methods above.

    default void flipCamera() { switchCamera(); }
    default void setVideoMode(int mode) { setLocalMirrorType(mode); }
    default void setCameraFacing(int facing) { setEncodeMirrorType(facing); }
    default void setLayoutMode(int level, double aspectRatio) { setEncodeResolution(level, aspectRatio); }
    default void bindRemoteUser(long uid, int style) { setRemoteStyle(uid, style); }
    default void setSource(String key, Object value) { useDevice(key, value); }
    default void attachVideoView(VideoViewProvider provider, int renderMode, double aspectRatio) { initVoip(provider, renderMode, aspectRatio); }
    /** Mutes the local audio (muteLocalAudio). */
    default void setMuted(boolean muted) { muteLocalAudio(muted); }
    /** Mutes the local video (muteLocalVideo). */
    default void setEnabled(boolean muted) { muteLocalVideo(muted); }
    /** Local view rotation (setLocalRotation). */
    default void setProfile(int rotation) { setLocalRotation(rotation); }
    /** Whether the local audio is muted. */
    default boolean isMuted() { return isLocalAudioMuted(); }
    default void startStreams() { startCapture(); }
    /** Enables capture (enableCapture). */
    default void stop() { enableCapture(); }
    default void stopVideo() { stopPreview(); }
    default void stopAudio() { stopCapture(); }

    // FloatWindowManager's names for the same calls
    default void restart() { startCapture(); }
    default void prepare() { stopCapture(); }
    default void attach() { disableCapture(); }
    default void setState(long uid, int style) { setRemoteStyle(uid, style); }
    default void setCaptureSource(String key, Object value) { useDevice(key, value); }
}
