package passport.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.core.net.api.UserApi;
import app.core.net.api.auth.InvalidCredentialException;
import app.core.passport.context.PassportContext;

import passport.token.ServiceToken;
import passport.token.result.AuthResult;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The sign-in stand-in: it signs in only the account a test names, as a "com.xiaomi" system
 * account, and hands out that account's token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerWrapperTest {

    private Context context;
    private AccountManagerWrapper wrapper;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        wrapper = AccountManagerWrapper.getInstance(context);
    }

    @After
    public void tearDown() {
        AccountManagerWrapper.signInAs(null, null);
    }

    private Bundle addAccount() throws Exception {
        AtomicReference<Bundle> delivered = new AtomicReference<>();
        AccountManagerFuture<Bundle> future = wrapper.addAccount("com.xiaomi", "voip.mitime", null, new Bundle(),
                null, f -> {
                    try {
                        delivered.set(f.getResult());
                    } catch (Exception e) {
                        fail(e.toString());
                    }
                }, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(future.getResult(), delivered.get());
        return delivered.get();
    }

    @Test
    public void signInWithNoAccountNamedIsCancelled() throws Exception {
        Bundle result = addAccount();

        assertFalse(result.getBoolean("booleanResult"));
        assertEquals(AccountManager.ERROR_CODE_CANCELED, result.getInt("errorCode"));
        assertNull(wrapper.getCurrentAccount());
        assertEquals(0, AccountManager.get(context).getAccountsByType("com.xiaomi").length);
        assertNull(wrapper.getTokenFuture(context, "voip.mitime").get());
        assertEquals(AuthResult.AccountState.NO_ACCOUNT, wrapper.getServiceTokenFuture(context).get().accountState);
    }

    @Test
    public void namedAccountIsSignedInAsASystemAccountWithItsToken() throws Exception {
        AccountManagerWrapper.signInAs("1234567", "token-of-1234567");

        Bundle result = addAccount();

        assertTrue(result.getBoolean("booleanResult"));
        assertEquals("1234567", result.getString(AccountManager.KEY_ACCOUNT_NAME));
        Account account = new Account("1234567", "com.xiaomi");
        assertArrayEquals(new Account[]{account}, AccountManager.get(context).getAccountsByType("com.xiaomi"));
        assertTrue(wrapper.isLoggedIn());
        ServiceToken token = wrapper.getTokenFuture(context, "voip.mitime").get();
        assertEquals("token-of-1234567", token.serviceToken);
        assertEquals("1234567", token.verifyToken);
        assertEquals("token-of-1234567", wrapper.getServiceToken(context, "xiaomiio").getResult(500, null).serviceToken);
        AuthResult auth = wrapper.getServiceTokenFuture(context).get();
        assertEquals(AuthResult.AccountState.SIGNED_IN, auth.accountState);
        assertTrue(auth.loggedIn);
        assertEquals(account, auth.xiaomiAccount);
    }

    @Test
    public void signingInAnotherAccountReplacesTheFirst() throws Exception {
        AccountManagerWrapper.signInAs("111", "t1");
        addAccount();
        AccountManagerWrapper.signInAs("222", "t2");
        addAccount();

        Account[] accounts = AccountManager.get(context).getAccountsByType("com.xiaomi");
        assertEquals(1, accounts.length);
        assertEquals("222", accounts[0].name);
        assertEquals("t2", wrapper.getTokenFuture(context, "voip.mitime").get().serviceToken);
    }

    @Test
    public void refreshSignsTheAccountOutAndRemoveAccountRemovesIt() throws Exception {
        AccountManagerWrapper.signInAs("555", "t5");
        addAccount();

        AtomicReference<Bundle> refreshed = new AtomicReference<>();
        wrapper.registerListener(f -> refreshed.set(getQuietly(f)), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refreshed.get().getBoolean("booleanResult"));
        assertNull(wrapper.getCurrentAccount());

        wrapper.registerListener(f -> refreshed.set(getQuietly(f)), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refreshed.get().getBoolean("booleanResult"));

        addAccount();
        AtomicReference<Boolean> removed = new AtomicReference<>();
        wrapper.removeAccount(f -> removed.set(getQuietly(f)), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(removed.get());
        assertEquals(0, AccountManager.get(context).getAccountsByType("com.xiaomi").length);
        assertFalse(wrapper.isLoggedIn());
    }

    @Test
    public void uploadedAvatarGetsAUrlDerivedFromTheImage() throws Exception {
        PassportContext passport = PassportContext.create(context, "passportapi");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try {
            UserApi.uploadAvatar(passport, red);
            fail("no signed-in account");
        } catch (InvalidCredentialException expected) {
        }

        AccountManagerWrapper.signInAs("777", "t7");
        addAccount();
        String url = UserApi.uploadAvatar(passport, red);
        assertEquals(url, UserApi.uploadAvatar(passport, red));
        assertTrue(new File(Uri.parse(url).getPath()).isFile());

        Bitmap blue = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        assertNotEquals(url, UserApi.uploadAvatar(passport, blue));
    }

    private static <T> T getQuietly(AccountManagerFuture<T> future) {
        try {
            return future.getResult();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
