/*
 * Routes requests and connection queries to one of three transports. While useChannelMode is true
 * they go to the ChannelManager's channel client; otherwise they go to DrariRoClientIpc or
 * DrariRoClient, picked by the runtime config's useIpc flag. The singleton registers its
 * StateObserver, DrariroEventListener and PacketDispatcher with the selected static client, and
 * ChannelManager.initChannel hands the same three objects to the channel client. init clears
 * useChannelMode and release sets it again, so the order of those two calls decides where
 * sendRequest, sendAsync, isConnected and isLoggedIn go.
 */
package app.drariro.adapter;

import android.text.TextUtils;

import app.account.AccountManager2;
import app.drariro.adapter.dispatch.DrariroEventListener;
import app.drariro.adapter.dispatch.PacketDispatcher;
import app.drariro.adapter.dispatch.StateObserver;

import app.call.AppRuntime;

import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.client.DrariRoClient;
import com.mi.drariro.sdk.client.ipc.DrariRoClientIpc;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import common.util.android.helper.Utils;

import java.lang.reflect.Method;

/*
网络连接初始化, 连接状态监控
 */
public class DrariroAdapter {
	// Getter names tried by reflection to find a response's result code
	public static final String[] RET_CODE_METHODS = new String[] { "getRet", "getRetCode", "getErrorCode",
			"getErrCode", "getCode" };
	public static DrariroAdapter sInstance;
	public PacketDispatcher packetListener = new PacketDispatcher();
	public DrariroEventListener eventListener = new DrariroEventListener();
	public StateObserver stateObserver = new StateObserver();
	/**
	 * Read on every call, never cached. It stays true if init returns early on an empty argument.
	 */
	public boolean useChannelMode = true;

	/**
	 * Listeners go only to the static client chosen by useIpc at construction. The channel client
	 * gets them later, in initChannel.
	 */
	public DrariroAdapter() {
		if (AppRuntime.getInstance().getConfig().useIpc) {
			DrariRoClientIpc.setDrariroStateObserver(stateObserver);
			DrariRoClientIpc.setEventListener(eventListener);
			DrariRoClientIpc.setPacketListener(packetListener);
		} else {
			DrariRoClient.setDrariroStateObserver(stateObserver);
			DrariRoClient.setEventListener(eventListener);
			DrariRoClient.setPacketListener(packetListener);
		}
	}

	/**
	 * Only accountTyppe and packageName are checked; userId may be empty. Each branch calls
	 * enableConnectModeManual(false) right after init on the same client.
	 */
	public void init(final String userId, final String accountTyppe, final String packageName, boolean bInitSocket) {
		if (TextUtils.isEmpty(accountTyppe) || TextUtils.isEmpty(packageName)) {
			Utils.logInfo("DrariroAdapter", "init failed");
			return;
		}
		Utils.logInfo("DrariroAdapter", "init start");
		// Cleared before the SDK init call, so from here all routing uses DrariRoClientIpc or
		// DrariRoClient.
		useChannelMode = false;

		if (AppRuntime.getInstance().getConfig().useIpc) {
			DrariRoClientIpc.init(userId, accountTyppe, packageName, null, bInitSocket);
			DrariRoClientIpc.enableConnectModeManual(false);
		} else {
			DrariRoClient.init(userId, accountTyppe, packageName, null, bInitSocket);
			DrariRoClient.enableConnectModeManual(false);
		}
	}

	public static synchronized DrariroAdapter getInstance() {
		if (sInstance == null) {
			sInstance = new DrariroAdapter();
		}
		return sInstance;
	}

	public static <REQ extends Message, RSP extends Message, ADAPTER extends ProtoAdapter<RSP>> RSP sendRequest(
			String cmd, REQ req, ADAPTER adapter) {
		// Passes a fixed timeout of 7000 unchanged to the synchronous send.
		return sendRequestWithTimeout(cmd, req, adapter, 7 * 1000);
	}

	public boolean isConnected() {
		if (useChannelMode) {
			ChannelManager channelManager = ChannelManager.getInstance();
			// Before initChannel has run, this gives state 0 without touching the client, so
			// isConnected is false. Unlike the send methods, isConnected never initialises the
			// channel.
			int connectState = channelManager.channelInited ? channelManager.channelClient.getDrariRoConnectState() : 0;
			return connectState == 2;
		}
		if (AppRuntime.getInstance().getConfig().useIpc) {
			return DrariRoClientIpc.getDrariRoConnectState() == 2;
		} else {
			return DrariRoClient.getDrariRoConnectState() == 2;
		}
	}

	public boolean isLoggedIn() {
		if (useChannelMode) {
			ChannelManager channelManager = ChannelManager.getInstance();
			// Same guard as isConnected: an uninitialised channel counts as not logged in.
			return channelManager.channelInited ? channelManager.channelClient.isDrariRoLogined() : false;
		}
		if (AppRuntime.getInstance().getConfig().useIpc) {
			return DrariRoClientIpc.isDrariRoLogined();
		} else {
			return DrariRoClient.isDrariRoLogined();
		}
	}

	/**
	 * Ignores useChannelMode, so the channel client's log level is never set here.
	 */
	public void setLogLevel(int logLevel) {
		if (AppRuntime.getInstance().getConfig().useIpc) {
			DrariRoClientIpc.setDrariroLogLevel(logLevel);
		} else {
			DrariRoClient.setDrariroLogLevel(logLevel);
		}
	}

	public void sendAsync(PacketData packetData, int timeOut) {
		if (useChannelMode) {
			ChannelManager channelManager = ChannelManager.getInstance();
			// Called before every send; after the first call it does nothing. This wires the
			// listeners before the first packet leaves.
			channelManager.initChannel();
			channelManager.channelClient.sendAsync(packetData, timeOut);
		} else if (AppRuntime.getInstance().getConfig().useIpc) {
			DrariRoClientIpc.sendAsync(packetData, timeOut);
		} else {
			DrariRoClient.sendAsync(packetData, timeOut);
		}
	}

	public static <REQ extends Message, RSP extends Message, ADAPTER extends ProtoAdapter<RSP>> RSP sendRequestWithTimeout(
			String cmd, REQ req, ADAPTER adapter, int timeout) {
		Utils.logDebug("DrariroAdapter", "cmd = " + cmd + ", req = " + req);

		// The two listed commands skip the account check. Any other command returns null without
		// sending anything while hasAccount is false.
		if (!("voipsdk.account.devicelogin".equals(cmd) || "voipsdk.account.getservicetoken".equals(cmd))
				&& !AccountManager2.getInstance().hasAccount()) {
			Utils.logInfo("DrariroAdapter", "no account, cmd = " + cmd);
			return null;
		}

		PacketData packetData = new PacketData();
		packetData.setCommand(cmd);
		// req.encode() runs before any send, so req must be non-null.
		packetData.setData(req.encode());
		packetData.setNeedNeedRetry(false);
		packetData.setNeedCached(false);
		PacketData rspData = null;
		// Reads the mode from the singleton, because this method is static.
		if (getInstance().useChannelMode) {
			ChannelManager channelManager = ChannelManager.getInstance();
			channelManager.initChannel();
			rspData = channelManager.channelClient.sendDataBySimpleChannel(packetData, timeout);
		} else if (AppRuntime.getInstance().getConfig().useIpc) {
			rspData = DrariRoClientIpc.sendSync(packetData, timeout);
		} else {
			rspData = DrariRoClient.sendSync(packetData, timeout);
		}

		if (rspData == null) {
			Utils.logInfo("DrariroAdapter", "cmd = " + cmd + ", rspData = null");
			return null;
		}
		// A busi code of 0 or 1000 and above passes, and mns code must then be 0. For example,
		// busi 1200 with mns 0 is decoded, while busi 500 or -1 is logged and gives null.
		if (rspData.getBusiCode() == 0 || rspData.getBusiCode() >= 1000) {
			if (rspData.getMnsCode() == 0) {
				RSP rsp;
				try {
					rsp = adapter.decode(rspData.getData());
					// checkResponseCode only logs, so rsp is returned even when its result code is
					// nonzero. A decode or reflection exception thrown here turns into null.
					checkResponseCode(cmd, rsp);
					return rsp;
				} catch (Exception e) {
					Utils.logError("DrariroAdapter", "decode failed: cmd = " + cmd);
					e.printStackTrace();
					return null;
				}
			} else {
				Utils.logInfo("DrariroAdapter", "cmd = " + cmd + ", rspData MnsCode = " + rspData.getMnsCode() + ", mns msg = "
						+ rspData.getMnsErrorMsg() + ", BusiCode = " + rspData.getBusiCode());
				return null;
			}
		} else {
			Utils.logInfo("DrariroAdapter", "cmd = " + cmd + ", rspData MnsCode = " + rspData.getMnsCode() + ", mns msg = "
					+ rspData.getMnsErrorMsg() + ", BusiCode = " + rspData.getBusiCode());
			return null;
		}
	}

	/**
	 * Tries each name in RET_CODE_METHODS in order, as a public no-argument getter. The first one
	 * that returns an Integer or Long is logged, and a Long is cut down with intValue. Missing
	 * getters and failed invocations are caught and the loop moves on. Nothing is returned to the
	 * caller. For example, a response whose only matching getter is getRetCode returning Long 5
	 * logs "rsp code = 5".
	 */
	public static void checkResponseCode(String cmd, Object rsp) {
		if (rsp == null) {
			Utils.logInfo("DrariroAdapter", "cmd = " + cmd + ", rsp = null");
			return;
		}
		Utils.logDebug("DrariroAdapter", "cmd = " + cmd + ", rsp = " + rsp);
		Class<?> rspCls = rsp.getClass();
		for (String methodName : RET_CODE_METHODS) {
			try {
				Method method = rspCls.getMethod(methodName);
				Object ret = method.invoke(rsp);
				int retCode = 0;
				if (ret instanceof Integer) {
					retCode = (Integer) ret;
				} else if (ret instanceof Long) {
					retCode = ((Long) ret).intValue();
				} else {
					continue;
				}
				Utils.logInfo("DrariroAdapter", "cmd = " + cmd + ", rsp code = " + retCode);
				return;
			} catch (Exception e) {
			}
		}
		Utils.logDebug("DrariroAdapter", "code not found rsp = " + rsp.getClass());
	}

	/**
	 * Lets the logged-in connection go (the server sees the device leave) and goes back to channel
	 * mode, as before init; the next init connects again.
	 */
	public void release() {
		Utils.logInfo("DrariroAdapter", "release");
		// Flipped before disconnect, so any later send or state query goes to the channel client.
		useChannelMode = true;
		if (AppRuntime.getInstance().getConfig().useIpc) {
			DrariRoClientIpc.disconnect();
		} else {
			DrariRoClient.disconnect();
		}
	}
}
