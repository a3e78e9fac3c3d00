/*
 * Reacts to peer-connection events for a call shown in a floating window, turning each into a log
 * line, a toast or a FloatWindowManager helper run on the owner it was built with. Timeouts, busy
 * peers, loss of all peers, force-cancel, a network error for the own account and a successful
 * switch all end the call through runFinishCall. Acceptance and peer switches go to
 * runOnPeerAccepted, or to the audio window through onPeerChangeCallType. The SessionState
 * singleton is shared state: its failed, count, online, ready and timestamp fields are read and
 * written here.
 */
package app.ui.dialog;

import app.base.PeerConnectionManager;
import app.call.AppRuntime;
import app.call.model.CallState;
import app.log.Logger;
import app.manager.SessionState;
import app.media.MediaManager;
import app.tracking.OneTrackAdapter;
import app.util.FileUtils;
import app.util.ToastUtils;
import app.utils.CommonUtils;
import app.voip.core.AccountManagerImpl;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

public class BaseFloatWindowCallback extends PeerConnectionManager.PeerConnectionListener {

	/**
	 * Passed to every static FloatWindowManager run* helper, so all actions apply to this manager.
	 */
	public final FloatWindowManager owner;

	public BaseFloatWindowCallback(FloatWindowManager owner) {
		this.owner = owner;
	}

	@Override
	public void onCallTimeout(CallState state) {
		Logger.d("BaseFloatWindow", "onCallTimeout: " + state.timestamp);
		ToastUtils.showToastThrottled(App.instance.getResources().getString(R.string.accept_timeout), 500L);
		FloatWindowManager.runFinishCall(owner);
	}

	@Override
	public void onPeerCancelled(long uuid) {
		Logger.d("BaseFloatWindow", "onPeerCancelled: " + uuid);
		// A peer cancel only stops the ringtone; unlike the timeout and busy cases, the window and
		// call are left in place.
		MediaManager.getInstance(App.instance).stopRing();
	}

	@Override
	public void onPeerTimeout(long uuid) {
		Logger.d("BaseFloatWindow", "onPeerTimeout: " + uuid);
		ToastUtils.showToastThrottled(App.instance.getResources().getString(R.string.not_accept), 500L);
		FloatWindowManager.runFinishCall(owner);
	}

	@Override
	public void onPeerBusy(long uuid) {
		Logger.d("BaseFloatWindow", "onPeerBusy: " + uuid);
		ToastUtils.showToastThrottled(App.instance.getResources().getString(R.string.other_busy), 500L);
		FloatWindowManager.runFinishCall(owner);
	}

	@Override
	public void onPeerAccepted(CallState state) {
		FloatWindowManager.runOnPeerAccepted(owner, state);
	}

	@Override
	public void onAllPeersDisconnected() {
		Logger.e("BaseFloatWindow", "onAllPeersDisconnected");
		FloatWindowManager.runFinishCall(owner);
	}

	@Override
	public void onError(int mainType, int subType, String peerName) {
		Logger.e("BaseFloatWindow", "" + mainType + "" + subType + "" + peerName);
	}

	@Override
	public void onForceCanceled(long uuid) {
		Logger.e("BaseFloatWindow", "onForceCanceled");
		// The toast appears only when the session is marked failed, but the call is finished
		// either way.
		if (SessionState.SingletonHolder.instance.failed) {
			ToastUtils.showToastThrottled(App.instance.getResources().getString(R.string.call_end), 500L);
		}
		FloatWindowManager.runFinishCall(owner);
	}

	@Override
	public void onNetworkError(long uuid) {
		// Only an error for the local account's own uuid ends the call; errors reported for any
		// other uuid are ignored with no toast.
		if (uuid == ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid()) {
			ToastUtils.showToastThrottled(App.instance.getResources().getString(R.string.network_error), 500L);
			FloatWindowManager.runFinishCall(owner);
		}
	}

	@Override
	public void onRequestSwitch(long uuid, int state) {
		Logger.d("BaseFloatWindow", "onRequestSwitch");
		CommonUtils.trackReceiveSwitch(uuid, state);
	}

	@Override
	public void onPeerSwitch(long peer, CallState state) {
		Logger.d("BaseFloatWindow", "onPeerSwitch: 设备" + peer + "" + state);
		// The timestamp is stored before branching, so both paths below see the switched state's
		// time.
		SessionState.SingletonHolder.instance.timestamp = state.timestamp;
		// A session that has not failed and has count 1 is treated as a fresh acceptance;
		// otherwise a switched state with count 1 takes the call-type path, e.g. session count 2
		// with state.count 1 calls onPeerChangeCallType(1).
		if (!SessionState.SingletonHolder.instance.failed && SessionState.SingletonHolder.instance.count == 1) {
			FloatWindowManager.runOnPeerAccepted(owner, state);
		} else if (state.count == 1) {
			onPeerChangeCallType(state.count);
		}
	}

	@Override
	public void onPeerChangeCallType(int count) {
		// online stays true only when count is 2 and it was already true; count 1 always clears
		// it.
		SessionState.SingletonHolder.instance.online = count == 2 && SessionState.SingletonHolder.instance.online;
		// Nothing changes on screen until the session is ready; media is prepared before the
		// current float view is removed and the audio window is shown.
		if (SessionState.SingletonHolder.instance.ready) {
			FloatWindowManager.runPrepareMedia(owner);
			owner.removeFloatView();
			owner.showFloatAudioWindow();
		}
	}

	@Override
	public void onSwitchTimeout(long uuid) {
		Logger.d("BaseFloatWindow", "onSwitchTimeout: " + uuid);
		ToastUtils.showToastThrottled(App.instance.getResources().getString(R.string.switch_timeout), 500L);
	}

	@Override
	public void onSwitchBusy(long uuid) {
		Logger.d("BaseFloatWindow", "onSwitchBusy: " + uuid);
		// Unlike the other toasts this one uses a resource id directly with no throttle interval.
		ToastUtils.showToastRes(R.string.nfc_error_switch_busy);
	}

	@Override
	public void onSwitchFailed(long uuid, int failureCode) {
		ToastUtils.showToastThrottled(App.instance.getResources().getString(R.string.switch_fail), 500L);
	}

	@Override
	public void onSwitchSuccess(long uuid) {
		Logger.i("BaseFloatWindow", "onSwitchSuccess");
		Logger.d("OneTrackAdapter", "track request switch suc");
		OneTrackAdapter.track("request_switch_suc", null);
		// FileUtils is reset before the call is finished, after the success has been tracked.
		FileUtils.reset();
		FloatWindowManager.runFinishCall(owner);
	}
}
