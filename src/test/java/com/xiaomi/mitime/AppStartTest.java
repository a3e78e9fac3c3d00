package com.xiaomi.mitime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.account.AccountManager2;
import app.call.AppRuntime;
import app.drariro.adapter.DrariroAdapter;
import app.events.GlobalSubscriber;
import app.log.Logger;
import app.manager.InitManager;
import app.miot.MiotCache;
import app.util.FileUtils;
import app.voip.core.AccountManagerImpl;

import com.mi.drariro.sdk.base.Global;
import com.xiaomi.mitime.activity.LoginActivity;
import com.xiaomi.mitime.activity.MakeCallActivity;
import com.xiaomi.passport.ui.internal.AddAccountActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import accountsdk.account.SignInServer;
import core.privacy.sdk.PrivacyAgreeTask;
import net.MiotCloud;

/**
 * The app started from its manifest as on a first install: App.onCreate sets up logging, the runtime,
 * the long-connection SDK, the packet handlers and the base init; the launcher screen shows the
 * privacy consent; agreeing leads to sign-in; the account sign-in opens the passport screen, where a wrong
 * password shows its error and the right one leads home, signed in for voip.mitime.
 * (The unused instrumented package gives this test its own sandbox, so its statics are a new process's.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xiaomi.mitime.start")
public class AppStartTest {

    @Test
    public void firstStartConsentSignInHome() throws Exception {
        // The application is the manifest's App, so onCreate has already run when the test body
        // starts; everything checked next was set there.
        App app = (App) RuntimeEnvironment.getApplication();
        AppRuntime runtime = AppRuntime.getInstance();
        assertSame(app, App.instance);
        assertTrue(Logger.sInitialized);
        assertSame(app, runtime.context);
        // The same app id has to reach both the runtime and the connection SDK's client info.
        assertEquals(10018, runtime.appId);
        assertEquals(10018, Global.getClientAppInfo().appId);
        // The connection SDK is told to run its service in a process named after the package plus
        // the :drariroSvc suffix.
        assertEquals(app.getPackageName() + ":drariroSvc", Global.getClientAppInfo().serviceProcessName);
        // 60000 ms is the one-minute invite timeout the runtime starts with.
        assertEquals(60000, runtime.callConfig.inviteTimeoutMs);
        assertFalse(runtime.callSettings.enabled);
        assertNotNull(FileUtils.sIoExecutor);
        assertNotNull(App.mainHandler);
        assertTrue(InitManager.inited);
        // Base init and handler registration finish in the background, so the test polls for up to
        // ten seconds instead of asserting at once.
        StartApp.settle(() -> InitManager.baseInitialized
                && DrariroAdapter.getInstance().packetListener.handlersByCommand.containsKey("voipsdk.signal.sync"), 10_000);
        assertTrue(InitManager.baseInitialized);
        assertTrue(EventBus.getDefault().isRegistered(GlobalSubscriber.instance));
        assertTrue(EventBus.getDefault().isRegistered(InitManager.SingletonHolder.instance));
        AtomicReference<Boolean> initialized = new AtomicReference<>();
        // whenInitialized answers through the callback, and the reference stays null until it
        // does; the settle below waits on exactly that.
        runtime.whenInitialized(initialized::set);
        StartApp.settle(() -> initialized.get() != null, 1000);
        assertEquals(Boolean.TRUE, initialized.get());
        assertTrue(DrariroAdapter.getInstance().packetListener.handlersByCommand.containsKey("voipsdk.signal.sync"));

        // On a first install the launcher screen hides its normal layout behind the privacy
        // dialog.
        Activity first = StartApp.launch();
        assertTrue(first instanceof MakeCallActivity);
        assertTrue(((MakeCallActivity) first).privacyDialog.isShowing());
        assertEquals(View.VISIBLE, ((MakeCallActivity) first).privacyLayout.getVisibility());
        assertEquals(View.GONE, ((MakeCallActivity) first).normalLayout.getVisibility());

        Activity signIn = StartApp.agree((MakeCallActivity) first);
        assertTrue(signIn instanceof LoginActivity);
        // Consent reaches the privacy service asynchronously, hence the wait before asserting it.
        StartApp.settle(() -> PrivacyAgreeTask.consentOf(app, null, "mitime") != null, 5000);
        assertNotNull("consent recorded with the privacy service", PrivacyAgreeTask.consentOf(app, null, "mitime"));

        // the sign-in service holds the account; the passport screen signs it in for voip.mitime
        SignInServer.addAccount("10001", "right-password", null);
        // The device is set up before sign-in so the home screen finds it when it loads this
        // account's devices.
        MiotCloud.addDevice("10001", "lamp-1", "Lamp", "yeelink.light", "Living room");
        Activity passport = StartApp.signIn((LoginActivity) signIn);
        assertTrue(passport instanceof AddAccountActivity);
        // A wrong password starts no new screen, so passport hands back the same activity;
        // assertSame relies on that.
        assertSame(passport, StartApp.passport((AddAccountActivity) passport, "10001", "wrong-password"));
        TextView error = passport.findViewById(com.xiaomi.mitime.R.id.passport_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString().startsWith(passport.getString(R.string.passport_bad_authentication)));
        // The failed attempt must leave no account behind in the app's own account manager.
        assertFalse(AccountManager2.getInstance().hasAccount());

        Activity home = StartApp.passport((AddAccountActivity) passport, "10001", "right-password");
        assertTrue(home instanceof MakeCallActivity);
        // After the right password the system account store holds the account with a token for the
        // voip.mitime service. The app's account object must carry that same token.
        Account signedIn = AccountManager.get(app).getAccountsByType("com.xiaomi")[0];
        assertEquals("10001", signedIn.name);
        String voipToken = AccountManager.get(app).peekAuthToken(signedIn, "voip.mitime");
        assertNotNull(voipToken);
        assertEquals(voipToken, AccountManager2.getInstance().account.getXiaomiServiceToken());
        assertEquals(10001, ((AccountManagerImpl) runtime.accountManager).getXiaomiId());
        // The passport UI keeps the IDs that signed in within its own preferences file.
        assertTrue(app.getSharedPreferences("passport_ui", 0).getStringSet("sign_in_user_id", null).contains("10001"));
        // home loads the account's MIoT devices with their rooms, on its token for xiaomiio
        StartApp.settle(() -> MiotCache.Holder.INSTANCE.deviceMap != null
                && MiotCache.Holder.INSTANCE.deviceMap.get("lamp-1").getRoomName() != null, 10_000);
        assertEquals("Living room", MiotCache.Holder.INSTANCE.deviceMap.get("lamp-1").getRoomName());
        MakeCallActivity main = (MakeCallActivity) home;
        // The home page adapter appears only once the sign-in data has arrived, so it is awaited
        // before the visible fields are checked.
        StartApp.settle(() -> main.mainPageAdapter != null, 10_000);
        assertEquals(View.VISIBLE, main.normalLayout.getVisibility());
        assertEquals(View.VISIBLE, main.idContent.getVisibility());
        long uuid = AccountManager2.getInstance().getUuid();
        assertTrue(uuid > 0);
        assertEquals(main.getString(R.string.device_id) + uuid, main.currentId.getText().toString());
        assertEquals(android.os.Build.MODEL, main.currentDevice.getText().toString());
        // print indents each text by two spaces, so the ID line must appear just as the screen
        // shows it.
        assertTrue(StartApp.print(main).contains("  " + main.getString(R.string.device_id) + uuid));
    }
}
