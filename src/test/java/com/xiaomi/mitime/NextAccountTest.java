/*
 * Walks the closing of one account and the sign-in of a second through the real screens. At the
 * end the device's account store must hold only the second account, and the connection server must
 * see it online under its own mid. StartApp.next follows each activity the app starts. Every click
 * must therefore lead to a new screen, or the cast that follows it fails.
 */
package com.xiaomi.mitime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import app.account.AccountManager2;
import app.call.AppRuntime;
import app.voip.core.AccountManagerImpl;
import app.voip.core.UserInfoProvider;

import com.mi.drariro.sdk.server.LocalServer;
import com.xiaomi.mitime.activity.AboutActivity;
import com.xiaomi.mitime.activity.AuthenticationActivity;
import com.xiaomi.mitime.activity.LoginActivity;
import com.xiaomi.mitime.activity.MakeCallActivity;
import com.xiaomi.mitime.activity.RenunciationActivity;
import com.xiaomi.mitime.activity.RenunciationSuccessActivity;
import com.xiaomi.mitime.activity.UserInfoActivity;
import com.xiaomi.passport.ui.internal.AddAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import accountsdk.account.SignInServer;

/**
 * From the start, an account signs in through the passport screen, closes itself (verified through the passport
 * screen as itself), and the next account signs in as itself: the phone keeps one Xiaomi account.
 * (The unused instrumented package gives this test its own sandbox, so its statics are a new process's.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xiaomi.mitime.start")
public class NextAccountTest {

    @Test
    public void afterClosingAnAccountTheNextOneSignsInAsItself() throws Exception {
        SignInServer.addAccount("10001", "first-password", null);
        SignInServer.addAccount("10002", "second-password", null);
        Activity signIn = StartApp.agree((MakeCallActivity) StartApp.launch());
        Activity home = StartApp.passport((AddAccountActivity) StartApp.signIn((LoginActivity) signIn), "10001", "first-password");
        assertTrue(home instanceof MakeCallActivity);

        ((MakeCallActivity) home).userContent.performClick();
        UserInfoActivity profile = (UserInfoActivity) StartApp.next(home);
        profile.aboutLayout.performClick();
        AboutActivity about = (AboutActivity) StartApp.next(profile);
        about.logOffLayout.performClick();
        RenunciationActivity notice = (RenunciationActivity) StartApp.next(about);
        notice.radioIcon.performClick();
        notice.confirmButton.performClick();
        AuthenticationActivity authentication = (AuthenticationActivity) StartApp.next(notice);
        authentication.authButton.performClick();
        // Closing asks for the password again on a passport screen, and signing in there as the
        // same account confirms the closing.
        Activity verify = StartApp.next(authentication);
        RenunciationSuccessActivity closed = (RenunciationSuccessActivity)
                StartApp.passport((AddAccountActivity) verify, "10001", "first-password");
        // Clearing the account finishes in the background after the success screen has opened.
        StartApp.settle(() -> !AccountManager2.getInstance().hasAccount(), 5000);
        assertFalse(AccountManager2.getInstance().hasAccount());
        closed.okButton.performClick();
        LoginActivity again = (LoginActivity) StartApp.next(closed);

        home = StartApp.passport((AddAccountActivity) StartApp.signIn(again), "10002", "second-password");
        assertTrue(home instanceof MakeCallActivity);
        // Only one account of this type may remain: the closed one must be gone, not kept beside
        // the new one.
        Account[] store = AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("com.xiaomi");
        assertEquals(1, store.length);
        assertEquals("10002", store[0].name);
        AccountManagerImpl accounts = (AccountManagerImpl) AppRuntime.getInstance().accountManager;
        assertEquals(10002, accounts.getXiaomiId());
        long uuid = AccountManager2.getInstance().getUuid();
        // The new account's device reaches the local server asynchronously.
        StartApp.settle(() -> LocalServer.get().isOnline(uuid), 10_000);
        assertTrue(LocalServer.get().isOnline(uuid));
        // The server's profile for the new uuid must carry the second account's mid, which shows
        // the device did not sign in again as the closed account.
        assertEquals(10002, UserInfoProvider.fetchUserInfo(uuid).getUserInfo().getMid().longValue());
    }
}
