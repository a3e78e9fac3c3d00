/*
 * Process-wide controller, reached through INSTANCE, for the call's floating overlay and the
 * remote-control handshake around it. The show methods register three listeners only when they are
 * missing and add an audio or video overlay to the system WindowManager; removeFloatView detaches
 * the overlay and unregisters the listeners. SessionState is the shared state: ready tracks
 * whether an overlay was last shown, and online selects video over audio. prepareController and
 * startControlled save online into ControlSession.verified, which refreshControllerState reads
 * back when control ends. Control steps are dispatched as ControlAction events to ControlManager,
 * with media paused by prepareMedia and resumed by resetMediaState.
 */
package app.ui.dialog;

import app.log.Logger;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.call.AppRuntime;
import app.call.listener.CallDataStore;
import app.call.listener.CallEventListener;
import app.call.model.CallState;
import app.call.model.ScreenCaptureState;
import app.base.PeerConnectionManager;
import app.manager.SessionState;
import app.media.MediaManager;
import app.veldano.ListenerDispatcher;
import app.notify.NotificationHelper;
import app.remote.control.ControlAction;
import app.remote.control.ControlEvent;
import app.remote.control.ControlListener;
import app.remote.control.ControlManager;
import app.remote.control.ControlReceiver;
import app.remote.control.ControlSession;
import app.remote.control.ControlState;
import app.remote.control.RemoteControlUtil;
import app.remote.popup.PopUpReceiver;
import app.remote.touch.ScreenControlManager;
import app.core.call.remote.window.FloatRemoteControlWindow;
import app.util.DisplayUtils;
import app.util.ElapsedTimer;
import app.util.FileUtils;
import app.util.ToastUtils;
import app.voip.core.CallOperator;
import app.voip.core.VeldaNoDiscovery;
import app.utils.CommonUtils;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

public class FloatWindowManager {


    /**
     * Obtained once from the application context in the constructor and used for every addView and
     * removeView of the overlay.
     */
    public WindowManager windowManager;
    /**
     * The show methods create and register these three listeners only while the field is null, and
     * removeFloatView unregisters and nulls them, so a listener is never registered again while
     * its field still holds it.
     */
    public CallDataStore callListener;
    /**
     * Reused by the next overlay while non-null; removeFloatView clears it, so a new overlay gets
     * a freshly computed size and position.
     */
    public WindowManager.LayoutParams layoutParams;
    public CallEventListener nfcCallback;
    public ControlListener stateListener;
    /**
     * Built during class initialisation, so App.instance must already be set when this class is
     * first used.
     */
    public static final FloatWindowManager INSTANCE = new FloatWindowManager();
    /**
     * Current overlay, either the audio or the video view, or null while none is attached.
     */
    public BaseOverlayView floatView;

    public FloatWindowManager() {
        windowManager = (WindowManager) App.instance.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Acts only if the state before the latest control change was controller-being-controlling. It
     * restores online from session.verified, the value prepareController saved. If the call is
     * still online, capture restarts when an overlay exists and FileUtils.isAvailable passes, and
     * the remote style and session role are set to 1. If it is not online, for example a call that
     * was audio-only before control, the video overlay is replaced by the audio one.
     */
    public final void refreshControllerState() {
        if (CommonUtils.containsIdentity(ControlManager.getInstance().previousState, new ControlState[]{ControlState.CONTROLLER_BEING_CONTROLLING})) {
            SessionState.SingletonHolder.instance.online = ControlManager.getInstance().session.verified;
            if (SessionState.SingletonHolder.instance.online) {
                if (floatView != null && FileUtils.isAvailable(floatView.getContext())) {
                    resetMediaState();
                    AppRuntime.getInstance().mediaEngine.startCapture();
                }
                AppRuntime.getInstance().mediaEngine.setRemoteStyle(SessionState.SingletonHolder.instance.timestamp, 1);
                AppRuntime.getInstance().getSession().role = 1;
            } else {
                removeFloatView();
                showFloatAudioWindow();
            }
        }
    }

    /**
     * Order is muteLocalVideo, stopPreview, stopCapture, then disableCapture.
     */
    public final void prepareMedia() {
        AppRuntime.getInstance().mediaEngine.muteLocalVideo(true);
        AppRuntime.getInstance().mediaEngine.stopPreview();
        AppRuntime.getInstance().mediaEngine.stopCapture();
        AppRuntime.getInstance().mediaEngine.disableCapture();
    }

    /**
     * Entry point on the controlled side. Without supportControl it sends the cancel event for its
     * side and stops. Otherwise it records online into session.verified, pauses camera media, and
     * switches capture to the screen-share source using the session's MediaProjection. An
     * audio-only call is upgraded with changeCallType(2) and marked online. It then shows the
     * remote-control window, clears the idle flag, signals controlled_ready to the peer and
     * removes the regular overlay.
     */
    public final void startControlled() {
        if (!ControlManager.getInstance().session.supportControl) {
            ControlAction action = new ControlAction(ControlManager.getInstance().state.isControllerSide() ? ControlEvent.CONTROLLER_CANCEL : ControlEvent.CONTROLLED_CANCEL);
            action.message = "BaseFloatWindow code not verified";
            ControlManager.getInstance().handleAction(action);
            return;
        }
        ControlManager.getInstance().session.verified = SessionState.SingletonHolder.instance.online;
        ScreenCaptureState screenState = new ScreenCaptureState();
        screenState.projection = ControlManager.getInstance().session.mediaProjection;
        AppRuntime.getInstance().mediaEngine.stopPreview();
        prepareMedia();
        // useDevice sits between prepareMedia and resetMediaState, so capture is stopped while the
        // source changes and is re-enabled only afterwards.
        AppRuntime.getInstance().mediaEngine.useDevice("SCREEN_SHARE_SOURCE", screenState);
        resetMediaState();
        if (!SessionState.SingletonHolder.instance.online) {
            CallOperator callOperator = (CallOperator) AppRuntime.getInstance().callTag;
            callOperator.changeCallType(2);
            SessionState.SingletonHolder.instance.online = true;
        }
        FloatRemoteControlWindow.INSTANCE.showWindow();
        ScreenControlManager.getInstance().idle = false;
        RemoteControlUtil.INSTANCE.sendSignal("controlled_ready");
        removeFloatView();
    }

    /**
     * The tip depends on whether control had actually started, read from the state held before the
     * cancel.
     */
    public final void onControlledBeCancelled() {
        Logger.info("BaseFloatWindow", "controlledBeCancelled");
        ToastUtils.showToastOrEmpty(CommonUtils.containsIdentity(ControlManager.getInstance().previousState, new ControlState[]{ControlState.CONTROLLED_BEING_CONTROLLED}) ? R.string.controlled_be_cancelled_started_tip : R.string.controlled_be_cancelled_not_start_tip);
        Logger.info("BaseFloatWindow", "receive stop remote control event.");
    }

    /**
     * Only signals the peer; unlike cancelAsController it leaves local media and the overlay
     * untouched.
     */
    public final void cancelAsControlled() {
        RemoteControlUtil.INSTANCE.sendSignal("cancel");
    }

    /**
     * Picks the tip by whether controlling had started, then restores the media and overlay that
     * were in use before control.
     */
    public final void onControllerBeCancelled() {
        Logger.info("BaseFloatWindow", "controllerBeCancelled");
        ToastUtils.showToastOrEmpty(CommonUtils.containsIdentity(ControlManager.getInstance().previousState, new ControlState[]{ControlState.CONTROLLER_BEING_CONTROLLING}) ? R.string.controller_be_cancelled_started_tip : R.string.controller_be_cancelled_not_start_tip);
        refreshControllerState();
    }

    public final void cancelAsController() {
        RemoteControlUtil.INSTANCE.sendSignal("cancel");
        refreshControllerState();
    }

    /**
     * Runs only while an overlay is shown; removeFloatView clears ready during the teardown, so a
     * repeated call does nothing. Teardown order: stop discovery and the elapsed timer, reset
     * SessionState, stop the ring, cancel any remote control, remove the overlay and reset the
     * video view holder, drop the two notifications, cancel the call, and destroy the media engine
     * last.
     */
    public final void finishCall() {
        if (SessionState.SingletonHolder.instance.ready) {
            VeldaNoDiscovery veldaNo = (VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery;
            veldaNo.stopDiscovery();
            ElapsedTimer.stopElapsedTimer();
            SessionState.SingletonHolder.instance.reset();
            MediaManager.getInstance(App.instance).stopRing();
            ControlAction action = new ControlAction(ControlManager.getInstance().state.isControllerSide() ? ControlEvent.CONTROLLER_CANCEL : ControlEvent.CONTROLLED_CANCEL);
            action.message = "BaseFloatWindow finishCall";
            ControlManager.getInstance().handleAction(action);
            removeFloatView();
            app.manager.FloatWindowManager.SingletonHolder.instance.reset();
            NotificationHelper.NotificationHelperHolder.instance.removeNotification(1006);
            NotificationHelper.NotificationHelperHolder.instance.removeNotification(1003);
            CallOperator callOperator = (CallOperator) AppRuntime.getInstance().callTag;
            callOperator.cancelCall();
            AppRuntime.getInstance().mediaEngine.destroy();
        }
    }

    /**
     * Clears ready even when there is no overlay. With an overlay, it empties and detaches it,
     * drops its layout params, and unregisters and nulls all three listeners; it returns true only
     * in that case.
     */
    public boolean removeFloatView() {
        SessionState.SingletonHolder.instance.ready = false;
        if (floatView != null) {
            Logger.debug("BaseFloatWindow", "removeFloatView");
            floatView.removeAllViews();
            floatView.updateLayout();
            windowManager.removeView(floatView);
            floatView = null;
            layoutParams = null;
            PeerConnectionManager.removeListener(callListener);
            callListener = null;
            ListenerDispatcher.INSTANCE.removeListener(nfcCallback);
            nfcCallback = null;
            ControlManager.getInstance().removeListener(stateListener);
            stateListener = null;
            return true;
        }
        return false;
    }

    /**
     * Undoes the pause that prepareMedia applies by unmuting local video, restarting the preview
     * and re-enabling capture; startCapture is called separately by refreshControllerState.
     */
    public final void resetMediaState() {
        AppRuntime.getInstance().mediaEngine.muteLocalVideo(false);
        AppRuntime.getInstance().mediaEngine.startPreview();
        AppRuntime.getInstance().mediaEngine.enableCapture();
    }

    /**
     * Marks ready, registers any missing listener, and adds a new audio overlay only when none
     * exists, so repeated calls leave a single overlay. The callers shown here call
     * removeFloatView first when they switch away from video.
     */
    public void showFloatAudioWindow() {
        Logger.log("BaseFloatWindow", "showFloatAudioWindow");
        SessionState.SingletonHolder.instance.ready = true;
        if (callListener == null) {
            Logger.debug("BaseFloatWindow", "showFloatAudioWindow registerListener");
            callListener = new BaseFloatWindowCallback(this);
            PeerConnectionManager.addListener(callListener);
        }
        if (nfcCallback == null) {
            Logger.debug("BaseFloatWindow", "showFloatAudioWindow initNFC");
            nfcCallback = new NfcCallback(this);
            Logger.log("BaseFloatWindow", "initNFC register callback");
            ListenerDispatcher.INSTANCE.addListener(nfcCallback);
        }
        if (stateListener == null) {
            stateListener = new CallStateListener(this);
            ControlManager.getInstance().addListener(stateListener);
        }
        if (floatView == null) {
            Logger.log("BaseFloatWindow", "floatAudioView is null");
            floatView = new FloatAudioView(App.instance);
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                layoutParams.format = 1;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                layoutParams.gravity = 51;
                layoutParams.width = floatView.viewWidth;
                layoutParams.height = floatView.viewHeight;
                // x = screenWidth − 20dp − width and y = contentHeight − 113dp − height; for
                // example, screenWidth 1080, 20dp as 60px and width 300 give x = 1080 − 60 − 300 =
                // 720.
                layoutParams.x = DisplayUtils.screenWidth - DisplayUtils.dpToPx(20.0f) - layoutParams.width;
                layoutParams.y = DisplayUtils.getContentHeight() - DisplayUtils.dpToPx(113.0f) - layoutParams.height;
                layoutParams.token = floatView.getWindowToken();
            }
            floatView.setParams(layoutParams);
            windowManager.addView(floatView, layoutParams);
        }
    }

    /**
     * Builds the video overlay from the two RelativeLayouts held by
     * app.manager.FloatWindowManager. ready is set before the null check, so it is already true
     * when the method returns early.
     */
    public void showFloatVideoWindow() {
        Logger.debug("BaseFloatWindow", "showFloatVideoWindow");
        SessionState.SingletonHolder.instance.ready = true;
        app.manager.FloatWindowManager videoViewManager = app.manager.FloatWindowManager.SingletonHolder.instance;
        RelativeLayout layout = videoViewManager.showListener.view;
        RelativeLayout flowLayout = videoViewManager.hideListener.view;
        if (layout == null || flowLayout == null) {
            Logger.debug("BaseFloatWindow", "showFloatVideoWindow but layout is null");
            return;
        }
        // Each layout is first detached from its current parent, because Android refuses to add a
        // view that already has one.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        if (flowLayout.getParent() != null) {
            ((ViewGroup) flowLayout.getParent()).removeView(flowLayout);
        }
        if (callListener == null) {
            Logger.debug("BaseFloatWindow", "showFloatVideoWindow registerListener");
            callListener = new BaseFloatWindowCallback(this);
            PeerConnectionManager.addListener(callListener);
        }
        if (nfcCallback == null) {
            Logger.debug("BaseFloatWindow", "showFloatVideoWindow initNFC");
            nfcCallback = new NfcCallback(this);
            Logger.log("BaseFloatWindow", "initNFC register callback");
            ListenerDispatcher.INSTANCE.addListener(nfcCallback);
        }
        if (stateListener == null) {
            stateListener = new CallStateListener(this);
            ControlManager.getInstance().addListener(stateListener);
        }
        // An existing overlay is reused whatever its type; a FloatVideoView is created and sized
        // only when none exists.
        if (floatView == null) {
            Logger.log("BaseFloatWindow", "showFloatVideoWindow floatVideoView is null");
            floatView = new FloatVideoView(App.instance);
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.width = floatView.viewWidth;
                layoutParams.height = floatView.viewHeight;
                // Same arithmetic as the audio overlay but with 23.3dp and 130.67dp; for example,
                // screenWidth 1080, 23.3dp as 70px and width 360 give x = 1080 − 70 − 360 = 650.
                layoutParams.x = DisplayUtils.screenWidth - DisplayUtils.dpToPx(23.3f) - layoutParams.width;
                layoutParams.y = DisplayUtils.getContentHeight() - DisplayUtils.dpToPx(130.67f) - layoutParams.height;
                layoutParams.token = floatView.getWindowToken();
            }
            Logger.log("BaseFloatWindow", "showFloatVideoWindow width : " + layoutParams.width + "  height : " + layoutParams.height);
            floatView.setParams(layoutParams);
        }
        // An overlay that is already attached is removed here and re-added at the end, so it
        // returns with its rearranged children.
        if (floatView.isAttachedToWindow()) {
            windowManager.removeView(floatView);
        }
        // The order of the children depends on failed. When it is set, as onPeerAccepted does,
        // layout is added after flowLayout; otherwise flowLayout is added last.
        if (SessionState.SingletonHolder.instance.failed) {
            flowLayout.setLayoutParams(new RelativeLayout.LayoutParams(floatView.viewWidth, floatView.viewHeight));
            floatView.addView(flowLayout);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(floatView.viewWidth, floatView.viewHeight));
            floatView.addView(layout);
        } else {
            layout.setLayoutParams(new RelativeLayout.LayoutParams(floatView.viewWidth, floatView.viewHeight));
            floatView.addView(layout);
            flowLayout.setLayoutParams(new RelativeLayout.LayoutParams(floatView.viewWidth, floatView.viewHeight));
            floatView.addView(flowLayout);
        }
        windowManager.addView(floatView, layoutParams);
    }

    /**
     * Each notify method only dispatches one ControlEvent to ControlManager and changes no local
     * state.
     */
    public final void notifyControlledRing() {
        ControlAction action = new ControlAction(ControlEvent.CONTROLLED_PREPARE_START);
        action.message = "BaseFloatWindow controlledRing";
        ControlManager.getInstance().handleAction(action);
    }

    public final void notifyControllerControlStart() {
        ControlAction action = new ControlAction(ControlEvent.CONTROLLER_CONTROL_START);
        action.message = "BaseFloatWindow controllerPrepareEnd";
        ControlManager.getInstance().handleAction(action);
    }

    /**
     * Controller-side preparation. It saves online into session.verified for
     * refreshControllerState; an audio-only call is forced online and its audio overlay is swapped
     * for video. It then sets the remote style and role to 0, pauses camera media and dispatches
     * CONTROLLER_PREPARE_END. Example: online false stores verified false and shows video now, and
     * the audio overlay returns when control ends.
     */
    public final void prepareController() {
        boolean isControllerVerified = SessionState.SingletonHolder.instance.online;
        ControlManager.getInstance().session.verified = isControllerVerified;
        if (!isControllerVerified) {
            SessionState.SingletonHolder.instance.online = true;
            removeFloatView();
            showFloatVideoWindow();
        }
        AppRuntime.getInstance().mediaEngine.setRemoteStyle(SessionState.SingletonHolder.instance.timestamp, 0);
        AppRuntime.getInstance().getSession().role = 0;
        AppRuntime.getInstance().mediaEngine.stopPreview();
        prepareMedia();
        ControlAction action = new ControlAction(ControlEvent.CONTROLLER_PREPARE_END);
        action.message = "BaseFloatWindow controllerPrepareStart";
        ControlManager.getInstance().handleAction(action);
    }

    /**
     * Releases touch control and the control receiver, then installs a new ControlSession, so
     * values from the ending session are no longer read.
     */
    public final void release() {
        ScreenControlManager.getInstance().release();
        ControlReceiver.INSTANCE.unregister();
        // The receiver is read from the ending session before a fresh one replaces it.
        PopUpReceiver receiver = ControlManager.getInstance().session.config;
        ControlManager.getInstance().session = new ControlSession();
        if (receiver != null) {
            App.getAppContext().unregisterReceiver(receiver);
        }
    }

    public final void notifyControllerWaitStart() {
        ControlAction action = new ControlAction(ControlEvent.CONTROLLER_PREPARE_START);
        action.message = "BaseFloatWindow controllerWaitEnd";
        ControlManager.getInstance().handleAction(action);
    }

    public final void showControllerRing() {
        ToastUtils.showToastOrEmpty(R.string.controller_ring_tip);
    }

    /**
     * Has no body; runDoNothing forwards here.
     */
    public final void doNothing() {
    }

    /**
     * Runs when the peer accepts. Video is kept only when callState.count is 2 and the call was
     * already online: count 2 with online true shows video, while count 1 falls back to the audio
     * overlay. It also sets failed, which NfcCallback requires before it handles taps, records the
     * start time that finishCall's timer stop relates to, stops the ring and sets mode 102.
     */
    public final void onPeerAccepted(CallState callState) {
        Logger.log("BaseFloatWindow", "onPeerAccepted: " + callState.timestamp);
        boolean display = callState.count == 2 && SessionState.SingletonHolder.instance.online;
        SessionState.SingletonHolder.instance.online = display;
        SessionState.SingletonHolder.instance.failed = true;
        ElapsedTimer.startTime = System.currentTimeMillis();
        MediaManager.getInstance(App.getAppContext()).stopRing();
        SessionState.SingletonHolder.instance.setMode(102);
        if (!display) {
            if (SessionState.SingletonHolder.instance.online) {
                prepareMedia();
            }
            SessionState.SingletonHolder.instance.online = false;
            removeFloatView();
            showFloatAudioWindow();
        } else {
            SessionState.SingletonHolder.instance.online = true;
            // Video is refreshed only while an overlay is shown, and showFloatVideoWindow reuses
            // that overlay.
            if (SessionState.SingletonHolder.instance.ready) {
                showFloatVideoWindow();
            }
        }
    }

    // Static delegates to the instance handlers.
    public static void runNotifyControlledRing(FloatWindowManager manager) {
        manager.notifyControlledRing();
    }

    /**
     * Passes the CallState through unchanged; onPeerAccepted reads its timestamp and count.
     */
    public static void runOnPeerAccepted(FloatWindowManager manager, CallState callState) {
        manager.onPeerAccepted(callState);
    }

    public static void runShowControllerRing(FloatWindowManager manager) {
        manager.showControllerRing();
    }

    public static void runCancelAsControlled(FloatWindowManager manager) {
        manager.cancelAsControlled();
    }

    public static void runRelease(FloatWindowManager manager) {
        manager.release();
    }

    public static void runPrepareMedia(FloatWindowManager manager) {
        manager.prepareMedia();
    }

    public static void runFinishCall(FloatWindowManager manager) {
        manager.finishCall();
    }

    public static void runStartControlled(FloatWindowManager manager) {
        manager.startControlled();
    }

    public static void runNotifyControllerWaitStart(FloatWindowManager manager) {
        manager.notifyControllerWaitStart();
    }

    public static void runPrepareController(FloatWindowManager manager) {
        manager.prepareController();
    }

    public static void runNotifyControllerControlStart(FloatWindowManager manager) {
        manager.notifyControllerControlStart();
    }

    /**
     * Forwards to doNothing, so calling it has no effect.
     */
    public static void runDoNothing(FloatWindowManager manager) {
        manager.doNothing();
    }

    public static void runOnControllerBeCancelled(FloatWindowManager manager) {
        manager.onControllerBeCancelled();
    }

    public static void runCancelAsController(FloatWindowManager manager) {
        manager.cancelAsController();
    }

    public static void runOnControlledBeCancelled(FloatWindowManager manager) {
        manager.onControlledBeCancelled();
    }

}
