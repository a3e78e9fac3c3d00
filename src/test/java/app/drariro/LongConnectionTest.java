/*
 * Robolectric tests of the app's long connection against the LocalBackend server. They cover a
 * stored account coming online, a blocking request that is answered and one that times out, an
 * expired service token being exchanged for a new one, and a refused pass token. Each test
 * registers a device with the server, then either stores an account and calls accountPrepared or
 * goes straight online with onlineAs. It then waits on conditions that the app and the server must
 * both satisfy.
 */
package app.drariro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.account.AccountManager2;
import app.db.DbManager;
import app.drariro.adapter.DrariroAdapter;

import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Account.GetUserInfoC2sReq;
import com.xiaomi.channel.voipsdk.proto.Account.GetUserInfoC2sRsp;

import db.dao.UserAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LongConnectionTest extends LocalBackend {

    @Test
    public void storedAccountConnectsAndLogsIn() {
        DeviceLoginC2sRsp login = registerDevice(7001);
        storeAccount(login, login.passToken);

        accountPrepared();

        waitFor("connected and logged in", () -> online() && ui.connected && ui.loggedIn);
        assertTrue(server.isOnline(login.uuid));
    }

    @Test
    public void syncRequestIsAnsweredAndUnansweredOneTimesOut() {
        DeviceLoginC2sRsp login = onlineAs(7002);

        GetUserInfoC2sReq req = new GetUserInfoC2sReq.Builder().setUuid(login.uuid).build();
        // The call blocks until the decoded reply arrives; a retCode of 0 and a matching uuid show
        // the request reached this account.
        GetUserInfoC2sRsp rsp = DrariroAdapter.sendRequest("voipsdk.account.getuserinfo", req, GetUserInfoC2sRsp.ADAPTER);
        assertEquals(0, (int) rsp.retCode);
        assertEquals(login.uuid, rsp.userInfo.uuid);

        // Without a network the request is never answered: it gives up after its timeout.
        setNetwork(false);
        // The timer starts only after both the adapter and the UI see the disconnect, so the
        // request cannot go out on a connection that is still live.
        waitFor("disconnected", () -> !DrariroAdapter.getInstance().isConnected() && !ui.connected);
        long start = System.currentTimeMillis();
        GetUserInfoC2sRsp none = DrariroAdapter.sendRequestWithTimeout("voipsdk.account.getuserinfo", req,
                GetUserInfoC2sRsp.ADAPTER, 700);
        long waited = System.currentTimeMillis() - start;
        assertNull(none);
        // The lower bound of 700 proves the call waited out its full timeout; the upper bound of
        // 7000 is a loose ceiling for slow machines.
        assertTrue("waited " + waited, waited >= 700 && waited < 7000);
    }

    @Test
    public void expiredServiceTokenIsExchangedForANewOne() {
        DeviceLoginC2sRsp login = registerDevice(7003);
        storeAccount(login, login.passToken);
        // With the service token expired on the server, login cannot reuse it and has to go
        // through the pass-token exchange.
        server.expireServiceToken(login.uuid);

        accountPrepared();

        waitFor("logged in with a new token", () -> online() && server.isOnline(login.uuid));
        UserAccount account = AccountManager2.getInstance().account;
        // The fresh token must replace the old one both in memory and in the stored row, and the
        // stored login status must be 1.
        assertNotEquals(login.serviceToken, account.getServiceToken());
        UserAccount stored = DbManager.getDaoSession(context).getUserAccountDao().load(login.uuid);
        assertEquals(account.getServiceToken(), stored.getServiceToken());
        assertEquals(1, stored.getLoginStatus());
    }

    @Test
    public void refusedPassTokenMarksLoginStatus3() {
        DeviceLoginC2sRsp login = registerDevice(7004);
        // The server does not know this pass token, so the exchange is refused.
        storeAccount(login, "stale-pass-token");
        server.expireServiceToken(login.uuid);

        accountPrepared();

        // The server answers the exchange with 6021.
        waitFor("login status 3", () -> AccountManager2.getInstance().account.getLoginStatus() == 3);
        assertEquals(3, DbManager.getDaoSession(context).getUserAccountDao().load(login.uuid).getLoginStatus());
        assertFalse(AccountManager2.getInstance().isLoggedIn());
        assertFalse(server.isOnline(login.uuid));
    }
}
