/*
 * Sends remote-control traffic for this side: request-response calls through the tunnel fetch and
 * confirm a verification code, and pass-through messages carry signals that
 * ControlReceiver.handleCommand interprets on the peer. Every pass-through message goes to the
 * peer identified by the SessionState timestamp and is tagged with msg_key REMOTE_CONTROL, which
 * the receiver requires.
 */
package app.remote.control;

import app.account.wire.ConfirmCodeC2sReq;
import app.account.wire.ConfirmCodeC2sRsp;
import app.account.wire.GetConfirmCodeC2sReq;
import app.account.wire.GetConfirmCodeC2sRsp;
import app.log.Logger;
import app.call.AppRuntime;
import app.manager.SessionState;
import app.remote.touch.ScreenControlManager;
import app.text.TextBuilder;
import app.voip.core.CallOperator;
import app.voip.core.DrariroTunnel;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.xiaomi.mitime.App;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteControlUtil {

    static final String LOG_TAG = "RemoteControlReceiver";

    /**
     * Singleton
     */
    public static RemoteControlUtil INSTANCE = new RemoteControlUtil();


    /**
     * 从服务器获取验证码
     */
    public String getConfirmCode(long from, long to) {
        // Returns the code on retCode 0 (an empty string if the response holds none), or null when
        // sendRequest returns null or the server reports failure; the response comes back from
        // sendRequest itself, with 7000 as its last argument.
        GetConfirmCodeC2sReq.GetConfirmCodeC2sReqBuilder builder = new GetConfirmCodeC2sReq.GetConfirmCodeC2sReqBuilder();
        builder.from = from;
        builder.to = to;
        GetConfirmCodeC2sReq request = builder.build();
        GetConfirmCodeC2sRsp result = (GetConfirmCodeC2sRsp) ((DrariroTunnel) AppRuntime.getInstance().callbackHolder).sendRequest("voip.assist.getconfirmcode", request, GetConfirmCodeC2sRsp.ADAPTER, 7000);
        if (result == null) {
            Logger.w(LOG_TAG, "get conform code, rsp is null");
            return null;
        } else if (result.retCode == 0) {
            return result.code != null ? result.code : "";
        } else {
            Logger.w(LOG_TAG, TextBuilder.create("get confirm code failed, return ").append(result.retCode).toString());
            return null;
        }
    }

    /**
     * Sends controlled_invite with this device's screen ratio and whether ScreenControlManager is
     * ready, the two values the peer stores when it accepts CONTROLLER_RING.
     */
    public void sendControlledInvite() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("type", "controlled_invite");
            Display display = ((DisplayManager) App.getAppContext().getSystemService(Context.DISPLAY_SERVICE)).getDisplay(0);
            Point size = new Point();
            display.getRealSize(size);
            // The ratio is always long side over short side, so orientation does not matter:
            // 1080x2400 and 2400x1080 both give 2400/1080, about 2.22.
            if (size.x > size.y) {
                requestJson.put("screen_ratio", ((float) size.x * 1.0f) / (size.y * 1.0f));
            } else {
                requestJson.put("screen_ratio", ((float) size.y * 1.0f) / (size.x * 1.0f));
            }
            requestJson.put("support_control", ScreenControlManager.getInstance().ready);
            sendMessage(requestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendMessage(JSONObject infoJson) {
        // The peer's id is read from SessionState, the same timestamp ControlReceiver checks
        // pushes against.
        long uid = SessionState.SingletonHolder.instance.timestamp;
        Log.d(LOG_TAG, "send msg to uid " + uid + "\n pass info = " + infoJson);
        List<Long> uids = Collections.singletonList(uid);
        if (uids == null || uids.isEmpty()) {
            Logger.e("MsgUtil", "can not send msg, uid list is empty");
        } else if (infoJson == null || TextUtils.isEmpty(infoJson.toString())) {
            Logger.e("MsgUtil", "can not send msg, msg is empty");
        } else {
            String str = "msg_key";
            try {
                // Mutates the caller's JSON; without this tag ControlReceiver.onThirdPartyEvent
                // ignores the message.
                infoJson.put(str, "REMOTE_CONTROL");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ((CallOperator) AppRuntime.getInstance().callTag).sendMsg(uids, infoJson.toString());
        }

    }

    /**
     * Three outcomes: null when sendRequest returns null, TRUE on retCode 0, FALSE on any other
     * retCode; callers must handle the null.
     */
    public Boolean confirmCode(long from, long to,  String code) {
        ConfirmCodeC2sReq.ConfirmCodeC2sReqBuilder builder = new ConfirmCodeC2sReq.ConfirmCodeC2sReqBuilder();
        builder.from = from;
        builder.to = to;
        builder.code = code;
        ConfirmCodeC2sReq request = builder.build();
        ConfirmCodeC2sRsp result = (ConfirmCodeC2sRsp) ((DrariroTunnel) AppRuntime.getInstance().callbackHolder).sendRequest("voip.assist.confirmcode", request, ConfirmCodeC2sRsp.ADAPTER, 7000);
        if (result == null) {
            Logger.w(LOG_TAG, "conform code, rsp is null");
            return null;
        } else if (result.retCode == 0) {
            return Boolean.valueOf(true);
        } else {
            Logger.w(LOG_TAG, TextBuilder.create("confirm code failed, return ").append(result.retCode).toString());
            return Boolean.valueOf(false);
        }
    }

    /**
     * Sends a bare message holding only type, such as cancel or controlled_ready, which
     * handleCommand on the peer maps to an event.
     */
    public void sendSignal(String type) {
        Log.w(LOG_TAG, "send remote signal " + type);
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("type", type);
            sendMessage(requestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
