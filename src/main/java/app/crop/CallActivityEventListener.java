/*
 * Turns PeerConnectionManager call events into CallActivity changes. Most endings and failures
 * show a toast and finish the activity. Accept, call-type change and peer switch update the shared
 * SessionState instance and the audio or video views. SessionState's online flag gates video, its
 * mode becomes 102 on accept, and its failed and mode values later pick the toast on disconnect.
 * onPeerSwitch reuses onPeerAccepted and onPeerChangeCallType, so those two must keep working when
 * called outside their own events.
 */
package app.crop;

import app.call.AppRuntime;
import app.log.Logger;
import app.image.ImageLoader;

import app.base.PeerConnectionManager;
import app.call.listener.ParticipantSource;
import app.call.listener.ValueCallback2;
import app.call.model.CallParticipant;
import app.call.model.CallState;
import app.manager.SessionState;
import app.media.MediaManager;
import app.remote.control.ControlAction;
import app.remote.control.ControlEvent;
import app.remote.control.ControlManager;
import app.tracking.OneTrackAdapter;
import app.ui.dialog.SwitchDevicesDialog;
import app.util.FileUtils;
import app.util.ToastUtils;
import app.utils.CommonUtils;
import app.voip.core.AccountManagerImpl;
import app.voip.core.UserInfoProvider;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.CallActivity;

public class CallActivityEventListener extends PeerConnectionManager.EventListener {
    public final CallActivity activity;

    public CallActivityEventListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError(long peerId) {
        // Only a network error for this device's own account uuid ends the call; errors reported
        // for any other peer id are ignored.
        if (peerId != ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid()) {
            return;
        }
        ToastUtils.showToastThrottled(this.activity.getResources().getString(R.string.network_error), 500L);
        this.activity.finish();
    }

    @Override
    public void onError(int errorType, int errorCode, String str) {
        String string;
        // Only two type/code pairs show a toast: type 1 with code 1 shows network_error, and type
        // 2 with code 10 shows update_to_call. Any other pair, such as type 2 with code 1, returns
        // silently and the call goes on.
        if (errorCode == 1 && errorType == 1) {
            string = this.activity.getResources().getString(R.string.network_error);
        } else if (errorCode != 10 || errorType != 2) {
            return;
        } else {
            string = this.activity.getResources().getString(R.string.update_to_call);
        }
        ToastUtils.showToastThrottled(string, 500L);
    }

    @Override
    public void onPeerAccepted(CallState callState) {
        // callState.count is read as the call type here; video survives only when SessionState is
        // also online, so isVideo is true only if both hold.
        boolean isSwitchType = CallActivity.isVideoCallType(callState.count);
        Logger.debug("CallActivity", "onPeerAccepted isVideo : " + isSwitchType);
        boolean isVideo = isSwitchType && SessionState.SingletonHolder.instance.online;
        // Online but not video means the call was taken as audio: the user is told, media stops
        // and the speaker goes off. When offline, no toast is shown and media is left as it is.
        if (!isVideo && SessionState.SingletonHolder.instance.online) {
            ToastUtils.showToastRes(R.string.changed_to_audio_call);
            this.activity.stopMediaEngine();
            this.activity.speakerOn = false;
            AppRuntime.getInstance().mediaEngine.setSpeakerOn(this.activity.speakerOn);
        }
        // Mode 102 marks the call as accepted, so onAllPeersDisconnected later shows neither the
        // refuse toast nor the cancel toast.
        SessionState.SingletonHolder.instance.setMode(102);
        this.activity.onCallConnected(isSwitchType && SessionState.SingletonHolder.instance.online);
        CallParticipant participant = SessionState.SingletonHolder.instance.session;
        if (participant != null) {
            this.activity.setOrientationForType(participant.deviceCategory);
        }
        this.activity.doNothing();
        // When SessionState.started is set, an accepted call is followed by a CONTROLLER_INVITE
        // action to ControlManager.
        if (SessionState.SingletonHolder.instance.started) {
            ControlAction controlAction = new ControlAction(ControlEvent.CONTROLLER_INVITE);
            controlAction.message = "CallActivity onPeerAccepted type == TYPE_REMOTE_CONTROL";
            ControlManager.getInstance().handleAction(controlAction);
        }
    }

    @Override
    public void onPeerChangeCallType(int type) {
        Logger.debug("CallActivity", "onPeerChangeCallType type : " + type);
        boolean isSwitchType = CallActivity.isVideoCallType(type);
        boolean wasOnline = SessionState.SingletonHolder.instance.online;
        // The new online value is the old one ANDed with the video check, so a type change can
        // turn video off but never on. Online true with an audio type gives false; online false
        // stays false even for a video type.
        SessionState.SingletonHolder.instance.online = isSwitchType && SessionState.SingletonHolder.instance.online;
        boolean online = SessionState.SingletonHolder.instance.online;
        if (online) {
            this.activity.enableMediaStreams();
        } else {
            // The toast tells of a drop from video to audio, so it needs the value from before.
            if (wasOnline) {
                ToastUtils.showToastRes(R.string.changed_to_audio_call);
            }
            // Runs whenever the result is not online, even if the call was already audio. It stops
            // media, turns the speaker off and requests portrait (1 is
            // SCREEN_ORIENTATION_PORTRAIT).
            this.activity.stopMediaEngine();
            this.activity.speakerOn = false;
            AppRuntime.getInstance().mediaEngine.setSpeakerOn(this.activity.speakerOn);
            this.activity.setRequestedOrientation(1);
        }
        this.activity.updateBottomArea();
        this.activity.updateUserInfoView();
        this.activity.updateStyleDetail();
    }

    @Override
    public void onPeerSwitch(long peerId, CallState callState) {
        Logger.debug("CallActivity", "onPeerSwitch");
        SessionState.SingletonHolder.instance.timestamp = callState.timestamp;
        // The source is cast to UserInfoProvider for the lookup below, so any other implementation
        // throws ClassCastException.
        ParticipantSource source = AppRuntime.getInstance().participantSource;
        long timestamp = callState.timestamp;
        // Fills the audio name and a round avatar, using default_icon as placeholder and on error,
        // then replaces the session participant and its orientation. A null result changes
        // nothing.
        ValueCallback2<CallParticipant> valueCallback2 = participant -> {
            if (participant != null) {
                activity.audioPeerName.setText(participant.nickName);
                ImageLoader loader = ImageLoader.load(activity.audioUserAvatar, participant.avatar);
                loader.placeholder(R.drawable.default_icon);
                loader.error(R.drawable.default_icon);
                loader.circleCrop();
                loader.show();
                SessionState.SingletonHolder.instance.session = participant;
                activity.setOrientationForType(participant.deviceCategory);
            }
        };
        ((UserInfoProvider) source).getUserInfo(timestamp, valueCallback2);
        // If the session has not failed and its count is 1, the switch is handled as a fresh
        // accept. Otherwise, a callState count of 1 is passed on as a call-type change. Any other
        // case only gets the profile update.
        if (!SessionState.SingletonHolder.instance.failed && SessionState.SingletonHolder.instance.count == 1) {
            onPeerAccepted(callState);
        } else if (callState.count == 1) {
            onPeerChangeCallType(callState.count);
        }
    }

    @Override
    public void onAllPeersDisconnected() {
        Logger.debug("CallActivity", "onAllPeersDisconnected isOnCall: " + SessionState.SingletonHolder.instance.failed);
        // failed wins over mode: a failed session always gets call_end. Otherwise mode 100 gives
        // other_refuse and mode 101 gives other_cancel, and any other mode, such as 102 after
        // accept, finishes with no toast.
        if (SessionState.SingletonHolder.instance.failed) {
            ToastUtils.showToastThrottled(this.activity.getResources().getString(R.string.call_end), 500L);
        } else if (SessionState.SingletonHolder.instance.mode == 100) {
            ToastUtils.showToastThrottled(this.activity.getResources().getString(R.string.other_refuse), 500L);
        } else if (SessionState.SingletonHolder.instance.mode == 101) {
            ToastUtils.showToastThrottled(this.activity.getResources().getString(R.string.other_cancel), 500L);
        }
        this.activity.finish();
    }

    @Override
    public void onCallTimeout(CallState callState) {
        Logger.debug("CallActivity", "onCallTimeout");
        ToastUtils.showToastThrottled(this.activity.getResources().getString(R.string.accept_timeout), 500L);
        this.activity.finish();
    }

    @Override
    public void onPeerCancelled(long j) {
        Logger.debug("CallActivity", "onPeerCancelled");
        // A cancel only stops the ringtone; unlike the timeout and busy events, it does not finish
        // the activity.
        MediaManager.getInstance(this.activity).stopRing();
    }

    @Override
    public void onPeerTimeout(long j) {
        Logger.debug("CallActivity", "onPeerTimeout");
        ToastUtils.showToastThrottled(this.activity.getResources().getString(R.string.not_accept), 500L);
        this.activity.finish();
    }

    @Override
    public void onPeerBusy(long j) {
        Logger.debug("CallActivity", "onPeerBusy");
        ToastUtils.showToastThrottled(this.activity.getResources().getString(R.string.other_busy), 500L);
        this.activity.finish();
    }

    @Override
    public void onForceCanceled(long j) {
        Logger.debug("CallActivity", "onForceCanceled");
        // call_end is shown only for a failed session, but the activity finishes either way.
        if (SessionState.SingletonHolder.instance.failed) {
            ToastUtils.showToastThrottled(this.activity.getResources().getString(R.string.call_end), 500L);
        }
        this.activity.finish();
    }

    @Override
    public void onSwitchTimeout(long j) {
        Logger.debug("CallActivity", "onSwitchTimeout");
        ToastUtils.showToastThrottled(this.activity.getResources().getString(R.string.switch_timeout), 500L);
        // Switch timeout, busy and failure leave the call screen open; they show a toast and stop
        // the search dialog's animation if that dialog exists.
        SwitchDevicesDialog switchDevicesDialog = this.activity.nfcSearchDialog;
        if (switchDevicesDialog == null) {
            return;
        }
        switchDevicesDialog.stopAnimation();
    }

    @Override
    public void onRequestSwitch(long j, int i) {
        Logger.info("CallActivity", "onRequestSwitch");
        CommonUtils.trackReceiveSwitch(j, i);
    }

    @Override
    public void onSwitchBusy(long j) {
        Logger.debug("CallActivity", "onSwitchBusy");
        ToastUtils.showToastRes(R.string.nfc_error_switch_busy);
        SwitchDevicesDialog switchDevicesDialog = this.activity.nfcSearchDialog;
        if (switchDevicesDialog == null) {
            return;
        }
        switchDevicesDialog.stopAnimation();
    }

    @Override
    public void onSwitchFailed(long j, int i) {
        Logger.debug("CallActivity", "onSwitchFailed");
        ToastUtils.showToastThrottled(this.activity.getResources().getString(R.string.switch_fail), 500L);
        SwitchDevicesDialog switchDevicesDialog = this.activity.nfcSearchDialog;
        if (switchDevicesDialog == null) {
            return;
        }
        switchDevicesDialog.stopAnimation();
    }

    @Override
    public void onSwitchSuccess(long j) {
        Logger.debug("CallActivity", "onSwitchSuccess");
        Logger.info("OneTrackAdapter", "track request switch suc");
        OneTrackAdapter.track("request_switch_suc", null);
        // A successful switch records the tracking event, clears FileUtils' pending requests and
        // then closes the call screen.
        FileUtils.clearPendingRequests();
        this.activity.finish();
    }
}
