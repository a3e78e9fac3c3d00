/*
 * Listener on CallActivity that drives switching the call to another device found by discovery,
 * keeping its state in the SessionState singleton. onSessionInfo opens a search when the session
 * is flagged failed and nothing is pending or locked: it stores the token as pendingRequest, sets
 * pending, starts VeldaNoDiscovery, shows the searching dialog and schedules a timeout.
 * onParticipantUpdated then either lists found devices (no search pending) or matches the scan's
 * wifiMac against the stored token and switches to that device or reports why not. onUserJoined
 * removes a device from the open picker and onError can hide the switch layout.
 */
package app.crop;

import app.call.AppRuntime;
import app.call.listener.ValueCallback2;
import app.call.model.CallParticipant;
import app.call.model.CallToken;
import app.call.model.ScanDevice;
import app.log.Logger;
import app.manager.SessionState;
import app.veldano.ListenerDispatcher;
import app.tracking.OneTrackAdapter;
import app.ui.dialog.NfcStatusDialog;
import app.ui.dialog.SwitchDevicesDialog;
import app.voip.core.AccountManagerImpl;
import app.voip.core.CallOperator;
import app.voip.core.VeldaNoDiscovery;
import app.voip.core.UserInfoProvider;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.CallActivity;

import java.util.Objects;

public class CallNfcEndpointListener extends ListenerDispatcher.NullListener {
    public final CallActivity activity;

    public CallNfcEndpointListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override // app.veldano.ListenerDispatcher.NullListener
    public void onParticipantUpdated(CallParticipant device, ScanDevice session) {
        Logger.e("CallActivity", "initNFC onEndpointFound inNFC : " + SessionState.SingletonHolder.instance.pending);
        // With no search pending, the endpoint is only added to the picker. It must share the
        // signed-in account's Xiaomi id, and its uuid must differ from both this device's uuid and
        // the value held in SessionState.timestamp.
        if (!SessionState.SingletonHolder.instance.pending) {
            if (device.miId != ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getXiaomiId()) {
                Logger.e("CallActivity", "initNFC onEndpointFound miid return");
                return;
            } else if (device.uuid == ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid()
                    || device.uuid == SessionState.SingletonHolder.instance.timestamp) {
                Logger.e("CallActivity", "initNFC onEndpointFound uid return");
                return;
            } else {
                // The device is shown at once with the true flag. If it has no nickname, user info
                // is fetched by uuid and the entry is updated again with false once a non-null
                // participant arrives.
                CallActivity.updateFoundDevice(this.activity, device, true);
                if (TextUtils.isEmpty(device.nickName)) {
                    ValueCallback2<CallParticipant> callback = participant -> {
                        // A null participant from the lookup is ignored, so the entry keeps its
                        // first rendering.
                        if (participant != null) {
                            CallActivity.updateFoundDevice(this.activity, participant, false);
                        }
                    };
                    ((UserInfoProvider) AppRuntime.getInstance().participantSource).getUserInfo(device.uuid, callback);
                    return;
                }
                return;
            }
        } else if (Objects.equals(session.wifiMac, SessionState.SingletonHolder.instance.pendingRequest.token)) {
            Logger.e("CallActivity", "initNFC onEndpointFound matched");
            ((VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery).stopDiscovery();
            // Discovery is stopped and the pending state cleared before any check, so a matching
            // scan ends the search even when the device is then rejected.
            SessionState.SingletonHolder.instance.clearPending();
            // Each rejection below updates the status dialog with the nfc_fail icon and a message
            // for a different account, this same device, or the device held in timestamp; a null
            // overlayPermissionDialog makes each a silent return. Only a device passing all three
            // checks is switched to through CallOperator.switchDeviceTo with the current call type
            // code.
            if (device.miId != ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getXiaomiId()) {
                Logger.e("CallActivity", "initNFC onEndpointFound miid return");
                NfcStatusDialog nfcStatusDialog = this.activity.overlayPermissionDialog;
                if (nfcStatusDialog != null) {
                    nfcStatusDialog.updateStatus(false, this.activity.getResources().getString(R.string.nfc_error_need_to_user_same_account), this.activity.getResources().getDrawable(R.drawable.nfc_fail));
                    return;
                }
                return;
            } else if (device.uuid == ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid()) {
                Logger.e("CallActivity", "initNFC onEndpointFound self return");
                NfcStatusDialog nfcStatusDialog2 = this.activity.overlayPermissionDialog;
                if (nfcStatusDialog2 != null) {
                    nfcStatusDialog2.updateStatus(false, this.activity.getResources().getString(R.string.nfc_error_is_self), this.activity.getResources().getDrawable(R.drawable.nfc_fail));
                    return;
                }
                return;
            } else if (device.uuid == SessionState.SingletonHolder.instance.timestamp) {
                Logger.e("CallActivity", "initNFC onEndpointFound peer return");
                NfcStatusDialog nfcStatusDialog3 = this.activity.overlayPermissionDialog;
                if (nfcStatusDialog3 != null) {
                    nfcStatusDialog3.updateStatus(false, this.activity.getResources().getString(R.string.nfc_error_switch_busy), this.activity.getResources().getDrawable(R.drawable.nfc_fail));
                    return;
                }
                return;
            } else {
                ((CallOperator) AppRuntime.getInstance().callTag).switchDeviceTo(device.uuid, CallActivity.getCallTypeCode());
                return;
            }
        } else {
            // A scan without the stored token is ignored while a search is pending, and discovery
            // keeps running.
            Logger.e("CallActivity", "initNFC onEndpointFound not matched");
        }
    }

    @Override // app.veldano.ListenerDispatcher.NullListener
    public void onUserJoined(long user) {
        Logger.e("CallActivity", "initNFC onEndpointLost");
        Dialog dialog = this.activity.nfcSearchDialog;
        // Removal only happens while nfcSearchDialog is showing. The title is then rebuilt as
        // choose_device followed by the remaining count in parentheses, so with three devices left
        // it ends in "(3)".
        if (dialog != null && dialog.isShowing()) {
            Logger.e("CallActivity", "initNFC onEndpointLost remove device");
            SwitchDevicesDialog switchDevicesDialog = this.activity.nfcSearchDialog;
            switchDevicesDialog.adapter.removeDevice(user);
            switchDevicesDialog.titleView.setText(App.instance.getResources().getString(R.string.choose_device) + "(" + switchDevicesDialog.adapter.getDeviceCount() + ")");
        }
    }

    @Override // app.veldano.ListenerDispatcher.NullListener
    public void onError(int error, String msg) {
        // Only error code 7 has an effect: it hides switchDeviceLayout, and other codes and the
        // message are ignored.
        if (error == 7) {
            this.activity.switchDeviceLayout.setVisibility(View.GONE);
        }
    }

    @Override // app.veldano.ListenerDispatcher.NullListener
    public void onSessionInfo(CallToken data) {
        Logger.e("CallActivity", "initNFC onNfcInfo");
        // The checks run in order, and each logs and returns: a session not marked failed, a
        // search already pending, or SessionState.locked being set.
        if (!SessionState.SingletonHolder.instance.failed) {
            Logger.e("CallActivity", "initNFC onNfcInfo not speaking return");
        } else if (SessionState.SingletonHolder.instance.pending) {
            Logger.e("CallActivity", "initNFC, onNfcInfo already in NFC");
        } else if (SessionState.SingletonHolder.instance.locked) {
            Logger.e("CallActivity", "initNFC, onNfcInfo already switch searching");
        } else {
            OneTrackAdapter.trackSwitchType("switch_nfc");
            // pending and pendingRequest are set before discovery starts, so the first
            // onParticipantUpdated result is already matched against this token.
            SessionState.SingletonHolder.instance.pending = true;
            SessionState.SingletonHolder.instance.pendingRequest = data;
            ((VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery).startDiscovery();
            CallActivity.showNfcSearchingDialog(this.activity);
            // The timeout is scheduled after the searching dialog is shown, with the argument 2.
            this.activity.scheduleNfcTimeout(2);
        }
    }
}
