/*
 * Runs the full-screen view of a one-to-one audio or video call, and the remote-assistance flow
 * layered on top of it. All call state lives in the process-wide SessionState singleton, so the
 * float window and a later reopened screen see the same call. onCreate copies the intent extras
 * into SessionState and wires every button, then either reattaches to a running call (KEY_TYPE 5)
 * or starts a new one that rings, starts media and asks for permissions. The update methods
 * rebuild view visibility from SessionState.mode, online and failed, so code that changes those
 * fields calls them again afterwards. Remote assistance moves forward as ControlManager calls
 * onAction, and most of its cases post the next ControlAction back to ControlManager. finish()
 * removes the listeners and, unless SessionState.ready or paused is set, ends the call and resets
 * the shared state.
 */
package com.xiaomi.mitime.activity;

import app.call.AppRuntime;
import app.call.listener.CallDataStore;
import app.call.listener.CallTag;
import app.call.listener.CallEventListener;
import app.call.listener.ParticipantSource;
import app.call.listener.ValueCallback2;
import app.call.model.CallParticipant;
import app.call.model.CallState;
import app.call.model.ScreenCaptureState;
import app.base.BaseActivity;
import app.base.HomeKeyEvent;
import app.base.OrientationSensorListener;
import app.base.PositionHolder;
import app.base.StatusBarEvent;
import app.base.TextHolder;
import app.base.ToastHelper;
import app.manager.FloatWindowManager;
import app.manager.SessionState;
import app.crop.CallActivityCallback;
import app.crop.CallActivityEventListener;
import app.crop.CallActivityFinishCallback;
import app.crop.CallAudioPermissionCallback;
import app.crop.CallControlPermissionCallback;
import app.crop.CallDeviceCallback;
import app.crop.CallHangupPermissionCallback;
import app.crop.CallNfcEndpointListener;
import app.crop.CallPermissionCallback;
import app.crop.CallSecondPermissionCallback;
import app.crop.CallSwitchPermissionCallback;
import app.crop.CallThirdPermissionCallback;
import app.crop.OverlayPermissionCallback;
import app.rxutil.RxUtils;
import app.tracking.OneTrackAdapter;
import app.image.ImageLoader;
import app.log.Logger;
import app.media.MediaManager;
import app.veldano.ListenerDispatcher;
import app.veldano.VeldaNoAdapter;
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
import app.core.call.remote.window.ConfirmCodeView;
import app.core.call.remote.window.FloatRemoteControlWindow;
import app.base.PeerConnectionManager;
import app.executor.ExecutorHolder;
import app.ui.dialog.ButtonPanel;
import app.ui.dialog.LayoutParamsUtils;
import app.ui.dialog.MyAlertDialog;
import app.ui.dialog.NfcStatusDialog;
import app.ui.dialog.SwitchDevicesDialog;
import app.ui.dialog.SwitchStatusDialog;
import app.util.DisplayUtils;
import app.util.ElapsedTimer;
import app.util.FileUtils;
import app.util.SoftInputToggler;
import app.util.ToastUtils;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.mi_connect_sdk.util.LogUtil;
import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.notify.InCallNotificationReceiver;
import com.xiaomi.mitime.view.MyAlertController;

import app.utils.CommonUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.voip.core.AccountManagerImpl;
import app.voip.core.CallOperator;
import app.voip.core.VeldaNoDiscovery;
import app.voip.core.UserInfoProvider;

/**
 * Implements ControlListener so that ControlManager reports each remote-assistance transition to
 * onAction. The registration made in onCreate is removed in finish, so a finished screen no longer
 * reacts to control events.
 */
public class CallActivity extends BaseActivity implements ControlListener {
    private static final String TAG = "CallActivity";
    /**
     * Values of SessionState.mode. onCreate picks 100 for KEY_TYPE 1 and 101 for KEY_TYPE 2. The
     * connected value 102, and 0, which the home-key handler treats as idle, are written as bare
     * literals elsewhere in this class.
     */
    private static final int TYPE_MODE_INCOMING = 100;
    private static final int TYPE_MODE_OUTGOING = 101;
    /**
     * Handle of the one pending 3-second search timeout. scheduleNfcTimeout disposes the previous
     * handle before storing a new one, and a StatusBarEvent disposes it so the failure status
     * never appears.
     */
    public Disposable timeoutDisposable;
    public FrameLayout videoContainer;
    public LinearLayout audioInfoArea;
    public RelativeLayout videoInfoArea;
    public RelativeLayout callOpLayout;
    public LinearLayout callCancelLayout;
    public LinearLayout callChangeLayout;
    public RelativeLayout ringOpAudioLayout;
    public LinearLayout ringCancelAudioLayout;
    public LinearLayout ringAcceptAudioLayout;
    public RelativeLayout ringOpVideoLayout;
    public LinearLayout ringCancelLayout;
    public LinearLayout ringAcceptLayout;
    public LinearLayout ringChangeLayout;
    public RelativeLayout videoMaskDown;
    public RelativeLayout speakingOpLayout;
    public LinearLayout speakingCancelLayout;
    public LinearLayout speakingLeftLayout;
    public LinearLayout speakingRightLayout;
    public LinearLayout specialOperationsLayout;
    public ImageView videoUserAvatar;
    public ImageView videoDeviceIcon;
    public TextView videoPeerName;
    public TextView videoStatusText;
    public TextView callDurationText;
    public FrameLayout audioBgLayout;
    public ImageView audioUserAvatar;
    public ImageView audioDeviceIcon;
    public TextView audioPeerName;
    public TextView audioStatusText;
    public LottieAnimationView audioBgAnimation;
    /**
     * The ButtonPanel that renders the call video. It is the same object as
     * FloatWindowManager.floatWindow, so it outlives this screen; onCreate detaches it from its
     * previous parent and adds it to videoContainer.
     */
    public ButtonPanel videoGroupView;
    public LinearLayout windowFloatLayout;
    public LinearLayout switchDeviceLayout;
    public LinearLayout remoteAssistanceLayout;
    /**
     * Last value passed to setControlsVisible. updateMaskVisibility and the duration handler read
     * it, so the mask and the duration stay hidden while the controls are hidden.
     */
    public boolean showCallControls = true;
    /**
     * Device list for the switch-device flow. The switch-device click creates it, but it is shown
     * only from updateFoundDevice once a device is reported; finish dismisses it.
     */
    public SwitchDevicesDialog nfcSearchDialog;
    /**
     * Created on first use by showNfcSearchingDialog and reused after that. scheduleNfcTimeout
     * writes its not-found status when called with a value other than 1.
     */
    public NfcStatusDialog overlayPermissionDialog;
    /**
     * Searching and failed status for the switch-device flow. It is created on the first click and
     * reused; dismissNfcSearch hides it when the device list takes over.
     */
    public SwitchStatusDialog switchSearchDialog;
    /**
     * Registered with ListenerDispatcher in onCreate and removed in finish.
     */
    public CallEventListener nfcCallback;
    /**
     * The single code dialog of remote assistance. It holds either the read-only code (controlled
     * side) or the code entry (controller side). Each show replaces the reference, and several
     * onAction cases dismiss whatever it points to.
     */
    public MyAlertDialog assistanceDialog;
    public ConfirmCodeView assistanceCodeView;
    /**
     * Registered with PeerConnectionManager in onCreate and removed in finish.
     */
    public CallDataStore callStateListener;
    public SensorManager sensorManager;
    /**
     * Set only on the device matched by isMix2Device. finish unregisters it from sensorManager
     * only when it is non-null.
     */
    public OrientationSensorListener orientationListener;
    public Timer timer;

    /**
     * Local microphone mute, as last read from or written to the media engine. The audio styling
     * reloads it from isLocalAudioMuted before wiring the toggle, so each restyle starts from the
     * engine's state.
     */
    public boolean muted;

    /**
     * Speaker state mirrored from the media engine. It is written through setAudioSpeaker, or read
     * with isSpeakerOn for a new video call in onCreate. The speaker toggle flips this field, so
     * it has to match the engine.
     */
    public boolean speakerOn;

    /**
     * Answers as audio; acceptCall(1) uses the same code that getCallTypeFor(false) returns. The
     * mode is set to 102 before onCallConnected because that method re-renders the bottom area
     * from the mode; setting it afterwards would leave the ringing buttons on screen. Portrait
     * orientation (1) is then requested.
     */
    public final void acceptAudioCall() {
        Logger.i(TAG, "acceptAudioCall");
        ((CallOperator) AppRuntime.getInstance().callTag).acceptCall(1);
        SessionState.SingletonHolder.instance.setMode(102);
        onCallConnected(false);
        setRequestedOrientation(1);
    }

    /**
     * Answers a video invitation as audio. The call type is changed to 1, the camera stopped and
     * the earpiece selected before accepting, so the call connects without local video.
     * acceptAudioCall then does the accept, the mode change and the restyle.
     */
    public final void acceptToAudioCall() {
        Logger.i(TAG, "acceptToAudioCall");
        ToastUtils.showToastRes(R.string.changed_to_audio_call);
        CallTag callTag = AppRuntime.getInstance().callTag;
        int callType = getCallTypeFor(false);
        ((CallOperator) callTag).changeCallType(callType);
        stopMediaEngine();
        setAudioSpeaker(false);
        acceptAudioCall();
    }

    /**
     * Answers as video with acceptCall(2). The orientation depends on the peer's device category,
     * which is known only after the user-info callback has stored SessionState.session.
     */
    public final void acceptVideoCall() {
        Logger.i(TAG, "acceptVideoCall");
        ((CallOperator) AppRuntime.getInstance().callTag).acceptCall(2);
        SessionState.SingletonHolder.instance.setMode(102);
        onCallConnected(true);
        CallParticipant callParticipant = SessionState.SingletonHolder.instance.session;
        // If the user info has not arrived yet, the orientation is left as it is; the user-info
        // callback sets it once the participant is stored.
        if (callParticipant != null) {
            setOrientationForType(callParticipant.deviceCategory);
        }
    }

    /**
     * Shared by the float button and the back key. With overlay permission the screen goes
     * straight to the float window. On API 23+ the user is sent to the system overlay settings
     * with request code 3002, handled in onActivityResult. Older releases go through
     * FileUtils.
     */
    public final void requestOverlayPermission() {
        if (!FileUtils.hasOverlayPermission(this)) {
            if (Build.VERSION.SDK_INT >= 23) {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.alertParams.title = getString(R.string.permission_first_dialog_title);
                builder.alertParams.message = getString(R.string.overlay_permission_for_float_window);
                builder.setPositiveButton(getString(R.string.open_now), (dialogInterface, i) -> {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // Request code 3002: onActivityResult checks canDrawOverlays again and goes to
                    // the float window only when the grant was given; otherwise the screen stays
                    // open.
                    startActivityForResult(intent, 3002);
                });
                builder.setNegativeButton(getString(R.string.ignore), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });
                builder.create().show();
            } else {
                FileUtils.PermissionType[] types = {FileUtils.PermissionType.SYSTEM_ALERT_WINDOW};
                FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new CallActivityFinishCallback(this), types);
                request.activity = this;
                request.showRationale = true;
                request.request();
            }
        } else {
            toFloatWindow();
        }
    }

    /**
     * Controlled side: shows its own code from the control session, read-only, for the other side
     * to type. Cancelling posts a cancel event through cancelCall rather than only closing the
     * dialog. The dialog is kept in assistanceDialog so later control steps can close it.
     */
    public final void showAssistanceCodeDialog() {
        ConfirmCodeView confirmCodeView = new ConfirmCodeView(this);
        confirmCodeView.setAssistanceCode(ControlManager.getInstance().session.code);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        String title = getString(R.string.show_assistance_code_title);
        MyAlertController.AlertParams alertParams = builder.alertParams;
        alertParams.title = title;
        alertParams.view = confirmCodeView;
        alertParams.recycleOnMeasure = false;
        alertParams.checkable = false;

        builder.setNegativeButton(getString(R.string.cancel_assistance_request), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            cancelCall("CallActivity cancel to be assisted");
        });
        assistanceDialog = builder.createAndShow();
    }

    /**
     * Controller side: asks for the peer's code. When a code dialog is already showing, only its
     * text is refreshed from the session, instead of stacking a second dialog; after a failed
     * check that code is null.
     */
    public final void showConfirmCodeDialog() {
        Dialog dialog = assistanceDialog;
        if (dialog != null && dialog.isShowing()) {
            assistanceCodeView.setConfirmCode(ControlManager.getInstance().session.code);
            return;
        }
        assistanceCodeView = new ConfirmCodeView(this);
        // Every edit stores the partial code in the session. Only when the text length equals the
        // listener's second argument is CONTROLLER_ENTER_CODE_END posted, which leads on to the
        // verification step.
        assistanceCodeView.setListener((s, i) -> {
            ControlManager.getInstance().session.code = s;
            if (s.length() != i) {
                return;
            }
            ControlAction action = new ControlAction(ControlEvent.CONTROLLER_ENTER_CODE_END);
            action.message = "CallActivity enter code done";
            ControlManager.getInstance().handleAction(action);
        });
        assistanceCodeView.setConfirmCode(ControlManager.getInstance().session.code);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        String title = getString(R.string.confirm_assistance_code_title);
        MyAlertController.AlertParams alertParams = builder.alertParams;
        alertParams.title = title;
        alertParams.view = assistanceCodeView;
        alertParams.recycleOnMeasure = false;
        alertParams.checkable = false;

        builder.setNegativeButton(getString(R.string.reject_assistance_request), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            cancelCall("CallActivity reject to assist");
        });
        assistanceDialog = builder.createAndShow();

        EditText confirmCodeEdit = assistanceCodeView.getConfirmCode();
        if (confirmCodeEdit != null) {
            confirmCodeEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            SoftInputToggler softInputToggler = new SoftInputToggler(imm);
            // The keyboard is toggled 200 ms later, after the dialog has been shown and the edit
            // box has taken focus.
            ExecutorHolder.handler.postDelayed(softInputToggler, 200L);
        }
    }

    /**
     * Starts local video only when camera permission is held; without it nothing happens and the
     * call carries no local video. resetMediaState runs first so capture starts unmuted with the
     * preview on.
     */
    public final void enableMediaStreams() {
        if (FileUtils.hasCameraPermission(this)) {
            resetMediaState();
            AppRuntime.getInstance().mediaEngine.startCapture();
        }
    }

    /**
     * Undoes stopMediaEngine step by step: unmute local video, start the preview, enable capture.
     * Case 13 also calls it after switching the source to screen sharing, so that the new source
     * starts capturing.
     */
    public final void resetMediaState() {
        AppRuntime.getInstance().mediaEngine.muteLocalVideo(false);
        AppRuntime.getInstance().mediaEngine.startPreview();
        AppRuntime.getInstance().mediaEngine.enableCapture();
    }

    /**
     * Restores the call view when this device stops controlling the peer; it is reached from the
     * cancel cases of onAction. It restores anything only if the state before was
     * CONTROLLER_BEING_CONTROLLING. The assistance dialog is closed in every case.
     */
    public final void startRemoteControl() {
        if (CommonUtils.containsIdentity(ControlManager.getInstance().previousState, new ControlState[]{ControlState.CONTROLLER_BEING_CONTROLLING})) {
            // session.verified holds the video flag saved in the controller prepare step, before
            // the call was forced to video. Example: an audio call (online false) is saved as
            // false and forced to video; here online returns to false, so the engine stops and the
            // call type goes back to 1.
            SessionState.SingletonHolder.instance.online = ControlManager.getInstance().session.verified;
            updateUserInfoView();
            setControlsVisible(!SessionState.SingletonHolder.instance.online);
            updateStyleDetail();
            // Style 1 and role 1 reverse the 0 values written when control began.
            AppRuntime.getInstance().mediaEngine.setRemoteStyle(SessionState.SingletonHolder.instance.timestamp, 1);
            AppRuntime.getInstance().getCallSession().role = 1;
            videoGroupView.setVideoEnabled(false, 0.0F);
            if (SessionState.SingletonHolder.instance.online) {
                enableMediaStreams();
            } else {
                stopMediaEngine();
                ((CallOperator) AppRuntime.getInstance().callTag).changeCallType(1);
            }
        }
        MyAlertDialog dialog = assistanceDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Used whenever video is turned off. It ends with muteLocalVideo(true), the opposite of
     * resetMediaState.
     */
    public final void stopMediaEngine() {
        AppRuntime.getInstance().mediaEngine.stopPreview();
        AppRuntime.getInstance().mediaEngine.stopCapture();
        AppRuntime.getInstance().mediaEngine.disableCapture();
        AppRuntime.getInstance().mediaEngine.muteLocalVideo(true);
    }

    /**
     * Creates panel rows for the peer (SessionState.timestamp) and for the local account id, and
     * hands them to FloatWindowManager as hideListener and showListener. A reopened screen reads
     * them back and lays out the showListener row at full size and the hideListener row as the
     * small tile.
     */
    public final void bindVoipViews() {
        long remoteId = SessionState.SingletonHolder.instance.timestamp;
        long localId = ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid();
        ButtonPanel.ButtonRow bubbleView = videoGroupView.createRow(remoteId);
        FloatWindowManager.SingletonHolder.instance.hideListener = bubbleView;
        ButtonPanel.ButtonRow localBubbleView = videoGroupView.createRow(localId);
        FloatWindowManager.SingletonHolder.instance.showListener = localBubbleView;
    }

    /**
     * Leaves the full screen for the float window: the video window for a video call, otherwise
     * the audio one. For video it needs the shared panel; if FloatWindowManager has none, it logs
     * and returns without finishing.
     */
    public final void toFloatWindow() {
        if (SessionState.SingletonHolder.instance.online) {
            ButtonPanel floatWindow = FloatWindowManager.SingletonHolder.instance.floatWindow;
            if (floatWindow == null) {
                Logger.i(TAG, "toFloatWindow videoGroupView is null");
                return;
            }
            // Turns off the panel's in-screen video mode (ratio 0) before the rows are rebuilt for
            // the float window.
            floatWindow.setVideoEnabled(false, 0.0F);
            bindVoipViews();
            app.ui.dialog.FloatWindowManager.INSTANCE.showFloatVideoWindow();
        } else {
            app.ui.dialog.FloatWindowManager.INSTANCE.showFloatAudioWindow();
        }
        Logger.w(TAG, "toFloatWindow, finish");
        // finish() ends the call unless SessionState.ready or paused is set; otherwise it only
        // logs "return for float window" and the call goes on.
        finish();
    }

    /**
     * Chooses between the video and audio info areas by SessionState.online, then sets the status
     * text by mode. Example: online true with mode 101 shows the video area with the
     * require_for_video_call text, while mode 102 hides it. Other modes, such as 0, return without
     * touching the status views.
     */
    public final void updateUserInfoView() {
        SessionState sessionState = SessionState.SingletonHolder.instance;
        boolean isVideo = sessionState.online;
        int mode = sessionState.mode;

        Logger.i(TAG, "updateUserInfo isVideo : " + isVideo + " status : " + mode);

        if (isVideo) {
            audioInfoArea.setVisibility(View.GONE);
            switch (mode) {
                case TYPE_MODE_INCOMING /* 100 */:
                    videoInfoArea.setVisibility(View.VISIBLE);
                    videoStatusText.setText(R.string.wait_for_video_call);
                    return;
                case TYPE_MODE_OUTGOING /* 101 */:
                    videoInfoArea.setVisibility(View.VISIBLE);
                    videoStatusText.setText(R.string.require_for_video_call);
                    return;
                case 102:
                    videoInfoArea.setVisibility(View.GONE);
                    return;
                default:
                    return;
            }
        } else {
            videoInfoArea.setVisibility(View.GONE);
            audioInfoArea.setVisibility(View.VISIBLE);
            switch (mode) {
                case TYPE_MODE_INCOMING /* 100 */:
                    audioStatusText.setVisibility(View.VISIBLE);
                    audioStatusText.setText(R.string.wait_for_audio_call);
                    return;
                case TYPE_MODE_OUTGOING /* 101 */:
                    audioStatusText.setVisibility(View.VISIBLE);
                    audioStatusText.setText(R.string.require_for_audio_call);
                    return;
                case 102:
                    audioStatusText.setVisibility(View.GONE);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Shows one bottom row per mode. Mode 100 shows the cancel row (cancel plus change-to-audio).
     * Mode 101 shows the ringing row, in its video or audio variant by SessionState.online. Mode
     * 102 hides every pre-connect row and shows the in-call row. Any other mode leaves the rows as
     * they are, and the float controls are refreshed in every case.
     */
    public final void updateBottomArea() {
        int status = SessionState.SingletonHolder.instance.mode;
        Logger.i(TAG, "updateBottomArea status : " + status);
        if (status != TYPE_MODE_INCOMING) {
            if (status != TYPE_MODE_OUTGOING) {
                if (status == 102) {
                    ringOpVideoLayout.setVisibility(View.GONE);
                    ringOpAudioLayout.setVisibility(View.GONE);
                    callOpLayout.setVisibility(View.GONE);

                    // While this device is controlling the peer, the in-call row stays hidden,
                    // matching setControlsVisible(false) from the controller prepare step.
                    ControlState control = ControlManager.getInstance().state;
                    if (!CommonUtils.containsIdentity(control, new ControlState[]{ControlState.CONTROLLER_BEING_CONTROLLING})) {
                        speakingOpLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                callOpLayout.setVisibility(View.GONE);
                if (SessionState.SingletonHolder.instance.online) {
                    ringOpVideoLayout.setVisibility(View.VISIBLE);
                    ringOpAudioLayout.setVisibility(View.GONE);
                } else {
                    ringOpVideoLayout.setVisibility(View.GONE);
                    ringOpAudioLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            callOpLayout.setVisibility(View.VISIBLE);
            ringOpVideoLayout.setVisibility(View.GONE);
            ringOpAudioLayout.setVisibility(View.GONE);
        }
        updateFloatControls();
    }

    /**
     * Switch-device follows SessionState.autoRetry. Remote assistance needs ScreenControlManager
     * ready and a peer of device category 1. Both appear only on a connected call (failed set)
     * when CommonUtils.isMiui and hasMiCloud are both true. The float button is always visible.
     */
    public final void updateFloatControls() {
        // The local variable is reused: it starts as SessionState.failed and ends as the
        // switch-device decision. Before the call connects, both buttons stay hidden.
        boolean online = SessionState.SingletonHolder.instance.failed;
        boolean nfcEnable = false;
        if (online && app.util.CommonUtils.isMiui && app.util.CommonUtils.hasMiCloud) {
            nfcEnable = ScreenControlManager.getInstance().ready && SessionState.SingletonHolder.instance.session != null && SessionState.SingletonHolder.instance.session.deviceCategory == 1;
            online = SessionState.SingletonHolder.instance.autoRetry;
        } else {
            online = false;
        }
        windowFloatLayout.setVisibility(View.VISIBLE);
        switchDeviceLayout.setVisibility(online ? View.VISIBLE : View.GONE);
        remoteAssistanceLayout.setVisibility(nfcEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Places the top row by the orientation stored in SessionState.state, where
     * onConfigurationChanged writes 1 for landscape. Landscape sets the top margin to 35 dp and,
     * on a screen with a cutout, the left margin to 16 dp plus the status bar height. Portrait
     * sets only the top margin, to 8 dp plus the status bar height. Example: if dpToPx(8) gives 24
     * and the status bar is 72 px, the portrait top margin is 96 px.
     */
    public final void updateCallViewMargins() {
        boolean hasNotchInScreen;
        int p = SessionState.SingletonHolder.instance.state;
        if (p == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) specialOperationsLayout.getLayoutParams();
            // A cutout counts only on API 28+, with the window attached (insets non-null) and at
            // least one bounding rect; otherwise the left margin is not changed.
            if (Build.VERSION.SDK_INT >= 28 && getWindow().getDecorView().getRootWindowInsets() != null && getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null && getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getBoundingRects() != null && getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getBoundingRects().size() > 0) {
                Logger.i(TAG, "is NotchScreen");
                hasNotchInScreen = true;
            } else {
                Logger.i(TAG, "is not NotchScreen");
                hasNotchInScreen = false;
            }
            if (hasNotchInScreen) {
                params.leftMargin = DisplayUtils.dpToPx(16.0f) + DisplayUtils.statusBarHeight;
            }
            params.topMargin = DisplayUtils.dpToPx(35.0f);
            specialOperationsLayout.setLayoutParams(params);
            return;
        }
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) specialOperationsLayout.getLayoutParams();
        params2.topMargin = DisplayUtils.dpToPx(8.0f) + DisplayUtils.statusBarHeight;
        specialOperationsLayout.setLayoutParams(params2);
    }

    /**
     * Re-wires the two in-call buttons for the current call type, then sets the type-dependent
     * parts of the ringing rows. The in-call buttons get listeners only once the call is connected
     * (SessionState.failed); before that their listeners are left as they were.
     */
    public final void updateStyleDetail() {
        final boolean isVideo = SessionState.SingletonHolder.instance.online;
        Logger.i(TAG, "updateStyleDetail isVideo : " + isVideo);
        ButtonPanel floatWindow = FloatWindowManager.SingletonHolder.instance.floatWindow;

        if (isVideo) {

            // In video mode the shared panel is visible and the audio background hidden; audio
            // does the opposite.
            if (floatWindow != null) {
                floatWindow.setVisibility(View.VISIBLE);
            }
            Logger.d(TAG, "updateVideoStyle");
            audioBgLayout.setVisibility(View.GONE);

            // Connected video: the right button switches the camera and the left one drops the
            // call to audio.
            if (SessionState.SingletonHolder.instance.failed) {
                ((ImageView) speakingRightLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.selector_switch_camera);
                ((TextView) speakingRightLayout.findViewById(R.id.operate_content)).setText(R.string.change_camera);
                // After the switch, local preview mirroring is turned off, and the encoded stream
                // is mirrored only for the front camera: front gives encode mirror 1, back gives
                // 0.
                speakingRightLayout.setOnClickListener(view -> {
                    AppRuntime.getInstance().mediaEngine.switchCamera();
                    AppRuntime.getInstance().mediaEngine.setLocalMirrorType(0);
                    AppRuntime.getInstance().mediaEngine.setEncodeMirrorType(AppRuntime.getInstance().mediaEngine.isFrontCamera() ? 1 : 0);
                });
                ((ImageView) speakingLeftLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.selector_to_audio);
                ((TextView) speakingLeftLayout.findViewById(R.id.operate_content)).setText(R.string.change_to_audio_call);
                // Drops a connected video call to audio: call type 1, camera off, earpiece. online
                // is set false and mode 102 before the three re-renders, so they draw the audio
                // layout.
                speakingLeftLayout.setOnClickListener(view -> {
                    ToastUtils.showToastRes(R.string.changed_to_audio_call);
                    ((CallOperator) AppRuntime.getInstance().callTag).changeCallType(1);
                    stopMediaEngine();
                    Logger.d(TAG, "updateVideoStyle setAudioSpeaker false");
                    setAudioSpeaker(false);
                    SessionState sessionState = SessionState.SingletonHolder.instance;
                    sessionState.online = false;
                    sessionState.setMode(102);
                    // This nested call runs the audio branch, which replaces this listener and the
                    // camera one with the mute and speaker toggles.
                    updateStyleDetail();
                    updateUserInfoView();
                    updateBottomArea();
                    CallActivity.this.setRequestedOrientation(1);
                });
            }
            updateMaskVisibility();

        } else {

            if (floatWindow != null) {
                floatWindow.setVisibility(View.GONE);
            }

            Logger.i(TAG, "updateAudioStyle isOnCall : " + SessionState.SingletonHolder.instance.failed);
            audioBgLayout.setVisibility(View.VISIBLE);
            // Connected audio: the background animation stops, the left button toggles mute and
            // the right one toggles the speaker.
            if (SessionState.SingletonHolder.instance.failed) {
                setControlsVisible(true);
                LottieAnimationView animationView = audioBgAnimation;
                if (animationView != null) {
                    animationView.cancelAnimation();
                }
                // Reloaded from the engine so that the icon matches the real mute state when the
                // screen is restyled or reopened.
                muted = AppRuntime.getInstance().mediaEngine.isLocalAudioMuted();
                ((ImageView) speakingLeftLayout.findViewById(R.id.operate_img)).setImageResource(muted ? R.drawable.mute_pressed : R.drawable.mute_normal);
                ((TextView) speakingLeftLayout.findViewById(R.id.operate_content)).setText(R.string.mute);
                // Example: with muted false, one tap sets it true, mutes the engine and shows
                // mute_pressed; a second tap reverses all three.
                speakingLeftLayout.setOnClickListener(view -> {
                    muted = !muted;
                    AppRuntime.getInstance().mediaEngine.muteLocalAudio(muted);
                    Logger.i(TAG, "updateAudioStyle isMute : " + muted);
                    ((ImageView) speakingLeftLayout.findViewById(R.id.operate_img)).setImageResource(muted ? R.drawable.mute_pressed : R.drawable.mute_normal);
                    ((TextView) speakingLeftLayout.findViewById(R.id.operate_content)).setText(R.string.mute);
                });
                Logger.i(TAG, "updateAudioStyle isOnSpeaker : " + speakerOn);
                ((ImageView) speakingRightLayout.findViewById(R.id.operate_img)).setImageResource(speakerOn ? R.drawable.speaker_pressed : R.drawable.speaker_normal);
                ((TextView) speakingRightLayout.findViewById(R.id.operate_content)).setText(R.string.speaker);
                // setAudioSpeaker updates speakerOn before the icon is chosen, so the icon shows
                // the new state.
                speakingRightLayout.setOnClickListener(view -> {
                    CallActivity.this.setAudioSpeaker(!speakerOn);
                    Logger.i(TAG, "updateAudioStyle onclick isOnSpeaker : " + speakerOn);
                    ((ImageView) speakingRightLayout.findViewById(R.id.operate_img)).setImageResource(speakerOn ? R.drawable.speaker_pressed : R.drawable.speaker_normal);
                    ((TextView) speakingRightLayout.findViewById(R.id.operate_content)).setText(R.string.speaker);
                });
            }
            updateMaskVisibility();
        }

        // Before connection, mode 100 shows the change-to-audio button only for video. Mode 101
        // shows the audio background and hides the ringing change button for audio, and does the
        // reverse for video. Mode 102 changes nothing here.
        SessionState sessionState = SessionState.SingletonHolder.instance;
        int status = sessionState.mode;
        if (status != TYPE_MODE_INCOMING) {
            if (status == TYPE_MODE_OUTGOING) {
                if (!sessionState.online) {
                    audioBgLayout.setVisibility(View.VISIBLE);
                    ringChangeLayout.setVisibility(View.GONE);
                    return;
                }
                audioBgLayout.setVisibility(View.GONE);
                ringChangeLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (sessionState.online) {
            callChangeLayout.setVisibility(View.VISIBLE);
            return;
        }
        callChangeLayout.setVisibility(View.GONE);
    }

    /**
     * The bottom mask shows only when all three hold: controls shown, call connected and call
     * video.
     */
    public final void updateMaskVisibility() {
        if (showCallControls && SessionState.SingletonHolder.instance.failed && SessionState.SingletonHolder.instance.online) {
            videoMaskDown.setVisibility(View.VISIBLE);
        } else {
            videoMaskDown.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts a device handover (KEY_TYPE 3) as video or audio with acceptSwitchCall(2 or 1). For
     * audio, the earpiece is selected before onCallConnected restyles. For video, the camera
     * starts after onCallConnected has stored online as true.
     */
    public final void switchCallType(boolean isVideo) {
        Logger.i(TAG, "initCall TYPE_SWITCH isVideo : " + isVideo);
        CallTag callTag = AppRuntime.getInstance().callTag;
        int callType = getCallTypeFor(isVideo);
        ((CallOperator) callTag).acceptSwitchCall(callType);
        SessionState.SingletonHolder.instance.setMode(102);
        if (!isVideo) {
            setAudioSpeaker(false);
        }
        onCallConnected(isVideo);
        if (isVideo) {
            enableMediaStreams();
        }
    }

    /**
     * The field is written first because the speaker toggle and the audio styling read it to pick
     * the icon.
     */
    public final void setAudioSpeaker(boolean on) {
        speakerOn = on;
        AppRuntime.getInstance().mediaEngine.setSpeakerOn(speakerOn);
    }

    /**
     * Landscape (0) is requested only for a video call with a peer of device category 2 or 3;
     * every other case, audio included, requests portrait (1). Example: an audio call with a
     * category 2 peer gives portrait.
     */
    public final void setOrientationForType(int type) {
        if (!SessionState.SingletonHolder.instance.online || !(type == 3 || type == 2)) {
            setRequestedOrientation(1);
            return;
        }
        Logger.i(TAG, "switch type set orientation landscape");
        setRequestedOrientation(0);
    }

    public final void doNothing() {
    }

    /**
     * Marks the call connected. SessionState.online takes the call type and failed becomes true;
     * the styling, mask, duration and float controls all test failed. ElapsedTimer.startTime
     * restarts here, so the duration counts from the moment of connection. The three views
     * re-render with the bottom area first, and the ongoing in-call notification replaces
     * notification 1006.
     */
    public final void onCallConnected(boolean isOnVideo) {
        SessionState sessionState = SessionState.SingletonHolder.instance;
        sessionState.online = isOnVideo;
        sessionState.failed = true;
        ElapsedTimer.startTime = System.currentTimeMillis();
        MediaManager.getInstance(this).stopRing();
        updateBottomArea();
        updateStyleDetail();
        updateUserInfoView();
        NotificationHelper.NotificationHelperHolder.instance.removeNotification(1006);
        NotificationHelper.NotificationBuilder notificationBuilder = new NotificationHelper.NotificationBuilder(1003);

        String title = getString(SessionState.SingletonHolder.instance.online ? R.string.in_video_call : R.string.in_audio_call);
        notificationBuilder.builder.setContentTitle(title);
        notificationBuilder.setAutoCancel(false);

        // Tapping the notification broadcasts to InCallNotificationReceiver with the notification
        // id as an extra. FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the
        // same request code 0, and from API 31 an explicit mutability flag such as FLAG_IMMUTABLE
        // is required.
        Intent intent = new Intent(App.getAppContext(), InCallNotificationReceiver.class);
        intent.putExtra("notification_type", notificationBuilder.notificationId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                App.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.builder.setContentIntent(pendingIntent);
        notificationBuilder.setLevel(4);
        notificationBuilder.builder.setOngoing(true);
        notificationBuilder.applyDefaults().show();
    }

    /**
     * Reopens the screen for a call already in progress: KEY_TYPE 5 keeps the stored session and
     * takes the reattach branch of onCreate. FLAG_ACTIVITY_NEW_TASK lets callers that hold no
     * activity context start it.
     */
    public static void startInCallScreen(Context context) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra("KEY_TYPE", 5);
        intent.putExtra("KEY_UID", SessionState.SingletonHolder.instance.timestamp);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Handles the position-1002 event by asking for overlay permission when it is missing. On API
     * 23+ the settings screen returns with code 3006, which onActivityResult only checks and logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PositionHolder position) {
        if (position.position != 1002) {
            return;
        }
        if (FileUtils.hasOverlayPermission(this)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.alertParams.title = getString(R.string.permission_first_dialog_title);
            builder.alertParams.message = getString(R.string.overlay_permission_for_float_window);
            builder.setPositiveButton(getString(R.string.open_now), (dialogInterface, i) -> {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivityForResult(intent, 3006);
            });
            builder.setNegativeButton(getString(R.string.ignore), (dialogInterface, i) -> {
                dialogInterface.dismiss();
            });
            builder.create().show();
        } else {
            FileUtils.PermissionType[] types = {FileUtils.PermissionType.SYSTEM_ALERT_WINDOW};
            FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(CallActivityCallback.INSTANCE, types);
            request.activity = this;
            request.showRationale = true;
            request.request();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder cmd) {
        if (cmd == null) {
            return;
        }
        if (SessionState.SingletonHolder.instance.failed) {
            if (callDurationText != null) {
                if (showCallControls) {
                    callDurationText.setVisibility(View.VISIBLE);
                }

                if (!cmd.text.equals("empty")) {
                    callDurationText.setText(cmd.text);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToastHelper cmd) {
        if (SessionState.SingletonHolder.instance.failed && !ControlManager.getInstance().state.isControllerSide()) {
            setControlsVisible(!showCallControls);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeKeyEvent cmd) {
        LogUtil.w(TAG, "HomeKeyEvent");
        if (SessionState.SingletonHolder.instance.mode == 0) {
            LogUtil.i(TAG, "HomeKeyEvent return idle");
            return;
        }

        ControlState control = ControlManager.getInstance().state;
        if (CommonUtils.containsIdentity(control, new ControlState[]{ControlState.CONTROLLED_PREPARING, ControlState.CONTROLLED_PREPARE_DONE, ControlState.CONTROLLED_BEING_CONTROLLED})) {
            LogUtil.i(TAG, "HomeKeyEvent return control state");
            return;
        }

        if (FileUtils.hasOverlayPermission(this)) {
            LogUtil.i(TAG, "HomeKeyEvent toFloatWindow");
            toFloatWindow();
        }
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusBarEvent statusBarHelper) {
        Logger.i(TAG, "CancelTimeOutEvent");
        Disposable disposable = timeoutDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
    }

    /**
     * Reads SessionState.online directly; getCallTypeCode below turns the same flag into 2 for
     * video or 1 for audio.
     */
    public static boolean isVideoCall() {
        return SessionState.SingletonHolder.instance.online;
    }

    public static int getCallTypeCode() {
        return getCallTypeFor(SessionState.SingletonHolder.instance.online);
    }

    /**
     * Removes notification 1002 only; the in-call notifications, 1003 and 1006, are removed in
     * onCallConnected and finish.
     */
    public static void dismissNotification() {
        NotificationHelper.NotificationHelperHolder.instance.removeNotification(1002);
    }

    /**
     * Shows the searching status in the NfcStatusDialog after closing the switch status dialog and
     * the device list, so only one of the three dialogs is up. The status dialog is created once
     * and reused.
     */
    public static void showNfcSearchingDialog(CallActivity activity) {
        activity.dismissNfcSearch();
        SwitchDevicesDialog devicesDialog = activity.nfcSearchDialog;
        if (devicesDialog != null) {
            devicesDialog.dismiss();
        }
        if (activity.overlayPermissionDialog == null) {
            activity.overlayPermissionDialog = new NfcStatusDialog(activity);
        }
        activity.overlayPermissionDialog.show();
        activity.overlayPermissionDialog.updateStatus(true, activity.getResources().getString(R.string.nfc_searching), null);
    }

    /**
     * Adds or updates a found device in the list dialog. Nothing happens if no switch-device click
     * has created the list. If the list is hidden, it is shown only when show is true, and the
     * searching status is closed first.
     */
    public static void updateFoundDevice(CallActivity activity, CallParticipant participant, boolean show) {
        Dialog dialog = activity.nfcSearchDialog;
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            if (!show) {
                return;
            }
            Logger.i(TAG, "initNFC onEndpointFound show nfc content");
            activity.dismissNfcSearch();
            activity.nfcSearchDialog.show();
        }
        VeldaNoAdapter.Device deviceItem = new VeldaNoAdapter.Device();
        deviceItem.id = participant.uuid;
        deviceItem.type = participant.deviceType;
        deviceItem.name = participant.nickName;
        Logger.d(TAG, "initNFC onEndpointFound deviceName : " + deviceItem.name);
        Logger.i(TAG, "initNFC onEndpointFound update device");
        SwitchDevicesDialog devicesDialog = activity.nfcSearchDialog;
        VeldaNoAdapter adapter = devicesDialog.adapter;
        // Insert-or-update by id. Example: the devices hold id 7 and id 9 arrives. Index 0 does
        // not match and index 1 reaches the size, so 9 is appended and the count in the title
        // grows. If 7 arrives again, its type and name are updated in place and only that row is
        // refreshed.
        int index = 0;
        while (true) {
            if (index >= adapter.devices.size()) {
                adapter.devices.add(deviceItem);
                // An append changes the item count (the adapter keeps a trailing blank row), so
                // the whole list is refreshed rather than one item.
                adapter.notifyDataSetChanged();
                break;
            }
            if (adapter.devices.get(index).id == deviceItem.id) {
                adapter.devices.get(index).type = deviceItem.type;
                adapter.devices.get(index).name = deviceItem.name;
                adapter.notifyDeviceChanged(index);
                break;
            }
            index++;
        }
        // The count in brackets comes from the adapter's getDeviceCount, not from the list size.
        devicesDialog.titleView.setText(App.instance.getResources().getString(R.string.choose_device) + "(" + devicesDialog.adapter.getDeviceCount()
                + ")");
    }

    /**
     * KEY_TYPE 2 becomes mode 101 in onCreate: the ringing row with accept and hang up, plus ring
     * 1. A CallState.count of 2 marks video, matching the call-type codes of getCallTypeFor.
     */
    public static void startOutgoingCall(Context context, CallState callState) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra("KEY_TYPE", 2);
        intent.putExtra("KEY_UID", callState.timestamp);
        intent.putExtra("KEY_CALL_TYPE", callState.count == 2);
        context.startActivity(intent);
    }

    /**
     * KEY_TYPE 3 opens the screen already connected (mode 102). Only the first id of the list is
     * sent; with a null or empty list, KEY_UID is absent and onCreate reads 0. With
     * requestPermission false, onCreate accepts the handover at once using whatever permissions
     * are held.
     */
    public static void startInviteCall(Context context, CallState callState, List<Long> list, boolean requestPermission) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra("KEY_TYPE", 3);
        if (list != null && !list.isEmpty()) {
            intent.putExtra("KEY_UID", list.get(0));
        }
        intent.putExtra("KEY_CALL_TYPE", callState.count == 2);
        intent.putExtra("KEY_REQUEST_PERMISSION", requestPermission);
        // The process-wide invite listener may have only the application context to start from.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * KEY_TYPE 1 becomes mode 100 in onCreate: the cancel row, ring 2, and a makeCall to the given
     * id.
     */
    public static void startIncomingCall(Context context, long timestamp, boolean isVideo) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra("KEY_TYPE", 1);
        intent.putExtra("KEY_UID", timestamp);
        intent.putExtra("KEY_CALL_TYPE", isVideo);
        context.startActivity(intent);
    }

    /**
     * Same as startIncomingCall, plus KEY_REMOTE_CONTROL_MODE true, which onCreate stores in
     * SessionState.started.
     */
    public static void startRemoteControlCall(Context context, long timestamp, boolean isVideo) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra("KEY_TYPE", 1);
        intent.putExtra("KEY_REMOTE_CONTROL_MODE", true);
        intent.putExtra("KEY_UID", timestamp);
        intent.putExtra("KEY_CALL_TYPE", isVideo);
        context.startActivity(intent);
    }

    /**
     * This forwarder and the ones below take the activity as an argument and call the matching
     * instance method; they add no checks of their own.
     */
    public static void enableMediaStreamsOf(CallActivity activity) {
        activity.enableMediaStreams();
    }

    public static void requestScreenCaptureOf(CallActivity activity) {
        activity.requestScreenCapture();
    }

    public static void switchToAudioIfPermittedOf(CallActivity activity) {
        activity.switchToAudioIfPermittedNow();
    }

    public static void acceptToAudioCallOf(CallActivity activity) {
        activity.acceptToAudioCall();
    }

    public static void acceptAudioCallOf(CallActivity activity) {
        activity.acceptAudioCall();
    }

    /**
     * 2 for video and 1 for audio; these are the codes passed to acceptCall, acceptSwitchCall,
     * changeCallType and makeCall.
     */
    public static int getCallTypeFor(boolean video) {
        return video ? 2 : 1;
    }

    /**
     * Only 2 counts as video; any other code, 0 included, is treated as audio.
     */
    public static boolean isVideoCallType(int type) {
        return type == 2;
    }

    /**
     * Codes 3000 and 3001 belong to remote assistance (screen capture and its overlay grant), 3002
     * and 3006 to the float-window overlay grant. Codes 3003 to 3005 run a permission request
     * again when the screen started with them returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.w(TAG, "activity result, request code = " + requestCode + ", result code = " + resultCode);
        switch (requestCode) {
            // -1 is RESULT_OK. Any other result, including the user backing out of the capture
            // consent, cancels the assistance.
            case 3000:
                if (resultCode != -1) {
                    cancelCall("CallActivity screen capture permission not granted");
                    return;
                }
                // The projection is kept in the control session; case 13 later hands it to the
                // media engine as the screen-share source.
                MediaProjection projection = ((MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE)).getMediaProjection(-1, data);
                ControlManager.getInstance().session.mediaProjection = projection;
                ControlAction action = new ControlAction(ControlEvent.CONTROLLED_PREPARE_END);
                action.message = "CallActivity controlledPrepareStep2";
                ControlManager.getInstance().handleAction(action);
                return;
            case 3001:
            case 3002:
            case 3006: {
                // Settings.canDrawOverlays exists only from API 23. Below that, the overlay path
                // uses FileUtils callbacks instead.
                if (Build.VERSION.SDK_INT < 23) {
                    return;
                }
                boolean hasOverlayPermission = Settings.canDrawOverlays(this);
                Logger.w(TAG, "can overlay = " + hasOverlayPermission);
                // 3001 comes from the remote-assistance overlay prompt. With the grant, the flow
                // moves on to screen capture; without it, the assistance is cancelled.
                if (requestCode == 3001) {
                    if (hasOverlayPermission) {
                        requestScreenCapture();
                        return;
                    }
                    cancelCall("CallActivity overlay permission not granted");
                    return;
                }
                // 3002 comes from the float button or the back key; 3006 is only logged.
                if (requestCode == 3002 && hasOverlayPermission) {
                    toFloatWindow();
                }
                return;
            }
            // 3003 asks for audio and camera; 3004 and 3005 ask for audio only, each with its own
            // callback.
            case 3003: {
                FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new CallHangupPermissionCallback(this), getRequiredPermissions(true, true));
                request.activity = this;
                request.showRationale = true;
                request.request();
                return;
            }
            case 3004: {
                FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new CallAudioPermissionCallback(this), getRequiredPermissions(true, false));
                request.activity = this;
                request.showRationale = true;
                request.request();
                return;
            }
            case 3005: {
                FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new CallSwitchPermissionCallback(this), getRequiredPermissions(true, false));
                request.activity = this;
                request.showRationale = true;
                request.request();
                return;
            }
            default:
                return;
        }
    }

    /**
     * Writes the orientation to SessionState.state (1 landscape, 2 portrait) and picks the encode
     * preset. Landscape uses preset 0 for a category 3 peer and 2 otherwise; portrait uses 4, the
     * preset onCreate starts with. The ratio passed is 16/9 in every case.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Logger.i(TAG, "onConfigurationChanged orientation : " + configuration.orientation);
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        if (configuration.orientation == 2) {
            CallParticipant participant = SessionState.SingletonHolder.instance.session;
            if (participant != null && participant.deviceCategory == 3) {
                AppRuntime.getInstance().mediaEngine.setEncodeResolution(0, 1.7777777777777777);
            } else {
                AppRuntime.getInstance().mediaEngine.setEncodeResolution(2, 1.7777777777777777);
            }
            SessionState.SingletonHolder.instance.state = 1;
            // On the device matched by isMix2Device, the encoder rotation is reset to 0 in
            // landscape, because the sensor listener changes it only while in portrait.
            if (isMix2Device()) {
                Logger.i(TAG, "onConfigurationChanged for mix2");
                AppRuntime.getInstance().mediaEngine.setEncodeRotation(0);
            }
        } else {
            AppRuntime.getInstance().mediaEngine.setEncodeResolution(4, 1.7777777777777777);
            SessionState.SingletonHolder.instance.state = 2;
        }
        // Runs after state is stored, because updateCallViewMargins reads it.
        updateCallViewMargins();
    }

    /**
     * Builds the screen in four stages: store the extras in SessionState, look up the views and
     * wire the buttons, register the listeners, then reattach to the running call (KEY_TYPE 5) or
     * start a new one. The one-second duration timer is restarted at the end on either path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        // Defaults: a missing KEY_TYPE is 0, which sets no mode; a missing KEY_CALL_TYPE means
        // video; a missing KEY_REQUEST_PERMISSION means the permissions are requested.
        int type = getIntent().getIntExtra("KEY_TYPE", 0);
        long longExtra = getIntent().getLongExtra("KEY_UID", 0L);
        boolean isVideo = getIntent().getBooleanExtra("KEY_CALL_TYPE", true);
        boolean requestPermission = getIntent().getBooleanExtra("KEY_REQUEST_PERMISSION", true);
        boolean remoteControlMode = getIntent().getBooleanExtra("KEY_REMOTE_CONTROL_MODE", false);
        Logger.i(TAG, "onCreate type : " + type);
        // KEY_TYPE 5 keeps the stored session and selects the reattach branch below. Every other
        // type overwrites the session from the extras; count stores KEY_TYPE.
        // A screen that opens owns the call again, so a pause left by remote control ends here.
        SessionState.SingletonHolder.instance.paused = false;
        if (type == 5) {
            SessionState.SingletonHolder.instance.setCancelled(true);
        } else {
            SessionState.SingletonHolder.instance.setCancelled(false);
            SessionState sessionState = SessionState.SingletonHolder.instance;
            sessionState.count = type;
            sessionState.timestamp = longExtra;
            sessionState.online = isVideo;
            sessionState.started = remoteControlMode;
            sessionState.enabled = requestPermission;
        }
        // Only a new call chooses its mode. Example: KEY_TYPE 2 gives 101, while KEY_TYPE 3 gives
        // 102 with failed true and the duration clock started, so that screen begins connected
        // without an accept. A reattach keeps the stored mode.
        if (!SessionState.SingletonHolder.instance.getCancelled()) {
            SessionState sessionState = SessionState.SingletonHolder.instance;
            int callType = sessionState.count;
            if (callType == 1) {
                sessionState.setMode(TYPE_MODE_INCOMING);
            } else if (callType == 2) {
                sessionState.setMode(TYPE_MODE_OUTGOING);
            } else if (callType == 3) {
                sessionState.setMode(102);
                SessionState.SingletonHolder.instance.failed = true;
                ElapsedTimer.startTime = System.currentTimeMillis();
            }
        }
        // Initialises screen control; its ready flag is read by updateFloatControls and by the
        // assistance prepare step.
        ScreenControlManager.getInstance().init();
        // onDestroy clears the three flags again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        audioInfoArea = (LinearLayout) findViewById(R.id.audio_info_area);
        audioUserAvatar = (ImageView) findViewById(R.id.audio_user_avatar);
        audioDeviceIcon = (ImageView) findViewById(R.id.call_device_icon);
        audioPeerName = (TextView) findViewById(R.id.audio_peer_name);
        audioStatusText = (TextView) findViewById(R.id.audio_call_status);
        audioBgLayout = (FrameLayout) findViewById(R.id.bg_audio_call);
        audioBgAnimation = (LottieAnimationView) findViewById(R.id.audio_bg_ani);
        videoInfoArea = (RelativeLayout) findViewById(R.id.video_info_area);
        videoUserAvatar = (ImageView) findViewById(R.id.video_user_avatar);
        videoDeviceIcon = (ImageView) findViewById(R.id.call_device_icon_video);
        videoPeerName = (TextView) findViewById(R.id.video_peer_name);
        videoStatusText = (TextView) findViewById(R.id.video_call_status);
        videoMaskDown = (RelativeLayout) findViewById(R.id.video_mask_down);
        callOpLayout = (RelativeLayout) findViewById(R.id.call_op);
        callCancelLayout = (LinearLayout) findViewById(R.id.call_cancel);
        callChangeLayout = (LinearLayout) findViewById(R.id.call_change);
        ringOpVideoLayout = (RelativeLayout) findViewById(R.id.ring_op_video);
        ringCancelLayout = (LinearLayout) findViewById(R.id.ring_cancel);
        ringAcceptLayout = (LinearLayout) findViewById(R.id.ring_accept);
        ringChangeLayout = (LinearLayout) findViewById(R.id.ring_change);
        ringOpAudioLayout = (RelativeLayout) findViewById(R.id.ring_op_audio);
        ringCancelAudioLayout = (LinearLayout) findViewById(R.id.ring_cancel_audio);
        ringAcceptAudioLayout = (LinearLayout) findViewById(R.id.ring_accept_audio);
        callDurationText = (TextView) findViewById(R.id.call_duration);
        speakingOpLayout = (RelativeLayout) findViewById(R.id.speaking_op);
        speakingLeftLayout = (LinearLayout) findViewById(R.id.speaking_left);
        speakingRightLayout = (LinearLayout) findViewById(R.id.speaking_right);
        speakingCancelLayout = (LinearLayout) findViewById(R.id.speaking_cancel);
        specialOperationsLayout = (LinearLayout) findViewById(R.id.special_operations);
        specialOperationsLayout.setVisibility(View.VISIBLE);
        windowFloatLayout = (LinearLayout) findViewById(R.id.window_float);
        switchDeviceLayout = (LinearLayout) findViewById(R.id.switch_device);
        remoteAssistanceLayout = (LinearLayout) findViewById(R.id.remote_assistance);
        LinearLayout agoraDataLayout = (LinearLayout) findViewById(R.id.agora_data);
        TextView localResolution = (TextView) findViewById(R.id.local_resolution);
        TextView localRate = (TextView) findViewById(R.id.local_rate);
        TextView remoteResolution = (TextView) findViewById(R.id.remote_resolution);
        TextView remoteRate = (TextView) findViewById(R.id.remote_rate);
        // The peer's user info arrives through a callback; names, avatars, device icons and the
        // orientation are filled in only then.
        ParticipantSource participantSource = AppRuntime.getInstance().participantSource;
        long userId = SessionState.SingletonHolder.instance.timestamp;
        ValueCallback2<CallParticipant> userInfoCallback = callParticipant -> {
            // No participant means the peer could not be loaded; finish() then ends the call
            // unless SessionState.ready or paused is set.
            if (callParticipant == null) {
                Logger.i(TAG, "get user info failed, finish");
                finish();
                return;
            }
            SessionState sessionState = SessionState.SingletonHolder.instance;
            // Mode 0 is the idle mode; an answer that arrives then is dropped.
            if (sessionState.mode == 0) {
                return;
            }
            // Stored for later readers: the orientation on accept, the encode preset on rotation,
            // and the remote-assistance check in updateFloatControls.
            sessionState.session = callParticipant;
            audioPeerName.setText(callParticipant.nickName);
            ImageLoader audioLoader = ImageLoader.load(audioUserAvatar, callParticipant.avatar);
            audioLoader.placeholder(R.drawable.default_icon);
            audioLoader.error(R.drawable.default_icon);
            audioLoader.display();
            audioLoader.apply();

            videoPeerName.setText(callParticipant.nickName);
            ImageLoader videoLoader = ImageLoader.load(videoUserAvatar, callParticipant.avatar);
            videoLoader.placeholder(R.drawable.default_icon);
            videoLoader.error(R.drawable.default_icon);
            videoLoader.display();
            videoLoader.apply();

            // Example: category 2 gives call_tv and 4 gives call_pc. Category 3 gives call_speaker
            // when deviceType is 103 and call_speaker_no_screen otherwise, and any other category
            // gives call_phone.
            int deviceCategory = callParticipant.deviceCategory;
            int iconRes;
            if (deviceCategory == 2) {
                iconRes = R.drawable.call_tv;
            } else if (deviceCategory != 3) {
                iconRes = deviceCategory != 4 ? R.drawable.call_phone : R.drawable.call_pc;
            } else if (callParticipant.deviceType == 103) {
                iconRes = R.drawable.call_speaker;
            } else {
                iconRes = R.drawable.call_speaker_no_screen;
            }
            ImageLoader.loadResource(audioDeviceIcon, iconRes).apply();
            ImageLoader.loadResource(videoDeviceIcon, iconRes).apply();
            setOrientationForType(callParticipant.deviceCategory);
            // The float controls depend on the participant's category, so they are refreshed once
            // it is stored.
            updateFloatControls();
            if (SessionState.SingletonHolder.instance.count == 3) {
                setOrientationForType(callParticipant.deviceCategory);
            }
        };
        ((UserInfoProvider) participantSource).getUserInfo(userId, userInfoCallback);
        // Drawn now from the stored mode and type; the text fields are filled in when the callback
        // runs.
        updateUserInfoView();

        // The panel is shared with the float window; a new one is created only when none exists.
        videoGroupView = FloatWindowManager.SingletonHolder.instance.floatWindow;
        if (videoGroupView == null) {
            Logger.i(TAG, "initVoip add video group");
            videoGroupView = FloatWindowManager.SingletonHolder.instance.createFloatWindow();
        }

        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that is still attached, so the old parent is emptied first.
        if (videoGroupView.getParent() != null) {
            ((ViewGroup) videoGroupView.getParent()).removeAllViews();
        }
        videoContainer.addView(videoGroupView);

        ((ImageView) windowFloatLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.to_float);
        ((TextView) windowFloatLayout.findViewById(R.id.operate_content)).setText(R.string.to_float);
        // The float button leads to either the float window or the overlay permission prompt, the
        // same path as the back key.
        windowFloatLayout.setOnClickListener(view -> {
            requestOverlayPermission();
        });

        ((ImageView) switchDeviceLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.switch_device);
        ((TextView) switchDeviceLayout.findViewById(R.id.operate_content)).setText(R.string.switch_device);
        // Switch device: repeated taps are dropped by isFastClick, and Wi-Fi is required.
        // SessionState.locked stays true while the search runs, until the 3-second timeout of type
        // 1 clears it.
        switchDeviceLayout.setOnClickListener(view -> {
            if (app.util.CommonUtils.isFastClick()) {
                return;
            }
            if (!CommonUtils.isWifiConnected(this)) {
                Logger.i(TAG, "initSwitchOperations return for wifi error");
                ToastUtils.showToastThrottled(getResources().getString(R.string.wifi_for_switch), 500L);
                return;
            }
            OneTrackAdapter.trackSwitchType("switch_normal");
            SessionState.SingletonHolder.instance.locked = true;
            ((VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery).startDiscovery();
            if (switchSearchDialog == null) {
                switchSearchDialog = new SwitchStatusDialog(CallActivity.this);
            }
            switchSearchDialog.show();
            switchSearchDialog.updateStatus(true, getResources().getString(R.string.switch_searching), null);
            // The list dialog is only created here; updateFoundDevice shows it once discovery
            // reports a device.
            if (nfcSearchDialog == null) {
                nfcSearchDialog = new SwitchDevicesDialog(CallActivity.this);
            }
            scheduleNfcTimeout(1);
        });

        ((ImageView) remoteAssistanceLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.remote_assistance);
        ((TextView) remoteAssistanceLayout.findViewById(R.id.operate_content)).setText(R.string.remote_assistance);
        // Starts remote assistance as the controlled side by posting CONTROLLED_PREPARE_START; the
        // rest of the flow runs through onAction.
        remoteAssistanceLayout.setOnClickListener(view -> {
            ControlAction action = new ControlAction(ControlEvent.CONTROLLED_PREPARE_START);
            action.message = "CallActivity click view remoteAssistance";
            ControlManager.getInstance().handleAction(action);
        });

        ((ImageView) speakingCancelLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.selector_call_cancel);
        ((TextView) speakingCancelLayout.findViewById(R.id.operate_content)).setText(R.string.hang_up);
        // The hang-up and cancel buttons only call finish(), which ends the call when neither
        // ready nor paused is set.
        speakingCancelLayout.setOnClickListener(view -> {
            ToastUtils.showToastRes(R.string.call_end);
            finish();
        });

        ((ImageView) ringCancelLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.selector_call_cancel);
        ((TextView) ringCancelLayout.findViewById(R.id.operate_content)).setText(R.string.hang_up);
        ringCancelLayout.setOnClickListener(view -> {
            ToastUtils.showToastRes(R.string.cancel_call);
            finish();
        });

        ((ImageView) ringAcceptLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.call_accept);
        ((TextView) ringAcceptLayout.findViewById(R.id.operate_content)).setText(R.string.accept_call);
        // Accept as video asks for audio and camera, and the result goes to
        // CallPermissionCallback.
        ringAcceptLayout.setOnClickListener(view -> {
            FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new CallPermissionCallback(this), getRequiredPermissions(true, true));
            request.activity = this;
            request.showRationale = true;
            request.request();
        });

        ((ImageView) ringCancelAudioLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.selector_call_cancel);
        ((TextView) ringCancelAudioLayout.findViewById(R.id.operate_content)).setText(R.string.hang_up);
        ringCancelAudioLayout.setOnClickListener(view -> {
            ToastUtils.showToastRes(R.string.cancel_call);
            finish();
        });

        ((ImageView) ringAcceptAudioLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.call_accept);
        ((TextView) ringAcceptAudioLayout.findViewById(R.id.operate_content)).setText(R.string.accept_call);
        // Accept as audio, and answer-as-audio below, ask for the microphone only, each with a
        // separate callback.
        ringAcceptAudioLayout.setOnClickListener(view -> {
            FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new CallSecondPermissionCallback(this), getRequiredPermissions(true, false));
            request.activity = this;
            request.showRationale = true;
            request.request();
        });

        ((ImageView) ringChangeLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.selector_to_audio);
        ((TextView) ringChangeLayout.findViewById(R.id.operate_content)).setText(R.string.change_to_audio_call);
        ringChangeLayout.setOnClickListener(view -> {
            FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new CallThirdPermissionCallback(this), getRequiredPermissions(true, false));
            request.activity = this;
            request.showRationale = true;
            request.request();
        });

        ((ImageView) callCancelLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.selector_call_cancel);
        ((TextView) callCancelLayout.findViewById(R.id.operate_content)).setText(R.string.cancel);
        callCancelLayout.setOnClickListener(view -> {
            ToastUtils.showToastRes(R.string.cancel_call);
            finish();
        });

        ((ImageView) callChangeLayout.findViewById(R.id.operate_img)).setImageResource(R.drawable.selector_to_audio);
        ((TextView) callChangeLayout.findViewById(R.id.operate_content)).setText(R.string.change_to_audio_call);
        // Turns a video call that is still in mode 100 into audio. online is cleared first because
        // the restyle below reads it, and the button hides itself since the call is no longer
        // video.
        callChangeLayout.setOnClickListener(view -> {
            SessionState.SingletonHolder.instance.online = false;
            ToastUtils.showToastRes(R.string.changed_to_audio_call);
            ((CallOperator) AppRuntime.getInstance().callTag).changeCallType(1);
            stopMediaEngine();
            setAudioSpeaker(false);
            callChangeLayout.setVisibility(View.GONE);
            updateStyleDetail();
            updateUserInfoView();
        });

        // First render from the stored state; the reattach branch renders again for an audio call.
        updateBottomArea();
        updateCallViewMargins();
        updateStyleDetail();

        // Registered here and removed in finish, not in onDestroy.
        callStateListener = new CallActivityEventListener(this);
        PeerConnectionManager.addListener(callStateListener);
        ControlManager.getInstance().addListener(this);

        nfcCallback = new CallNfcEndpointListener(this);
        Logger.d(TAG, "initNFC register callback");
        ListenerDispatcher.INSTANCE.addListener(nfcCallback);

        // Only on the device matched by isMix2Device: the accelerometer (sensor type 1) at
        // SENSOR_DELAY_NORMAL (3) drives the portrait rotation of the encoded video.
        if (isMix2Device()) {
            Logger.i(TAG, "initSensor");
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            AppRuntime.getInstance().mediaEngine.setEncodeRotation(0);
            orientationListener = new OrientationSensorListener(newOrientation -> {
                int requestedOrientation;
                Logger.i(TAG, "initSensor newOrientation: " + newOrientation);
                // Acts only in portrait (state 2). A reading of 1 gives encode rotation 0 and
                // portrait, 9 gives rotation 2 and reverse portrait, and any other value is
                // ignored.
                if (SessionState.SingletonHolder.instance.state == 2) {
                    Logger.i(TAG, "initSensor PORTRAIT");
                    if (newOrientation == 1) {
                        AppRuntime.getInstance().mediaEngine.setEncodeRotation(0);
                        requestedOrientation = 1;
                    } else if (newOrientation == 9) {
                        AppRuntime.getInstance().mediaEngine.setEncodeRotation(2);
                        requestedOrientation = 9;
                    } else {
                        return;
                    }
                    CallActivity.this.setRequestedOrientation(requestedOrientation);
                }
            });
            SensorManager sensorManager2 = sensorManager;
            sensorManager2.registerListener(orientationListener, sensorManager2.getDefaultSensor(1), 3);
        }

        // Reattach: the call is already running, so there is no ringing, no makeCall and no new
        // engine setup. Only the camera source, the video rows, the orientation and the control
        // dialogs are restored.
        if (SessionState.SingletonHolder.instance.getCancelled()) {
            // Puts the camera back as the source, since case 13 may have switched it to screen
            // sharing before the previous screen finished.
            AppRuntime.getInstance().mediaEngine.useDevice("DEFAULT_DEVICE_SOURCE", null);
            if (SessionState.SingletonHolder.instance.online) {
                ButtonPanel.ButtonRow buttonRow4 = FloatWindowManager.SingletonHolder.instance.getShowListener();
                // The showListener row fills the panel (-1 is MATCH_PARENT); the hideListener row
                // becomes a small tile at the top right.
                RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(-1, -1);
                buttonRow4.view.setLayoutParams(fullParams);
                if (buttonRow4.view.getParent() != null) {
                    ((ViewGroup) buttonRow4.view.getParent()).removeAllViews();
                }
                ButtonPanel.ButtonRow buttonRow5 = FloatWindowManager.SingletonHolder.instance.getHideListener();
                RelativeLayout.LayoutParams layoutParams;
                // In landscape the tile's sides swap, and it is placed from the long screen side.
                // Example in portrait: a short side of 1080, a right margin of 30 and an item
                // width of 270 put the tile at left 780.
                if (SessionState.SingletonHolder.instance.state == 1) {
                    layoutParams = new RelativeLayout.LayoutParams(LayoutParamsUtils.itemHeight, LayoutParamsUtils.itemWidth);
                    layoutParams.leftMargin = (DisplayUtils.screenLongSide - LayoutParamsUtils.rightMargin) - LayoutParamsUtils.itemHeight;
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(LayoutParamsUtils.itemWidth, LayoutParamsUtils.itemHeight);
                    layoutParams.leftMargin = (DisplayUtils.screenShortSide - LayoutParamsUtils.rightMargin) - LayoutParamsUtils.itemWidth;
                }
                layoutParams.topMargin = LayoutParamsUtils.topMargin;
                buttonRow5.view.setLayoutParams(layoutParams);
                if (buttonRow5.view.getParent() != null) {
                    ((ViewGroup) buttonRow5.view.getParent()).removeAllViews();
                }
                buttonRow5.mode = 1;
                buttonRow4.mode = 0;
                videoGroupView.addView(buttonRow5.view);
                videoGroupView.addView(buttonRow4.view);
                // The row list is handed over with the show row first.
                List<ButtonPanel.ButtonRow> rows = new ArrayList<>();
                rows.add(buttonRow4);
                rows.add(buttonRow5);
                videoGroupView.setRows(rows);

                // A connected call gets layout mode 1; before connection, the hide row is set to
                // row mode false.
                if (SessionState.SingletonHolder.instance.failed) {
                    videoGroupView.setLayoutMode(1);
                } else {
                    videoGroupView.setRowMode(buttonRow5.rowId, false);
                }
            } else {
                updateStyleDetail();
                updateUserInfoView();
                updateBottomArea();
            }
            // State 1 (landscape) requests landscape; 2, or a state never set, requests portrait.
            if (SessionState.SingletonHolder.instance.state == 1) {
                setRequestedOrientation(0);
            } else {
                setRequestedOrientation(1);
            }
            // Replays the control flow. A ringing state runs onAction again with the last action,
            // so its step happens again on this screen. The controlling state shows the peer's
            // screen with the session ratio, hides the controls and stops the local camera. The
            // two code states reopen their dialogs.
            ControlState control = ControlManager.getInstance().state;
            if (CommonUtils.containsIdentity(control, new ControlState[]{ControlState.CONTROLLER_RINGING, ControlState.CONTROLLED_RINGING})) {
                onAction(ControlManager.getInstance().lastAction, ControlManager.getInstance().previousState, control);
            } else if (CommonUtils.containsIdentity(control, new ControlState[]{ControlState.CONTROLLER_BEING_CONTROLLING})) {
                videoGroupView.setVideoEnabled(true, ControlManager.getInstance().session.getRatio());
                setControlsVisible(false);
                stopMediaEngine();
            } else if (CommonUtils.containsIdentity(control, new ControlState[]{ControlState.CONTROLLED_INVITING})) {
                showAssistanceCodeDialog();
            } else if (CommonUtils.containsIdentity(control, new ControlState[]{ControlState.CONTROLLER_CODE_ENTERING})) {
                showConfirmCodeDialog();
            }
            // Permissions are asked again, with checkFirst off, for the current type: the
            // microphone in every case and the camera only for video.
            FileUtils.PermissionType[] permissions = getRequiredPermissions(true, SessionState.SingletonHolder.instance.online);
            FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new CallControlPermissionCallback(this), permissions);
            request.activity = this;
            request.checkFirst = false;
            request.showRationale = true;
            request.request();
        } else {
            // New call: type 1 plays ring 2, type 2 plays ring 1, and type 3, already connected,
            // plays none.
            int callType = SessionState.SingletonHolder.instance.count;
            if (callType == 1) {
                MediaManager.getInstance(this).playRing(2);
            } else if (callType == 2) {
                MediaManager.getInstance(this).playRing(1);
            }
            // The engine is set up with the shared panel and the portrait preset 4 at 16/9, with
            // both rotations at 0.
            AppRuntime.getInstance().mediaEngine.initVoip(videoGroupView, 4, 1.7777777777777777);
            AppRuntime.getInstance().mediaEngine.setLocalRotation(0);
            AppRuntime.getInstance().mediaEngine.setEncodeRotation(0);
            if (SessionState.SingletonHolder.instance.online) {
                AppRuntime.getInstance().mediaEngine.useDevice("DEFAULT_DEVICE_SOURCE", null);
                enableMediaStreams();
            } else {
                stopMediaEngine();
            }
            // Audio starts on the earpiece; video keeps the engine's speaker state and copies it
            // into speakerOn.
            if (!SessionState.SingletonHolder.instance.online) {
                Logger.i(TAG, "initVoip set audio speaker off");
                setAudioSpeaker(false);
            } else {
                speakerOn = AppRuntime.getInstance().mediaEngine.isSpeakerOn();
            }
            SessionState sessionState = SessionState.SingletonHolder.instance;
            int sessionType = sessionState.count;
            long remoteId = sessionState.timestamp;
            // Only KEY_TYPE 1 places the call.
            if (sessionType == 1) {
                CallTag callTag = AppRuntime.getInstance().callTag;
                int callTypeCode = getCallTypeCode();
                ((CallOperator) callTag).makeCall(remoteId, callTypeCode);
            }
            SessionState current = SessionState.SingletonHolder.instance;
            boolean permissionRequested = current.enabled;
            // A handover with requestPermission false is accepted at once. For video: without the
            // microphone the screen closes, with microphone and camera it becomes video, and with
            // the microphone only it falls back to audio. An audio handover needs only the
            // microphone.
            if (current.count == 3 && !permissionRequested) {
                if (current.online) {
                    if (!FileUtils.hasAudioPermission(this)) {
                        ToastUtils.showToastOrEmpty(R.string.no_permission_accept_switch_failed);
                        finish();
                    } else if (FileUtils.hasCameraPermission(this)) {
                        ToastUtils.showToastText(getResources().getString(R.string.switch_device));
                        switchCallType(true);
                    } else {
                        ToastUtils.showToastOrEmpty(R.string.auto_accept_switch_with_audio);
                        switchCallType(false);
                    }
                } else if (!FileUtils.hasAudioPermission(this)) {
                    ToastUtils.showToastOrEmpty(R.string.no_permission_accept_switch_failed);
                    finish();
                } else {
                    ToastUtils.showToastText(getResources().getString(R.string.switch_device));
                    switchCallType(false);
                }
            } else {
                // Every other case asks for the microphone, plus the camera for video, before
                // going on.
                FileUtils.PermissionType[] permissions = getRequiredPermissions(true, SessionState.SingletonHolder.instance.online);
                FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new CallDeviceCallback(this), permissions);
                request.activity = this;
                request.checkFirst = false;
                request.showRationale = true;
                request.request();
            }
        }
        // The duration timer is static, so the old one is cancelled and only one task ticks. The
        // new task runs at once and then every second.
        Timer elapsedTimer = ElapsedTimer.timer;
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
        }
        ElapsedTimer.timer = new Timer();
        ElapsedTimer.elapsedTask = new ElapsedTimer.ElapsedTimeTask();
        ElapsedTimer.timer.schedule(ElapsedTimer.elapsedTask, 0L, 1000L);
    }

    /**
     * Shows or hides the top row, the in-call row and the duration together. The choice is
     * remembered in showCallControls, which the mask and duration updates read.
     */
    public final void setControlsVisible(final boolean visible) {
        int topVisibility = View.GONE;
        showCallControls = visible;
        LinearLayout linearLayout = this.specialOperationsLayout;
        int inCallVisibility = View.VISIBLE;
        if (visible) {
            topVisibility = View.VISIBLE;
        }
        linearLayout.setVisibility(topVisibility);
        RelativeLayout relativeLayout = this.speakingOpLayout;
        if (!visible) {
            inCallVisibility = View.GONE;
        }
        relativeLayout.setVisibility(inCallVisibility);
        this.callDurationText.setVisibility(inCallVisibility);
        updateMaskVisibility();
    }

    /**
     * Cancels remote assistance from whichever side this device holds in the current control
     * state; the reason travels as the action message.
     */
    public final void cancelCall(String reason) {
        ControlAction action = new ControlAction(ControlManager.getInstance().state.isControllerSide() ? ControlEvent.CONTROLLER_CANCEL : ControlEvent.CONTROLLED_CANCEL);
        action.message = reason;
        ControlManager.getInstance().handleAction(action);
    }

    public static void cancelCallOf(CallActivity act, String s) {
        act.cancelCall(s);
    }

    /**
     * Back does not hang up; it takes the same path as the float button.
     */
    @Override
    public void onBackPressed() {
        Logger.i(TAG, "onBackPressed");
        requestOverlayPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared each time the screen comes to the foreground.
        SessionState.SingletonHolder.instance.pendingInfo = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * Listener and dialog cleanup runs on every finish, but ending the call runs only when neither
     * SessionState.ready nor paused is set. Case 13 sets paused so that handing the device over to
     * the controller keeps the call.
     */
    @Override
    public void finish() {
        super.finish();
        Logger.i(TAG, "finish");
        ListenerDispatcher.INSTANCE.removeListener(nfcCallback);
        PeerConnectionManager.removeListener(callStateListener);
        ControlManager.getInstance().removeListener(this);
        if (orientationListener != null) {
            sensorManager.unregisterListener(orientationListener);
        }
        if (nfcSearchDialog != null) {
            nfcSearchDialog.dismiss();
        }
        if (overlayPermissionDialog != null) {
            overlayPermissionDialog.dismiss();
        }
        if (switchSearchDialog != null) {
            switchSearchDialog.dismiss();
        }
        if (assistanceDialog != null) {
            assistanceDialog.dismiss();
        }
        Timer timer2 = timer;
        if (timer2 != null) {
            timer2.cancel();
            timer = null;
        }

        SessionState sessionState = SessionState.SingletonHolder.instance;
        // Ends the call on both the call and the control layer, releases the engine, the timer,
        // the notifications and discovery, and resets the shared session and float state.
        if (!sessionState.ready && !sessionState.paused) {
            ((CallOperator) AppRuntime.getInstance().callTag).cancelCall();
            ControlAction action = new ControlAction(ControlManager.getInstance().state.isControllerSide() ? ControlEvent.CONTROLLER_CANCEL
                    : ControlEvent.CONTROLLED_CANCEL);
            action.message = "CallActivity finish onCallEnd";
            ControlManager.getInstance().handleAction(action);
            AppRuntime.getInstance().mediaEngine.destroy();
            ElapsedTimer.stopElapsedTimer();
            NotificationHelper.NotificationHelperHolder.instance.removeNotification(1006);
            NotificationHelper.NotificationHelperHolder.instance.removeNotification(1003);
            ((VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery).stopDiscovery();
            SessionState.SingletonHolder.instance.reset();
            MediaManager.getInstance(this).stopRing();
            FloatWindowManager.SingletonHolder.instance.reset();
            return;
        }
        Logger.i(TAG, "return for float window");
    }

    /**
     * Exact, case-sensitive match of Build.MANUFACTURER and one of two Build.MODEL strings. It
     * gates the sensor rotation and the landscape encode rotation reset.
     */
    public boolean isMix2Device() {
        return Build.MANUFACTURER.equals("Xiaomi") && (Build.MODEL.equals("MIX 2S") || Build.MODEL.equals("MIX 2"));
    }

    /**
     * Called by ControlManager for each transition, with the action and both states.
     */
    @Override
    public void onAction(ControlAction action, ControlState previous, ControlState next) {
        // The whole step runs through RxUtils.runOnMain, so the views and dialogs below are
        // touched from the main thread.
        RxUtils.runOnMain(() -> {
            // Leaving IDLE registers the control receiver and a PopUpReceiver for "pop_up_action".
            // The receiver is kept in session.config so the return to IDLE can unregister it.
            if (previous == ControlState.IDLE) {
                ControlReceiver.INSTANCE.register();
                PopUpReceiver popUpReceiver = new PopUpReceiver();
                IntentFilter intentFilter = new IntentFilter("pop_up_action");
                // Only this app sends "pop_up_action", so from Android 13 on the receiver is not
                // exported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    App.getAppContext().registerReceiver(popUpReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                App.getAppContext().registerReceiver(popUpReceiver, intentFilter);
                }
                ControlManager.getInstance().session.config = popUpReceiver;
            }
            // Dispatches on the declaration order of the control events.
            switch (action.event.ordinal()) {
                // Sends the controller_invite signal to the peer.
                case 0:
                    RemoteControlUtil.INSTANCE.sendSignal("controller_invite");
                    break;
                // Moves straight on to CONTROLLED_PREPARE_START.
                case 1: {
                    ControlAction nextAction = new ControlAction(ControlEvent.CONTROLLED_PREPARE_START);
                    nextAction.message = "CallActivity controlledRing";
                    ControlManager.getInstance().handleAction(nextAction);
                    break;
                }
                // Controlled prepare: without screen control support, the assistance is cancelled.
                // With overlay permission, it asks for screen capture (code 3000). Otherwise, on
                // API 23+ a prompt sends the user to the settings (3001), and declining cancels;
                // below 23, FileUtils asks with OverlayPermissionCallback.
                case 2: {
                    if (!ScreenControlManager.getInstance().ready) {
                        ToastUtils.showToastOrEmpty(R.string.no_support_control_toast);
                        cancelCall("CallActivity key injection not supported");
                        break;
                    }
                    if (FileUtils.hasOverlayPermission(this)) {
                        requestScreenCapture();
                        break;
                    }
                    if (Build.VERSION.SDK_INT >= 23) {
                        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                        builder.alertParams.title = getString(R.string.prompt);
                        builder.alertParams.message = getString(R.string.overlay_permission_for_remote_control);
                        builder.setPositiveButton(getString(R.string.open_now), (dialogInterface, i) -> {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            startActivityForResult(intent, 3001);
                        });
                        builder.setNegativeButton(getString(R.string.ignore), (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            cancelCall("CallActivity overlay permission dialog cancel");
                        });
                        builder.create().show();
                        break;
                    }
                    FileUtils.PermissionType[] types = {FileUtils.PermissionType.SYSTEM_ALERT_WINDOW};
                    FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new OverlayPermissionCallback(this), types);
                    request.activity = this;
                    request.showRationale = true;
                    request.request();
                    break;
                }
                // Moves on to fetching the code.
                case 3: {
                    ControlAction nextAction = new ControlAction(ControlEvent.CONTROLLED_GET_CODE_START);
                    nextAction.message = "CallActivity controlledPrepareEnd";
                    ControlManager.getInstance().handleAction(nextAction);
                    break;
                }
                // The code is fetched asynchronously. It is written to the session only when the
                // end event is handled, through onAccept.
                case 4: {
                    long localId = ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid();
                    long remoteId = SessionState.SingletonHolder.instance.timestamp;
                    RxUtils.subscribeWithCallback(() -> RemoteControlUtil.INSTANCE.getConfirmCode(localId, remoteId), code -> {
                        ControlAction codeEnd = new ControlAction(ControlEvent.CONTROLLED_GET_CODE_END);
                        codeEnd.message = "CallActivity get code done";
                        codeEnd.onAccept = () -> ControlManager.getInstance().session.code = code;
                        ControlManager.getInstance().handleAction(codeEnd);
                    });
                    break;
                }
                // A null or empty code cancels the assistance; otherwise the controlled side shows
                // the code and posts CONTROLLED_INVITE.
                case 5: {
                    if (TextUtils.isEmpty(ControlManager.getInstance().session.code)) {
                        cancelCall("CallActivity get code empty");
                        break;
                    }
                    showAssistanceCodeDialog();
                    ControlAction nextAction = new ControlAction(ControlEvent.CONTROLLED_INVITE);
                    nextAction.message = "CallActivity controlledOnGetCodeEnd";
                    ControlManager.getInstance().handleAction(nextAction);
                    break;
                }
                // Sends the controlled invite to the peer.
                case 6:
                    RemoteControlUtil.INSTANCE.sendControlledInvite();
                    break;
                // Moves on to code entry.
                case 7: {
                    ControlAction nextAction = new ControlAction(ControlEvent.CONTROLLER_ENTER_CODE_START);
                    nextAction.message = "CallActivity controllerRing";
                    ControlManager.getInstance().handleAction(nextAction);
                    break;
                }
                // Opens the code entry dialog, or refreshes it if it is already showing.
                case 8:
                    showConfirmCodeDialog();
                    break;
                // Moves on to verification.
                case 9: {
                    ControlAction nextAction = new ControlAction(ControlEvent.CONTROLLER_VERIFY_CODE_START);
                    nextAction.message = "CallActivity controllerEnterCodeEnd";
                    ControlManager.getInstance().handleAction(nextAction);
                    break;
                }
                // Checks the typed code together with the peer id and the local id. A null answer
                // counts as not verified, and the result is written only when the end event is
                // accepted.
                case 10: {
                    long remoteId = SessionState.SingletonHolder.instance.timestamp;
                    long localId = ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid();
                    RxUtils.subscribeWithCallback(() -> RemoteControlUtil.INSTANCE.confirmCode(remoteId, localId, ControlManager.getInstance().session.code), verified -> {
                        ControlAction verifyEnd = new ControlAction(ControlEvent.CONTROLLER_VERIFY_CODE_END);
                        verifyEnd.message = "CallActivity verify code done";
                        verifyEnd.onAccept = () -> ControlManager.getInstance().session.supportControl = verified != null && verified;
                        ControlManager.getInstance().handleAction(verifyEnd);
                    });
                    break;
                }
                // The typed code is cleared either way. A failed check shows a tip and returns to
                // code entry, where the dialog text is refreshed to the now empty code. A passed
                // check closes the dialog and waits for the peer.
                case 11: {
                    ControlManager.getInstance().session.code = null;
                    ControlAction nextAction;
                    String reason;
                    if (!ControlManager.getInstance().session.supportControl) {
                        Logger.w(TAG, "confirm failed");
                        ToastUtils.showToastOrEmpty(R.string.controller_verify_code_failed_tip);
                        nextAction = new ControlAction(ControlEvent.CONTROLLER_ENTER_CODE_START);
                        reason = "CallActivity verify code failed";
                    } else {
                        Logger.w(TAG, "confirm success!");
                        MyAlertDialog dialog = assistanceDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        nextAction = new ControlAction(ControlEvent.CONTROLLER_WAIT_START);
                        reason = "CallActivity verify code success";
                    }
                    nextAction.message = reason;
                    ControlManager.getInstance().handleAction(nextAction);
                    break;
                }
                // The controlled side starts sharing its screen; without session.supportControl,
                // the assistance is cancelled instead.
                case 13: {
                    MyAlertDialog dialog2 = assistanceDialog;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    if (!ControlManager.getInstance().session.supportControl) {
                        cancelCall("CallActivity code not verified");
                        break;
                    }
                    // The call type from before sharing is saved in session.verified.
                    ControlManager.getInstance().session.verified = SessionState.SingletonHolder.instance.online;
                    AppRuntime.getInstance().mediaEngine.setEncodeRotation(0);
                    ScreenCaptureState state = new ScreenCaptureState();
                    state.projection = ControlManager.getInstance().session.mediaProjection;
                    // The real size of display 0 gives the encode ratio as height over width.
                    // Example: 1080 by 2400 gives 2400/1080, about 2.22.
                    Display defaultDisplay = ((DisplayManager) getSystemService(DISPLAY_SERVICE)).getDisplay(0);
                    Point size = new Point();
                    defaultDisplay.getRealSize(size);
                    // The camera is stopped before the source changes to screen sharing with the
                    // stored projection, then capture restarts on the new source.
                    stopMediaEngine();
                    AppRuntime.getInstance().mediaEngine.useDevice("SCREEN_SHARE_SOURCE", state);
                    resetMediaState();
                    AppRuntime.getInstance().mediaEngine.setEncodeResolution(4, size.y * 1.0F / size.x);
                    // An audio call is turned into video so that the screen can be sent.
                    if (!SessionState.SingletonHolder.instance.online) {
                        ((CallOperator) AppRuntime.getInstance().callTag).changeCallType(2);
                        SessionState.SingletonHolder.instance.online = true;
                    }
                    // Brings the home screen to the front, so the user's own screen, not this call
                    // screen, is what gets shared.
                    Intent intent0 = new Intent("android.intent.action.MAIN");
                    intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent0.addCategory("android.intent.category.HOME");
                    startActivity(intent0);
                    FloatRemoteControlWindow.INSTANCE.showWindow();
                    ScreenControlManager.getInstance().idle = false;
                    RemoteControlUtil.INSTANCE.sendSignal("controlled_ready");
                    // The rows are handed to FloatWindowManager so the float window can show the
                    // call after this screen finishes.
                    bindVoipViews();
                    Logger.w(TAG, "controlledBeControlledStart, finish");
                    // paused keeps finish() from ending the call; the screen opened again later
                    // (KEY_TYPE 5) clears it.
                    SessionState.SingletonHolder.instance.paused = true;
                    finish();
                    break;
                }
                // Moves on to the controller prepare step.
                case 14: {
                    ControlAction nextAction = new ControlAction(ControlEvent.CONTROLLER_PREPARE_START);
                    nextAction.message = "CallActivity controllerWaitEnd";
                    ControlManager.getInstance().handleAction(nextAction);
                    break;
                }
                // Controller side: the assignment saves the current type into session.verified.
                // When the call was audio, it is changed to video (type 2) so the peer's screen
                // can arrive. Example: online false saves false, switches to type 2 and sets
                // online to true.
                case 15: {
                    if (!(ControlManager.getInstance().session.verified = SessionState.SingletonHolder.instance.online)) {
                        ((CallOperator) AppRuntime.getInstance().callTag).changeCallType(2);
                        SessionState.SingletonHolder.instance.online = true;
                    }
                    // The controls are hidden, the peer's stream is shown in the panel with the
                    // session ratio, and the local camera is stopped before PREPARE_END is posted.
                    updateUserInfoView();
                    setControlsVisible(false);
                    updateStyleDetail();
                    AppRuntime.getInstance().mediaEngine.setRemoteStyle(SessionState.SingletonHolder.instance.timestamp, 0);
                    AppRuntime.getInstance().getCallSession().role = 0;
                    videoGroupView.setVideoEnabled(true, ControlManager.getInstance().session.ratio);
                    stopMediaEngine();
                    ControlAction nextAction = new ControlAction(ControlEvent.CONTROLLER_PREPARE_END);
                    nextAction.message = "CallActivity controllerPrepareStart";
                    ControlManager.getInstance().handleAction(nextAction);
                    break;
                }
                // Moves on to CONTROLLER_CONTROL_START.
                case 16: {
                    ControlAction nextAction = new ControlAction(ControlEvent.CONTROLLER_CONTROL_START);
                    nextAction.message = "CallActivity controllerPrepareEnd";
                    ControlManager.getInstance().handleAction(nextAction);
                    break;
                }
                // Tells the peer to cancel and closes the code dialog.
                case 18: {
                    RemoteControlUtil.INSTANCE.sendSignal("cancel");
                    MyAlertDialog dialog3 = assistanceDialog;
                    if (dialog3 != null) {
                        dialog3.dismiss();
                    }
                    break;
                }
                // Tells the peer to cancel and restores the call view if this device was
                // controlling.
                case 19:
                    RemoteControlUtil.INSTANCE.sendSignal("cancel");
                    startRemoteControl();
                    break;
                // Controlled side cancelled by the peer: the tip depends on whether control had
                // started, that is, whether the previous state was CONTROLLED_BEING_CONTROLLED.
                case 20: {
                    Logger.w(TAG, "controlledBeCancelled");
                    ToastUtils.showToastOrEmpty(CommonUtils.containsIdentity(ControlManager.getInstance().previousState, new ControlState[]{ControlState.CONTROLLED_BEING_CONTROLLED}) ? R.string.controlled_be_cancelled_started_tip : R.string.controlled_be_cancelled_not_start_tip);
                    Logger.w(TAG, "receive stop remote control event.");
                    MyAlertDialog dialog4 = assistanceDialog;
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                    break;
                }
                // Controller side cancelled by the peer: the tip depends on whether control had
                // started, and the call view is then restored.
                case 21:
                    Logger.w(TAG, "controllerBeCancelled");
                    ToastUtils.showToastOrEmpty(CommonUtils.containsIdentity(ControlManager.getInstance().previousState, new ControlState[]{ControlState.CONTROLLER_BEING_CONTROLLING}) ? R.string.controller_be_cancelled_started_tip : R.string.controller_be_cancelled_not_start_tip);
                    startRemoteControl();
                    break;
                default:
                    break;
            }
            // Back to IDLE: screen control and the receivers are released, and a new empty session
            // replaces the old one, so the next assistance starts without the old code, projection
            // or flags.
            if (next == ControlState.IDLE) {
                ScreenControlManager.getInstance().release();
                ControlReceiver.INSTANCE.unregister();
                // The receiver is read from the ending session before a fresh one replaces it.
                PopUpReceiver record = ControlManager.getInstance().session.config;
                ControlManager.getInstance().session = new ControlSession();
                if (record != null) {
                    App.getAppContext().unregisterReceiver(record);
                }
            }
        });
    }

    /**
     * Returns audio then camera, in that order, each only when asked for; with both false the
     * array is empty.
     */
    public FileUtils.PermissionType[] getRequiredPermissions(boolean audio, boolean camera) {
        ArrayList arrayList = new ArrayList(2);
        if (audio) {
            arrayList.add(FileUtils.PermissionType.RECORD_AUDIO);
        }
        if (camera) {
            arrayList.add(FileUtils.PermissionType.CAMERA);
        }
        return (FileUtils.PermissionType[]) arrayList.toArray(new FileUtils.PermissionType[arrayList.size()]);
    }

    /**
     * Waits 3 seconds and then reports a failed search unless the wait was cancelled; only one
     * wait is pending at a time. Type 1 belongs to the switch-device search and resets
     * SessionState.locked. Any other type shows not-found in the NfcStatusDialog when
     * SessionState.pending is set, then clears pending.
     */
    public final void scheduleNfcTimeout(final int i) {
        Disposable disposable = this.timeoutDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.timeoutDisposable.dispose();
        }
        this.timeoutDisposable = RxUtils.runOnMainDelayed(() -> {
            SessionState sessionState = SessionState.SingletonHolder.instance;
            // The failure status is written only while the call is connected; discovery is stopped
            // in every case.
            if (sessionState.failed) {
                if (i == 1) {
                    if (switchSearchDialog != null) {
                        Logger.i(TAG, "nfcTimeout NO_DEVICE");
                        switchSearchDialog.updateStatus(false, getResources().getString(R.string.switch_searching_fail), getResources().getDrawable(R.drawable.nfc_fail));
                    }
                    SessionState.SingletonHolder.instance.locked = false;
                } else {
                    if (overlayPermissionDialog != null && sessionState.pending) {
                        Logger.i(TAG, "nfcTimeout NOT_FOUND");
                        overlayPermissionDialog.updateStatus(false, getResources().getString(R.string.nfc_error_need_to_user_same_lan), getResources().getDrawable(R.drawable.nfc_fail));
                    }
                    SessionState.SingletonHolder.instance.clearPending();
                }
            }
            ((VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery).stopDiscovery();
        }, 3000L);
    }

    /**
     * Goes to the float window once overlay permission has been given.
     */
    public void onFloatPermissionGranted() {
        toFloatWindow();
    }

    /**
     * The overlay grant asked for by the position-1002 event below API 23. As with request code
     * 3006 on API 23 and later, the result is only logged.
     */
    public static void onCallPermissionGranted() {
        Logger.w(TAG, "overlay permission granted");
    }

    /**
     * Starts the camera before accepting, so video runs from the moment of connection.
     */
    public void onAcceptVideoResult() {
        Logger.i(TAG, "onActivityResult acceptVideoCall");
        enableMediaStreams();
        acceptVideoCall();
    }

    public void onAcceptToAudioResult() {
        Logger.i(TAG, "onActivityResult acceptToAudioCall");
        acceptToAudioCall();
    }

    public void onAcceptAudioResult() {
        Logger.i(TAG, "onActivityResult accept AudioCall");
        acceptAudioCall();
    }

    /**
     * Opens the system consent screen for screen capture; the answer comes back to
     * onActivityResult with code 3000.
     */
    public final void requestScreenCapture() {
        startActivityForResult(((MediaProjectionManager) App.getAppContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent(), 3000);
    }

    /**
     * Handover fallback: with microphone permission the call is accepted as audio; without it the
     * screen closes, which ends the call unless ready or paused is set.
     */
    public final void switchToAudioIfPermittedNow() {
        if (FileUtils.hasAudioPermission(this)) {
            ToastUtils.showToastOrEmpty(R.string.auto_accept_switch_with_audio);
            switchCallType(false);
            return;
        }
        ToastUtils.showToastOrEmpty(R.string.no_permission_accept_switch_failed);
        finish();
    }

    /**
     * Closes only the switch status dialog, and only while it is showing; the list dialog and the
     * NfcStatusDialog are not touched.
     */
    public final void dismissNfcSearch() {
        Dialog dialog = switchSearchDialog;
        if (dialog != null && dialog.isShowing()) {
            switchSearchDialog.dismiss();
        }
    }
}
