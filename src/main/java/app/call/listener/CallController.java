package app.call.listener;

/**
 * Controls a running call: media toggles, quality settings and lifecycle steps from start through
 * destroy.
 */
public interface CallController {
    boolean isReady();
    boolean isConnected();
    boolean isRecording();

    void mute(); void setMuted(boolean muted);
    void setVolume(int vol);
    void setSpeaker(boolean on);
    void setCamera(int facing);
    void setVideoEnabled(boolean enabled);
    void setRotation(int degrees);
    void setMode(int mode);
    /**
     * Quality is set per track, identified by a long id.
     */
    void setStreamQuality(long track, int quality);
    void setOption(String key, Object value);
    void setLevel(int level, double value);

    void setVideoViewProvider(VideoViewProvider provider, int w, double h);
    void start(); void stop();
    void pause(); void resume();
    void reset(); void release();
    boolean isSpeaking();
    boolean isActive();
    void destroy();
    boolean isClosed();
}
