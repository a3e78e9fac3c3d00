/*
 * Timer callback that starts the APK download again. It reads the URL and version code from the
 * manager's upgrade info when the tick fires, so it uses whatever info is stored at that moment;
 * the tick value is ignored.
 */
package app.upgrade;

import app.utils.CommonUtils;

import io.reactivex.functions.Consumer;

public class DownloadRetryConsumer implements Consumer<Long> {
    public final UpgradeManager manager;
    public final String apkName;

    public DownloadRetryConsumer(UpgradeManager manager, String apkName) {
        this.manager = manager;
        this.apkName = apkName;
    }

    @Override
    public void accept(Long aLong) {
        //start a new downloading task
        UpgradeInfo info = manager.upgradeInfo;
        CommonUtils.downloadApk(info.url, apkName, info.versionCode);
    }
}
