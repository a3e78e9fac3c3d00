/*
 * Checks that the permissions screen mirrors the real grant state of each permission and that
 * tapping a granted permission's row opens a settings page. The test fixes the grants on the
 * Robolectric application before the activity is built, because the icons are read when setup()
 * runs the activity's lifecycle. The test then checks the icons, the intent started by the row's
 * click and the title bar text.
 */
package com.xiaomi.mitime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.xiaomi.mitime.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J24: the permissions screen shows which permissions are granted, and a granted one's row leads
 * to the app's settings page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsActivityTest {

    @Before
    public void setUp() throws Exception {
        CallUiFixture.install();
    }

    @Test
    public void iconsShowGrantsAndAGrantedRowOpensSettings() {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Camera is granted and audio denied, so the two icons must differ; if both showed the
        // same state the assertions below could not tell real grant checks from a fixed value.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // setup() drives create, start and resume, so the icons already reflect the grants set
        // above.
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();

        assertTrue(activity.cameraStateIcon.isEnabled());
        assertFalse(activity.recordStateIcon.isEnabled());

        // The rows call the activity's onClick through android:onClick.
        activity.findViewById(R.id.rl_camera).performClick();
        // getNextStartedActivity returns the intent the click started, or null if the click
        // started none.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertNotNull(settings);
        // Either action passes, so the test holds whichever settings page the activity chooses to
        // open.
        assertTrue(Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())
                || "miui.intent.action.APP_PERM_EDITOR".equals(settings.getAction()));
        // The title bar's centre text must come from the permission_manager_title string resource.
        assertEquals(activity.getString(R.string.permission_manager_title), activity.titleBar.getCenterTitleTv().getText().toString());
    }
}
