/*
 * View click handler that installs the APK at a path fixed at construction, using the captured
 * context. The upgrade dialog uses it when a cached APK is found.
 */
package app.upgrade;

import android.content.Context;
import android.view.View;

import app.utils.CommonUtils;

public class InstallApkClickListener implements View.OnClickListener {
    public final Context context;
    public final String apkPath;

    public InstallApkClickListener(UpgradeManager manager, Context context, String apkPath) {
        this.context = context;
        this.apkPath = apkPath;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.installApk(context, apkPath);
    }
}
