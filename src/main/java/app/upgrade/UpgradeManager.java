/*
 * Carries one upgrade from version comparison to install. startWork decides whether to proceed and
 * how to ask; startDownload then, on the io scheduler, either finds a matching cached APK or
 * reuses, clears and starts a DownloadManager task, keeping the download id in downloadId. For
 * user-started checks a main-thread poller updates a progress notification and a completion
 * receiver verifies the package hash before installing. The fields are shared between the
 * pipeline, the poller and the receiver, and the controller disposes the pipeline and unregisters
 * the receiver before each new startWork.
 */
package app.upgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.base.BaseActivity;
import app.log.Logger;
import app.notify.NotificationHelper;
import app.prefs.Preferences;
import app.util.FileUtils;
import app.util.ToastUtils;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

import app.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class UpgradeManager {
    /**
     * Id the completion receiver waits for; set from a new enqueue or from a saved id whose task
     * still has a row.
     */
    public long downloadId;

    public UpgradeInfo upgradeInfo;

    public Disposable disposable;

    /**
     * Set by the controller before startWork; true means a user-started check with dialog,
     * progress and toasts, false means a silent automatic update.
     */
    public boolean showNotification;

    public NotificationHelper.NotificationBuilder progressNotification;

    public BroadcastReceiver downloadReceiver;

    /**
     * Id the progress poller reads; copied from downloadId only when progress is shown.
     */
    public long trackedDownloadId;

    /**
     * Polls the tracked download every 500 ms on the main thread and rewrites the notification
     * text with the percentage. It reposts itself only while the status is pending, running or
     * paused; any other status, including 0 when no row exists, removes the notification and stops
     * the loop.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int[] progress = queryDownloadProgress(trackedDownloadId);
            if (progress[1] == DownloadManager.STATUS_PAUSED
                    || progress[1] == DownloadManager.STATUS_PENDING
                    || progress[1] == DownloadManager.STATUS_RUNNING) {
                Logger.debug("BaseUpgradeManager", "upgrade = " + progress[0]);
                String notificationMessage = App.instance.getResources()
                        .getString(R.string.upgrade_progress, progress[0]);
                // The builder is created once and reused, so later ticks only change the text.
                if (progressNotification == null) {
                    NotificationHelper.NotificationBuilder builder =
                            new NotificationHelper.NotificationBuilder(1001);
                    String title = App.getAppContext().getString(R.string.update_downloading);
                    builder.builder.setContentTitle(title);
                    progressNotification = builder.applyDefaults();
                }
                progressNotification.builder.setContentText(notificationMessage);
                progressNotification.show();
                handler.postDelayed(this, 500);
            } else {
                // dismiss
                dismissNotification();
                Logger.verbose("BaseUpgradeManager", "runnable  dismissNotification " + progress[1]);
            }
        }
    };

    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Uses the same id 1001 as the progress builder; the two must match for the removal to hit the
     * shown notification.
     */
    public void dismissNotification() {
        NotificationHelper.NotificationHelperHolder.instance.removeNotification(1001);
    }

    /**
     * Returns {percent, status}; both stay 0 when the query finds no row. Example: 512 of 2048
     * bytes gives 512 / 2048 * 100 = 25, and the float division keeps the fraction until the cast
     * truncates.
     */
    public int[] queryDownloadProgress(long id) {
        DownloadManager downloadManager =
                (DownloadManager) App.instance.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);

        Cursor cursor = null;
        final int[] progress = new int[2];
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int totalSize =
                        cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int soFarSize =
                        cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                progress[0] = (int) ((float) soFarSize / totalSize * 100f);

                progress[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return progress;
    }

    /**
     * Does nothing when info or the activity is missing, or when the installed version code is
     * already at least the remote one, e.g. local 305 against remote 305. Otherwise it stores info
     * for the pipeline; a user-started check asks through the upgrade dialog first, while an
     * automatic one downloads at once but only on Wi-Fi.
     */
    public void startWork(UpgradeInfo info, BaseActivity callback) {
        if (info == null || callback == null) {
            return;
        }
        Logger.info("BaseUpgradeManager", "startWork");

        int currentVersion = CommonUtils.getVersionCode(App.instance);
        if (currentVersion >= info.versionCode) {
            Logger.error("BaseUpgradeManager", "startWork currentVersion >= remoteAppVersion , " +
                    "current: " + currentVersion + "  remote: " + info.versionCode);
            return;
        } else {
            upgradeInfo = info;
            WeakReference<BaseActivity> mainActivityWeakReference = new WeakReference<>(callback);
            if (showNotification) {
                CommonUtils.showUpgradeDialog(callback, info, view -> {
                    // continue
                    startDownload(callback);
                });
            } else { ///< auto update
                if (CommonUtils.isWifiConnected(callback)) {
                    startDownload(callback);
                } else {
                    Logger.info("BaseUpgradeManager", "update for wifi,so forbitton to update");
                }
            }
        }
    }

    /**
     * Runs the lookup and download decision on the io scheduler and delivers a found APK path on
     * the main thread. The disposable is kept so the controller can cancel it before the next
     * check. upgradeInfo must be set first, since the pipeline reads its version code.
     */
    public final void startDownload(BaseActivity callback) {
        disposable = Observable.<String>create(emitter -> {
            // look for an already downloaded apk matching the remote version or hash
            UpgradeInfo info = upgradeInfo;
            Logger.debug("UpgradeUtils", " getAvailableApk");
            String apkPath = null;
            if (info != null) {
                // A cached APK is reused only when both its archive version code and its package
                // hash match the remote info; an archive that cannot be parsed is given version
                // -1.
                String apkDir = FileUtils.getStorageDir() + "cacheApk";
                File dir = new File(apkDir);
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        if (!files[i].isDirectory()) {
                            String path = apkDir + "/" + files[i].getName();
                            if (path.trim().toLowerCase().endsWith(".apk")) {
                                String hashCode = CommonUtils.sha1OfPackage(path);
                                PackageInfo packageArchiveInfo = App.instance.getPackageManager()
                                        .getPackageArchiveInfo(path, 1);
                                int versionCode;
                                if (packageArchiveInfo != null) {
                                    versionCode = packageArchiveInfo.versionCode;
                                } else {
                                    versionCode = -1;
                                }
                                Logger.debug("UpgradeUtils",
                                        " getAvailableApk version : " + versionCode + " remote version :  "
                                                + info.versionCode + " hashcode : " + hashCode
                                                + " remote hash : " + info.hash);
                                if (versionCode == info.versionCode && info.hash.equals(hashCode)) {
                                    apkPath = path;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (apkPath == null) {
                // we need to download full apk
                int version = upgradeInfo.versionCode;
                //check the download status
                Context context = App.getAppContext();
                Logger.info("BaseUpgradeManager", " queryDownloadStatus");
                // The saved value has the form id_version, and the id is reused only when the
                // version part equals the remote version: 42_305 with remote 305 gives 42, while
                // 42_304 or a value without an underscore gives -1.
                String savedDownload = Preferences.getString("download_id", null);
                String[] parts;
                long savedDownloadId;
                if (!TextUtils.isEmpty(savedDownload) && (parts = savedDownload.split("_")).length > 1
                        && Integer.valueOf(parts[1]) == version) {
                    savedDownloadId = Long.valueOf(parts[0]);
                } else {
                    savedDownloadId = -1L;
                }
                Logger.info("BaseUpgradeManager",
                        " queryDownloadStatus version : " + version + " downloadId : " + savedDownloadId);
                DownloadManager downloadManager =
                        (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                long status = -1L;
                // A found row also makes that id the current downloadId, so the receiver and
                // poller follow the existing task.
                if (downloadManager != null && savedDownloadId != -1L) {
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(savedDownloadId);
                    Cursor cursor = null;
                    try {
                        cursor = downloadManager.query(query);
                        if (cursor != null && cursor.moveToFirst()) {
                            status = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            downloadId = savedDownloadId;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    Logger.info("BaseUpgradeManager", " queryDownloadStatus status : " + status);
                }

                // delete the directory only when the download task is not running
                if (status != DownloadManager.STATUS_RUNNING) {
                    String apkDestPath = FileUtils.getStorageDir() + "cacheApk";
                    Logger.debug("UpgradeUtils", " clearFile");
                    File destDir = new File(apkDestPath);
                    if (destDir.exists()) {
                        File[] files = destDir.listFiles();
                        if (files != null && files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                files[i].delete();
                            }
                        }
                    }
                    Logger.info("BaseUpgradeManager", "downloadFile PATCH url: " + upgradeInfo.getPatchUrl());
                    // The full download is started only when no patch URL is set and a full URL
                    // exists.
                    if (TextUtils.isEmpty(upgradeInfo.getPatchUrl())) {
                        boolean push = showNotification;
                        // FULL UPGRADE
                        if (upgradeInfo != null && !TextUtils.isEmpty(upgradeInfo.url)) {
                            // The name is packageName_versionCode.apk, the same name the
                            // completion receiver rebuilds to locate the file.
                            String apkName = String.format("%s_%d.apk",
                                    App.instance.getPackageName(), upgradeInfo.versionCode);
                            upgradeInfo.setFileName(apkName);
                            downloadId = CommonUtils.downloadApk(upgradeInfo.url,
                                    apkName, upgradeInfo.versionCode);
                            Logger.info("BaseUpgradeManager",
                                    "downloadApk downloadId: " + downloadId
                                            + " showNotification : " + push);
                            // Polling, the toast and the completion receiver are set up only for
                            // user-started checks, so an automatic download gets no install prompt
                            // from this receiver.
                            if (push) {
                                trackedDownloadId = downloadId;
                                handler.post(progressUpdater);
                                ToastUtils.showToastRes(R.string.downloading_background);
                                registerDownloadReceiver(App.instance);
                            }
                            // retry when not on wifi
                            if (!CommonUtils.isWifiConnected(App.instance)) {
                                Logger.info("BaseUpgradeManager", "downloadApk not wifi reTry ");
                                Observable.timer(2, TimeUnit.SECONDS)
                                        .subscribe(new DownloadRetryConsumer(this, apkName));
                            }
                        }
                    }
                } else {
                    Logger.info("BaseUpgradeManager", "startWork  downloadApk  task isRunning ");
                    // While the saved task is running no new request is made; the poller and
                    // receiver attach to that task instead.
                    if (showNotification) {
                        trackedDownloadId = downloadId;
                        ToastUtils.showToastOrEmpty(R.string.downloading_background);
                        handler.post(progressUpdater);
                        registerDownloadReceiver(App.getAppContext());
                    }
                }
            }
            // RxJava 2 rejects null items, so only a found path is emitted; after a download path
            // the stream just completes and the subscriber never runs.
            if (apkPath != null) {
                emitter.onNext(apkPath);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apkPath -> {
                    if (apkPath != null) {
                        // A user-started check already passed the dialog, so the cached APK
                        // installs directly; an automatic check asks first through the upgrade
                        // dialog.
                        if (showNotification) {
                            CommonUtils.installApk(callback, apkPath);
                        } else {
                            upgradeInfo.setFileName(apkPath);
                            CommonUtils.showUpgradeDialog(callback, upgradeInfo,
                                    new InstallApkClickListener(this, callback, apkPath));
                        }
                    }
                }, ErrorIgnoringConsumer.INSTANCE);
    }

    /**
     * Creates and registers the completion receiver once; later calls do nothing until the
     * controller unregisters it and clears the field.
     */
    public void registerDownloadReceiver(Context context) {
        Logger.info("BaseUpgradeManager", " registerDownloadCompleteReceiver  ");
        if (downloadReceiver == null) {
            Logger.info("BaseUpgradeManager", " registerDownloadCompleteReceiver create abd register receiver");
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Broadcasts for other downloads are ignored by comparing against the current
                    // downloadId.
                    if (downloadId == UpgradeManager.this.downloadId) {
                        Logger.info("BaseUpgradeManager", "  onReceive mApkDownloadId :  " + downloadId);
                        String apkName = String.format("%s_%d.apk",
                                App.instance.getPackageName(), upgradeInfo.versionCode);
                        String apkPath = FileUtils.getStorageDir() + "cacheApk" + File.separator + apkName;
                        String hashCode = CommonUtils.sha1OfPackage(apkPath);
                        // The file is installed only when its hash equals the expected one; a
                        // missing expected hash or a mismatch just logs and returns.
                        if (upgradeInfo.hash == null || !upgradeInfo.hash.equals(hashCode)) {
                            Logger.error("BaseUpgradeManager", "  onReceive hash mismatch, hashcode : " + hashCode
                                    + " remote hash : " + upgradeInfo.hash);
                            return;
                        }
                        CommonUtils.installApk(context, apkPath);
                    }
                }
            };
            context.registerReceiver(downloadReceiver, filter);
        }
    }

}
