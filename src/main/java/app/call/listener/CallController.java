/*
 * Declares the media controls for one call: muting local and remote audio and video, camera and
 * speaker, mirror and rotation settings for preview and for the encoded stream, encode resolution,
 * per-user remote style, capture and preview start and stop, and teardown through destroy.
 * initVoip receives the VideoViewProvider together with a render mode and an aspect ratio.
 */
package app.call.listener;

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
    /**
     * The value is an untyped Object, so the type it must have depends on the key.
     */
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
}
