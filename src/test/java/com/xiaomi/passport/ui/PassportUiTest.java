/*
 * Exercises the sign-in SDK's screens end to end against SignInServer, which stores the test
 * accounts, SMS tickets, SNS codes and sent notifications. setUp creates the manifest's init
 * provider so the SDK's registry is filled, as at process start. It then resets the server and
 * registers two accounts: one with a password and one with only a phone. Most flows start work off
 * the main thread and post results back, so assertions wait through await, which keeps idling the
 * main looper until a condition holds. Sign-in results are checked both on the activity's result
 * intent and in AccountManager's stored account, password and token.
 */
package com.xiaomi.passport.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.passport.ui.internal.AddAccountActivity;
import com.xiaomi.passport.ui.internal.LoginQRCodeScanResultActivity;
import com.xiaomi.passport.ui.internal.PassportUIInitProvider;
import com.xiaomi.passport.ui.internal.QuickLoginActivity;
import com.xiaomi.passport.ui.internal.SnsAuthActivity;
import com.xiaomi.passport.ui.settings.AreaCodePickerActivity;
import com.xiaomi.passport.ui.settings.AreaCodePickerListItem;
import com.xiaomi.passport.ui.settings.ChangePasswordActivity;
import com.xiaomi.passport.ui.settings.UserAvatarUpdateActivity;
import com.xiaomi.passport.ui.settings.UserInfoTransparentActivity;
import com.xiaomi.passport.ui.settings.UserPhoneInfoActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import accountsdk.account.SignInServer;
import app.account.login.AuthRegistry;
import app.account.login.SnsAuthProvider;
import app.account.passport.ui.R;
import app.passport.core.api.notification.NotificationType;
import app.passport.settings.area.AreaCodes;
import passport.account.AccountManagerWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in SDK's screens (add account with password and SMS ticket, quick sign-in, QR sign-in
 * confirmation, SNS page, area code picker, avatar update, the account settings' e-mail activation, phone and
 * password screens) on the sign-in service stand-in (SignInServer).
 * The add-account screen is asked for as the app asks (addAccount for voip.mitime with an activity), so it
 * comes through the app's authenticator and answers addAccount's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportUiTest {
    /**
     * USER has a password and the phone 13800000001, while SMS_USER is registered without a
     * password and can only sign in by SMS ticket.
     */
    private static final String USER = "1001";
    private static final String PASSWORD = "Secret123";
    private static final String SMS_USER = "1002";
    private static final String SMS_PHONE = "13900000002";

    private Application app;

    /** What addAccount's callback got. */
    private final List<Bundle> answers = new ArrayList<>();
    /**
     * Any exception from getResult, such as a cancelled or failed add-account, becomes an
     * AssertionError so it fails the test instead of being lost.
     */
    private final AccountManagerCallback<Bundle> caller = future -> {
        try {
            answers.add(future.getResult());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    };

    @Before
    public void setUp() {
        // The provider is resolved by its authority from the manifest and then created explicitly,
        // because Robolectric does not start manifest providers by itself; without this, the
        // registry the screens rely on stays empty.
        app = RuntimeEnvironment.getApplication();
        // process start: the manifest's PassportUIInitProvider fills the registry (Robolectric makes
        // manifest providers only when asked)
        ProviderInfo init = app.getPackageManager().resolveContentProvider("com.xiaomi.mitime.passportui.init", 0);
        assertEquals(PassportUIInitProvider.class.getName(), init.name);
        Robolectric.setupContentProvider(PassportUIInitProvider.class, init.authority);
        // The server is cleared first so tickets, bindings and accounts from an earlier test
        // cannot leak in.
        SignInServer.clear();
        SignInServer.addAccount(USER, PASSWORD, "13800000001");
        SignInServer.addAccount(SMS_USER, null, SMS_PHONE);
    }

    @After
    public void tearDown() {
        // Resets the signed-in user that avatarUpdate sets, so later tests start signed out.
        AccountManagerWrapper.signInAs(null, null);
        SignInServer.clear();
    }

    /**
     * Polls for up to 5 seconds: each pass runs the main looper's pending tasks, so posted
     * callbacks get delivered, then sleeps 10 ms to let background work advance. It fails with
     * "timed out" if the condition never holds.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The passport screen the app's authenticator answers an add-account request for voip.mitime with. */
    private AddAccountActivity addAccount() {
        // A plain activity stands in for the app screen asking for an account, so the
        // authenticator's intent is started from it and can be taken back below.
        Activity asking = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManagerWrapper.getInstance(app).addAccount("com.xiaomi", "voip.mitime", null, new Bundle(), asking,
                caller, null);
        // The started intent carries what the authenticator packed in, so AddAccountActivity is
        // built from it rather than from a fresh intent; otherwise its answer could not reach
        // addAccount's callback.
        Intent intent = shadowOf(asking).getNextStartedActivity();
        AddAccountActivity activity = Robolectric.buildActivity(AddAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The account is stored with its pass token and its token for the service, and the caller told. */
    private void assertSignedIn(Activity activity, String userId, String serviceId) {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(userId, shadow.getResultIntent().getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        String token = shadow.getResultIntent().getStringExtra(AccountManager.KEY_AUTHTOKEN);
        assertNotNull(token);
        Account account = new Account(userId, "com.xiaomi");
        AccountManager accounts = AccountManager.get(app);
        assertNotNull("pass token kept as the password", accounts.getPassword(account));
        assertEquals(token, accounts.peekAuthToken(account, serviceId));
    }

    /** The passport screen's answer reached addAccount's caller. */
    private void assertAnswered(Activity activity, String userId) {
        // The callback runs asynchronously after the screen finishes, so this waits until answers
        // has an entry before reading the first one.
        await(() -> !answers.isEmpty());
        assertTrue(answers.get(0).getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
        assertEquals(userId, answers.get(0).getString(AccountManager.KEY_ACCOUNT_NAME));
        assertSignedIn(activity, userId, "voip.mitime");
    }

    /**
     * Tries a password sign-in and requires a refusal: the error starts with the given message
     * (more text may follow), the screen stays open, addAccount's caller gets nothing and no
     * account is stored.
     */
    private void assertRefused(String userId, String password, int message) {
        AddAccountActivity activity = addAccount();
        type(activity, R.id.passport_user_id, userId);
        type(activity, R.id.passport_password, password);
        activity.findViewById(R.id.passport_sign_in).performClick();
        TextView error = activity.findViewById(R.id.passport_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(error.getText().toString().startsWith(app.getString(message)));
        assertFalse(activity.isFinishing());
        assertTrue(answers.isEmpty());
        assertEquals(0, AccountManager.get(app).getAccountsByType("com.xiaomi").length);
    }

    /** USER signs in with the password on the quick sign-in screen; answers whether the service took it. */
    private boolean signsIn(String password) {
        // Each call builds a new quick sign-in screen for USER and waits for either outcome,
        // finishing or an error. It returns true only when the server accepted the password, so it
        // serves both to sign in and to probe which password is current.
        QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class,
                new Intent(app, QuickLoginActivity.class).putExtra("userId", USER)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.passport_password, password);
        activity.findViewById(R.id.passport_sign_in).performClick();
        TextView error = activity.findViewById(R.id.passport_error);
        await(() -> activity.isFinishing() || error.getVisibility() == View.VISIBLE);
        return activity.isFinishing();
    }

    @Test
    public void passwordSignInWithAnEmptyFieldIsRefused() {
        // An empty user id is refused for the user name; an empty password is refused as bad
        // authentication.
        assertRefused("", PASSWORD, R.string.passport_error_user_name);
        assertRefused(USER, "", R.string.passport_bad_authentication);
    }

    @Test
    public void smsTicketSignIn() {
        AddAccountActivity activity = addAccount();
        // The phone button switches the add-account screen to SMS sign-in, and idling lets that
        // switch finish before the phone is typed.
        activity.findViewById(R.id.passport_phone_sign_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.passport_phone, SMS_PHONE);
        activity.findViewById(R.id.passport_next).performClick();
        View ticketRow = activity.findViewById(R.id.passport_ticket_row);
        // The ticket row appears only once the server has sent a ticket, and the test then reads
        // that ticket from the server.
        await(() -> ticketRow.getVisibility() == View.VISIBLE);
        String ticket = SignInServer.lastTicket(SMS_PHONE);
        assertNotNull("an SMS ticket was sent", ticket);

        // Appending "9" makes the ticket wrong, which must show the "wrong ticket" toast and keep
        // the screen open for another try.
        type(activity, R.id.passport_ticket, ticket + "9");
        activity.findViewById(R.id.passport_next).performClick();
        await(() -> "wrong ticket".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        type(activity, R.id.passport_ticket, ticket);
        activity.findViewById(R.id.passport_next).performClick();
        // With the right ticket the screen finishes and the answer names SMS_USER, the account
        // owning that phone.
        await(activity::isFinishing);
        assertAnswered(activity, SMS_USER);
    }

    @Test
    public void qrSignInConfirmationPage() {
        String url = "https://account.xiaomi.com/pass/qr/confirm?token=abc";
        LoginQRCodeScanResultActivity activity = Robolectric.buildActivity(LoginQRCodeScanResultActivity.class,
                new Intent(app, LoginQRCodeScanResultActivity.class).putExtra("url", url)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = activity.qrScanFragment.webView;
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // A plain in-page step such as "&step=2" is not intercepted and loads in the page; only a
        // URL with "qr_result=ok" is taken over and ends the screen.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url + "&step=2"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url + "&qr_result=ok"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result confirms the sign-in and echoes back the address it was opened with.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("qr_confirmed", false));
        assertEquals(url, shadowOf(activity).getResultIntent().getStringExtra("url"));

        // A second screen is needed because the first already finished; Back there refuses the
        // sign-in with RESULT_CANCELED.
        LoginQRCodeScanResultActivity refused = Robolectric.buildActivity(LoginQRCodeScanResultActivity.class,
                new Intent(app, LoginQRCodeScanResultActivity.class).putExtra("url", url)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        refused.onBackPressed();
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
    }

    @Test
    public void snsSignInPageReturnsItsCode() {
        // Binds the code "code-42" for the SNS provider to USER, so signing in with that code
        // yields USER.
        SignInServer.bindSns(SnsAuthProvider.NAME, "code-42", USER);
        AddAccountActivity activity = addAccount();
        // one button per platform (web SNS page, QQ, Weibo), each under its own name
        ViewGroup buttons = activity.findViewById(R.id.passport_sns_buttons);
        Set<String> names = new HashSet<>();
        View button = null;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            names.add(buttons.getChildAt(i).getContentDescription().toString());
            if (SnsAuthProvider.NAME.contentEquals(buttons.getChildAt(i).getContentDescription())) {
                button = buttons.getChildAt(i);
            }
        }
        assertEquals(AuthRegistry.instance.getProviders().size(), names.size());
        button.performClick();
        // The SNS button starts SnsAuthActivity for a result rather than signing in itself.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SnsAuthActivity.class.getName(), started.intent.getComponent().getClassName());

        SnsAuthActivity page = Robolectric.buildActivity(SnsAuthActivity.class, started.intent).setup().get();
        WebView web = page.webView;
        assertEquals(started.intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // A login page inside the SNS site is left to load, and the screen stays open.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://sns.example/login"));
        assertFalse(page.isFinishing());
        // The callback URL carrying the code is intercepted; the page finishes with RESULT_OK and
        // returns the code.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://sns.example/cb?code=code-42"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent code = shadowOf(page).getResultIntent();
        assertEquals("code-42", code.getStringExtra("code"));

        // The SNS page's result is handed back to the add-account screen, which signs in with the
        // code and answers as USER.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, code);
        await(activity::isFinishing);
        assertAnswered(activity, USER);
    }

    @Test
    public void quickSignIn() {
        Intent intent = new Intent(app, QuickLoginActivity.class).putExtra("userId", USER);
        QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(USER, ((TextView) activity.findViewById(R.id.passport_user_id)).getText().toString());
        type(activity, R.id.passport_password, "Wrong1234");
        activity.findViewById(R.id.passport_sign_in).performClick();
        TextView error = activity.findViewById(R.id.passport_error);
        // A wrong password shows the error and leaves the screen open.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());

        type(activity, R.id.passport_password, PASSWORD);
        activity.findViewById(R.id.passport_sign_in).performClick();
        await(activity::isFinishing);
        // Quick sign-in is not started through addAccount for voip.mitime, so the token is checked
        // under the server's default service id.
        assertSignedIn(activity, USER, SignInServer.DEFAULT_SERVICE_ID);

        // an account without a password is sent to set one first
        QuickLoginActivity noPassword = Robolectric.buildActivity(QuickLoginActivity.class,
                new Intent(app, QuickLoginActivity.class).putExtra("userId", SMS_USER).putExtra("has_password", false))
                .setup().get();
        Intent next = shadowOf(noPassword).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SMS_USER, next.getStringExtra("userId"));
    }

    @Test
    public void areaCodePicker() {
        AreaCodePickerActivity activity = Robolectric.buildActivity(AreaCodePickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.passport_area_list);
        // The adapter shows exactly the entries from AreaCodes.list(), in the same order, since
        // the index found below is also used to read that list.
        assertEquals(AreaCodes.list().size(), list.getAdapter().getCount());
        AreaCodePickerListItem first = (AreaCodePickerListItem) list.getAdapter().getView(0, null, list);
        AreaCodes.AreaItem firstItem = (AreaCodes.AreaItem) list.getAdapter().getItem(0);
        assertEquals(firstItem.name, first.areaName.getText().toString());
        assertEquals(View.VISIBLE, first.sectionHeaderLayout.getVisibility());
        // The first row opens a section, and its header is the first letter of the area name in
        // upper case; for example, a name starting with "a" gives the header "A".
        assertEquals(firstItem.name.substring(0, 1).toUpperCase(), first.sectionHeader.getText().toString());

        // The loop keeps no break, so china ends as the last row whose code is "+86".
        int china = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("+86".equals(((AreaCodes.AreaItem) list.getAdapter().getItem(i)).code)) {
                china = i;
            }
        }
        // Clicking the row finishes the picker with RESULT_OK and returns that row's code and
        // name.
        list.performItemClick(list.getAdapter().getView(china, null, list), china, china);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("+86", shadowOf(activity).getResultIntent().getStringExtra("area_code"));
        assertEquals(AreaCodes.list().get(china).name, shadowOf(activity).getResultIntent().getStringExtra("area_name"));
    }

    @Test
    public void avatarUpdate() throws Exception {
        // without a signed-in account the screen closes
        UserAvatarUpdateActivity none = Robolectric.buildActivity(UserAvatarUpdateActivity.class).setup().get();
        assertTrue(none.isFinishing());

        // After signing in as USER and adding the account, the same screen stays open.
        AccountManagerWrapper.signInAs(USER, "service-token");
        AccountManagerWrapper.getInstance(app).addAccount("com.xiaomi", "voip.mitime", null, null, null, null, null);
        UserAvatarUpdateActivity activity = Robolectric.buildActivity(UserAvatarUpdateActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.passport_choose_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is encoded and registered for a content URI, so reading that URI through the
        // content resolver yields a decodable image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // Handing the picker's result back starts the upload, and the screen finishes once the
        // avatar is saved.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String url = shadowOf(activity).getResultIntent().getStringExtra("avatar_url");
        // The returned avatar_url must name an existing local file; the URL is passed as the
        // failure message.
        assertTrue(url, new File(Uri.parse(url).getPath()).isFile());
    }

    @Test
    public void emailActivationMessageIsSent() {
        // Signing in first leaves USER signed in, which the account settings screens read.
        assertTrue(signsIn(PASSWORD));
        UserInfoTransparentActivity activity = Robolectric.buildActivity(UserInfoTransparentActivity.class,
                new Intent(app, UserInfoTransparentActivity.class)).setup().get();
        // The positive button of the dialog the screen shows sends the message; the server must
        // record exactly one SEND_EMAIL_ACTIVATE_MESSAGE for USER.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(List.of(NotificationType.SEND_EMAIL_ACTIVATE_MESSAGE), SignInServer.notificationsSentTo(USER));
    }

    @Test
    public void phoneScreenShowsTheAccountsPhone() {
        assertTrue(signsIn(PASSWORD));
        UserPhoneInfoActivity activity = Robolectric.buildActivity(UserPhoneInfoActivity.class,
                new Intent(app, UserPhoneInfoActivity.class)).setup().get();
        TextView phone = activity.findViewById(R.id.passport_phone);
        // The phone is filled in asynchronously, so this waits until it matches the number
        // registered for USER in setUp.
        await(() -> "13800000001".contentEquals(phone.getText()));
        assertEquals(USER, ((TextView) activity.findViewById(R.id.passport_user_id)).getText().toString());
    }

    @Test
    public void changePasswordRefusesABadPasswordAndSetsAGoodOne() {
        assertTrue(signsIn(PASSWORD));
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(app, ChangePasswordActivity.class)).setup().get();
        TextView error = activity.findViewById(R.id.passport_error);
        // The empty password and "Abc123" must each be refused with the illegal-password message,
        // leaving the screen open.
        for (String bad : new String[] {"", "Abc123"}) {
            type(activity, R.id.passport_password, bad);
            activity.findViewById(R.id.passport_confirm).performClick();
            await(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(app.getString(R.string.passport_illegal_password), error.getText().toString());
            assertFalse(activity.isFinishing());
        }
        // The refused attempts must not have changed the password, so the old one still signs in.
        assertTrue(signsIn(PASSWORD));

        type(activity, R.id.passport_password, "NewSecret456");
        activity.findViewById(R.id.passport_confirm).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After the change is accepted the old password is refused and the new one signs in.
        assertFalse(signsIn(PASSWORD));
        assertTrue(signsIn("NewSecret456"));
    }
}
