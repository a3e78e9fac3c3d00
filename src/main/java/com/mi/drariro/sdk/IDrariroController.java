package com.mi.drariro.sdk;

import android.app.Application;

import app.link.api.CallbackThreadType;

import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.client.IEventListener;
import com.mi.drariro.sdk.client.IPacketListener;
import com.mi.drariro.sdk.client.DrariRoObserver;
import com.mi.drariro.sdk.data.ClientAppInfo;
import com.mi.drariro.sdk.session.common.ResponseListener;

/**
 * Link SDK entry point. DrariroFactory supplies a DrariroController for it.
 */
public interface IDrariroController {

	void init(Application context, ClientAppInfo clientAppInfo, int logLevel);

	PacketData sendRequest(PacketData packet);

	PacketData sendRequestSync(PacketData packet);

	PacketData senRequestDealay(PacketData packet, int delay);

	void sendRequestAsync(PacketData packet, ResponseListener l);

	/**
	 * In DrariroController, the first call builds the channel client with these listeners. Later
	 * calls keep the first ones.
	 */
	void setCallback(DrariRoObserver drariRoObserver, IEventListener eventListener, IPacketListener packetListener);

	PacketData sendRequestWithoutLogin(PacketData packet);

	void sendRequestAsyncWithoutLogin(PacketData packet, ResponseListener l);

	void asyncLoginUpdate(String userId, String serviceToken, String psw, int srvType);

	/**
	 * Async request keyed by a channel id string rather than a PacketData.
	 */
	void sendRequestAsync(String channelEncId, ResponseListener listener, CallbackThreadType callbackThreadType);

	void destroy();

}
