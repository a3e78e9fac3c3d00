/*
 * Bridges the Agora RTC engine to the app's `BaseEngineTalker` call interface. It fetches an app
 * id and tokens from the signalling server, builds and configures the engine, joins and leaves a
 * channel named after the room id, and drives local camera or screen capture, preview and remote
 * video views. `initVoip` requests a token off the caller's thread, and `createEngine` then builds
 * the engine, applies settings, sets `ready` and posts `EngineReadyEvent`. `joinRoom` fetches a
 * join token before `joinChannel`, and engine callbacks feed the `VideoViewProvider` and renew
 * tokens. Inherited flags such as `joined`, `previewing`, `capturing` and `captureEnabled` make
 * repeated calls return early, and `destroy` tears capture down before the engine is released.
 */
package app.voip.agora;

import app.call.AppRuntime;
import app.call.model.ScreenCaptureState;
import app.call.listener.VideoViewProvider;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.rxutil.Callbacks;
import app.log.Logger;
import app.rxutil.RxUtils;
import app.rxutil.ValueSubscriber;
import app.account.AccountManager2;
import app.account.MyUserInfoManager;
import app.voip.engine.BaseEngineTalker;
import client.voip.sdk.core.engine.agora.capture.CameraCapturer;
import client.voip.sdk.core.engine.agora.capture.TextureCapturer;
import app.drariro.adapter.DrariroAdapter;
import app.events.EngineReadyEvent;
import app.events.EventBus2;
import app.events.ValueConsumer;

import com.xiaomi.channel.voipsdk.proto.Signal.GetAgoraAppidOrTokenReq;
import com.xiaomi.channel.voipsdk.proto.Signal.GetAgoraAppidOrTokenRsp;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.internal.EncryptionConfig;
import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Many methods report an error and return when `engine` is still null, so callers can reach them
 * before `createEngine` has finished without a `NullPointerException`.
 */
public class AgoraEngineTalker extends BaseEngineTalker {
    private static final String LOG_TAG = "AgoraEngineTalker";

    /**
     * Used to create the engine, the local `AgoraTextureView` and the camera capturer; the
     * screen-share branch reads the display service through `AppRuntime` instead.
     */
    public Context context;
    /**
     * Stays null until `createEngine` succeeds; every method that reports code 1 with its own name
     * checks this field first.
     */
    public RtcEngine engine;
    /**
     * Read only inside `initEngine`, so changing it or `encryptionKey` affects the engine only
     * when `createEngine` builds one after the change.
     */
    public boolean encryptionEnabled = false;
    public String encryptionKey = "ENCRYPTION_KEY";
    /**
     * One configuration object shared by several methods: `initEngine` fills frame rate, bitrate
     * and mirror mode, `setEncodeResolution` fills dimensions and orientation, and
     * `setEncodeMirrorType` changes mirror mode. Each `setVideoEncoderConfiguration` call pushes
     * all of these fields at once.
     */
    public VideoEncoderConfiguration encoderConfig = new VideoEncoderConfiguration();
    /**
     * Callbacks that touch Android views post that work through `RxUtils.runOnMain`; the rest
     * update fields or call the provider directly in the callback.
     */
    public final IRtcEngineEventHandler engineEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            Logger.logDebug(LOG_TAG, Logger.messageBuilder("First remote video decoded : ").append(System.currentTimeMillis()).toString());
            Logger.logVerbose(LOG_TAG, "First remote video decoded, uid: " + uid);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Logger.logDebug(LOG_TAG, "Join channel success");
            Logger.logVerbose(LOG_TAG, "Join channel success, uid: " + uid);
        }

        @Override
        public void onError(int err) {
            // The raw SDK error code is passed through unchanged as the reporter's second value.
            AppRuntime.getInstance().getReporter().reportError(8, err, "");
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            // Posted to the main thread because re-creating the remote view builds and attaches a
            // `TextureView`.
            RxUtils.runOnMain(() -> onUserMuteView(muted, uid));
        }

        @Override
        public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
            super.onLocalVideoStats(stats);
            // Only the latest snapshot is kept; each stats callback overwrites the previous one.
            localVideoStats = stats;
        }

        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            remoteVideoStats = stats;
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            VideoViewProvider listener = getEventListener();
            if (listener != null) {
                Boolean v;
                // State 0 or 4 hides the uid's video and 1 or 2 shows it; any other state, such as
                // 3, is only logged and leaves visibility as it was.
                if (Logger.contains(state, new int[]{4, 0})) {
                    v = Boolean.FALSE;
                } else if (Logger.contains(state, new int[]{1, 2})) {
                    v = Boolean.TRUE;
                } else {
                    v = null;
                }
                Logger.logDebug(LOG_TAG, "onRemoteVideoStateChanged available : " + v);
                if (v != null) {
                    listener.setVideoVisible(uid, v.booleanValue());
                }
            }
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            VideoViewProvider listener = getEventListener();
            if (listener != null) {
                Boolean v;
                // Here state 3 joins 0 and 4 in passing false to `setMutedById`, and states 1 and
                // 2 pass true; other states change nothing.
                if (Logger.contains(state, new int[]{4, 0, 3})) {
                    v = Boolean.FALSE;
                } else if (Logger.contains(state, new int[]{1, 2})) {
                    v = Boolean.TRUE;
                } else {
                    v = null;
                }
                if (v != null) {
                    listener.setMutedById(uid, v.booleanValue());
                }
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            VideoViewProvider listener = getEventListener();
            if (listener != null) {
                // Each speaker's volume, which the SDK reports on a 0–255 scale, is rescaled to
                // 0–100 with integer division. For example, 128 gives 12800 / 255 = 50 and 255
                // gives 100.
                ArrayList list = new ArrayList(speakers.length);
                for (AudioVolumeInfo speaker : speakers) {
                    VideoViewProvider.ViewListener info = new VideoViewProvider.ViewListener();
                    info.uid = speaker.uid;
                    // The SDK reports the local speaker with uid 0, so that entry is relabelled
                    // with the account's own uuid before the list reaches the provider.
                    if (speaker.uid == 0) {
                        info.uid = AccountManager2.getInstance().getUuid();
                    }
                    int vol = (speaker.volume * 100) / 255;
                    info.volume = vol;
                    list.add(info);
                }
                // `totalVolume` uses the same 0–255 to 0–100 rescaling and goes to the provider as
                // the second argument.
                int local = (totalVolume * 100) / 255;
                listener.updateParticipants(list, local);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            // token expired: fetch a new one and renew it
            if (reason == 9) {
                Logger.logDebug(LOG_TAG, "onConnectionStateChanged");
                // `roomId` is copied before the async work, so the token is fetched and renewed
                // for the room current when the event arrived, even if `roomId` changes meanwhile.
                long j = roomId;
                RxUtils.runAsync(() -> fetchAgoraToken(AgoraEngineTalker.this, j),
                        rsp -> renewTokenOf(AgoraEngineTalker.this, j, (GetAgoraAppidOrTokenRsp) rsp));
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            Logger.logDebug(LOG_TAG, "onConnectionLost");
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            super.onTokenPrivilegeWillExpire(token);
            Logger.logDebug(LOG_TAG, "onTokenPrivilegeWillExpire");
            // Same fetch-and-renew path as the reason-9 case above. The room id is captured at
            // callback time, and the request asks for type 1.
            long j = roomId;
            RxUtils.runAsync(() -> fetchAgoraToken(AgoraEngineTalker.this, j),
                    rsp -> renewTokenOf(AgoraEngineTalker.this, j, (GetAgoraAppidOrTokenRsp) rsp));
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Logger.logDebug(LOG_TAG, "onLeaveChannel");
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            Logger.logDebug(LOG_TAG, "User offline");
            Logger.logVerbose(LOG_TAG, "User offline, uid: " + uid);
            RxUtils.runOnMain(() -> onUserOfflineView(uid, reason));
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Logger.logDebug(LOG_TAG, "onUserJoined");
            Logger.logVerbose(LOG_TAG, "onUserJoined uid : " + uid);
            RxUtils.runOnMain(() -> onUserJoinedView(uid));
        }

        private void onUserJoinedView(int uid) {
            // The remote view is built first, so `focusView` runs on a container that already
            // holds this uid's video.
            AgoraEngineTalker.setupRemoteVideo(AgoraEngineTalker.this, uid);
            VideoViewProvider listener = AgoraEngineTalker.this.getEventListener();
            if (listener != null) {
                listener.focusView(uid);
            }
        }

        private void onUserMuteView(boolean muted, int uid) {
            if (!muted) {
                // Only unmuting rebuilds the remote view; muting leaves the existing view in
                // place.
                AgoraEngineTalker.setupRemoteVideo(AgoraEngineTalker.this, uid);
            }
        }

        private void onUserOfflineView(int uid, int reason) {
            VideoViewProvider listener = AgoraEngineTalker.this.getEventListener();
            if (listener != null) {
                // The provider keys containers by `long`, so the SDK's `int` uid is widened before
                // lookup.
                long lUid = (long) uid;
                FrameLayout remoteContainer = listener.getVideoView(lUid);
                if (remoteContainer != null) {
                    // The container is emptied for every offline reason, before the reason decides
                    // what happens to the slot itself.
                    remoteContainer.removeAllViews();
                }
                // Reason 0 removes the uid's slot and reason 1 calls `addView` for it; any other
                // reason only leaves the emptied container.
                if (reason == 0) {
                    listener.removeView(lUid);
                } else if (reason == 1) {
                    listener.addView(lUid);
                }
            }
        }
    };
    public IRtcEngineEventHandler.LocalVideoStats localVideoStats;
    /**
     * Created once in `setupCapturer` and reused across capturer rebuilds; each rebuild
     * re-initialises it with the new capturer's EGL context.
     */
    public AgoraTextureView localView;
    public IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats;
    /**
     * Set by `joinRoomWithToken` and read by the token-renewal callbacks.
     */
    public long roomId;
    /**
     * Holds either a `CameraCapturer` or a `TextureCapturer`; the capture methods cast it
     * according to `isDefaultSource()` or `isScreenShareSource()`.
     */
    public IVideoSource videoSource;
    // the level and aspect ratio last given to setEncodeResolution, for the camera capturer's size
    public int videoLevel;
    public double levelAspectRatio;

    public AgoraEngineTalker(Context context) {
        this.context = context;
    }

    @Override
    public void initVoip(VideoViewProvider provider, int level, double aspectRatio) {
        // Only the first call does anything. If the token request fails, `initialized` stays true,
        // so later calls do not retry.
        if (!this.initialized) {
            this.initialized = true;
            this.destroyed = false;
            // The provider is held weakly, so the talker does not keep it alive;
            // `getEventListener()` results are null-checked throughout.
            this.listenerRef = new WeakReference(provider);
            // The token request runs asynchronously; its response goes to `createEngine`, and any
            // error is reported with code 3 and leaves `engine` null.
            RxUtils.runAsync(() -> requestToken(), rsp -> createEngine(level, aspectRatio, rsp),
                    error -> AppRuntime.getInstance().getReporter().reportError(3, 3, ""));
            return;
        }
    }

    /**
     * Every call replaces the container's view with a new TextureView and tags the container with
     * the uid. A renderMode of 1 gives render mode 1; every other value gives 2.
     */
    public static void setupRemoteVideo(AgoraEngineTalker talker, int uid) {
        VideoViewProvider listener = talker.getEventListener();
        if (listener == null) {
            Logger.logDebug(LOG_TAG, "setupRemoteVideo getEngineCallback is null");
            return;
        }
        FrameLayout remoteContainer = listener.getVideoView((long) uid);
        if (remoteContainer == null) {
            Logger.logDebug(LOG_TAG, "setupRemoteVideo remoteContainer is null");
            return;
        }
        // A fresh `TextureView` is created on each call, so a repeated join or unmute replaces the
        // previous remote surface instead of reusing it.
        TextureView remoteView = RtcEngine.CreateTextureView(AppRuntime.getInstance().getContext());
        // Tagging the container with the uid lets view code match the container to the stream it
        // shows.
        remoteContainer.setTag(Integer.valueOf(uid));
        remoteContainer.removeAllViews();
        remoteContainer.addView(remoteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The canvas binds the new view to this uid, so the engine renders that user's decoded
        // video into it.
        talker.engine.setupRemoteVideo(new VideoCanvas(remoteView, AppRuntime.getInstance().getConfig().renderMode != 1 ? 2 : 1, uid));
    }

    public final void initEngine() {
        VideoEncoderConfiguration.FRAME_RATE frameRate;
        // With `audioType` 2 an extra audio profile is applied before the channel profile and
        // client role are set.
        if (AppRuntime.getInstance().getConfig().audioType == 2) {
            Logger.logDebug(LOG_TAG, "initEngineOnce set tv volume type");
            this.engine.setAudioProfile(0, 3);
        }
        this.engine.setChannelProfile(1);
        this.engine.setClientRole(1);
        this.engine.setLogFileSize(4096);
        this.engine.setParameters("{\"che.video.h264Profile\":66}");
        this.engine.setParameters("{\"che.hardware_decoding\": 0}");
        if (this.engine == null) {
            AppRuntime.getInstance().getReporter().reportError(3, 1, "setEncodeType");
        } else {
            this.engine.setParameters("{\"che.hardware_encoding\": 1}");
        }
        // Only 10, 15 and 24 map to their own rates; any other configured value, such as 20 or 60,
        // falls back to 30 fps.
        switch (AppRuntime.getInstance().getConfig().frameRate) {
            case 10:
                frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
                break;
            case 15:
                frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
                break;
            case 24:
                frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
                break;
            default:
                frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
                break;
        }
        // These settings are only stored here. The engine receives them when
        // `setEncodeResolution`, called right after `initEngine` in `createEngine`, pushes the
        // whole configuration.
        this.encoderConfig.frameRate = frameRate.getValue();
        this.encoderConfig.bitrate = 0;
        // A `mirrorSetting` of 1 gives mirror mode 1; every other value gives 2, matching
        // `setEncodeMirrorType`.
        this.encoderConfig.mirrorMode = AppRuntime.getInstance().getConfig().mirrorSetting == 1 ? 1 : 2;
        if (this.encryptionEnabled) {
            EncryptionConfig encryptionConfig = new EncryptionConfig();
            // Encryption is applied once at engine setup using AES-128-XTS and the current
            // `encryptionKey`; the SDK's result is only logged.
            encryptionConfig.encryptionMode = EncryptionConfig.EncryptionMode.AES_128_XTS;
            encryptionConfig.encryptionKey = this.encryptionKey;
            Logger.logInfo(LOG_TAG, "initEngineOnce encryptionResult : " + this.engine.enableEncryption(true, encryptionConfig));
        }
        // Both media types are switched on engine-wide and locally, so capture and playback are
        // ready before any channel is joined.
        this.engine.enableVideo();
        this.engine.enableAudio();
        this.engine.enableLocalVideo(true);
        this.engine.enableLocalAudio(true);
        Logger.logInfo(LOG_TAG, "init engine once done");
    }

    private void releaseEngine(Boolean unused) {
        // Local audio and video are switched off and the channel is left before the static
        // `RtcEngine.destroy()`, so the engine stops sending before it is torn down.
        this.engine.enableLocalAudio(false);
        this.engine.enableLocalVideo(false);
        leaveChannel();
        RtcEngine.destroy();
    }

    /**
     * Order matters here. stopPreview() only calls engine.stopPreview while captureEnabled is true, and
     * disableCapture() clears captureEnabled. disableCapture() also runs stopCapture() on its own if capture is still on.
     */
    private Boolean stopAllCapture() {
        stopPreview();
        stopCapture();
        disableCapture();
        // `disableCapture()` returns before clearing the source when `engine` is null, so this
        // line makes sure the source is dropped in that case too.
        this.videoSource = null;
        return true;
    }

    public final void setupCapturer() {
        // The local renderer is built and registered with the engine only once, on first use.
        if (this.localView == null) {
            this.localView = new AgoraTextureView(this.context);
            AgoraTextureView agoraTextureView = this.localView;
            agoraTextureView.setBufferType(MediaIO.BufferType.TEXTURE);
            agoraTextureView.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            this.engine.setLocalVideoRenderer(this.localView);
        }
        // The screen-share branch sizes the capturer from the real size of display 0, not from the
        // encoder level.
        if (isScreenShareSource()) {
            ScreenCaptureState source = this.sourceInfo;
            DisplayManager displayManager = (DisplayManager) AppRuntime.getInstance().context.getSystemService("display");
            Display display = displayManager.getDisplay(0);
            Point size = new Point();
            display.getRealSize(size);
            // The shorter side is passed first and the longer second, whatever the device
            // orientation. For example, a 2340×1080 reading gives 1080, then 2340.
            int screenHeight = Math.min(size.x, size.y);
            int screenWidth = Math.max(size.x, size.y);
            this.videoSource = new TextureCapturer(null, screenHeight, screenWidth, source.projection, source.active);
            // The local view must share the capturer's EGL context so it can draw the capturer's
            // OES textures.
            this.localView.init(((TextureCapturer) this.videoSource).getEglContext());
        } else {
            // The camera size comes from the level and ratio last stored by `setEncodeResolution`;
            // before any such call both fields are 0.
            VideoEncoderConfiguration.VideoDimensions preferredDimensions = getVideoDimensions(this.videoLevel, this.levelAspectRatio);
            this.videoSource = new CameraCapturer(this.context, preferredDimensions.width, preferredDimensions.height);
            ((CameraCapturer) this.videoSource).orientation = AppRuntime.getInstance().getConfig().captureOrientation;
            ((CameraCapturer) this.videoSource).frontCamera = this.isFrontCamera;
            this.localView.init(((CameraCapturer) this.videoSource).getEglContext());
            // Local preview mirroring follows the configured mode on the camera path only; the
            // screen path leaves the view's mirror state as it was.
            setLocalMirrorType(AppRuntime.getInstance().getConfig().mode);
        }
        // Whichever capturer was just built replaces the engine's video source, so a rebuild from
        // `switchCamera` or `useDevice` takes effect here.
        this.engine.setVideoSource(this.videoSource);
    }

    @Override
    public void destroy() {
        Logger.logDebug(LOG_TAG, "destroy");
        // Repeated `destroy` calls return here once `destroyed` is set, so teardown is scheduled
        // at most once per set flag.
        if (this.destroyed) {
            Logger.logInfo(LOG_TAG, "already destroyed, return");
            return;
        }
        super.destroy();
        // Capture teardown and engine release both run on the main thread, where createEngine runs,
        // so a next talker's RtcEngine.create comes after this release and gets a new engine.
        RxUtils.toObservable(() -> stopAllCapture()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueSubscriber((ValueConsumer<Boolean>) this::releaseEngine),
                        error -> RxUtils.deliverError(Callbacks.errorConsumer, (Throwable) error));
    }

    /**
     * The initial request asks for type 1 with room 0, which only needs the app id from the
     * response.
     */
    private GetAgoraAppidOrTokenRsp requestToken() {
        return requestAgoraToken(true, 0L);
    }

    public final GetAgoraAppidOrTokenRsp requestAgoraToken(boolean isStartConference, long roomId) {
        // The request carries the account uuid, the room id and type 1 for a start or renewal, or
        // type 2 for a join, and it blocks until the response arrives, which is why callers run it
        // through `RxUtils.runAsync`.
        return (GetAgoraAppidOrTokenRsp) DrariroAdapter.sendRequest("voipsdk.signal.getagoratoken",
                new GetAgoraAppidOrTokenReq.Builder().setUid(Long.valueOf(MyUserInfoManager.instance.getAccountUuid()))
                        .setRoomid(Long.valueOf(roomId)).setType(Integer.valueOf(isStartConference ? 1 : 2)).build(),
                GetAgoraAppidOrTokenRsp.ADAPTER);
    }

    private void createEngine(int videoLevel, double levelAspectRatio, GetAgoraAppidOrTokenRsp rsp) {
        Logger.logInfo(LOG_TAG, "get app id");
        // A `destroy` that lands while the token request is in flight stops the engine from being
        // created afterwards.
        if (this.destroyed) {
            Logger.logInfo(LOG_TAG, "is destroyed, return");
            return;
        }
        if (rsp != null) {
            if (rsp.getRet().intValue() == 0) {
                String appId = rsp.getSdkappid();
                try {
                    // Create, init and resolution must run in this order: `initEngine` and
                    // `setEncodeResolution` both call methods on the newly created engine.
                    this.engine = RtcEngine.create(this.context, appId, this.engineEventHandler);
                    initEngine();
                    setEncodeResolution(videoLevel, levelAspectRatio);
                    // ready is set and EngineReadyEvent is posted only after initEngine and
                    // setEncodeResolution have both finished.
                    this.ready = true;
                    EventBus2.defaultBus.post(new EngineReadyEvent());
                    return;
                } catch (Exception e) {
                    Logger.logError(LOG_TAG, Log.getStackTraceString(e));
                    // An SDK creation failure is treated as fatal and rethrown, not reported, so
                    // it surfaces through the async error path instead of leaving a half-built
                    // engine.
                    throw new RuntimeException(Logger.messageBuilder("NEED TO check rtc sdk init fatal error\n").append(Log.getStackTraceString(e)).toString());
                }
            }
        }
        // Reached when the response is null or its `ret` is not 0; `engine` stays null and `ready`
        // stays false.
        AppRuntime.getInstance().getReporter().reportError(3, 3, "");
    }

    private void joinChannel(long roomId, GetAgoraAppidOrTokenRsp rsp) {
        Logger.logDebug(LOG_TAG, "joinChannel");
        if (this.destroyed) {
            Logger.logInfo(LOG_TAG, "is destroyed, return");
            return;
        }
        Logger.logVerbose(LOG_TAG, "joinChannel roomId : " + roomId);
        // With no engine, `joined` stays true, so later `joinRoom` calls return early until
        // `leaveChannel` clears it.
        if (this.engine == null) {
            AppRuntime.getInstance().getReporter().reportError(3, 1, "joinChannel");
        } else if (rsp == null) {
            // A failed or rejected token clears `joined`, which was set before the request, so a
            // later `joinRoom` can try again.
            this.joined = false;
            AppRuntime.getInstance().getReporter().reportError(3, 5, "");
        } else if (rsp.getRet().intValue() == 0) {
            this.engine.setClientRole(1);
            // The channel name is the decimal room id, and the account uuid is cast to `int`,
            // which keeps only its low 32 bits as the Agora uid.
            this.engine.joinChannel(rsp.token, String.valueOf(roomId), "", (int) MyUserInfoManager.instance.getAccountUuid());
        } else {
            this.joined = false;
            AppRuntime.getInstance().getReporter().reportError(3, 5, "");
        }
    }

    private void renewToken(long roomId, GetAgoraAppidOrTokenRsp rsp) {
        Logger.logDebug(LOG_TAG, "renewToken");
        if (this.destroyed) {
            Logger.logInfo(LOG_TAG, "is destroyed, return");
            return;
        }
        Logger.logVerbose(LOG_TAG, "renewToken roomId : " + roomId);
        if (this.engine == null) {
            AppRuntime.getInstance().getReporter().reportError(3, 1, "renewToken");
            return;
        }
        // Any renewal failure, whether a null response or a nonzero `ret`, is reported with code
        // 6; the engine keeps its old token.
        if (rsp != null && rsp.getRet().intValue() == 0) {
            this.engine.renewToken(rsp.token);
            return;
        }
        AppRuntime.getInstance().getReporter().reportError(3, 6, "");
    }

    public final void leaveChannel() {
        Logger.logDebug(LOG_TAG, "leaveChannel");
        // `joined` is cleared before the engine call, so a missing engine still resets join state.
        if (!this.joined) {
            Logger.logInfo(LOG_TAG, "not joined, return");
            return;
        }
        this.joined = false;
        if (this.engine != null) {
            Logger.logDebug(LOG_TAG, "leaveChannel call");
            this.engine.leaveChannel();
        }
    }

    @Override
    public void leaveRoom() {
        // Posted to the main thread, the same thread `joinRoom` posts to, so join and leave
        // requests run in the order they were made.
        RxUtils.runOnMain(this::leaveChannel);
    }

    @Override
    public void setLocalMirrorType(int mode) {
        AgoraTextureView agoraTextureView = this.localView;
        if (agoraTextureView != null) {
            // Only mode 1 mirrors the local preview; the call does nothing until `setupCapturer`
            // has created the view.
            agoraTextureView.setMirror(mode == 1);
        }
    }

    /**
     * Static bridge used by the event-handler lambdas; it always asks for type 1 with the given
     * room.
     */
    public static GetAgoraAppidOrTokenRsp fetchAgoraToken(AgoraEngineTalker talker, long roomId) {
        return talker.requestAgoraToken(true, roomId);
    }

    public static void renewTokenOf(AgoraEngineTalker talker, long roomId, GetAgoraAppidOrTokenRsp rsp) {
        talker.renewToken(roomId, rsp);
    }

    public static VideoEncoderConfiguration.VideoDimensions getVideoDimensions(int videoLevel, double levelAspectRatio) {
        // The width is fixed by level and the height is derived from the ratio with truncation.
        // For example, with a ratio of 16/9, levels 0 and 3 give 640×360, levels 1 and 4 give
        // 960×540, and levels 2, 5 and any other value give 1280×720.
        if (videoLevel == 0 || videoLevel == 3) {
            return new VideoEncoderConfiguration.VideoDimensions(640, (int) (640 / levelAspectRatio));
        } else if (videoLevel == 1 || videoLevel == 4) {
            return new VideoEncoderConfiguration.VideoDimensions(960, (int) (960 / levelAspectRatio));
        } else {
            return new VideoEncoderConfiguration.VideoDimensions(1280, (int) (1280 / levelAspectRatio));
        }
    }

    private void joinRoomWithToken(long roomId) {
        // `joined` is set before the token request, so a second `joinRoom` while the request is
        // pending returns here.
        if (this.joined) {
            Logger.logInfo(LOG_TAG, "already joined, return");
            return;
        }
        this.joined = true;
        this.roomId = roomId;
        // Joins request type 2. A failed request clears `joined` so the next `joinRoom` can retry.
        RxUtils.runAsync(() -> requestAgoraToken(false, roomId), rsp -> joinChannel(roomId, rsp),
                error -> { this.joined = false; });
    }

    @Override
    public void joinRoom(long roomId) {
        Logger.logDebug(LOG_TAG, "joinRoom");
        // Posted to the main thread so the `joined` check and update happen on one thread.
        RxUtils.runOnMain(() -> joinRoomWithToken(roomId));
    }

    @Override
    public void setSpeakerOn(boolean speakerOn) {
        RtcEngine rtcEngine = this.engine;
        if (rtcEngine != null) {
            // The `enabled` flag is updated only when an engine exists; with no engine the call
            // does nothing.
            rtcEngine.setEnableSpeakerphone(speakerOn);
            this.enabled = speakerOn;
        }
    }

    @Override
    public void setLocalRotation(int rotation) {
    }

    @Override
    public void setEncodeResolution(int level, double aspectRatio) {
        // Level and ratio are stored even without an engine, so a later `setupCapturer` and
        // `createEngine` can use them.
        this.videoLevel = level;
        this.levelAspectRatio = aspectRatio;
        if (this.engine != null) {
            this.encoderConfig.dimensions = getVideoDimensions(level, aspectRatio);
            // Levels 0, 1 and 2 lock the encoder to landscape, and every other level locks it to
            // portrait. For example, level 4 gives 960 wide, fixed portrait.
            encoderConfig.orientationMode = level != 0 && level != 1 && level !=2
                    ? VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                    : VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
            this.engine.setVideoEncoderConfiguration(this.encoderConfig);
        }
    }

    /**
     * previewing is true while the preview is running. Capture is enabled first if needed, then the
     * local view is attached only when it has no parent yet.
     */
    @Override
    public void startPreview() {
        Logger.logDebug(LOG_TAG, Logger.messageBuilder("startPreview : ").append(System.currentTimeMillis()).toString());
        if (this.previewing) {
            Logger.logDebug(LOG_TAG, "already previewing, return");
            return;
        }
        // `previewing` is set before the engine check, so with no engine it stays true and later
        // calls return early without retrying.
        this.previewing = true;
        // Enabling capture first builds the capturer and `localView`, which the container step
        // below needs.
        if (!this.captureEnabled) {
            Logger.logDebug(LOG_TAG, "not enable capture, enable it");
            enableCapture();
        }
        if (this.engine == null) {
            AppRuntime.getInstance().getReporter().reportError(3, 1, "startPreview");
            return;
        }
        VideoViewProvider listener = getEventListener();
        if (listener == null) {
            Logger.logDebug(LOG_TAG, "addLocalVideo getEngineCallback is null");
        } else {
            // The local preview lives in the container keyed by the account's own uuid.
            FrameLayout localContainer = listener.getVideoView(MyUserInfoManager.instance.getAccountUuid());
            if (localContainer == null) {
                Logger.logDebug(LOG_TAG, "addLocalVideo localContainer is null");
            } else if (this.localView == null) {
                Logger.logDebug(LOG_TAG, "addLocalVideo localView is null");
            } else if (this.localView.getParent() == null) {
                Logger.logDebug(LOG_TAG, "addLocalVideo add view");
                localContainer.removeAllViews();
                localContainer.addView(this.localView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                Logger.logDebug(LOG_TAG, "addLocalVideo localView has parent");
            }
        }
        // The engine preview starts even when no container was found, in which case nothing is
        // shown locally.
        this.engine.startPreview();
    }

    @Override
    public void stopPreview() {
        Logger.logDebug(LOG_TAG, "stopPreview");
        if (!this.previewing) {
            Logger.logDebug(LOG_TAG, "already stopped preview, return");
            return;
        }
        // `previewing` is cleared first, so a call made after capture was disabled resets the flag
        // without touching the engine or the container.
        this.previewing = false;
        if (!this.captureEnabled) {
            Logger.logDebug(LOG_TAG, "not enable capture, return");
        } else if (this.engine == null) {
            AppRuntime.getInstance().getReporter().reportError(3, 1, "stopPreview");
        } else {
            this.engine.stopPreview();
            VideoViewProvider listener = getEventListener();
            if (listener == null) {
                Logger.logDebug(LOG_TAG, "removeLocalVideo getEngineCallback is null");
                return;
            }
            FrameLayout localContainer = listener.getVideoView(MyUserInfoManager.instance.getAccountUuid());
            if (localContainer == null) {
                Logger.logDebug(LOG_TAG, "removeLocalVideo localContainer is null");
                return;
            }
            Logger.logDebug(LOG_TAG, "removeLocalVideo remove view");
            // The whole local container is emptied, which detaches `localView` so the next
            // `startPreview` can add it again.
            localContainer.removeAllViews();
        }
    }

    /**
     * capturing is true while the capturer runs. Capture is enabled first, because the capturer
     * only exists after enableCapture() has called setupCapturer().
     */
    @Override
    public void startCapture() {
        if (this.capturing) {
            Logger.logDebug(LOG_TAG, "already start capture, return");
            return;
        }
        // `capturing` is set before enabling capture; if the source is neither type, the flag
        // stays true without any capturer being notified.
        this.capturing = true;
        if (!this.captureEnabled) {
            Logger.logDebug(LOG_TAG, "not enable capture, enable it");
            enableCapture();
        }
        if (isDefaultSource()) {
            ((CameraCapturer) this.videoSource).onCapturerStarted();
        } else if (isScreenShareSource()) {
            ((TextureCapturer) this.videoSource).onCapturerStarted();
        }
    }

    /**
     * stopCapture() must run before captureEnabled is cleared, because it only notifies the capturer while
     * captureEnabled is true. The source is dropped after it is closed.
     */
    @Override
    public void disableCapture() {
        if (!this.captureEnabled) {
            Logger.logDebug(LOG_TAG, "already disable capture, return");
            return;
        }
        if (this.capturing) {
            Logger.logInfo(LOG_TAG, "disable capture, but is capturing, stop it");
            stopCapture();
        }
        // With no engine, `captureEnabled` is still cleared, but the capturer is neither closed
        // nor dropped.
        this.captureEnabled = false;
        if (this.engine == null) {
            AppRuntime.getInstance().getReporter().reportError(3, 1, "disableCapture");
            return;
        }
        // Local video is switched off before the capturer is told it has closed.
        this.engine.enableLocalVideo(false);
        if (isDefaultSource()) {
            ((CameraCapturer) this.videoSource).onCapturerClosed();
        } else if (isScreenShareSource()) {
            ((TextureCapturer) this.videoSource).onCapturerClosed();
        }
        // The closed capturer is dropped; the next `enableCapture` builds a new one through
        // `setupCapturer`.
        this.videoSource = null;
    }

    @Override
    public void stopCapture() {
        if (this.capturing) {
            // `capturing` is cleared even when capture is disabled, so a later `startCapture` is
            // not blocked.
            this.capturing = false;
            if (this.captureEnabled) {
                if (isDefaultSource()) {
                    ((CameraCapturer) this.videoSource).onCapturerStopped();
                } else if (isScreenShareSource()) {
                    ((TextureCapturer) this.videoSource).onCapturerStopped();
                }
            } else {
                Logger.logDebug(LOG_TAG, "not enable capture, return");
            }
        } else {
            Logger.logDebug(LOG_TAG, "already stopped capture, return");
        }
    }

    /**
     * captureEnabled is set even when engine is null, so later calls return early without building a
     * capturer.
     */
    @Override
    public void enableCapture() {
        if (this.captureEnabled) {
            Logger.logDebug(LOG_TAG, "already enable capture, return");
            return;
        }
        this.captureEnabled = true;
        if (this.engine == null) {
            AppRuntime.getInstance().getReporter().reportError(3, 1, "enableCapture");
            return;
        }
        // Local video is enabled and the capturer built before it is told it opened, because
        // `onCapturerOpened` needs `videoSource` set.
        this.engine.enableLocalVideo(true);
        setupCapturer();
        if (isDefaultSource()) {
            ((CameraCapturer) this.videoSource).onCapturerOpened();
        } else if (isScreenShareSource()) {
            ((TextureCapturer) this.videoSource).onCapturerOpened();
        }
    }

    @Override
    public void setEncodeMirrorType(int type) {
        if (this.engine == null) {
            AppRuntime.getInstance().getReporter().reportError(3, 1, "setEncodeMirrorType");
            return;
        }
        // Type 1 gives mirror mode 1 and any other type 2. The change is pushed with the full
        // stored configuration, including dimensions and frame rate.
        this.encoderConfig.mirrorMode = type == 1 ? 1 : 2;
        this.engine.setVideoEncoderConfiguration(this.encoderConfig);
    }

    @Override
    public void setEncodeRotation(int rotation) {
    }

    @Override
    public boolean isSpeakerOn() {
        RtcEngine rtcEngine = this.engine;
        if (rtcEngine != null) {
            // With no engine the speaker is reported as off.
            return rtcEngine.isSpeakerphoneEnabled();
        }
        return false;
    }

    /**
     * Only the default source is affected. The capturer is rebuilt after super.switchCamera().
     */
    @Override
    public void switchCamera() {
        if (isDefaultSource()) {
            if (this.engine == null) {
                AppRuntime.getInstance().getReporter().reportError(3, 1, "switchCamera");
                return;
            }
            // The parent switch runs before the rebuild; `setupCapturer` then builds a new
            // `CameraCapturer` that reads `isFrontCamera`.
            super.switchCamera();
            setupCapturer();
        }
    }

    @Override
    public void setMuteState(boolean isMute, boolean isLocal, boolean isVideo) {
        Logger.logDebug(LOG_TAG, "muteOrUnMute isMute = " + isMute + ", isLocal = " + isLocal + ", isVideo = " + isVideo);
        if (this.engine == null) {
            AppRuntime.getInstance().getReporter().reportError(3, 1, "muteOrUnMute");
            return;
        }
        // Local flags affect only this device's outgoing streams; remote flags affect every
        // incoming stream at once. For example, `isMute` true, `isLocal` false and `isVideo` true
        // stops all remote video and sets `remoteVideoMuted`.
        if (isLocal) {
            if (isVideo) {
                this.engine.muteLocalVideoStream(isMute);
                this.localVideoMuted = isMute;
                return;
            }
            this.engine.muteLocalAudioStream(isMute);
            this.localAudioMuted = isMute;
        } else if (isVideo) {
            this.engine.muteAllRemoteVideoStreams(isMute);
            this.remoteVideoMuted = isMute;
        } else {
            this.engine.muteAllRemoteAudioStreams(isMute);
            this.remoteAudioMuted = isMute;
        }
    }

    @Override
    public void setRemoteStyle(long streamId, int quality) {
        if (this.engine == null) {
            AppRuntime.getInstance().getReporter().reportError(3, 1, "setRemoteStyle");
            return;
        }
        // The int cast of `streamId` is used as the uid. Quality 1 gives render mode 1, any other
        // value 2, and the mirror argument is 0.
        this.engine.setRemoteRenderMode((int) streamId, quality != 1 ? 2 : 1, 0);
    }

    @Override
    public void useDevice(String key, Object value) {
        // A null or empty key is ignored, so neither the parent nor the capturer is touched.
        if (!TextUtils.isEmpty(key)) {
            super.useDevice(key, value);
            if (this.engine == null) {
                AppRuntime.getInstance().getReporter().reportError(3, 1, "useDevice");
            } else {
                // The capturer is rebuilt after the parent call so the new device setting takes
                // effect in a fresh video source.
                setupCapturer();
            }
        }
    }
}
