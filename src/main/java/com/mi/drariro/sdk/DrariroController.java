/*
 * Implements the link controller, where only init and setCallback do any work. init passes the
 * application and client info to Global, and setCallback builds the channel client once. The send,
 * login and destroy methods return null or do nothing.
 */
package com.mi.drariro.sdk;

import android.app.Application;

import app.link.api.CallbackThreadType;

import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.base.Global;
import com.mi.drariro.sdk.client.IEventListener;
import com.mi.drariro.sdk.client.IPacketListener;
import com.mi.drariro.sdk.client.DrariRoChannelClient;
import com.mi.drariro.sdk.client.DrariRoClient;
import com.mi.drariro.sdk.client.DrariRoObserver;
import com.mi.drariro.sdk.data.ClientAppInfo;
import com.mi.drariro.sdk.session.common.ResponseListener;

public class DrariroController implements IDrariroController{
	/**
	 * Together with mDrariRoChannelClient, marks that channel setup finished. Both are checked,
	 * with and without the lock.
	 */
	public boolean sInit = false;
	public DrariRoChannelClient mDrariRoChannelClient;
	public final Object lock = new Object();

	@Override
	public void init(Application context, ClientAppInfo clientAppInfo, int logLevel) {
		Global.init(context, clientAppInfo);
	}

	@Override
	public PacketData sendRequest(PacketData packet) {
		return null;
	}

	@Override
	public PacketData sendRequestSync(PacketData packet) {
		return null;
	}

	@Override
	public PacketData senRequestDealay(PacketData packet, int delay) {
		return null;
	}

	@Override
	public void sendRequestAsync(PacketData packet, ResponseListener l) {

	}

	@Override
	public void setCallback(DrariRoObserver drariRoObserver, IEventListener eventListener, IPacketListener packetListener) {
		initDrariroChannel(drariRoObserver, eventListener, packetListener);

	}

	@Override
	public PacketData sendRequestWithoutLogin(PacketData packet) {
		return null;
	}

	@Override
	public void sendRequestAsyncWithoutLogin(PacketData packet, ResponseListener l) {

	}

	@Override
	public void asyncLoginUpdate(String userId, String serviceToken, String psw, int srvType) {

	}

	@Override
	public void sendRequestAsync(String channelEncId, ResponseListener listener, CallbackThreadType callbackThreadType) {

	}

	@Override
	public void destroy() {

	}

	private void initDrariroChannel(DrariRoObserver drariRoObserver, IEventListener eventListener, IPacketListener packetListener) {
		// The unlocked test skips the lock once setup has finished. The test inside the lock stops
		// two threads that both passed the first test from each building a client.
		if (sInit && mDrariRoChannelClient != null){
			return;
		}
		synchronized (lock) {
			if (sInit && mDrariRoChannelClient != null){
				return;
			}
			mDrariRoChannelClient = new DrariRoChannelClient();
			mDrariRoChannelClient.setDrariroStateObserver(drariRoObserver);
			mDrariRoChannelClient.setEventListener(eventListener);
			mDrariRoChannelClient.setPacketListener(packetListener);

			//初始化：使用通道模式
			mDrariRoChannelClient.initUseChannelMode();
			// sInit is set only after initUseChannelMode returns. If that call throws, the next
			// setCallback tries again with a new client.
			sInit = true;
			// The static DrariRoClient listener is also set, but only during the first successful
			// setup.
			DrariRoClient.setEventListener(eventListener);
		}
	}

}
