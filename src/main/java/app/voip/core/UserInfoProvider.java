/*
 * Looks up call participants' profiles and bound accounts from the account backend on background
 * tasks and reports through callbacks. getUserInfo answers from userCache when the entry is at
 * most three minutes old and otherwise asks the server. getBindUids fills the same cache with
 * every bound account it receives, so a getUserInfo for one of those uuids within three minutes
 * needs no request. Exceptions reach either callback as null on the main thread.
 */
package app.voip.core;

import android.util.Pair;

import app.account.AccountManager2;
import app.call.listener.ParticipantSource;
import app.call.listener.ValueCallback2;
import app.call.model.CallParticipant;
import app.call.model.ParticipantState;
import app.drariro.adapter.DrariroAdapter;
import app.log.Logger;
import app.rxutil.RxUtils;

import com.xiaomi.channel.voipsdk.proto.Account.BindAccountDetailItem;
import com.xiaomi.channel.voipsdk.proto.Account.GetAccountInfoC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.GetAccountInfoC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.GetUserInfoC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.GetUserInfoC2sRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoProvider implements ParticipantSource {

    /**
     * Maps a uuid to its participant and the time in milliseconds it was stored. Entries are
     * overwritten on refresh and never removed in this class.
     */
    public HashMap<Long, Pair<CallParticipant, Long>> userCache = new HashMap<>();
    public static UserInfoProvider INSTANCE = new UserInfoProvider();

    @Override
    public void getBindUids(long l, ValueCallback2<ParticipantSource.ParticipantPage> itemListener) {
        Logger.info("UserQueryImpl", "getBindUids");
        if (itemListener == null) {
            return;
        }
        RxUtils.runAsync(
                () -> {
                    GetAccountInfoC2sReq req = new GetAccountInfoC2sReq.Builder()
                            .setUuid(AccountManager2.getInstance().getUuid())
                            .setTargetUid(l)
                            .build();
                    GetAccountInfoC2sRsp rsp = DrariroAdapter.sendRequest("voipsdk.account.getbindaccountinfo", req, GetAccountInfoC2sRsp.ADAPTER);
                    return rsp;
                },
                response -> handleBindResponse(itemListener, response),
                e -> RxUtils.runOnMain(() -> itemListener.accept(null))
        );
    }

    @Override
    public void getUserInfo(long vuid, ValueCallback2<CallParticipant> listener) {
        Logger.info("UserQueryImpl", "getUserInfo");
        if (listener == null) {
            return;
        }
        RxUtils.runAsync(
                () -> queryUserInfo(vuid),
                response -> listener.accept(response),
                e -> RxUtils.runOnMain(() -> listener.accept(null))
        );
    }

    /**
     * Asks the backend for one user's info. It blocks, so call it off the main thread; null when
     * the request fails.
     */
    public static GetUserInfoC2sRsp fetchUserInfo(long uuid) {
        GetUserInfoC2sReq req = new GetUserInfoC2sReq.Builder()
                .setUuid(uuid)
                .build();
        return DrariroAdapter.sendRequest("voipsdk.account.getuserinfo", req, GetUserInfoC2sRsp.ADAPTER);
    }

    /**
     * A cached entry is used while its age is at most 180000 ms: stored at t, a read at t+180000
     * still hits and a read at t+180001 fetches again. A failed retCode result is not cached, so
     * the next call asks the server again.
     */
    private CallParticipant queryUserInfo(long vuid) {
        CallParticipant user = null;
        Pair<CallParticipant, Long> userPair = userCache.get(vuid);
        if (userPair != null && (System.currentTimeMillis() - userPair.second) <= 180000) {
            user = userPair.first;
        } else {
            GetUserInfoC2sRsp userInfoRsp = fetchUserInfo(vuid);
            if (userInfoRsp != null) {
                int retCode = userInfoRsp.getRetCode().intValue();
                if (retCode != 0) {
                    user = new CallParticipant();
                    user.uuid = vuid;
                } else {
                    user = CallParticipant.fromProto(userInfoRsp.getUserInfo());
                    userCache.put(vuid, new Pair<>(user, System.currentTimeMillis()));
                }
            }
        }
        return user;
    }

    /**
     * Builds a page of bound accounts with their online and call status. A null response or a
     * non-zero retCode gives null.
     */
    private void handleBindResponse(ValueCallback2<ParticipantSource.ParticipantPage> callback, GetAccountInfoC2sRsp rsp) {
        if (rsp == null || rsp.getRetCode().intValue() != 0) {
            callback.accept(null);
            return;
        }
        List<BindAccountDetailItem> bindAccountWithGroupList = rsp.getItemsList();
        List<ParticipantState> stateUserList = new ArrayList<>();
        for (BindAccountDetailItem item : bindAccountWithGroupList) {
            CallParticipant user = CallParticipant.fromProto(item.getUserInfo());
            // Cached under the uuid from the profile, which is the same key getUserInfo looks up.
            userCache.put(user.uuid, new Pair<>(user, System.currentTimeMillis()));
            ParticipantState stateUser = new ParticipantState();
            stateUser.online = item.getIsOnline();
            stateUser.participant = user;
            // A logged-off account is always reported offline, even when isOnline is true.
            if (item.getIsLogoff()) {
                stateUser.online = false;
            }
            stateUser.status = item.getCallStatus();
            stateUserList.add(stateUser);
        }
        ParticipantSource.ParticipantPage result = new ParticipantSource.ParticipantPage();
        result.participants = stateUserList;
        // total is the response's reqInterval raised to at least 1, so 0 gives 1 and 5 stays 5.
        result.total = Math.max(rsp.getReqInterval().intValue(), 1);
        callback.accept(result);
    }
}
