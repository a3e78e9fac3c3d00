/*
 * Checks two helpers under Robolectric: the one-letter group index for names, and the permission
 * request flow that answers through a four-method callback. The permission test first takes the
 * path where the permission is already held, then the path where the system is asked and the
 * answer comes back through a tagged fragment.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SortAndPermissionTest {

    @Test
    public void sortLetterComesFromPinyinOrTheFirstLetter() {
        // A leading Chinese character gives its pinyin initial, a leading space is skipped, Latin
        // letters are upper-cased, and digits or an empty string give '#'.
        assertEquals('Z', CommonUtils.getSortLetter("张三"));
        assertEquals('L', CommonUtils.getSortLetter(" 李四"));
        assertEquals('A', CommonUtils.getSortLetter("alice"));
        assertEquals('#', CommonUtils.getSortLetter("123"));
        assertEquals('#', CommonUtils.getSortLetter(""));
    }

    @Test
    public void heldPermissionIsGrantedAndARefusalIsDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // Each callback appends its own word, so the list shows which ones fired and in what
        // order; "request" never appears, so requestPermission is not called on either path.
        FileUtils.PermissionCallback callback = new FileUtils.PermissionCallback() {
            public void requestPermission(Context context) { calls.add("request"); }
            public void onPermissionGranted() { calls.add("granted"); }
            public void onPermissionDenied() { calls.add("denied"); }
            public void showRationale() { calls.add("rationale"); }
        };

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FileUtils.PermissionRequest held = new FileUtils.PermissionRequest(callback,
                new FileUtils.PermissionType[]{FileUtils.PermissionType.CAMERA});
        held.activity = activity;
        held.request();
        // The callback fires only once the main looper runs, hence the idle before each assertion.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("granted"), calls);

        calls.clear();
        FileUtils.PermissionRequest asked = new FileUtils.PermissionRequest(callback,
                new FileUtils.PermissionType[]{FileUtils.PermissionType.RECORD_AUDIO});
        asked.activity = activity;
        // With rationale off, the request goes straight to the system.
        asked.showRationale = false;
        asked.request();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.permissionChecker.requested);
        // The pending request sits in the tagged fragment's waiting map under its request code.
        // Nothing is reported until a result for that code is fed in, and a denied result ends it
        // with onPermissionDenied.
        FileUtils.PermissionResultFragment fragment = (FileUtils.PermissionResultFragment) activity.getFragmentManager()
                .findFragmentByTag(FileUtils.PermissionResultFragment.FRAGMENT_TAG);
        assertEquals(1, fragment.waiting.size());
        assertEquals(List.of(), calls);
        fragment.onRequestPermissionsResult(fragment.waiting.keyAt(0),
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("denied"), calls);
    }
}
