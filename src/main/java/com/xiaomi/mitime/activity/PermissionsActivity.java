/*
 * Shows one row per runtime permission (storage, camera, audio recording, phone state, accounts,
 * contacts), each with an icon whose enabled state tracks whether that permission is currently
 * held. A row tap goes through onClick, which pairs the row's permission type with its current
 * grant state and passes both to handlePermissionClick. That method either starts a
 * FileUtils.PermissionRequest or opens the system settings screen. onResume re-reads every grant,
 * so icons also pick up changes made in settings or by a request.
 */
package com.xiaomi.mitime.activity;

import app.base.BaseActivity;
import app.util.FileUtils;
import app.util.PrivacyCallbackUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.view.BackTitleBar;

public class PermissionsActivity extends BaseActivity {

    /**
     * Enabled state is set in onResume rather than onCreate, so it is refreshed each time the
     * screen returns to the foreground.
     */
    public ImageView storageStateIcon;
    public ImageView cameraStateIcon;
    public ImageView recordStateIcon;
    public ImageView phoneStateIcon;
    public ImageView accountStateIcon;
    public ImageView contactsStateIcon;
    public BackTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setCenterTitleText(getString(R.string.permission_manager_title));
        titleBar.getBackBtn().setOnClickListener(v -> PermissionsActivity.this.onBackPressed());
        titleBar.init();
        storageStateIcon = findViewById(R.id.img_storage_state);
        cameraStateIcon = findViewById(R.id.img_camera_state);
        recordStateIcon = findViewById(R.id.img_record_state);
        ImageView locationStateIcon = findViewById(R.id.img_location_state);
        phoneStateIcon = findViewById(R.id.img_phone_state);
        accountStateIcon = findViewById(R.id.img_account_state);
        contactsStateIcon = findViewById(R.id.img_contacts_state);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PermissionsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both accessors return the same inherited tag; the anonymous callback in
     * handlePermissionClick uses them to log under this activity's tag.
     */
    public static String getTagForSuccess(PermissionsActivity activity) {
        return activity.tag;
    }

    public static String getTagForFailure(PermissionsActivity activity) {
        return activity.tag;
    }

    /**
     * Camera and record rows use dedicated check methods instead of hasPermission with the type.
     * Ids not listed in the switch do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_storage:
                handlePermissionClick(FileUtils.PermissionType.READ_EXTERNAL_STORAGE, FileUtils.hasPermission(this, FileUtils.PermissionType.READ_EXTERNAL_STORAGE));
                return;
            case R.id.rl_account:
                handlePermissionClick(FileUtils.PermissionType.GET_ACCOUNTS, FileUtils.hasPermission(this, FileUtils.PermissionType.GET_ACCOUNTS));
                return;
            case R.id.rl_contacts:
                handlePermissionClick(FileUtils.PermissionType.READ_CONTACTS, FileUtils.hasPermission(this, FileUtils.PermissionType.READ_CONTACTS));
                return;
            case R.id.rl_camera:
                handlePermissionClick(FileUtils.PermissionType.CAMERA, FileUtils.hasCameraPermission(this));
                return;
            case R.id.rl_phone_state:
                handlePermissionClick(FileUtils.PermissionType.READ_PHONE_STATE, FileUtils.hasPermission(this, FileUtils.PermissionType.READ_PHONE_STATE));
                return;
            case R.id.rl_record:
                handlePermissionClick(FileUtils.PermissionType.RECORD_AUDIO, FileUtils.hasRecordPermission(this));
                return;
        }
    }

    public final void handlePermissionClick(FileUtils.PermissionType permType, boolean isAllowed) {
        Log.i(tag, "handlePermissionClick  permType:" + permType + ", isAllowed:" + isAllowed);
        // Built from the enum's string form, so CAMERA becomes "android.permission.CAMERA"; the
        // result is the key for the rationale checks.
        String permission = "android.permission." + permType;
        if (!isAllowed) {
            // Captured before the request is shown, so the denial callback can compare the
            // rationale state before and after the dialog. Below API 23 there are no runtime
            // permission prompts, so it is false.
            boolean hasRationale = Build.VERSION.SDK_INT >= 23 ? shouldShowRequestPermissionRationale(permission) : false;
            FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new FileUtils.PermissionCallback() {
                @Override
                public void onPermissionDenied() {
                    Log.i(PermissionsActivity.getTagForFailure(PermissionsActivity.this), "failProcess+++++++++");
                    boolean showRationale = PermissionsActivity.this.shouldShowRationale(permission);
                    // If rationale is false both before and after a denial, the system dialog is
                    // not shown again, so settings is opened. A first denial where rationale turns
                    // true leaves the user on this screen.
                    if (!hasRationale && !showRationale) {
                        FileUtils.openPermissionSettings(PermissionsActivity.this);
                    }
                }

                @Override
                public void onPermissionGranted() {
                    Log.i(PermissionsActivity.getTagForSuccess(PermissionsActivity.this), "okProcess+++++++++");
                }

                @Override
                public void requestPermission(Context context) {
                    PrivacyCallbackUtils.startPrivacyFlow(this, context);
                }

                @Override
                public void showRationale() {
                    PrivacyCallbackUtils.onPrivacyStart(this);
                }
            }, new FileUtils.PermissionType[]{permType});
            // The activity and flag must be set before request() runs; showRationale false means
            // the request is started without a rationale step first.
            request.activity = this;
            request.showRationale = false;
            request.request();
            return;
        }
        // An already granted permission cannot be revoked from code, so a tap on a granted row
        // opens the settings screen instead.
        FileUtils.openPermissionSettings(this);
    }

    /**
     * Returns false below API 23, where shouldShowRequestPermissionRationale does not exist.
     */
    public final boolean shouldShowRationale(String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            return shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        storageStateIcon.setEnabled(FileUtils.hasStoragePermission(this));
        cameraStateIcon.setEnabled(FileUtils.hasCameraPermission(this));
        recordStateIcon.setEnabled(FileUtils.hasRecordPermission(this));
        phoneStateIcon.setEnabled(FileUtils.hasPhoneStatePermission(this));
        accountStateIcon.setEnabled(FileUtils.hasAccountPermission(this));
        contactsStateIcon.setEnabled(FileUtils.hasContactsPermission(this));
    }

}
