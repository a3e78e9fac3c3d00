/*
 * Switches an ongoing call to another of the user's devices after an NFC tap. onSessionInfo stores
 * the tapped device's token in SessionState and opens a three-second discovery window.
 * onParticipantUpdated matches found devices against that token and, after account checks, asks
 * CallOperator to move the call to the match. The pending flag in SessionState links the two
 * steps; the constructor ignores its manager argument.
 */
package app.ui.dialog;

import app.log.Logger;

import app.call.AppRuntime;
import app.call.listener.CallTag;
import app.call.model.CallParticipant;
import app.call.model.CallToken;
import app.call.model.ScanDevice;
import app.manager.SessionState;
import app.veldano.ListenerDispatcher;
import app.rxutil.RxUtils;
import app.tracking.OneTrackAdapter;
import app.util.ToastUtils;
import app.voip.core.AccountManagerImpl;
import app.voip.core.CallOperator;
import app.voip.core.VeldaNoDiscovery;

import com.xiaomi.mitime.R;

import java.util.Objects;

public class NfcCallback extends ListenerDispatcher.NullListener {

    public NfcCallback(FloatWindowManager floatWindowManager) {
    }


    @Override
    public void onSessionInfo(final CallToken token) {
        Logger.debug("BaseFloatWindow", "initNFC onNfcInfo");
        // Taps are handled only while failed is set, which onPeerAccepted does, and are ignored
        // while a switch is already pending or locked.
        if (SessionState.SingletonHolder.instance.failed) {
            if (SessionState.SingletonHolder.instance.pending) {
                Logger.debug("BaseFloatWindow", "initNFC, onNfcInfo already in NFC");
                return;
            } else if (SessionState.SingletonHolder.instance.locked) {
                Logger.debug("BaseFloatWindow", "initNFC, onNfcInfo already switch searching");
                return;
            }
            OneTrackAdapter.trackSwitchType("switch_nfc");
            SessionState.SingletonHolder.instance.pending = true;
            SessionState.SingletonHolder.instance.pendingRequest = token;
            VeldaNoDiscovery discovery = (VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery;
            discovery.startDiscovery();
            // After 3000 ms, discovery stops and pending clears even if a match has already done
            // both, which ends an attempt that found nothing.
            RxUtils.runOnMainDelayed(() -> {
                VeldaNoDiscovery veldaNoDiscovery = (VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery;
                veldaNoDiscovery.stopDiscovery();
                SessionState.SingletonHolder.instance.clearPending();
            }, 3000L);
        } else {
            Logger.debug("BaseFloatWindow", "initNFC onNfcInfo not speaking return");
        }
    }

    @Override
    public void onParticipantUpdated(CallParticipant participant, ScanDevice device) {
        Logger.debug("BaseFloatWindow", "initNFC onEndpointFound inNFC : " + SessionState.SingletonHolder.instance.pending);
        // Devices are ignored unless a tap is pending; Objects.equals makes a null on either side
        // simply fail to match.
        if (SessionState.SingletonHolder.instance.pending) {
            if (!Objects.equals(device.wifiMac, SessionState.SingletonHolder.instance.pendingRequest.token)) {
                Logger.debug("BaseFloatWindow", "initNFC onEndpointFound not matched");
                return;
            } else {
                Logger.debug("BaseFloatWindow", "initNFC onEndpointFound matched");
            }
            // Discovery stops and pending clears before the account checks, so a rejected device
            // also ends the attempt and a new tap is needed.
            VeldaNoDiscovery discovery = (VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery;
            discovery.stopDiscovery();
            SessionState.SingletonHolder.instance.clearPending();
            AccountManagerImpl accountManager = (AccountManagerImpl) AppRuntime.getInstance().accountManager;
            // Rejects a device on another account, this device itself, or one whose uuid equals
            // SessionState.timestamp, each with its own toast, before switching.
            if (participant.miId != accountManager.getXiaomiId()) {
                Logger.debug("BaseFloatWindow", "initNFC onEndpointFound miid return");
                ToastUtils.showToastRes(R.string.nfc_error_need_to_user_same_account);
                return;
            }
            if (participant.uuid == accountManager.getUuid()) {
                Logger.debug("BaseFloatWindow", "initNFC onEndpointFound self return");
                ToastUtils.showToastRes(R.string.nfc_error_is_self);
                return;
            }
            if (participant.uuid == SessionState.SingletonHolder.instance.timestamp) {
                Logger.debug("BaseFloatWindow", "initNFC onEndpointFound peer return");
                ToastUtils.showToastRes(R.string.nfc_error_switch_busy);
                return;
            }
            CallTag callTag = AppRuntime.getInstance().callTag;
            ((CallOperator) callTag).switchDeviceTo(participant.uuid, SessionState.SingletonHolder.instance.getConnectionType());
        }
    }

    @Override
    public void onUserJoined(long uuid) {
        // Only logs; the pending state is left as it is.
        Logger.debug("BaseFloatWindow", "initNFC onEndpointLost");
    }

}
