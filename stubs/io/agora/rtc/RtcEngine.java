// Stand-in for the Agora RTC SDK (not served): an engine whose channels live in this process and which
// sends and draws nothing. create()/destroy() manage the app's one engine, as the SDK does; a test can
// stand in another device with `new RtcEngine(...)`. Engines that join the same channel name see each
// other: each gets onUserJoined for the others already there, the others get onUserJoined for it, and
// onUserOffline when one leaves; what a member publishes (enabled, unmuted audio and video) reaches the
// others as remote audio/video state changes. Callbacks run on the thread of the call that causes them.
package io.agora.rtc;

import android.content.Context;
import android.view.TextureView;

import io.agora.rtc.internal.EncryptionConfig;
import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RtcEngine {
    // error codes and states as the SDK numbers them
    private static final int ERR_NOT_INITIALIZED = -7;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int CONNECTION_STATE_DISCONNECTED = 1;
    private static final int CONNECTION_STATE_CONNECTED = 3;
    private static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    private static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;
    private static final int REMOTE_STATE_STOPPED = 0;
    private static final int REMOTE_STATE_DECODING = 2;
    private static final int REMOTE_REASON_INTERNAL = 0;
    private static final int REMOTE_REASON_REMOTE_MUTED = 5;
    private static final int REMOTE_REASON_REMOTE_UNMUTED = 6;
    private static final int USER_OFFLINE_QUIT = 0;

    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static RtcEngine sInstance;

    public Context context;
    public String appId;
    public volatile IRtcEngineEventHandler handler;
    public volatile boolean destroyed;

    public String channel;
    public int uid;
    public String token;

    public int audioProfile;
    public int audioScenario;
    public int channelProfile;
    public int clientRole;
    public int logFileSize;
    public final List<String> parameters = new ArrayList<>();
    public boolean encryptionEnabled;
    public EncryptionConfig encryptionConfig;

    public boolean videoEnabled;
    public boolean audioEnabled = true;
    public boolean localVideoEnabled = true;
    public boolean localAudioEnabled = true;
    public boolean localVideoMuted;
    public boolean localAudioMuted;
    public boolean remoteVideosMuted;
    public boolean remoteAudiosMuted;
    public boolean speakerphoneEnabled;
    public boolean previewing;
    public VideoEncoderConfiguration encoderConfiguration;
    public AgoraTextureView localRenderer;
    public IVideoSource videoSource;
    public final Map<Integer, VideoCanvas> remoteCanvases = new ConcurrentHashMap<>();
    public final Map<Integer, Integer> remoteRenderModes = new ConcurrentHashMap<>();

    // what the other members were last told this engine publishes
    private boolean videoPublished;
    private boolean audioPublished;

    public RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    /**
     * The app's one engine: created on the first call; later calls hand the same engine the new app
     * id and handler, until destroy().
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (sInstance == null) {
            sInstance = new RtcEngine(context, appId, handler);
        } else {
            sInstance.context = context;
            sInstance.appId = appId;
            sInstance.handler = handler;
        }
        return sInstance;
    }

    /**
     * Leaves the channel of the app's engine and releases it.
     */
    public static void destroy() {
        RtcEngine engine;
        synchronized (RtcEngine.class) {
            engine = sInstance;
            sInstance = null;
        }
        if (engine != null) {
            engine.leaveChannel();
            engine.destroyed = true;
        }
    }

    public static TextureView CreateTextureView(Context context) {
        return new TextureView(context);
    }

    public int setAudioProfile(int profile, int scenario) {
        this.audioProfile = profile;
        this.audioScenario = scenario;
        return 0;
    }

    public int setChannelProfile(int profile) {
        this.channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        this.clientRole = role;
        return 0;
    }

    /**
     * Only records the size; no log file is written, unlike the SDK.
     */
    public int setLogFileSize(int fileSizeInKBytes) {
        this.logFileSize = fileSizeInKBytes;
        return 0;
    }

    public int setParameters(String parameters) {
        this.parameters.add(parameters);
        return 0;
    }

    public int enableEncryption(boolean enabled, EncryptionConfig config) {
        this.encryptionEnabled = enabled;
        this.encryptionConfig = config;
        return 0;
    }

    public int enableVideo() {
        this.videoEnabled = true;
        publishChanged(false);
        return 0;
    }

    public int enableAudio() {
        this.audioEnabled = true;
        publishChanged(false);
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        this.localVideoEnabled = enabled;
        publishChanged(false);
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        this.localAudioEnabled = enabled;
        publishChanged(false);
        return 0;
    }

    public int setLocalVideoRenderer(AgoraTextureView renderer) {
        this.localRenderer = renderer;
        return 0;
    }

    public int setVideoSource(IVideoSource source) {
        this.videoSource = source;
        return 0;
    }

    /**
     * Only records the canvas by uid; nothing is drawn on its view, unlike the SDK.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        this.remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) {
        this.remoteRenderModes.put(uid, renderMode);
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        this.encoderConfiguration = config;
        return 0;
    }

    /**
     * Only sets a flag; no camera is opened and nothing is shown, unlike the SDK.
     */
    public int startPreview() {
        this.previewing = true;
        return 0;
    }

    public int stopPreview() {
        this.previewing = false;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        this.speakerphoneEnabled = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    public int muteLocalVideoStream(boolean muted) {
        this.localVideoMuted = muted;
        publishChanged(true);
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        this.localAudioMuted = muted;
        publishChanged(false);
        return 0;
    }

    /**
     * Only records the flag: other members still report their video state to this engine and no
     * stream is received either way, unlike the SDK, which stops receiving remote video.
     */
    public int muteAllRemoteVideoStreams(boolean muted) {
        this.remoteVideosMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        this.remoteAudiosMuted = muted;
        return 0;
    }

    /**
     * Joins the channel under uid (0 lets the engine pick one not used in the channel).
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            if (channel != null) {
                return ERR_JOIN_CHANNEL_REJECTED;
            }
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
            this.channel = channelName;
            // Where the SDK has its server assign a uid for 0, this picks one past the highest uid
            // in the channel: members with uids 3 and 7 give 8, and an empty channel gives 1.
            this.uid = optionalUid != 0 ? optionalUid : freeUid(members);
            this.token = token;
            this.videoPublished = publishesVideo();
            this.audioPublished = publishesAudio();
        }
        IRtcEngineEventHandler events = this.handler;
        if (events != null) {
            events.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGED_JOIN_SUCCESS);
            events.onJoinChannelSuccess(channelName, uid, 0);
        }
        for (RtcEngine other : others) {
            other.userJoined(this);
            userJoined(other);
        }
        return 0;
    }

    /**
     * Only stores the token; it is never checked or sent anywhere, unlike the SDK, which hands it
     * to the server.
     */
    public int renewToken(String token) {
        this.token = token;
        return 0;
    }

    public int leaveChannel() {
        List<RtcEngine> others;
        int leftUid;
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            others = new ArrayList<>(members);
            leftUid = uid;
            this.channel = null;
        }
        IRtcEngineEventHandler events = this.handler;
        if (events != null) {
            events.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            events.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, CONNECTION_CHANGED_LEAVE_CHANNEL);
        }
        for (RtcEngine other : others) {
            IRtcEngineEventHandler otherEvents = other.handler;
            if (otherEvents != null) {
                otherEvents.onUserOffline(leftUid, USER_OFFLINE_QUIT);
            }
        }
        return 0;
    }

    private boolean publishesVideo() {
        return videoEnabled && localVideoEnabled && !localVideoMuted;
    }

    private boolean publishesAudio() {
        return audioEnabled && localAudioEnabled && !localAudioMuted;
    }

    private static int freeUid(List<RtcEngine> members) {
        int candidate = 1;
        for (RtcEngine member : members) {
            if (member.uid >= candidate) {
                candidate = member.uid + 1;
            }
        }
        return candidate;
    }

    /**
     * Tells this engine's handler that member is in the channel, and what it publishes.
     */
    private void userJoined(RtcEngine member) {
        IRtcEngineEventHandler events = this.handler;
        if (events == null) {
            return;
        }
        events.onUserJoined(member.uid, 0);
        if (member.videoPublished) {
            // Every elapsed argument here is 0, where the SDK reports the milliseconds since
            // joining.
            events.onRemoteVideoStateChanged(member.uid, REMOTE_STATE_DECODING, REMOTE_REASON_INTERNAL, 0);
        }
        if (member.audioPublished) {
            events.onRemoteAudioStateChanged(member.uid, REMOTE_STATE_DECODING, REMOTE_REASON_INTERNAL, 0);
        }
    }

    /**
     * While in a channel, tells the other members when what this engine publishes has changed.
     * muteCall also reports the video change as onUserMuteVideo, as muteLocalVideoStream does.
     */
    private void publishChanged(boolean muteCall) {
        List<RtcEngine> others;
        boolean videoChanged;
        boolean audioChanged;
        boolean video;
        boolean audio;
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return;
            }
            video = publishesVideo();
            audio = publishesAudio();
            videoChanged = video != videoPublished;
            audioChanged = audio != audioPublished;
            videoPublished = video;
            audioPublished = audio;
            others = new ArrayList<>(CHANNELS.get(channel));
            others.remove(this);
        }
        for (RtcEngine other : others) {
            IRtcEngineEventHandler events = other.handler;
            if (events == null) {
                continue;
            }
            if (videoChanged) {
                if (muteCall) {
                    events.onUserMuteVideo(uid, !video);
                }
                events.onRemoteVideoStateChanged(uid, video ? REMOTE_STATE_DECODING : REMOTE_STATE_STOPPED,
                        video ? REMOTE_REASON_REMOTE_UNMUTED : REMOTE_REASON_REMOTE_MUTED, 0);
            }
            if (audioChanged) {
                events.onRemoteAudioStateChanged(uid, audio ? REMOTE_STATE_DECODING : REMOTE_STATE_STOPPED,
                        audio ? REMOTE_REASON_REMOTE_UNMUTED : REMOTE_REASON_REMOTE_MUTED, 0);
            }
        }
    }
}
