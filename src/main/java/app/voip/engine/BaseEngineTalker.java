/*
 * Keeps the shared state of a call engine talker: mute flags, camera facing, preview and capture
 * flags, lifecycle flags and the chosen device source. Subclasses supply setMuteState and the room
 * calls. The mute setters and getters here go through EngineTalkerHelper, which calls setMuteState
 * or reads the flag back with getMuteFlag. initVoip holds the view provider weakly, destroy resets
 * the lifecycle flags, and getEventListener hands out the provider wrapped in
 * UiThreadEventListener.
 */
package app.voip.engine;

import app.call.AppRuntime;
import app.call.listener.VideoViewProvider;
import app.call.model.ScreenCaptureState;

import android.media.AudioManager;

import app.log.Logger;

import java.lang.ref.WeakReference;

public abstract class BaseEngineTalker implements EngineTalker {

    public boolean localAudioMuted = false;
    public boolean localVideoMuted = false;
    public boolean remoteAudioMuted = false;
    public boolean remoteVideoMuted = false;

    public boolean isFrontCamera = true;

    public boolean previewing = false;
    public boolean captureEnabled = false;
    public boolean capturing = false;

    public boolean enabled = true;

    /**
     * These lifecycle flags are volatile because EngineManager reads ready and joined on threads
     * other than the one that sets them, as its onSpeaking shows.
     */
    public volatile boolean initialized = false;

    // 表明资源是否销毁, destroy()后置为true
    public volatile boolean destroyed = false;

    public volatile boolean ready = false; // 引擎是否已准备好

    public volatile boolean joined = false; // 是否已加入房间

    /**
     * Held weakly so this talker does not keep the view provider alive; getEventListener returns
     * null once the provider has been collected.
     */
    public volatile WeakReference<VideoViewProvider> listenerRef;
    public int maxRetries = 4;
    /**
     * Written as 16 / 9.0 so the division is done in floating point, giving about 1.78; 16 / 9
     * would be integer division and give 1.
     */
    public double aspectRatio = 16 / 9.0;
    public String deviceSource = "DEFAULT_DEVICE_SOURCE";
    public ScreenCaptureState sourceInfo;

    public AudioManager audioManager;
    /**
     * On a permanent focus loss the listener gives up focus, and on a transient gain it switches
     * audio to communication mode. Every other focus change is ignored.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    audioManager.abandonAudioFocus(this);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears ready and joined so that EngineManager.onSpeaking and leaveRoom treat this talker as
     * unusable. initVoip is the only method here that clears destroyed again.
     */
    @Override
    public void destroy() {
        this.destroyed = true;
        this.ready = false;
        this.initialized = false;
        this.joined = false;
    }

    @Override
    public void startCapture() {
        this.capturing = true;
    }

    @Override
    public void stopCapture() {
        this.capturing = false;
    }

    @Override
    public void disableCapture() {
        this.captureEnabled = false;
    }

    @Override
    public void enableCapture() {
        this.captureEnabled = true;
    }

    /**
     * The arguments are (isLocal, isVideo). For example, (false, true) reads remoteVideoMuted.
     */
    public boolean getMuteFlag(boolean isLocal, boolean isVideo) {
        return isLocal ? (isVideo ? this.localVideoMuted : this.localAudioMuted)
                : (isVideo ? this.remoteVideoMuted : this.remoteAudioMuted);
    }

    @Override
    public void startPreview() {
        this.previewing = true;
    }

    @Override
    public void stopPreview() {
        this.previewing = false;
    }

    @Override
    public void useDevice(String key, Object value) {

        // deviceSource is stored before any check, so even a call that ends in a report leaves the
        // new key in place.
        this.deviceSource = key;
        if (isDefaultSource()) {
            return;
        }

        // sourceInfo is replaced only for the screen-share key with a ScreenCaptureState value.
        // For any other non-default key, or another value type, the earlier sourceInfo stays and
        // is what gets checked below.
        if (isScreenShareSource()) {
            if (value instanceof ScreenCaptureState) {
                this.sourceInfo = (ScreenCaptureState) value;
            }
        }

        // For example, a screen-share key passed with a null value before any state was stored
        // leaves sourceInfo null and sends this report.
        if (null == this.sourceInfo || null == this.sourceInfo.projection) {
            AppRuntime.getInstance().getReporter().report(5, 1, "device extra info invalid.");
        }
    }

    @Override
    public boolean isRemoteVideoMuted() {
        return EngineTalkerHelper.isRemoteVideoMuted(this);
    }

    @Override
    public boolean isRemoteAudioMuted() {
        return EngineTalkerHelper.isRemoteAudioMuted(this);
    }

    @Override
    public boolean isLocalAudioMuted() {
        return EngineTalkerHelper.isLocalAudioMuted(this);
    }

    @Override
    public boolean isLocalVideoMuted() {
        return EngineTalkerHelper.isLocalVideoMuted(this);
    }

    @Override
    public boolean isFrontCamera() {
        Logger.verbose("BaseEngineTalker", Logger.newBuilder("getIsFront : ").append(this.isFrontCamera).toString());
        return this.isFrontCamera;
    }

    @Override
    public void initVoip(VideoViewProvider listener, int renderMode, double aspectRatio) {
        // Clearing destroyed lets a talker be set up again after destroy(); the listener reference
        // is replaced on every call.
        this.destroyed = false;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void setEncodeResolution(int level, double volum) {
    }

    @Override
    public void muteLocalVideo(boolean enable) {
        EngineTalkerHelper.setLocalVideoMuted(this, enable);
    }

    @Override
    public void muteLocalAudio(boolean enable) {
        EngineTalkerHelper.setLocalAudioMuted(this, enable);
    }

    @Override
    public void switchCamera() {
        // XOR with true flips the flag, so true becomes false and false becomes true.
        this.isFrontCamera ^= true;
        Logger.verbose("BaseEngineTalker", Logger.newBuilder("switchCamera isFront : ").append(this.isFrontCamera).toString());
    }

    /**
     * Builds a new wrapper on each call. Returns null when initVoip has not run or the provider
     * has been garbage collected.
     */
    public VideoViewProvider getEventListener() {
        if (null == listenerRef)
            return null;
        VideoViewProvider listener = listenerRef.get();
        return (null == listener) ? null : new UiThreadEventListener(listener);
    }

    public boolean isDefaultSource() {
        return "DEFAULT_DEVICE_SOURCE".equals(deviceSource);
    }

    public boolean isScreenShareSource() {
        return "SCREEN_SHARE_SOURCE".equals(deviceSource);
    }
}
