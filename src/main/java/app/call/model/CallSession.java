/*
 * Records one call: its id, start and end times, duration, type, status, reason and participants.
 * The constructor puts the current user into the list first. Later members are appended by
 * addParticipant or, starting from a presence event, by a user lookup whose callback appends the
 * result. getPrimaryParticipant returns the first member who is not the current account.
 */
package app.call.model;

import app.account.AccountManager2;
import app.account.MyUserInfoManager;
import app.call.AppRuntime;
import app.call.listener.ValueCallback2;
import app.voip.core.UserInfoProvider;

import java.io.Serializable;
import java.util.ArrayList;

public class CallSession implements Serializable {
    public String sessionId;
    public long startTime;
    public long endTime;
    public long durationMs;
    public ArrayList<app.call.model.CallParticipant> participants;
    public int callType;
    public int status;
    public int reason;
    public int version;

    public CallSession() {
        // startTime is set at construction, and setStatus sets it again for status 1 or 5.
        startTime = System.currentTimeMillis();
        endTime = 0;
        version = 2;
        participants = new ArrayList<>();

        // The uuid comes from AccountManager2, while the other fields come from MyUserInfoManager.
        app.call.model.CallParticipant me = new app.call.model.CallParticipant();
        me.uuid = AccountManager2.getInstance().getUuid();
        me.avatar = MyUserInfoManager.instance.getAvatar();
        me.nickName = MyUserInfoManager.instance.getNickname();
        me.deviceBrand = MyUserInfoManager.instance.getBrand();
        me.deviceType = MyUserInfoManager.instance.getDeviceType();
        me.deviceFactory = MyUserInfoManager.instance.getFactory();
        me.miId = MyUserInfoManager.instance.getAccountXiaomiId();
        me.deviceModel = MyUserInfoManager.instance.getModel();
        participants.add(me);
    }

    public app.call.model.CallParticipant getPrimaryParticipant() {
        // When only one entry exists, this returns a blank participant with uuid 0 instead of
        // null, so callers do not need a null check.
        if (participants.size() < 2) {
            return new app.call.model.CallParticipant();
        }

        for (app.call.model.CallParticipant participant : participants) {

            // Compares each uuid with MyUserInfoManager's account uuid. For example, [self 7, peer
            // 9] returns the participant with uuid 9.
            if (participant.uuid != MyUserInfoManager.instance.getAccountUuid()) {
                return participant;
            }
        }

        return new app.call.model.CallParticipant();
    }

    public void addParticipant(app.call.model.CallParticipant participant) {
        // Rejects a null participant or a uuid <= 0, then skips any uuid already listed, so this
        // path adds each uuid at most once.
        if (participant != null && participant.uuid > 0) {

            for (app.call.model.CallParticipant p : participants) {
                if (p.uuid == participant.uuid) {
                    return;
                }
            }


            if (participants.size() == 1) {
                long primaryId = participant.uuid;
            }

            participants.add(participant);
        }
    }

    public void addUserFromEvent(app.call.model.PresenceEvent event) {
        if (event == null || event.userId <= 0) {
            return;
        }

        // Users already listed are skipped before any lookup is made. The cast below requires
        // participantSource to be a UserInfoProvider; otherwise a ClassCastException is thrown.
        for (app.call.model.CallParticipant participant : participants) {
            if (participant.uuid == event.userId) {
                return;
            }
        }

        ((UserInfoProvider) AppRuntime.getInstance().participantSource).getUserInfo(event.userId,
                (ValueCallback2<app.call.model.CallParticipant>) this::addParticipantIfAbsent);
    }

    private void addParticipantIfAbsent(app.call.model.CallParticipant participant) {
        // Appends any non-null lookup result; a null result adds nothing.
        if (participant != null) {

            if (participants.size() == 1) {
                long primaryId = participant.uuid;
            }
            participants.add(participant);
        }
    }

    public void setStatus(int status) {

        // Status 1 or 5 resets startTime to the current time, so startTime reflects the latest
        // such status rather than construction.
        if (status == 1 || status == 5) {
            startTime = System.currentTimeMillis();
        }
        this.status = status;
    }
}
