/*
 * Drives the sign-in, profile, avatar, logout, account-closing and privacy screens one at a time
 * under Robolectric. The inherited LocalBackend provides the context, server, setNetwork, online,
 * waitFor, started and provide used throughout. Each test builds its screen directly and follows
 * the intents it starts, so screens are checked without running the whole app. A plain Application
 * stands in for App, so setUpApp fills App's statics by hand, and signedIn recreates the state a
 * sign-in leaves. The test also subscribes itself to the event bus, which collects avatar-change
 * events in posted.
 */
package com.xiaomi.mitime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.account.AccountManager2;
import app.account.MyUserInfoManager;
import app.base.TitleHolder;
import app.call.AppRuntime;
import app.crop2.CropResult;
import app.drariro.LocalBackend;
import app.executor.ExecutorHolder;
import app.mitime.base.init.BaseInitTask;
import app.prefs.Preferences;
import app.ui.dialog.LogoutDialog;
import app.ui.dialog.NameInputDialog;
import app.ui.dialog.PrivacyDialog;
import app.ui.dialog.UserAvatarDialog;
import app.util.PrivacyPolicyUtils;
import app.voip.core.AccountManagerImpl;
import app.voip.core.UserInfoProvider;

import com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo;
import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;
import com.xiaomi.passport.ui.internal.AddAccountActivity;
import com.xiaomi.passport.ui.internal.PassportUIInitProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import passport.account.AccountManagerWrapper;

/**
 * The sign-in, profile and account-closing screens, driven through their views against the
 * sign-in stand-in and the local backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountScreensTest extends LocalBackend {

    /**
     * Events from the bus in arrival order; the avatar tests read the first one as the new avatar
     * URL.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * The bus delivers TitleHolder events here, and the tests treat their title as the avatar URL.
     */
    @Subscribe
    public void onEvent(TitleHolder avatarChanged) {
        posted.add(avatarChanged);
    }

    @Before
    public void setUpApp() throws Exception {
        // The app's statics that App.onCreate would set (App itself is not started here).
        App app = new App();
        // attachBaseContext is protected, so it is reached by reflection. This gives the App
        // instance a working context without running onCreate.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, context);
        App.instance = app;
        App.mainHandler = new Handler(Looper.getMainLooper());
        ExecutorHolder.init();
        // Granted up front so screens that check these permissions go ahead without asking.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AccountManagerWrapper.signInAs(null, null);
        // The privacy service stand-in answers (another test may have switched it off).
        core.privacy.sdk.PrivacySdk.disabled = false;
        // Registration comes last, and tearDown undoes it, so a later test's instance does not
        // also receive events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDownApp() {
        EventBus.getDefault().unregister(this);
        AccountManagerWrapper.signInAs(null, null);
    }

    private AccountManagerImpl accounts() {
        return (AccountManagerImpl) AppRuntime.getInstance().accountManager;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An app signed in the way the sign-in screen leaves it: passport account, device login, connection. */
    private long signedIn(long mid) {
        AccountManagerWrapper.signInAs(String.valueOf(mid), "passport-token-" + mid);
        AccountManagerWrapper.getInstance(context).addAccount("com.xiaomi", "voip.mitime", null, null, null, null, null);
        AtomicReference<Boolean> init = new AtomicReference<>();
        // login answers through the callback, possibly later, so an AtomicReference carries the
        // result to waitFor.
        accounts().login("voip.mitime", mid, "passport-token-" + mid, null, init::set);
        waitFor("signed in", () -> Boolean.TRUE.equals(init.get()));
        return AccountManager2.getInstance().getUuid();
    }

    /**
     * Without the agreement ticked, the account sign-in only shows a toast and starts nothing.
     */
    @Test
    public void manualSignInNeedsTheAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.account_login).performClick();
        // idle lets the work posted by the click run before the toast is read.
        idle();
        assertEquals(context.getString(R.string.login_read_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AccountManager2.getInstance().hasAccount());
    }

    @Test
    public void cancelledSignInStaysOnTheSignInScreen() {
        // process start: the manifest's provider fills the sign-in registry
        Robolectric.setupContentProvider(PassportUIInitProvider.class, "com.xiaomi.mitime.passportui.init");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.radio).performClick();
        login.findViewById(R.id.account_login).performClick();
        // The passport screen is built from the intent the sign-in screen started, so it carries
        // that intent's extras.
        AddAccountActivity passport = Robolectric.buildActivity(AddAccountActivity.class,
                started(AddAccountActivity.class)).setup().get();
        passport.onBackPressed();
        // Idled repeatedly so that callbacks posted by earlier callbacks also get to run.
        for (int i = 0; i < 20; i++) {
            idle();
        }

        assertTrue(passport.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AccountManager2.getInstance().hasAccount());
        assertEquals(0, AccountManager.get(context).getAccountsByType("com.xiaomi").length);
    }

    @Test
    public void failedSignInShowsItsToast() {
        AccountManagerWrapper.signInAs("9302", "passport-token-9302");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The backend can't be reached: the device login gets no answer.
        setNetwork(false);

        login.findViewById(R.id.radio).performClick();
        login.findViewById(R.id.account_login).performClick();

        // The failure shows only after the device login gets no answer, so the test waits for the
        // toast.
        waitFor("failure toast", () -> context.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, login.loginResult);
        assertFalse(AccountManager2.getInstance().hasAccount());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theAccountIsStillSignedInAfterARestart() {
        long uuid = signedIn(9303);
        waitFor("own profile", () -> MyUserInfoManager.instance.userInfo != null);
        // Dropping the connection first lets the reconnect below be seen as a change.
        disconnect();

        // A new process: the start-up task reads the account and profile back and reconnects.
        AccountManager2.instance = null;
        // Clearing the singleton and the cached profile makes BaseInitTask read both back from
        // storage, as a fresh process would.
        MyUserInfoManager.instance.userInfo = null;
        AtomicReference<Boolean> initialized = new AtomicReference<>();
        new BaseInitTask().run();
        AppRuntime.getInstance().whenInitialized(initialized::set);

        waitFor("initialized", () -> initialized.get() != null);
        assertTrue(initialized.get());
        assertTrue(AccountManager2.getInstance().isLoggedIn());
        assertEquals(uuid, AccountManager2.getInstance().getUuid());
        assertNotNull(MyUserInfoManager.instance.userInfo);
        // Reconnecting happens in the background, and both the client and the server must see it.
        waitFor("reconnected", () -> online() && server.isOnline(uuid));
    }

    private void disconnect() {
        com.mi.drariro.sdk.client.DrariRoClient.getConnection().disconnect();
        // Waits until the client reports offline, so the restart begins from a dropped connection.
        waitFor("disconnected", () -> !online());
    }

    @Test
    public void nicknameIsEdited() {
        long uuid = signedIn(9304);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        screen.findViewById(R.id.user_name).performClick();
        NameInputDialog dialog = (NameInputDialog) ShadowDialog.getLatestDialog();
        assertSame(screen.nameDialog, dialog);
        // The name field drops the space as it is typed, so "Bo b" ends up as "Bob".
        dialog.nameEdit.setText("Bo b");
        assertEquals("Bob", dialog.nameEdit.getText().toString());
        dialog.okButton.performClick();

        TextView name = screen.findViewById(R.id.name);
        // The new name reaches the screen only after the server round trip, hence the wait.
        waitFor("name shown", () -> "Bob".equals(name.getText().toString()));
        assertFalse(dialog.isShowing());
        // Both the server's profile and the runtime's account data must hold the new name.
        assertEquals("Bob", UserInfoProvider.fetchUserInfo(uuid).getUserInfo().getNickname());
        assertEquals("Bob", accounts().getNickname());
    }

    /**
     * Writes a solid-colour 32 by 32 JPEG at the path, creating parent folders, to act as a photo
     * or a crop output.
     */
    private static File writeJpeg(String path, int color) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Hands the crop screen's answer back and waits until the new avatar is on the server. */
    private void cropDoneAndUploaded(UserInfoActivity screen, Intent cropRequest, long uuid) throws Exception {
        // The crop output is written at the profile screen's local icon path, then handed back as
        // a CropResult carrying that file's URI.
        File cropped = writeJpeg(screen.localIconPath, Color.GREEN);
        Intent result = new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT",
                new CropResult(null, Uri.fromFile(cropped), null, null, null, 0, 1));
        shadowOf(screen).receiveResult(cropRequest, Activity.RESULT_OK, result);

        // The profile screen posts the event once the upload is done, and its title is the new
        // avatar URL.
        waitFor("avatar changed", () -> !posted.isEmpty());
        String url = ((TitleHolder) posted.get(0)).title;
        // The URL's path must name an existing file, and the server and the runtime must both hold
        // that URL.
        assertTrue(url, new File(Uri.parse(url).getPath()).isFile());
        assertEquals(url, UserInfoProvider.fetchUserInfo(uuid).getUserInfo().getAvatar());
        assertEquals(url, accounts().getAvatar());
    }

    @Test
    public void avatarIsTakenWithTheCameraCroppedAndUploaded() throws Exception {
        long uuid = signedIn(9305);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        screen.findViewById(R.id.user_icon).performClick();
        UserAvatarDialog dialog = (UserAvatarDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.take_photo).performClick();
        assertFalse(dialog.isShowing());

        // The dialog starts LivePhotoActivity, which in turn asks the system camera for a capture.
        Intent camera = started(LivePhotoActivity.class);
        LivePhotoActivity live = Robolectric.buildActivity(LivePhotoActivity.class, camera).setup().get();
        Intent capture = shadowOf(live).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is simulated by writing the photo at the path LivePhotoActivity chose, then
        // answering OK with no data.
        writeJpeg(live.photoPath, Color.RED);
        shadowOf(live).receiveResult(capture, Activity.RESULT_OK, null);
        // On the camera's answer LivePhotoActivity finishes, and the profile screen starts the
        // crop on that photo.
        assertTrue(live.isFinishing());

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);
        assertEquals(Uri.fromFile(new File(live.photoPath)), crop.intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));

        cropDoneAndUploaded(screen, crop.intent, uuid);
    }

    @Test
    public void avatarIsPickedFromTheAlbumAndUploaded() throws Exception {
        long uuid = signedIn(9306);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        screen.findViewById(R.id.user_icon).performClick();
        UserAvatarDialog dialog = (UserAvatarDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.album).performClick();

        Intent album = started(GalleryActivity.class);
        // The gallery answers the profile through this static listener and pending ID, which are
        // set before it opens.
        assertSame(screen, GalleryActivity.resultListener);
        assertEquals(666, GalleryActivity.pendingGalleryId);

        // One photo on the phone: the grid lists it, and a tap opens the crop screen on it.
        File photo = writeJpeg(new File(context.getExternalFilesDir(null), "DCIM/photo.jpg").getPath(), Color.BLUE);
        // The media store with that photo in the Camera folder, as the gallery's loaders ask for it.
        provide(MediaStore.AUTHORITY, projection -> {
            // The row follows whatever projection the loader asks for. Columns not listed all get
            // the text Camera, the folder name.
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.MediaColumns._ID: row[i] = 7L; break;
                    case MediaStore.MediaColumns.DATA: row[i] = photo.getPath(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[i] = "image/jpeg"; break;
                    case MediaStore.Images.ImageColumns.BUCKET_ID: row[i] = "camera"; break;
                    default: row[i] = "Camera"; break;
                }
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(row);
            return cursor;
        });
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, album).setup().get();
        waitFor("photo listed", () -> gallery.mediaAdapter.getItemCount() == 1);
        // Robolectric does no real layout, so the grid is measured and laid out by hand; only then
        // does the first item's view holder exist to be tapped.
        gallery.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        gallery.recyclerView.layout(0, 0, 1080, 1920);
        gallery.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult cropRequest = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), cropRequest.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), cropRequest.intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));

        // The crop screen shows the photo; OK saves the crop and answers the gallery, which answers
        // the profile.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        // The crop view loads the image in the background, so OK is tapped only once the image and
        // its crop rectangle are ready.
        waitFor("photo shown", () -> crop.cropView.getImageUri() != null && crop.cropView.getCropRect() != null);
        crop.findViewById(R.id.ok_btn).performClick();
        waitFor("cropped", crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        CropResult result = shadowOf(crop).getResultIntent().getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        assertTrue(new File(result.uri.getPath()).length() > 0);
        // Robolectric does not pass results between activities built separately, so the crop's
        // result is handed to the gallery by hand.
        shadowOf(gallery).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertTrue(gallery.isFinishing());

        waitFor("avatar changed", () -> !posted.isEmpty());
        String url = ((TitleHolder) posted.get(0)).title;
        assertEquals(url, UserInfoProvider.fetchUserInfo(uuid).getUserInfo().getAvatar());
    }

    @Test
    public void logoutGoesBackToSignIn() {
        long uuid = signedIn(9307);
        // The device must be online first, so that going offline after logout can be seen.
        waitFor("online", () -> server.isOnline(uuid));
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        screen.findViewById(R.id.logout).performClick();
        LogoutDialog dialog = (LogoutDialog) ShadowDialog.getLatestDialog();
        dialog.okButton.performClick();

        Intent login = started(LoginActivity.class);
        // The sign-in screen replaces the whole task, so Back cannot return to the profile.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(screen.isFinishing());
        waitFor("account cleared", () -> !AccountManager2.getInstance().hasAccount());
        // One more idle lets the removal from the system account store run before the store is
        // checked.
        idle();
        assertEquals(0, AccountManager.get(context).getAccountsByType("com.xiaomi").length);
        assertEquals(2, accounts().getLoginStatus());
        waitFor("server sees the device go", () -> !server.isOnline(uuid));
    }

    @Test
    public void closingTheAccountNeedsAgreementAndASecondSignIn() {
        signedIn(9308);
        // Consent is marked as given so that closing the account can be seen to reset it.
        Preferences.putBoolean("pref_key_privacy_once_new", true);

        RenunciationActivity notice = Robolectric.buildActivity(RenunciationActivity.class).setup().get();
        notice.findViewById(R.id.renunciation_btn).performClick();
        // The first tap, with the agreement not ticked, only shows the read tip.
        idle();
        assertEquals(context.getString(R.string.renunciation_read_tip), ShadowToast.getTextOfLatestToast());
        notice.findViewById(R.id.radio).performClick();
        notice.findViewById(R.id.renunciation_btn).performClick();
        Intent auth = started(AuthenticationActivity.class);

        AuthenticationActivity authentication = Robolectric.buildActivity(AuthenticationActivity.class, auth).setup().get();
        authentication.findViewById(R.id.authentication_btn).performClick();

        Intent success = started(RenunciationSuccessActivity.class);
        waitFor("account cleared", () -> !AccountManager2.getInstance().hasAccount());
        // Closing the account also resets the consent flag, so consent is asked for again on the
        // next start.
        assertFalse(Preferences.getBoolean("pref_key_privacy_once_new", true));
        // The backend closed it: signing in with the same Xiaomi account makes a new account.
        long closedUuid = server.registerDevice(9308, "lid-other", new DeviceInfo.Builder().build()).uuid;
        assertNotEquals(0, closedUuid);

        RenunciationSuccessActivity done = Robolectric.buildActivity(RenunciationSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.ok_btn).performClick();
        Intent login = started(LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void anotherAccountCannotConfirmTheClosing() {
        long uuid = signedIn(9309);
        AccountManagerWrapper.signInAs("9399", "passport-token-9399");

        AuthenticationActivity authentication = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        authentication.findViewById(R.id.authentication_btn).performClick();

        waitFor("failure toast", () -> context.getString(R.string.authentication_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(authentication).getNextStartedActivity());
        assertTrue(AccountManager2.getInstance().isLoggedIn());
        // The original account stays signed in under the same uuid.
        assertEquals(uuid, AccountManager2.getInstance().getUuid());
    }

    @Test
    public void firstRunPrivacyConsentDisagreeCloses() {
        // A false flag makes the home screen show the consent dialog when it is created.
        Preferences.putBoolean("pref_key_privacy_once_new", false);
        MakeCallActivity home = Robolectric.buildActivity(MakeCallActivity.class).setup().get();

        home.privacyDialog.cancelView.performClick();

        // Disagreeing finishes the screen and leaves consent unrecorded.
        assertTrue(home.isFinishing());
        assertFalse(Preferences.getBoolean("pref_key_privacy_once_new", false));
    }

    @Test
    public void revokingPrivacyConsentClosesTheAccount() {
        signedIn(9310);
        Preferences.putBoolean("pref_key_privacy_once_new", true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // Revoking goes through a confirm dialog; its OK clears the account and the consent flag.
        about.findViewById(R.id.rl_privacy_revoke).performClick();
        assertTrue(about.privacyRevokeDialog.isShowing());
        about.privacyRevokeDialog.mOk.performClick();

        waitFor("account cleared", () -> !AccountManager2.getInstance().hasAccount());
        assertFalse(Preferences.getBoolean("pref_key_privacy_once_new", true));
    }

    @Test
    public void privacyDialogAgreeAndDisagreeReachTheirListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        PrivacyDialog.PrivacyDialogListener listener = new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onDisagree() {
                answers.add("disagree");
            }

            @Override
            public void onAgree() {
                answers.add("agree");
            }
        };
        PrivacyDialog dialog = new PrivacyDialog(host);
        dialog.setListener(listener);
        dialog.show();
        dialog.okView.performClick();
        dialog.cancelView.performClick();

        // Both clicks reach the listener, in click order, even though the first one came before
        // the second.
        assertEquals(List.of("agree", "disagree"), answers);
    }

    @Test
    public void aNewPrivacyPolicyVersionAsksAgain() {
        List<String> answers = new ArrayList<>();
        PrivacyPolicyUtils.PrivacyUpdateCallback callback = new PrivacyPolicyUtils.PrivacyUpdateCallback() {
            @Override
            public void onSuccess(String result) {
                answers.add("same");
            }

            @Override
            public void onUpdateRequired(String version, String info) {
                answers.add(version + ":" + info);
            }
        };
        // A policy with version 2 and a zh_CN text; onUpdateRequired gets the version and that
        // text, which the callback joins with a colon.
        String v2 = "{\"version\":\"2\",\"translation\":{\"zh_CN\":\"policy two\"}}";

        PrivacyPolicyUtils.handlePrivacyUpdate(callback, v2);
        // Still to be shown until it is answered.
        PrivacyPolicyUtils.handlePrivacyUpdate(callback, v2);
        // Clearing this flag counts as an answer, so the same version then reports no update.
        Preferences.putBoolean("pref_key_privacy_need_show_update", false);
        PrivacyPolicyUtils.handlePrivacyUpdate(callback, v2);

        // The two calls before the flag is cleared each ask again with "2:policy two", and the
        // call after it reports "same".
        assertEquals(List.of("2:policy two", "2:policy two", "same"), answers);
    }
}
