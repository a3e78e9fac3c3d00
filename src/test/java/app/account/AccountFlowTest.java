/*
 * Runs each test on LocalBackend's fresh database and local server, signs in through
 * AccountManagerImpl.login, then checks the outcome from several sides: AccountManager2 in memory,
 * the stored rows, MyUserInfoManager's profile, the server's view and the EventBus count of login
 * events. The app answers asynchronously, so every step waits with waitFor before asserting. The
 * restart checks drop the in-memory copies and rebuild them with loadFromDb, so they prove what
 * the database holds.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.base.DialogHelper;
import app.call.AppRuntime;
import app.call.listener.ParticipantSource;
import app.call.model.CallParticipant;
import app.call.model.ParticipantState;
import app.db.DbManager;
import app.drariro.LocalBackend;
import app.voip.core.AccountManagerImpl;
import app.voip.core.UserInfoProvider;

import com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sRsp;

import db.dao.UserAccount;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The account side of sign-in through the app's own classes against the local backend: device
 * login stores the account and brings the connection up, the stored account and profile come back
 * after a restart, the nickname is changed, bound devices and other users are looked up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountFlowTest extends LocalBackend {

    /**
     * Registered before each test and unregistered after, so loginSuccess counts only this test's
     * events.
     */
    private final LoginEvents events = new LoginEvents();

    public static class LoginEvents {
        /**
         * volatile so a count raised off the test thread is seen by later reads.
         */
        public volatile int loginSuccess;

        @Subscribe
        public void onEvent(DialogHelper loginSuccessEvent) {
            // Counts every DialogHelper posted on the default EventBus; the tests expect exactly
            // one per accepted login and none on refusal.
            loginSuccess++;
        }
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * The cast holds only while AppRuntime's accountManager is an AccountManagerImpl; otherwise it
     * throws ClassCastException.
     */
    private AccountManagerImpl accounts() {
        return (AccountManagerImpl) AppRuntime.getInstance().accountManager;
    }

    /** What the sign-in screen does with the token the sign-in service gave it. */
    private long signIn(long mid) {
        // The first callback gets the login result code, the second whether the post-login init
        // succeeded; each arrives asynchronously, so both are waited for.
        AtomicReference<Integer> result = new AtomicReference<>();
        AtomicReference<Boolean> init = new AtomicReference<>();
        // The token "mi-token-" plus the id is what the stored account's service token is later
        // compared against.
        accounts().login("voip.mitime", mid, "mi-token-" + mid, result::set, init::set);
        waitFor("login result", () -> result.get() != null);
        assertEquals(1, (int) result.get());
        waitFor("post-login init", () -> init.get() != null);
        assertTrue(init.get());
        // The uuid is read from AccountManager2 after login, not chosen by the test.
        return AccountManager2.getInstance().getUuid();
    }

    @Test
    public void deviceLoginStoresTheAccountAndConnects() {
        long uuid = signIn(9001);

        assertTrue(uuid > 0);
        assertTrue(AccountManager2.getInstance().isLoggedIn());
        assertEquals(9001, accounts().getXiaomiId());
        assertEquals(1, accounts().getLoginStatus());
        assertEquals(1, events.loginSuccess);
        // The app's own connection is up and logged in, and the server sees this uuid online as
        // well.
        assertTrue(online());
        assertTrue(server.isOnline(uuid));
        UserAccount stored = DbManager.getDaoSession(context).getUserAccountDao().load(uuid);
        assertEquals(1, stored.getLoginStatus());
        assertEquals("mi-token-9001", stored.getXiaomiServiceToken());
        assertTrue(stored.getNeedFillUserInfo());
        // The own profile was fetched after login and is kept for this uuid.
        waitFor("own profile", () -> MyUserInfoManager.instance.userInfo != null);
        assertEquals(uuid, MyUserInfoManager.instance.userInfo.getUid());
        assertFalse(MyUserInfoManager.instance.needsSync());
    }

    @Test
    public void refusedDeviceLoginReportsFailureAndStoresNothing() {
        AtomicReference<Integer> result = new AtomicReference<>();
        // An empty token is refused; result 3 and login status 2 then stand for the refusal, with
        // no account row and no login event left.
        accounts().login("voip.mitime", 9002, "", result::set, null);
        waitFor("login result", () -> result.get() != null);

        assertEquals(3, (int) result.get());
        assertFalse(AccountManager2.getInstance().hasAccount());
        assertEquals(2, accounts().getLoginStatus());
        assertEquals(0, DbManager.getDaoSession(context).getUserAccountDao().count());
        assertEquals(0, events.loginSuccess);
    }

    @Test
    public void nicknameChangeReachesServerCacheAndSurvivesARestart() {
        long uuid = signIn(9003);
        waitFor("own profile", () -> MyUserInfoManager.instance.userInfo != null);

        AtomicReference<Boolean> updated = new AtomicReference<>();
        accounts().updateUserInfo("Alice", null, null, updated::set);
        waitFor("update", () -> updated.get() != null);

        assertTrue(updated.get());
        assertEquals("Alice", accounts().getNickname());
        // The server's copy, read through UserInfoProvider, carries the new nickname too, not just
        // the local cache.
        assertEquals("Alice", UserInfoProvider.fetchUserInfo(uuid).getUserInfo().getNickname());
        // The database write may lag the update callback, so it is waited for before the simulated
        // restart reads it back.
        waitFor("profile stored", () -> "Alice".equals(storedNickname()));

        // A new process: nothing in memory, everything read back from the database.
        AccountManager2.instance = null;
        MyUserInfoManager.instance.userInfo = null;
        AccountManager2.getInstance().loadFromDb();
        MyUserInfoManager.instance.loadFromDb();

        assertTrue(AccountManager2.getInstance().isLoggedIn());
        assertEquals(uuid, AccountManager2.getInstance().getUuid());
        assertEquals(9003, AccountManager2.getInstance().getXiaomiId());
        assertEquals("Alice", MyUserInfoManager.instance.getNickname());
    }

    private String storedNickname() {
        List<db.dao.OwnUserInfo> rows = DbManager.getDaoSession(context).getOwnUserInfoDao().loadAll();
        // First stored profile row's nickname, or null while the table is still empty, which keeps
        // waitFor polling.
        return rows.isEmpty() ? null : rows.get(0).getNickname();
    }

    /**
     * What logout does to the store (AccountManagerImpl.logout also clears the log files, which
     * needs App as the application).
     */
    @Test
    public void clearedAccountStaysGoneAfterARestart() {
        signIn(9004);
        waitFor("own profile", () -> MyUserInfoManager.instance.userInfo != null);

        AccountManager2.getInstance().clear();

        assertEquals(0, DbManager.getDaoSession(context).getUserAccountDao().count());
        // The own profile goes with the account, so the next account does not show it.
        assertNull(MyUserInfoManager.instance.userInfo);
        assertEquals(0, DbManager.getDaoSession(context).getOwnUserInfoDao().count());
        // Status 2 is the same value a refused login leaves.
        assertEquals(2, accounts().getLoginStatus());
        AccountManager2.instance = null;
        AccountManager2.getInstance().loadFromDb();
        // Reloading from the emptied store leaves account null rather than restoring the cleared
        // one.
        assertNull(AccountManager2.getInstance().account);
    }

    @Test
    public void boundDevicesAndOtherUsersAreLookedUp() {
        // Registered on the server only, with no connection opened for it, so it should list as
        // offline.
        DeviceInfo tv = new DeviceInfo.Builder().setDeviceType(2).setDeviceCategory(2).build();
        DeviceLoginC2sRsp other = server.registerDevice(9005, "lid-tv", tv);
        long uuid = signIn(9005);

        AtomicReference<ParticipantSource.ParticipantPage> page = new AtomicReference<>();
        AppRuntime.getInstance().participantSource.getBindUids(uuid, page::set);
        waitFor("bound devices", () -> page.get() != null);

        assertTrue(page.get().total >= 1);
        // Two entries: this device and the phone that signed in with the same id 9005.
        assertEquals(2, page.get().participants.size());
        ParticipantState tvState = null;
        for (ParticipantState state : page.get().participants) {
            // Picks the entry by the uuid the server gave the second device; with no match tvState
            // stays null and the next assert throws.
            if (state.participant.uuid == (long) other.uuid) {
                tvState = state;
            }
        }
        assertEquals(2, tvState.participant.deviceType);
        assertFalse(tvState.online);

        AtomicReference<CallParticipant> user = new AtomicReference<>();
        AppRuntime.getInstance().participantSource.getUserInfo(other.uuid, user::set);
        waitFor("user info", () -> user.get() != null);
        assertEquals((long) other.uuid, user.get().uuid);
        // The looked-up user carries the shared id 9005 as miId.
        assertEquals(9005, user.get().miId);
    }
}
