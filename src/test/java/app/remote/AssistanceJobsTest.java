/*
 * Robolectric tests of remote-assistance jobs, each starting signed in as account 8301. The SMS
 * test stubs the contacts provider with two phone rows and follows the start button into
 * AssistanceObjectActivity. It then taps a contact and checks the SMS intent. The WeChat test
 * swaps the static wxApi for a recording proxy and taps the WeChat row. The upgrade test publishes
 * releases on the local server and builds a real APK with aapt. It hashes the APK with MD5,
 * accepts the offer and fakes the download manager's completion broadcast, first with damaged
 * bytes and then with the real ones.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.drariro.LocalBackend;
import app.prefs.Preferences;
import app.ui.adapter.AssistanceContactAdapter;
import app.ui.dialog.MyAlertDialog;
import app.upgrade.UpgradeController;
import app.util.FileUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import com.xiaomi.mitime.activity.AssistanceObjectActivity;
import com.xiaomi.mitime.activity.RemoteAssistanceActivity;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Remote-assistance jobs under the app (App) and the local backend: asking a contact for help by SMS or WeChat,
 * and checking for an update, downloading it, verifying it and installing it.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistanceJobsTest extends LocalBackend {
    /**
     * uuid of the signed-in account; the share links must end with it as targetid.
     */
    private long me;

    @Before
    public void signIn() {
        me = onlineAs(8301).uuid;
        // Both preferences are set before any activity starts, so every test begins from the same
        // first-run state.
        Preferences.putBoolean("pref_key_privacy_once_new", true);
        Preferences.putBoolean("pref_key_first_start_remote", false);
        setNetwork(true);
    }

    @Test
    public void askForHelpBySms() {
        // The contacts permission is granted before the activity queries the provider.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The phone's contacts, as the contacts provider answers a phone-rows query.
        provide(ContactsContract.AUTHORITY, projection -> {
            // display_name and data1 are the column names behind the contacts provider's phone
            // display-name and number fields.
            MatrixCursor cursor = new MatrixCursor(new String[] {"display_name", "data1"});
            cursor.addRow(new Object[] {"Mum", "+8613800000001"});
            cursor.addRow(new Object[] {"Dad", "+8613800000002"});
            return cursor;
        });

        RemoteAssistanceActivity remote = Robolectric.buildActivity(RemoteAssistanceActivity.class).setup().get();
        // The start button is clicked only once the intro container is visible.
        waitFor("intro shown", () -> remote.remoteContainer.getVisibility() == View.VISIBLE);
        remote.startButton.performClick();
        Intent next = shadowOf(remote).getNextStartedActivity();
        assertEquals(AssistanceObjectActivity.class.getName(), next.getComponent().getClassName());

        AssistanceObjectActivity objects = Robolectric.buildActivity(AssistanceObjectActivity.class, next).setup().get();
        assertEquals(2, objects.contacts.size());
        RecyclerView list = objects.recyclerView;
        // Measuring and laying out the list makes the RecyclerView bind its rows; before layout,
        // findViewHolderForAdapterPosition finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Dad is the second contact but sits at position 2, because the adapter puts the number
        // field first.
        AssistanceContactAdapter.ContactViewHolder dad =
                (AssistanceContactAdapter.ContactViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals("Dad", dad.nameView.getText().toString());
        dad.helpView.performClick();

        Intent sms = shadowOf(objects).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes to Dad's number, and the body must end with the link carrying this
        // account's uuid.
        assertEquals("smsto:+8613800000002", sms.getData().toString());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.endsWith(
                "https://service.appvendor.example/remote_assistance/index.html?targetid=" + me));
    }

    @Test
    public void askForHelpByWeChat() {
        AssistanceObjectActivity objects = Robolectric.buildActivity(AssistanceObjectActivity.class).setup().get();
        // No WeChat on this phone: no WeChat row, only the number field.
        assertEquals(1, objects.adapter.getItemCount());

        // WeChat installed (it stands for the WeChat app, which takes the request).
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // The dynamic proxy implements IWXAPI. It records each sendReq argument and answers true
        // to any method that returns boolean, so checks such as whether WeChat is installed pass.
        // Every other method returns null.
        AssistanceObjectActivity.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        // The adapter is told its data changed so it reads wxApi again and adds the WeChat row.
        objects.adapter.notifyDataSetChanged();
        RecyclerView list = objects.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        AssistanceContactAdapter.WechatViewHolder wechat =
                (AssistanceContactAdapter.WechatViewHolder) list.findViewHolderForAdapterPosition(1);
        wechat.wechatView.performClick();

        assertEquals(1, sent.size());
        // WXSceneSession sends the request into a chat, and the text must end with the same link
        // as the SMS.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        String text = ((WXTextObject) sent.get(0).message.mediaObject).text;
        assertTrue(text, text.endsWith(
                "https://service.appvendor.example/remote_assistance/index.html?targetid=" + me));
    }

    @Test
    public void checkDownloadVerifyInstall() throws Exception {
        // The release of the installed 1.2.39 is not offered.
        int version = 12039;
        // The published release has the installed version code 12039, a size of 1 and an empty
        // hash, so the check must report that the app is up to date.
        server.publishRelease("mitime", version, "https://cdn.appvendor.example/mitime_" + version + ".apk", "", 1, "", false);
        RemoteAssistanceActivity screen = Robolectric.buildActivity(RemoteAssistanceActivity.class).setup().get();
        UpgradeController controller = UpgradeController.getInstance();
        controller.checkUpgrade(true, screen);
        waitFor("up to date", () -> "You have the latest version".equals(ShadowToast.getTextOfLatestToast()));

        // The next one, with this app's package, built as the release build would (aapt, manifest only).
        version++;
        File dir = Files.createTempDirectory("release").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        try (PrintWriter out = new PrintWriter(manifest, "UTF-8")) {
            // The manifest carries only this app's package and versionCode 12040, which is enough
            // for aapt to produce an installable archive.
            out.println("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                    + context.getPackageName() + "\" android:versionCode=\"" + version + "\"><application/></manifest>");
        }
        File release = new File(dir, "release.apk");
        // aapt must be on the PATH, and framework-res must exist at that path on the machine
        // running the test.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", release.getPath())
                .inheritIO().start();
        // waitFor returns false if aapt is still running after 60 seconds; a non-zero exit means
        // packaging failed.
        assertTrue(aapt.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, aapt.exitValue());
        byte[] apk = Files.readAllBytes(release.toPath());
        // The MD5 of the APK bytes, in hex, is published as the release hash; the downloaded file
        // is checked against it.
        String hash = FileUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(apk));
        String url = "https://cdn.appvendor.example/mitime_" + version + ".apk";
        server.publishRelease("mitime", version, url, "fixes", apk.length, hash, false);

        controller.checkUpgrade(true, screen);
        waitFor("upgrade offered", () -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((MyAlertDialog) ShadowDialog.getLatestDialog()).alertController.positiveButton.performClick();

        DownloadManager downloads = (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // A registered download receiver shows the download was enqueued, so downloadId is set by
        // then.
        waitFor("download enqueued", () -> controller.upgradeManager.downloadReceiver != null);
        long id = controller.upgradeManager.downloadId;
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertNotNull(request);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        // The download id and version are saved as "id_version"; for example, id 5 is stored as
        // "5_12040".
        assertEquals(id + "_" + version, Preferences.getString("download_id", null));

        // The download manager writes the file where it was asked to, then announces it.
        File target = new File(FileUtils.getStorageDir() + "cacheApk",
                context.getPackageName() + "_" + version + ".apk");
        target.getParentFile().mkdirs();
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // A damaged file fails the hash check and is not installed.
        Files.write(target.toPath(), new byte[] {1, 2, 3});
        context.sendBroadcast(done);
        // Idling the main looper runs the completion receiver before the test checks that no
        // install activity was started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf((Application) context).peekNextStartedActivity());
        // The real bytes now match the published size and hash, so resending the same broadcast
        // leads to the install.
        Files.write(target.toPath(), apk);
        context.sendBroadcast(done);
        waitFor("install started", () -> shadowOf((Application) context).peekNextStartedActivity() != null);
        Intent install = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer through a content URI and not a file path.
        assertEquals("content", install.getData().getScheme());
    }
}
