/*
 * Adapts the shared TRTCCloud SDK instance to the BaseEngineTalker call interface. It covers
 * engine setup, token fetch and room entry, camera or screen-share capture, mute, mirror, rotation
 * and encoder settings, and teardown. Most public calls hand their work to RxUtils worker, main or
 * task threads, and each task re-checks trtcCloud because destroyEngine nulls it. The inherited
 * flags captureEnabled, capturing and previewing are kept in step by the enable, disable, start
 * and stop capture and preview methods. Settings for each experimental SDK API accumulate in
 * cached JSONObjects, so every call for an API resends all keys set earlier. The nested
 * TrtcCloudListener turns SDK callbacks into VideoViewProvider updates and into error and
 * statistics reports.
 */
package voip.rtc.talker;

import app.account.AccountManager2;
import app.call.AppRuntime;
import app.call.listener.VideoViewProvider;
import app.call.model.ScreenCaptureState;
import app.events.EngineReadyEvent;
import app.events.EventBus2;
import app.events.SystemProps;
import app.drariro.adapter.DrariroAdapter;
import app.voip.engine.BaseEngineTalker;

import app.log.Logger;
import app.rxutil.RxUtils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.xiaomi.channel.voipsdk.proto.Signal.GetTencentyunTokenReq;
import com.xiaomi.channel.voipsdk.proto.Signal.GetTencentyunTokenRsp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import voip.rtc.talker.capture.ScreenCaptureHelper;

/**
 * Drives one call through the shared TRTCCloud instance. Every method that touches trtcCloud after
 * teardown depends on the null check, because destroyEngine sets it to null.
 */
public class TrtcEngineTalker extends BaseEngineTalker {
    private final static String TAG = "MRTCEngineTalker";
    /**
     * Holds the shared SDK instance from TRTCCloud.sharedInstance. destroyEngine sets it to null,
     * and background tasks check it before use.
     */
    public TRTCCloud trtcCloud;
    public Context context;
    /**
     * One-shot guard, so onStatisticsStarted is reported only on the first onStatistics callback
     * of this talker.
     */
    public boolean statsReported = false;
    /**
     * Latest remote statistics per SDK user id, overwritten by each onStatistics callback. The
     * concurrent map lets other threads read while callbacks write.
     */
    public ConcurrentHashMap<String, TRTCStatistics.TRTCRemoteStatistics> remoteStats = new ConcurrentHashMap<>();
    /**
     * Parameter objects keyed by experimental API name. getApiParams hands out the same mutable
     * object each time, so keys pile up. For example, SET_VIDEO_ENCODE_PARAM_EX first gets
     * videoFps, then codecType and softwareCodecParams, then videoWidth, videoHeight and
     * videoBitrate, and every send carries all of them.
     */
    public HashMap<String, JSONObject> apiParams = new HashMap<>();
    /**
     * Created only by enableCapture for a screen-share source whose sourceInfo is a
     * ScreenCaptureState. disableCapture releases it and sets it back to null.
     */
    public ScreenCaptureHelper screenCapture;

    /**
     * The listener is registered on the shared instance before anything else uses it. As an inner
     * class it reads this talker's fields and views directly.
     */
    public TrtcEngineTalker(Context context) {
        Logger.detail(TAG, "MRTCEngineTalker");
        TrtcCloudListener listener = new TrtcCloudListener();
        trtcCloud = TRTCCloud.sharedInstance(context);
        trtcCloud.setListener(listener);
        this.context = context;
    }

    /**
     * Teardown order is: exit the room, stop remote views, stop and disable capture, stop local
     * audio, then destroy the shared instance. The null guard makes a second call a no-op.
     */
    private void destroyEngine() {
        if (trtcCloud == null) {
            return;
        }
        leaveRoom();
        trtcCloud.stopAllRemoteView();
        // stopCapture runs before disableCapture, so a screen capture is stopped before disableCapture releases it.
        stopCapture();
        disableCapture();
        trtcCloud.stopLocalAudio();
        TRTCCloud.destroySharedInstance();
        // Nulling the field makes every task still queued on other threads take its null branch
        // instead of calling into a destroyed instance.
        trtcCloud = null;
    }

    @Override
    public void enableCapture() {
        Logger.debug(TAG, "enableCapture");
        // The guard makes repeated calls harmless. Capture stays enabled until disableCapture
        // clears the flag.
        if (this.captureEnabled) {
            Logger.info(TAG, "already enable capture, return");
        } else {
            // captureEnabled is set even when the source info is the wrong type. In that case
            // screenCapture stays null.
            this.captureEnabled = true;
            if (isScreenShareSource()) {
                Logger.debug(TAG, "openScreenCapture");
                if (!(this.sourceInfo instanceof ScreenCaptureState)) {
                    Logger.info(TAG, "openScreenCapture deviceExtraInfo not instance of ScreenCaptureExtraInfo");
                } else {
                    screenCapture = new ScreenCaptureHelper(this.context);
                    ScreenCaptureState extraInfo = (ScreenCaptureState) this.sourceInfo;
                    screenCapture.prepare(extraInfo.projection, extraInfo.active);
                }
            }
        }
    }

    /**
     * Runs its body only once, guarded by initialized. It resets destroyed, so a later
     * fetchTokenAndJoin is not cut short. The provider is held through a WeakReference, so this
     * talker does not keep it reachable.
     */
    @Override
    public void initVoip(VideoViewProvider listener, int scale, double bias) {
        if (!this.initialized) {
            this.initialized = true;
            this.destroyed = false;
            this.listenerRef = new WeakReference<>(listener);
            // Engine configuration runs on a worker thread. Callers learn it has finished from the
            // ready flag and the EngineReadyEvent posted at its end.
            RxUtils.runOnWorker(() -> this.configureEngine(scale, bias));
            if (AppRuntime.getInstance().debugOptions.enabled) {
                Boolean isDebug = AppRuntime.getInstance().debugOptions.showDebugView;
                if (Boolean.TRUE.equals(isDebug)) {
                    final int statsType = 2;
                    Logger.detail(TAG, "showDebugView " + statsType);
                    RxUtils.runTask(() -> {
                        // Copies the field into a local, so a destroy between the null check and
                        // the call cannot null the reference being used.
                        TRTCCloud tmpCloud = trtcCloud;
                        if (tmpCloud != null) {
                            tmpCloud.showDebugView(statsType);
                        }
                    }, "showDebugView");
                }
            }
        }
    }

    /**
     * Applies global SDK logging first, then view, volume, mirror and QoS settings, then the
     * experimental APIs, then the encoder size. A JSONException only skips the rest of the
     * experimental block. The encoder size, the ready flag and the event still follow.
     */
    private void configureEngine(int scale, double bias) {
        Logger.detail(TAG, "on engine");
        Logger.info(TAG, "sdk version: " + TRTCCloud.getSDKVersion());
        TRTCCloud.setLogLevel(TRTCCloudDef.TRTC_LOG_LEVEL_DEBUG);
        TRTCCloud.setConsoleEnabled(true);
        TRTCCloud.setLogCompressEnabled(false);
        trtcCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        // A systemVolumeMode of 1 selects the VOIP volume type. Every other value, including 0,
        // selects the media type.
        int type = AppRuntime.getInstance().getConfig().systemVolumeMode == 1 ? TRTCCloudDef.TRTCSystemVolumeTypeVOIP : TRTCCloudDef.TRTCSystemVolumeTypeMedia;
        trtcCloud.setSystemVolumeType(type);
        trtcCloud.setLocalViewFillMode(toggleFillMode(AppRuntime.getInstance().getConfig().localFillMode));
        // Local view mirroring turns on only when localMirror is exactly 1. Encoder mirroring on
        // the next line turns on for any nonzero value.
        trtcCloud.setLocalViewMirror(AppRuntime.getInstance().getConfig().localMirror == 1 ? TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE : TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE);
        trtcCloud.setVideoEncoderMirror(AppRuntime.getInstance().getConfig().encoderMirror != 0);
        TRTCCloudDef.TRTCNetworkQosParam networkQosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        // Leaves bitrate and resolution control to the server and favours clarity over smoothness.
        networkQosParam.controlMode = TRTCCloudDef.VIDEO_QOS_CONTROL_SERVER;
        networkQosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
        trtcCloud.setNetworkQosParam(networkQosParam);
        try {
            JSONObject jsonObject = this.getApiParams(ExperimentalApi.ENABLE_AUDIO_AGC.value);
            jsonObject.put("enable", ToggleValue.ENABLE.value);
            this.callExperimentalApi(ExperimentalApi.ENABLE_AUDIO_AGC.value, jsonObject);
            jsonObject = this.getApiParams(ExperimentalApi.ENABLE_AUDIO_ANS.value);
            jsonObject.put("enable", ToggleValue.ENABLE.value);
            this.callExperimentalApi(ExperimentalApi.ENABLE_AUDIO_ANS.value, jsonObject);
            jsonObject = this.getApiParams(ExperimentalApi.SET_PERFORMANCE_MODE.value);
            jsonObject.put("mode", 1);
            this.callExperimentalApi(ExperimentalApi.SET_PERFORMANCE_MODE.value, jsonObject);

            // videoFps goes into the cached SET_VIDEO_ENCODE_PARAM_EX object. The later
            // setHardwareCodec and setVideoEncodeParams calls therefore resend the same frame
            // rate.
            int frameRate = AppRuntime.getInstance().getConfig().frameRate;
            jsonObject = this.getApiParams(ExperimentalApi.SET_VIDEO_ENCODE_PARAM_EX.value);
            jsonObject.put("videoFps", frameRate);
            this.callExperimentalApi(ExperimentalApi.SET_VIDEO_ENCODE_PARAM_EX.value, jsonObject);
            this.setHardwareCodec(AppRuntime.getInstance().getConfig().hardwareCodec == 1);
            this.setMediaCodecDecodeParams(AppRuntime.getInstance().getConfig().decodeParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the initial resolution is sent even if an experimental call
        // failed.
        this.setVideoEncodeParams(scale, bias);
        ready = true;
        EventBus2.defaultBus.post(new EngineReadyEvent());
    }

    /**
     * The account uuid, as a decimal string, becomes the SDK user id. The token request and room
     * entry run off the caller's thread.
     */
    @Override
    public void joinRoom(long roomId) {
        Logger.info(TAG, "joinRoom");
        String userId = String.valueOf(AccountManager2.getInstance().getUuid());
        RxUtils.runAsync(() -> this.fetchTokenAndJoin(roomId, userId));
    }


    @Override
    public void stopCapture() {
        Logger.debug(TAG, "stopCapture");
        // Returns early when not capturing. The capturing flag is cleared before the branches
        // below, so a repeated call is a no-op.
        if (!this.capturing) return;
        this.capturing = false;
        if (!this.captureEnabled) {
            Logger.info(TAG, "not enable capture, return");
        } else {
            // A non-default source only stops the screen helper, and previewing is left unchanged.
            // For the default camera source, capture and preview share one path: clearing
            // capturing also clears previewing and removes the view on the main thread.
            if (!this.isDefaultSource()) {
                if (isScreenShareSource()) {
                    this.screenCapture.stop();
                }

            } else if (!this.previewing) {
                Logger.info(TAG, "already stopped preview, return");
            } else {
                this.previewing = false;
                RxUtils.runOnMain(this::removeViewAndStopPreview);
            }
        }
    }

    /**
     * Audio focus is abandoned and the audio-stop task is scheduled even when trtcCloud is already
     * null. Only the room exit depends on the engine existing.
     */
    @Override
    public void leaveRoom() {
        Logger.info(TAG, "leaveRoom");
        this.audioManager = (AudioManager) AppRuntime.getInstance().context.getSystemService(Context.AUDIO_SERVICE);
        if (null != this.audioManager) {
            this.audioManager.abandonAudioFocus(audioFocusListener);
        }

        Logger.info(TAG, "resetWhenExitRoom");
        Logger.info(TAG, "stopAudioDevice");
        RxUtils.runTask(() -> this.stopAudioDevice(), "stopAudioDevice");
        if (trtcCloud == null) return;
        // joined is cleared before exitRoom, so it reads false as soon as leaving starts.
        this.joined = false;
        trtcCloud.exitRoom();
        Logger.detail(TAG, "leaveRoom end");
    }

    /**
     * Enables capture first when needed, so startCapture alone is enough. For the default camera
     * source it also marks previewing and attaches the preview view on the main thread.
     */
    @Override
    public void startCapture() {
        Logger.debug(TAG, "startCapture");
        if (this.capturing) {
            Logger.info(TAG, "already start capture, return");
        } else {
            this.capturing = true;
            if (!this.captureEnabled) {
                Logger.info(TAG, "not enable capture, enable it");
                this.enableCapture();
            }

            if (!this.isDefaultSource()) {
                if (isScreenShareSource()) {
                    this.screenCapture.start();
                }

            } else if (this.previewing) {
                Logger.info(TAG, "already previewing, return");
            } else {
                this.previewing = true;
                RxUtils.runOnMain(this::addViewAndStartPreview);
            }
        }
    }

    /**
     * captureEnabled is cleared before the nested stopCapture. That call then takes its
     * not-enabled branch and only resets capturing. destroyEngine and rebuildDevice call
     * stopCapture themselves before this method.
     */
    @Override
    public void disableCapture() {
        Logger.debug(TAG, "disableCapture");
        if (!this.captureEnabled) {
            Logger.info(TAG, "already disable capture, return");
        } else {
            this.captureEnabled = false;
            if (this.capturing) {
                Logger.debug(TAG, "disable capture when capturing, stop it");
                this.stopCapture();
            }
            // Releasing the helper and nulling it means the next enableCapture builds a fresh one.
            if (isScreenShareSource()) {
                this.screenCapture.release();
                this.screenCapture = null;
            }
        }
    }

    /**
     * For a non-default source only the previewing flag changes. For the camera source, stopping
     * the preview also clears capturing and removes the view, mirroring stopCapture.
     */
    @Override
    public void stopPreview() {
        Logger.debug(TAG, "stopPreview");
        if (!this.previewing) {
            Logger.info(TAG, "already stopped preview, return");
            return;
        }
        this.previewing = false;
        if (!this.isDefaultSource()) {
            return;
        }
        if (!this.capturing) {
            Logger.info(TAG, "already capturing, return");
            return;
        }
        this.capturing = false;
        if (!this.captureEnabled) {
            Logger.info(TAG, "not enable capture, return");
            return;
        }
        RxUtils.runOnMain(this::removeViewAndStopPreview);
    }

    /**
     * Sets previewing before enabling capture. For the camera source it also sets capturing, so a
     * later startCapture sees it as already running.
     */
    @Override
    public void startPreview() {
        Logger.debug(TAG, "startPreview");
        if (this.previewing) {
            Logger.info(TAG, "already previewing, return");
            return;
        }
        this.previewing = true;
        if (!this.captureEnabled) {
            Logger.info(TAG, "not enable capture, enable it");
            this.enableCapture();
        }
        if (!this.isDefaultSource()) {
            return;
        }
        if (this.capturing) {
            Logger.info(TAG, "already capturing, return");
        } else {
            this.capturing = true;
            RxUtils.runOnMain(this::addViewAndStartPreview);
        }
    }

    /**
     * The token request is sent through DrariroAdapter for the account uuid. destroyed is checked
     * after it returns, because the talker may be destroyed while the request is pending.
     */
    private void fetchTokenAndJoin(long roomId, String userId) {
        GetTencentyunTokenRsp rsp = (GetTencentyunTokenRsp) DrariroAdapter.sendRequest("voipsdk.signal.gettoken", new GetTencentyunTokenReq.Builder().setUid(AccountManager2.getInstance().getUuid()).build(), GetTencentyunTokenRsp.ADAPTER);
        if (destroyed) {
            Logger.debug(TAG, "join room, is destroyed, return");
            return;
        }

        if (rsp != null && rsp.getRet() == 0) {
            String token = rsp.getSt();
            // The cast keeps only the low 32 bits of the room id. For example, 4294967297 becomes
            // 1.
            int newRoomId = (int) roomId;
            int appId = rsp.getAppId();
            Logger.detail(TAG, "joinRoom roomId = " + newRoomId);
            Logger.info(TAG, "joinRoom");
            RxUtils.runTask(() -> this.enterTrtcRoom(appId, userId, token, newRoomId), "joinRoom");
        } else {
            AppRuntime.getInstance().getReporter().reportError(3, 4, "get token failed");
        }
    }

    /**
     * joined is set before enterRoom is issued. Local audio starts in its own task, so its timing
     * relative to room entry is not fixed. The room is entered in the live scene.
     */
    private void enterTrtcRoom(int appId, String userId, String token, int roomId) {
        if (trtcCloud == null) return;

        this.joined = true;
        Logger.info(TAG, "prepareJoinRoom");
        Logger.info(TAG, "startAudioDevice");
        RxUtils.runTask(() -> this.startAudioDevice(), "startAudioDevice");
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams(appId, userId, token, roomId, "", "");
        this.trtcCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        Logger.info(TAG, "joinRoom finish");
    }

    /**
     * Runs on the main thread through runOnMain. It replaces whatever is in the local user's frame
     * with a new full-size TXCloudVideoView, then starts the preview using isFrontCamera. If the
     * engine, provider or frame is missing, previewing stays set but nothing is shown.
     */
    public final void addViewAndStartPreview() {
        if (trtcCloud == null) {
            Logger.info(TAG, "addViewAndStartPreview, trtcCloud == null, return");
            return;
        }
        VideoViewProvider engineCallback = getEventListener();
        if (engineCallback == null) {
            Logger.info(TAG, "engineCallback == null, return");
            return;
        }
        FrameLayout renderView = engineCallback.getVideoView(AccountManager2.getInstance().getUuid());
        if (renderView == null) {
            Logger.info(TAG, "renderView == null");
            return;
        }
        TXCloudVideoView videoView = new TXCloudVideoView(context);
        renderView.removeAllViews();
        renderView.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        trtcCloud.startLocalPreview(isFrontCamera, videoView);
        Logger.detail(TAG, "product name: " + SystemProps.get("ro.product.name", ""));
        Logger.info(TAG, "addViewAndStartPreview done");

    }

    /**
     * The SDK preview is stopped before the view lookup, so it stops even when the provider or
     * frame is gone.
     */
    public final void removeViewAndStopPreview() {
        if (trtcCloud == null) {
            Logger.info(TAG, "removeViewAndStopPreview, trtcCloud == null, return");
            return;
        }
        trtcCloud.stopLocalPreview();
        VideoViewProvider engineCallback = getEventListener();
        if (engineCallback == null) {
            Logger.info(TAG, "engineCallback == null, return");
            return;
        }
        FrameLayout renderView = engineCallback.getVideoView(AccountManager2.getInstance().getUuid());
        if (renderView == null) {
            return;
        }
        renderView.removeAllViews();
    }

    /**
     * Scheduled by enterTrtcRoom; it does nothing once the engine is destroyed.
     */
    private void startAudioDevice() {
        if (trtcCloud == null) return;
        trtcCloud.startLocalAudio();
    }

    private void stopAudioDevice() {
        if (trtcCloud == null) return;
        trtcCloud.stopLocalAudio();
    }

    /**
     * Only the default camera source can switch. For other sources the call is logged and dropped.
     */
    @Override
    public void switchCamera() {
        Logger.info(TAG, "switchCamera");
        if (!this.isDefaultSource()) {
            Logger.info(TAG, "switchCamera, not default source, return");
        } else {
            RxUtils.runTask(() -> this.doSwitchCamera(), "switchCamera");
        }
    }

    private void doSwitchCamera() {
        if (trtcCloud == null) return;
        // The base-class switch and the SDK switch run in the same task, one after the other.
        super.switchCamera();
        trtcCloud.switchCamera();
    }

    /**
     * Each of the four flag combinations drives one SDK mute call and one mirrored field. The
     * fields are updated on the caller's thread right after the SDK call.
     */
    @Override
    public void setMuteState(boolean isMute, boolean isLocal, boolean isVideo) {
        Logger.info(TAG, "muteOrUnMute isMute = " + isMute + ", isLocal = " + isLocal + ", isVideo = " + isVideo);
        if (trtcCloud == null) return;

        if (isLocal) {
            if (isVideo) {
                trtcCloud.muteLocalVideo(isMute);
                this.localVideoMuted = isMute;
            } else {
                trtcCloud.muteLocalAudio(isMute);
                this.localAudioMuted = isMute;
            }
        } else if (isVideo) {
            trtcCloud.muteAllRemoteVideoStreams(isMute);
            this.remoteVideoMuted = isMute;
        } else {
            trtcCloud.muteAllRemoteAudio(isMute);
            this.remoteAudioMuted = isMute;
        }
    }

    /**
     * An empty or null device id is ignored. The rebuild runs on the main thread.
     */
    @Override
    public void useDevice(String deviceId, Object object) {
        Logger.debug(TAG, "useDevice did = " + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        RxUtils.runOnMain(() -> this.rebuildDevice(deviceId, object));
    }

    /**
     * Saves the three capture flags, tears capture down, switches the source through the base
     * class, then restores in the order enable, capture, preview. Example: a camera source with
     * all three true runs startCapture, which sets previewing again, so the following startPreview
     * returns at its first guard.
     */
    private void rebuildDevice(String deviceId, Object object) {
        boolean isEnableCapture = this.captureEnabled;
        boolean isCapturing = this.capturing;
        boolean isPreviewing = this.previewing;
        this.stopPreview();
        this.stopCapture();
        this.disableCapture();
        super.useDevice(deviceId, object);
        // If the engine is already destroyed, the source still changes but capture stays disabled.
        if (trtcCloud == null) return;
        // Custom capture is on for every non-default source, so frames come from outside the SDK
        // camera.
        trtcCloud.enableCustomVideoCapture(!this.isDefaultSource());
        if (isEnableCapture) {
            this.enableCapture();
            if (isCapturing) {
                this.startCapture();
            }

            if (isPreviewing) {
                this.startPreview();
            }

        }
    }

    /**
     * Mirroring applies only to the default camera source. Calls for other sources are dropped.
     */
    @Override
    public void setLocalMirrorType(int type) {
        if (!this.isDefaultSource()) {
            return;
        }
        RxUtils.runTask(() -> applyLocalMirror(type), "setLocalMirrorType");
    }

    private void applyLocalMirror(int type) {
        if (trtcCloud != null) {
            // Only the exact enable constant turns mirroring on. Any other value turns it off.
            trtcCloud.setLocalViewMirror(type == TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE ? TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE : TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE);
        }
    }

    @Override
    public void setEncodeMirrorType(int type) {
        if (!this.isDefaultSource()) {
            return;
        }
        RxUtils.runTask(() -> this.applyEncoderMirror(type), "setEncoderMirrorType");
    }

    private void applyEncoderMirror(int type) {
        if (trtcCloud == null) return;
        // Any nonzero type turns encoder mirroring on, and 0 turns it off.
        trtcCloud.setVideoEncoderMirror(type != 0);
    }

    @Override
    public void setLocalRotation(int val) {
        Logger.info(TAG, "setLocalRotation type : " + val);
        RxUtils.runTask(() -> this.applyLocalRotation(val), "setLocalRotation");
    }

    /**
     * Maps 1, 2 and 3 to 90, 180 and 270 degrees. Every other value, for example 4 or -1, falls
     * back to 0 degrees.
     */
    private void applyLocalRotation(int val) {
        if (trtcCloud == null) return;
        int type = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        switch (val) {
            case 1:
                type = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
                break;
            case 2:
                type = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
                break;
            case 3:
                type = TRTCCloudDef.TRTC_VIDEO_ROTATION_270;
                break;
            default:
                break;
        }
        trtcCloud.setLocalViewRotation(type);
    }

    @Override
    public void setEncodeRotation(int val) {
        Logger.info(TAG, "setEncodeRotation type : " + val);
        RxUtils.runTask(() -> this.applyEncoderRotation(val), "setEncodeRotation");
    }

    /**
     * Uses the same mapping as applyLocalRotation but rotates the encoded stream instead of the
     * local view.
     */
    private void applyEncoderRotation(int val) {
        if (trtcCloud == null) return;
        int type = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        switch (val) {
            case 1:
                type = TRTCCloudDef.TRTC_VIDEO_ROTATION_90;
                break;
            case 2:
                type = TRTCCloudDef.TRTC_VIDEO_ROTATION_180;
                break;
            case 3:
                type = TRTCCloudDef.TRTC_VIDEO_ROTATION_270;
                break;
            default:
                break;
        }
        trtcCloud.setVideoEncoderRotation(type);
    }

    @Override
    public void setEncodeResolution(int scale, double bias) {
        // Runs on the worker thread, like the first call from configureEngine.
        RxUtils.runOnWorker(() -> this.setVideoEncodeParams(scale, bias));
    }

    // picks width, height and bitrate from the resolution preset, scaling one side by the aspect ratio
    public final void setVideoEncodeParams(int scale, double bias) {
        int width, height, bitrate;
        // Scales 0 to 2 fix the width, and scales 3 to 5 fix the height with the other side
        // divided by bias. Example: scale 0 with bias 1.7778 gives 640 by 360 at 600, and scale 3
        // with the same bias gives 360 by 640. Unknown scales use the scale 2 values.
        switch (scale) {
            case 0:
                width = 640;
                height = (int) (640 / bias);
                bitrate = 600;
                break;
            case 1:
                width = 960;
                height = (int) (960 / bias);
                bitrate = 900;
                break;
            case 2:
                width = 1280;
                height = (int) (1280 / bias);
                bitrate = 1250;
                break;
            case 3:
                width = (int) (640 / bias);
                height = 640;
                bitrate = 600;
                break;
            case 4:
                width = (int) (960 / bias);
                height = 960;
                bitrate = 900;
                break;
            case 5:
                width = (int) (1280 / bias);
                height = 1280;
                bitrate = 1250;
                break;
            default:
                width = 1280;
                height = (int) (1280 / bias);
                bitrate = 1250;
                break;
        }
        try {
            // The size keys merge into the cached object, so the frame rate and codec keys set
            // earlier are sent again with them.
            JSONObject jsonObject = this.getApiParams(ExperimentalApi.SET_VIDEO_ENCODE_PARAM_EX.value);
            jsonObject.put("videoWidth", width);
            jsonObject.put("videoHeight", height);
            jsonObject.put("videoBitrate", bitrate);
            this.callExperimentalApi(ExperimentalApi.SET_VIDEO_ENCODE_PARAM_EX.value, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRemoteStyle(long userId, int styleType) {
        Logger.info(TAG, "setRemoteStyle styleType : " + styleType);
        String did = String.valueOf(userId);
        int mode = toggleFillMode(styleType);
        trtcCloud.setRemoteViewFillMode(did, mode);
        trtcCloud.setRemoteSubStreamViewFillMode(did, mode);
    }

    /**
     * 0 maps to fit, and every other value, such as 1 or -1, maps to fill.
     */
    public static int toggleFillMode(int videoMode) {
        return videoMode == 0 ? TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT : TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
    }

    @Override
    public void setSpeakerOn(boolean enable) {
        Logger.info(TAG, "setSpeaker enable : " + enable);
        RxUtils.runTask(() -> {
            if (trtcCloud != null) {
                trtcCloud.setAudioRoute(enable ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef
                        .TRTC_AUDIO_ROUTE_EARPIECE);
                // The flag changes only after the route is applied. isSpeakerOn therefore reports the
                // last route actually set.
                this.enabled = enable;
            }
        }, "setAudioSpeaker");
    }

    /**
     * Reads the flag without waiting for a setSpeakerOn task that is still queued.
     */
    @Override
    public boolean isSpeakerOn() {
        return enabled;
    }

    /**
     * Creates the object for an API on first use and caches it. Callers edit the cached instance,
     * so changes persist into later calls for the same API.
     */
    public final synchronized JSONObject getApiParams(String apiName) {
        JSONObject obj = this.apiParams.get(apiName);
        if (obj == null) {
            obj = new JSONObject();
            this.apiParams.put(apiName, obj);
        }
        return obj;
    }

    /**
     * Wraps the parameters as an object with api and params keys and passes its string form to the
     * SDK.
     */
    public final void callExperimentalApi(String apiName, JSONObject apiParams) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("api", apiName);
        obj.put("params", apiParams);
        String json = obj.toString();
        Logger.detail(TAG, "callExp json = " + json);
        trtcCloud.callExperimentalAPI(json);
    }

    /**
     * Sets codecType to hard or soft. The software codec parameters (baseline profile, real-time
     * flag) are added in both cases.
     */
    public final void setHardwareCodec(boolean openHardware) throws JSONException {
        JSONObject jsonObject = this.getApiParams(ExperimentalApi.SET_VIDEO_ENCODE_PARAM_EX.value);
        CodecType codecType = openHardware ? CodecType.HARD : CodecType.SOFT;
        jsonObject.put("codecType", codecType.value);
        JSONObject codecParams = new JSONObject();
        codecParams.put("profile", H264Profile.BASE.value);
        codecParams.put("enableRealTime", RealTimeFlag.ENABLE.value);
        jsonObject.put("softwareCodecParams", codecParams);
        this.callExperimentalApi(ExperimentalApi.SET_VIDEO_ENCODE_PARAM_EX.value, jsonObject);
    }

    /**
     * A null array is treated as empty. The string round trip copies the caller's array before the
     * restartDecoder entry is appended. Example: one caller entry becomes two. Because
     * decProperties is replaced on each call, repeated calls do not pile up restart entries.
     */
    public final void setMediaCodecDecodeParams(JSONArray params) throws JSONException {
        Logger.info(TAG, "setMediaCodecDecodeParams try to set media codec decode params");
        JSONObject jsonObject = this.getApiParams(ExperimentalApi.SET_MEDIA_CODEC_CONFIG.value);
        if (params == null) {
            Logger.info(TAG, "setMediaCodecDecodeParams params is NULL");
            params = new JSONArray();
        }
        JSONArray decParams = new JSONArray(params.toString());
        JSONObject qosJsonObj = new JSONObject();
        qosJsonObj.put("restartDecoder", 1);
        decParams.put(qosJsonObj);
        jsonObject.put("decProperties", decParams);
        this.callExperimentalApi(ExperimentalApi.SET_MEDIA_CODEC_CONFIG.value, jsonObject);
    }

    /**
     * The base-class destroy runs on the caller's thread first. Engine teardown runs later in a
     * background task.
     */
    @Override
    public void destroy() {
        super.destroy();
        Logger.info(TAG, "destroy");
        RxUtils.runTask(() -> this.destroyEngine(), "destroy");
    }

    /**
     * A null or non-numeric id gives 0. Example: "123" gives 123, and "abc" gives 0.
     */
    public final long parseUserId(String did) {
        long uid = 0;
        try {
            uid = Long.parseLong(did);
        } catch (Throwable ignored) {
        }
        return uid;
    }

    /**
     * Looks up the frame by numeric uid but passes the original string id to the SDK. Each call
     * puts a fresh full-size TXCloudVideoView in the frame, sets the debug margin and the
     * configured remote fill mode, then starts rendering.
     */
    public final void showRemoteVideo(String did) {
        Logger.info(TAG, "onRemoteVideoAvailable");
        VideoViewProvider engineCallback = getEventListener();
        if (engineCallback == null) return;
        long uid = parseUserId(did);
        FrameLayout renderView = engineCallback.getVideoView(uid);
        if (renderView != null && context != null) {
            TXCloudVideoView videoView = new TXCloudVideoView(context);
            renderView.removeAllViews();
            renderView.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
            trtcCloud.setDebugViewMargin(did, new TRTCCloud.TRTCViewMargin(0, 0, 0.1f, 0));
            trtcCloud.setRemoteViewFillMode(did, toggleFillMode(AppRuntime.getInstance().getConfig().remoteFillMode));
            trtcCloud.startRemoteView(did, videoView);
        }
    }

    /**
     * Some callbacks hand their work to the main thread with runOnMain. The rest act directly on
     * the thread the SDK calls them on.
     */
    public class TrtcCloudListener extends TRTCCloudListener {

        @Override
        public void onConnectionLost() {
            Logger.info(TAG, "onConnectionLost");
        }

        @Override
        public void onCameraDidReady() {
            Logger.info(TAG, "TRTCCloudListenerImpl onCameraDidReady");
        }

        /**
         * Empty ids are ignored. Otherwise the remote video is attached first, then the provider
         * is asked to focus that user.
         */
        @Override
        public void onUserEnter(String did) {
            Logger.info(TAG, "TRTCCloudListenerImpl onUserEnter");
            Logger.detail(TAG, "TRTCCloudListenerImpl onUserEnter userId = " + did);
            if (TextUtils.isEmpty(did)) {
                return;
            }
            showRemoteVideo(did);
            VideoViewProvider engineCallback = getEventListener();
            if (engineCallback == null) return;
            long uid = parseUserId(did);
            engineCallback.focusView(uid);
        }

        /**
         * On the main thread it stops rendering and clears the user's frame. Reason 0 removes the
         * user's view, reason 1 adds one, and any other reason leaves the slot as it is.
         */
        @Override
        public void onUserExit(String did, int reason) {
            RxUtils.runOnMain(() -> {
                Logger.detail(TAG, "TRTCCloudListenerImpl onUserExit userId = " + did + " , reason = " + reason);
                Logger.debug(TAG, "onUserExit: userId = " + did + " reason = " + reason);
                trtcCloud.stopRemoteView(did);
                VideoViewProvider engineCallback = getEventListener();
                if (engineCallback == null) return;
                long uid = parseUserId(did);
                FrameLayout renderView = engineCallback.getVideoView(uid);
                if (renderView != null) {
                    renderView.removeAllViews();
                }
                if (reason == 0) {
                    engineCallback.removeView(uid);

                } else if (reason == 1) {
                    engineCallback.addView(uid);
                }
            });
        }

        @Override
        public void onUserVideoAvailable(String did, boolean available) {
            RxUtils.runOnMain(() -> {
                Logger.detail(TAG, "TRTCCloudListenerImpl onUserVideoAvailable : " + available + ", userId : " + did);
                Logger.info(TAG, "TRTCCloudListenerImpl onUserVideoAvailable : " + available);
                VideoViewProvider engineCallback = getEventListener();
                if (engineCallback == null) return;
                engineCallback.setVideoVisible(parseUserId(did), available);
            });
        }

        /**
         * Unlike the video callback, this one calls the provider directly on the callback thread
         * and passes available through unchanged.
         */
        @Override
        public void onUserAudioAvailable(String did, boolean available) {
            VideoViewProvider engineCallback = getEventListener();
            if (engineCallback == null) return;
            engineCallback.setMutedById(parseUserId(did), available);
        }

        /**
         * A negative result is reported as an error and the room is left. A non-negative result is
         * only logged.
         */
        @Override
        public void onEnterRoom(long result) {
            Logger.info(TAG, "TRTCCloudListenerImpl onEnterRoom elapsed " + result);

            if (result < 0) {
                AppRuntime.getInstance().getReporter().reportError(3, 2, "");
                leaveRoom();
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String did) {
            Logger.detail(TAG, "TRTCCloudListenerImpl onRemoteUserEnterRoom userId : " + did);
            Logger.info(TAG, "TRTCCloudListenerImpl onRemoteUserEnterRoom");
        }

        /**
         * Every error is reported and the room is left before the switch. The switch itself only
         * adds log lines for three known codes.
         */
        @Override
        public void onError(int errCode, final String errMsg, Bundle extraInfo) {
            Logger.info(TAG, "TRTCCloudListenerImpl onError: " + errMsg + "[" + errCode + "]");
            Logger.detail(TAG, "TRTCCloudListenerImpl onError extra: " + extraInfo);
            AppRuntime.getInstance().getReporter().reportError(7, errCode, errMsg);
            leaveRoom();
            switch (errCode) {
                case -3301:
                    Logger.info(TAG, "TRTCCloudListenerImpl onError ERR_ROOM_ENTER_FAIL");
                    break;
                case -1301:
                    Logger.info(TAG, "TRTCCloudListenerImpl onError ERR_CAMERA_START_FAIL");
                    break;
                case -100013:
                    Logger.info(TAG, "TRTCCloudListenerImpl onError ERR_SERVER_INFO_SERVICE_SUSPENDED");
                    break;
                default:
                    break;
            }
        }

        /**
         * Entries are overwritten per user id here and never removed, so the map keeps the last
         * figures for users who have left.
         */
        @Override
        public void onStatistics(TRTCStatistics statis) {
            if (statis.remoteArray != null) {
                for (TRTCStatistics.TRTCRemoteStatistics remoteStat : statis.remoteArray) {
                    remoteStats.put(remoteStat.userId, remoteStat);
                }
            }
            if (!statsReported) {
                AppRuntime.getInstance().getReporter().onStatisticsStarted();
                statsReported = true;
            }
        }

        /**
         * Builds one entry per volume record, using parsed uids, so an id that does not parse maps
         * to uid 0. The whole list and the total volume go to the provider in one call.
         */
        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            VideoViewProvider engineCallback = getEventListener();
            if (engineCallback == null) return;
            ArrayList<VideoViewProvider.ViewListener> arrayList = new ArrayList<>(userVolumes.size());
            for (TRTCCloudDef.TRTCVolumeInfo onUserVoiceVolume : userVolumes) {
                VideoViewProvider.ViewListener viewUpperListener = new VideoViewProvider.ViewListener();
                viewUpperListener.uid = parseUserId(onUserVoiceVolume.userId);
                viewUpperListener.volume = onUserVoiceVolume.volume;
                arrayList.add(viewUpperListener);
            }
            engineCallback.updateParticipants(arrayList, totalVolume);
        }
    }
}
