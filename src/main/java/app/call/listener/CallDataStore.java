package app.call.listener;

import app.call.model.CallParticipant;
import app.call.model.CallSession;
import app.call.model.CallState;

import java.util.List;

/**
 * The call events the signaling side reports and the screens listen to, through
 * app.base.PeerConnectionManager. In a CallState, timestamp is the peer's uuid and count the call
 * mode (1 voice, 2 video).
 */
public interface CallDataStore {

    void onAllPeersDisconnected();

    void onPeerCancelled(long uuid);

    void onSwitchFailed(long uuid, int reason);

    void onPeerAccepted(CallState callState);

    void onCallTimeout(CallState callMessage);

    /**
     * An invite to a call that already has other members; uidList holds them (without the inviter
     * and this user).
     */
    void onInviteGroup(CallState callState, List<Long> uidList);

    void onThirdPartyEvent(long id, String message);

    void onPeerSwitch(long id, CallState callState);

    void onPeerBusy(long uuid);

    void onPeerChangeCallType(int mode);

    void onInvite(CallState callMessage);

    void onForceCanceled(long id);

    void onSwitchBusy(long id);

    void onSwitchSuccess(long id);

    void onPeerTimeout(long id);

    void onNetworkError(long id);

    void onSwitchTimeout(long uuid);

    /**
     * A participant's name or avatar changed in the stored call log.
     */
    void onUserInfoChanged(CallParticipant callParticipants);

    /**
     * A call-log record was added, including its participants list.
     */
    void onNewCallLog(CallSession callSession);

    void onError(int type, int code, String message);

    void onRequestSwitch(long id, int type);

    void setPreference(String key, int value);

    void clear();
}
