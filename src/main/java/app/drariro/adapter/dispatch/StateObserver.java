/*
 * Keeps the last server and login states reported by the SDK and posts each change on EventBus. It
 * schedules a sync when the server state becomes 2, or when login state or the service connection
 * changes while the server state is 2. Both fields start at 0.
 */
package app.drariro.adapter.dispatch;

import app.account.AccountManager2;
import app.events.DrariroConnectEvent;
import app.events.DrariroLoginEvent;
import app.events.DrariroServiceConnectedEvent;
import app.drariro.adapter.DrariroAdapter;
import app.voip.call.CallSignalSender;

import com.mi.drariro.sdk.client.DrariRoObserver;

import common.util.android.helper.Utils;

import org.greenrobot.eventbus.EventBus;

public class StateObserver extends DrariRoObserver {
	public int serverState = 0;
	public int loginState = 0;

	@Override
	public void onInternalError(int what, String extra) {
	}

	@Override
	public void onLoginStateUpdate(int loginState) {
		this.loginState = loginState;
		// The event carries true only when loginState is 2.
		EventBus.getDefault().post(new DrariroLoginEvent(this.loginState == 2));
		if (serverState == 2) {
			scheduleSync();
		}
	}

	@Override
	public void onServerStateUpdate(int old, int newState) {
		serverState = newState;
		if (serverState == 2) {
			EventBus.getDefault().post(new DrariroConnectEvent(true));

			scheduleSync();
		} else if (serverState == 0) {
			EventBus.getDefault().post(new DrariroConnectEvent(false));
		}
	}

	@Override
	public void onServiceConnected(long elapsed) {
		if (serverState == 2) {
			scheduleSync();
		}
		EventBus.getDefault().post(new DrariroServiceConnectedEvent());
	}

	@Override
	public void onSuicideTime(int remain) {
	}

	/**
	 * Waits 1000 before the work, then checks again that the adapter is connected and logged in
	 * and that the account id is above 0. Several triggers close together each schedule their own
	 * run, so sendSyncRequest can be called more than once.
	 */
	public final void scheduleSync() {
		Utils.runDelayed(new Runnable() {
			@Override
            public void run() {
                if (DrariroAdapter.getInstance().isConnected() && 0 < AccountManager2.getInstance().getAccountId() &&
                        DrariroAdapter.getInstance().isLoggedIn()) {
                    CallSignalSender.instance.sendSyncRequest();
                }
            }
		}, 1000);
	}
}
