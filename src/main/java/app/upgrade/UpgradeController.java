/*
 * Entry point for upgrade checks, reached through a lazily created shared instance. A call to
 * checkUpgrade stores the requesting activity and whether feedback is wanted, then asks a
 * VersionChecker to query the server, which calls handleUpgradeInfo back on the main thread. That
 * method turns the response into an UpgradeInfo, shows toasts for no-update or failed results, and
 * passes a real update to an UpgradeManager after tearing down that manager's earlier download
 * subscription and receiver.
 */
package app.upgrade;

import android.content.Context;

import app.base.BaseActivity;
import app.log.Logger;
import app.account.wire.GetUpgradeInfoRsp;
import app.util.ToastUtils;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;

import java.lang.ref.WeakReference;

public class UpgradeController implements VersionChecker.CheckCallback {
    public static UpgradeController instance;

    public VersionChecker versionChecker;
    public UpgradeManager upgradeManager;
    /**
     * Also becomes the manager's showNotification flag, so one value controls the toasts here and
     * the dialog and progress behaviour there.
     */
    public boolean showToast;
    /**
     * Held weakly so the long-lived instance does not keep a finished activity alive; if the
     * activity was collected, startWork receives null and does nothing.
     */
    public WeakReference<BaseActivity> callback;

    public void checkUpgrade(boolean showToast, BaseActivity activity) {
        this.callback = new WeakReference<>(activity);
        this.showToast = showToast;
        if (versionChecker == null) {
            versionChecker = new VersionChecker(this);
        }
        versionChecker.startCheck();
    }

    public void handleUpgradeInfo(GetUpgradeInfoRsp rsp) {
        Logger.info("UpgradeController", "hasUpgrade");
        UpgradeInfo info = null;
        if (rsp != null) {
            // Each missing wire field falls back to the response type's default, so an absent
            // error code is judged by that default instead of failing on unboxing.
            Integer errCode = rsp.err_code != null ? rsp.err_code : GetUpgradeInfoRsp.DEFAULT_ERR_CODE;
            if (errCode == 0) {
                boolean hasUpdate = rsp.hasUpdate != null ? rsp.hasUpdate : GetUpgradeInfoRsp.DEFAULT_HASUPDATE;
                if (hasUpdate) {
                    Logger.warn("UpgradeController", " hasUpgrade getUpgradeInfoRsp : " + rsp.toString());
                    info = new UpgradeInfo();
                    info.versionCode = rsp.toVersion != null ? rsp.toVersion : GetUpgradeInfoRsp.DEFAULT_TOVERSION;
                    info.url = rsp.apkUrl != null ? rsp.apkUrl : "";
                    String tips = rsp.remark;
                    info.hash = rsp.fullHash != null ? rsp.fullHash : "";
                    boolean isForce = rsp.forced != null ? rsp.forced : GetUpgradeInfoRsp.DEFAULT_FORCED;
                    int size = rsp.fullSize != null ? rsp.fullSize : GetUpgradeInfoRsp.DEFAULT_FULLSIZE;

                    //FOR PATCH UPGRADE
                    info.patchUrl = rsp.additionalUrl != null ? rsp.additionalUrl : "";
                    String patchHash = rsp.additionalMd5;
                } else {
                    Logger.error("UpgradeController", " hasUpgrade has update false ");
                    showCheckMessage(2);
                }
            } else {
                Logger.error("UpgradeController", " hasUpgrade error code :"
                        + (rsp.err_code != null ? rsp.err_code : GetUpgradeInfoRsp.DEFAULT_ERR_CODE));
                showCheckMessage(2);
            }
        } else {
            Logger.error("UpgradeController", " hasUpgrade null");
            // A null response is reported as a failed check (3), while error codes and no-update
            // replies both show the no-upgrade message (2).
            showCheckMessage(3);
        }
        if (info == null) {
            return;
        }
        // execute upgrade
        if (upgradeManager == null) {
            upgradeManager = new UpgradeManager();
        }

        // Cancelling the earlier pipeline and unregistering its receiver keeps repeated checks
        // from running two downloads or two completion receivers; clearing the field lets
        // registerDownloadReceiver create a new one.
        if (upgradeManager.disposable != null) {
            upgradeManager.disposable.dispose();
        }

        Context context = App.instance;
        if (upgradeManager.downloadReceiver != null) {
            context.unregisterReceiver(upgradeManager.downloadReceiver);
            upgradeManager.downloadReceiver = null;
        }

        upgradeManager.showNotification = showToast;
        upgradeManager.startWork(info, callback.get());
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized UpgradeController getInstance() {
        if (instance == null) {
            instance = new UpgradeController();
        }
        return instance;
    }

    public final void showCheckMessage(int checkResult) {
        // show toast only when requested
        if (showToast) {
            int res;
            switch (checkResult) {
                case 2:
                    // no upgrade
                    res = R.string.no_upgrading;
                    break;
                case 3:
                    // failed to check
                    res = R.string.check_failed;
                    break;
                case 1:
                default:
                    res = -1;
                    break;
            }
            // Result 1 and unknown codes map to -1, which this check filters out, so they show
            // nothing.
            if (res > 0) {
                ToastUtils.showToastRes(res);
            }
        }
    }
}
