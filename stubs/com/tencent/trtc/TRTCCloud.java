// Stand-in for the Tencent TRTC SDK (not served): a cloud whose rooms live in this process and which
// sends and draws nothing. sharedInstance()/destroySharedInstance() manage the app's one instance, as the
// SDK does; a test can stand in another device with `new TRTCCloud(context)`. Instances that enter the
// same room id see each other: each gets onRemoteUserEnterRoom/onUserEnter for the others already there,
// the others get them for it, and onUserExit when one leaves; what a member publishes (local preview or
// custom capture, local audio, unless muted) reaches the others as onUserVideoAvailable /
// onUserAudioAvailable. Listener callbacks are posted to the main thread, as the SDK delivers them.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TRTCCloud {
    private static final int EXIT_REASON_LEFT = 0;

    private static final Map<Integer, List<TRTCCloud>> ROOMS = new HashMap<>();
    private static TRTCCloud sInstance;

    public static int logLevel;
    public static boolean consoleEnabled;
    public static boolean logCompressEnabled;

    public static class TRTCViewMargin {
        public float leftMargin;
        public float rightMargin;
        public float topMargin;
        public float bottomMargin;

        public TRTCViewMargin(float leftMargin, float rightMargin, float topMargin, float bottomMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            this.topMargin = topMargin;
            this.bottomMargin = bottomMargin;
        }
    }

    private interface Event {
        void deliver(TRTCCloudListener listener);
    }

    public final Context context;
    public volatile TRTCCloudListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The room entered, or -1 when in none.
     */
    public int roomId = -1;
    public String userId;
    public TRTCCloudDef.TRTCParams params;
    public int appScene;

    public int debugViewType;
    public int gSensorMode;
    public int systemVolumeType;
    public int localViewFillMode;
    public int localViewMirror;
    public boolean videoEncoderMirror;
    public TRTCCloudDef.TRTCNetworkQosParam networkQosParam;
    public int localViewRotation;
    public int videoEncoderRotation;
    public int audioRoute;
    public final List<String> experimentalApiCalls = new ArrayList<>();

    public boolean localAudioStarted;
    public boolean localAudioMuted;
    public TXCloudVideoView localPreviewView;
    public boolean frontCamera = true;
    public boolean customVideoCapture;
    public boolean localVideoMuted;
    public boolean remoteVideosMuted;
    public boolean remoteAudiosMuted;
    public final Map<String, TXCloudVideoView> remoteViews = new ConcurrentHashMap<>();
    public final Map<String, Integer> remoteFillModes = new ConcurrentHashMap<>();
    public final Map<String, Integer> remoteSubStreamFillModes = new ConcurrentHashMap<>();
    public final Map<String, TRTCViewMargin> debugViewMargins = new ConcurrentHashMap<>();

    // what the other members were last told this instance publishes
    private boolean videoPublished;
    private boolean audioPublished;

    public TRTCCloud(Context context) {
        this.context = context;
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context);
        }
        return sInstance;
    }

    /**
     * Leaves the room of the app's instance and releases it; the next sharedInstance() is a new one.
     */
    public static void destroySharedInstance() {
        TRTCCloud cloud;
        synchronized (TRTCCloud.class) {
            cloud = sInstance;
            sInstance = null;
        }
        if (cloud != null) {
            cloud.exitRoom();
        }
    }

    /**
     * Gives a fixed text here, while the TRTC SDK returns its own version number.
     */
    public static String getSDKVersion() {
        return "stand-in";
    }

    /**
     * Only stores the level in a static field, as the next two setters do for console output and
     * log compression; the TRTC SDK applies these settings to its own logging.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setConsoleEnabled(boolean enabled) {
        consoleEnabled = enabled;
    }

    public static void setLogCompressEnabled(boolean enabled) {
        logCompressEnabled = enabled;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void showDebugView(int showType) {
        this.debugViewType = showType;
    }

    public void setDebugViewMargin(String userId, TRTCViewMargin margin) {
        this.debugViewMargins.put(userId, margin);
    }

    public void setGSensorMode(int mode) {
        this.gSensorMode = mode;
    }

    public void setSystemVolumeType(int type) {
        this.systemVolumeType = type;
    }

    public void setLocalViewFillMode(int mode) {
        this.localViewFillMode = mode;
    }

    public void setLocalViewMirror(int mirrorType) {
        this.localViewMirror = mirrorType;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        this.videoEncoderMirror = mirror;
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
        this.networkQosParam = param;
    }

    public void setLocalViewRotation(int rotation) {
        this.localViewRotation = rotation;
    }

    public void setVideoEncoderRotation(int rotation) {
        this.videoEncoderRotation = rotation;
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        this.remoteFillModes.put(userId, mode);
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
        this.remoteSubStreamFillModes.put(userId, mode);
    }

    public void setAudioRoute(int route) {
        this.audioRoute = route;
    }

    /**
     * Only records the JSON text in order; the TRTC SDK parses it and runs the named experimental
     * call.
     */
    public void callExperimentalAPI(String jsonStr) {
        this.experimentalApiCalls.add(jsonStr);
    }

    /**
     * Enters the room; entering another room first leaves the current one.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams param, int scene) {
        // Entry always succeeds here and onEnterRoom gets only the local elapsed time, whereas the
        // TRTC SDK passes a negative error code to onEnterRoom when entry fails.
        long start = SystemClock.elapsedRealtime();
        exitRoom();
        List<TRTCCloud> others;
        synchronized (TRTCCloud.class) {
            List<TRTCCloud> members = ROOMS.get(param.roomId);
            if (members == null) {
                members = new ArrayList<>();
                ROOMS.put(param.roomId, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
            this.params = param;
            this.appScene = scene;
            this.roomId = param.roomId;
            this.userId = param.userId;
            this.videoPublished = publishesVideo();
            this.audioPublished = publishesAudio();
        }
        long elapsed = SystemClock.elapsedRealtime() - start;
        post(l -> l.onEnterRoom(elapsed));
        for (TRTCCloud other : others) {
            other.userEntered(userId, videoPublished, audioPublished);
            userEntered(other.userId, other.videoPublished, other.audioPublished);
        }
    }

    /**
     * Never calls onExitRoom on this instance's own listener, which the TRTC SDK does once the
     * room has been left; only the other members hear of the exit.
     */
    public void exitRoom() {
        List<TRTCCloud> others;
        String leftUserId;
        synchronized (TRTCCloud.class) {
            if (roomId == -1) {
                return;
            }
            List<TRTCCloud> members = ROOMS.get(roomId);
            members.remove(this);
            if (members.isEmpty()) {
                ROOMS.remove(roomId);
            }
            others = new ArrayList<>(members);
            leftUserId = userId;
            this.roomId = -1;
        }
        for (TRTCCloud other : others) {
            other.post(l -> l.onUserExit(leftUserId, EXIT_REASON_LEFT));
        }
    }

    public void startLocalAudio() {
        this.localAudioStarted = true;
        publishChanged();
    }

    public void stopLocalAudio() {
        this.localAudioStarted = false;
        publishChanged();
    }

    public void muteLocalAudio(boolean mute) {
        this.localAudioMuted = mute;
        publishChanged();
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        this.localPreviewView = view;
        if (!customVideoCapture) {
            post(TRTCCloudListener::onCameraDidReady);
        }
        publishChanged();
    }

    public void stopLocalPreview() {
        this.localPreviewView = null;
        publishChanged();
    }

    public void switchCamera() {
        this.frontCamera = !frontCamera;
    }

    public void enableCustomVideoCapture(boolean enable) {
        this.customVideoCapture = enable;
        publishChanged();
    }

    public void muteLocalVideo(boolean mute) {
        this.localVideoMuted = mute;
        publishChanged();
    }

    /**
     * Only stores the flag, while the TRTC SDK stops receiving every remote video.
     */
    public void muteAllRemoteVideoStreams(boolean mute) {
        this.remoteVideosMuted = mute;
    }

    /**
     * Only stores the flag, while the TRTC SDK stops playing every remote audio.
     */
    public void muteAllRemoteAudio(boolean mute) {
        this.remoteAudiosMuted = mute;
    }

    /**
     * Only records the view for the user; the TRTC SDK pulls that user's stream and draws it
     * there.
     */
    public void startRemoteView(String userId, TXCloudVideoView view) {
        this.remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        this.remoteViews.remove(userId);
    }

    public void stopAllRemoteView() {
        this.remoteViews.clear();
    }

    private boolean publishesVideo() {
        return (localPreviewView != null || customVideoCapture) && !localVideoMuted;
    }

    private boolean publishesAudio() {
        return localAudioStarted && !localAudioMuted;
    }

    private void post(Event event) {
        mainHandler.post(() -> {
            TRTCCloudListener l = this.listener;
            if (l != null) {
                event.deliver(l);
            }
        });
    }

    /**
     * Tells this instance's listener that the member is in the room, and what it publishes.
     */
    private void userEntered(String memberId, boolean video, boolean audio) {
        post(l -> {
            l.onRemoteUserEnterRoom(memberId);
            l.onUserEnter(memberId);
            if (video) {
                l.onUserVideoAvailable(memberId, true);
            }
            if (audio) {
                l.onUserAudioAvailable(memberId, true);
            }
        });
    }

    /**
     * While in a room, tells the other members when what this instance publishes has changed.
     */
    private void publishChanged() {
        List<TRTCCloud> others;
        boolean video;
        boolean audio;
        boolean videoChanged;
        boolean audioChanged;
        String memberId;
        synchronized (TRTCCloud.class) {
            if (roomId == -1) {
                return;
            }
            video = publishesVideo();
            audio = publishesAudio();
            videoChanged = video != videoPublished;
            audioChanged = audio != audioPublished;
            videoPublished = video;
            audioPublished = audio;
            memberId = userId;
            others = new ArrayList<>(ROOMS.get(roomId));
            others.remove(this);
        }
        for (TRTCCloud other : others) {
            if (videoChanged) {
                other.post(l -> l.onUserVideoAvailable(memberId, video));
            }
            if (audioChanged) {
                other.post(l -> l.onUserAudioAvailable(memberId, audio));
            }
        }
    }
}
