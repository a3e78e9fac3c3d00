/*
 * Sends the upgrade query to the server and delivers the reply. startCheck builds the request on
 * the io scheduler, sends it through the runtime's tunnel and passes a non-null response to the
 * callback's handleUpgradeInfo on the main thread, while any failure goes to a consumer that only
 * logs. The request describes this install: account uid, platform, SDK level, release channel,
 * device model, installed version code, locale and the installed package's hash.
 */
package app.upgrade;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.log.Logger;
import app.manager.VersionManager;
import app.account.wire.GetUpgradeInfoReq;
import app.account.wire.GetUpgradeInfoRsp;
import app.util.LocaleUtils;
import app.call.AppRuntime;

import app.voip.core.AccountManagerImpl;
import app.voip.core.DrariroTunnel;

import com.xiaomi.mitime.App;

import app.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests the upgrade info from the server.
 */
public class VersionChecker {
    /**
     * Must be an UpgradeController, because the subscriber casts it to that type to deliver the
     * response.
     */
    public CheckCallback callback;

    public Disposable checkTask;

    public interface CheckCallback {
    }

    public VersionChecker(CheckCallback callback) {
        this.callback = callback;
    }

    public void startCheck() {
        Logger.info("VersionCheckPresenter", " startCheck");
        // A new request starts only when no task exists or the previous one is disposed; otherwise
        // the call just logs.
        if (checkTask == null || checkTask.isDisposed()) {
            checkTask = Observable.<GetUpgradeInfoRsp>create(emitter -> {
                GetUpgradeInfoReq req = buildCheckReq();
                // A missing request or response becomes onError, so handleUpgradeInfo is not
                // called and no failure toast appears; the error consumer only logs.
                if (req == null) {
                    Logger.info("VersionCheckPresenter", "cannot start check, req is null");
                    emitter.onError(new Throwable("req is null"));
                    return;
                }
                DrariroTunnel tunnel = (DrariroTunnel) AppRuntime.getInstance().callbackHolder;
                // The response is decoded with the type's ADAPTER, and the cast expects that type
                // back.
                GetUpgradeInfoRsp checkRes = (GetUpgradeInfoRsp) tunnel.sendRequest("voip.assist.getUpgradeInfo",
                        req, GetUpgradeInfoRsp.ADAPTER, 7000);
                if (checkRes == null) {
                    Logger.info("VersionCheckPresenter", "cannot start check, rsp is null");
                    emitter.onError(new Throwable("rsp is null"));
                    return;
                }

                emitter.onNext(checkRes);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rsp -> ((UpgradeController) callback).handleUpgradeInfo(rsp), throwable -> {
                        throwable.printStackTrace();
                        Logger.error("VersionCheckPresenter", "sth wrong, " + throwable.toString());
                    });
        } else {
            Logger.info("VersionCheckPresenter", "task running");
        }
    }

    /**
     * Returns null when the account uid is not positive. sourceDir stays null if the package
     * lookup fails, and the hash is sent only when non-empty.
     */
    private GetUpgradeInfoReq buildCheckReq() {
        AccountManagerImpl accountManager = (AccountManagerImpl) AppRuntime.getInstance().accountManager;
        long uid = accountManager.getUuid();
        if (uid <= 0) {
            Logger.info("VersionCheckPresenter", "can not build req, uid invalid");
            return null;
        }

        Context context = App.getAppContext().getApplicationContext();
        String sourceDir = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            sourceDir = info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("error in get package path...", e);
        }
        String hashCode = CommonUtils.sha1OfPackage(sourceDir);
        GetUpgradeInfoReq.ReqBuilder builder = new GetUpgradeInfoReq.ReqBuilder();
        builder.setApp("mitime");
        builder.setPlatform("android");
        builder.setSystem(Build.VERSION.SDK_INT);
        String channelName = VersionManager.getReleaseChannel(App.getAppContext().getApplicationContext());
        builder.setChannel(channelName);
        builder.setDevice(Build.MODEL);
        builder.setCurrentVersion(CommonUtils.getVersionCode(App.getAppContext()));

        // The language field gets the full locale string, while the local field below gets only
        // its country part.
        builder.setLanguage(LocaleUtils.getAppLocale().toString());
        builder.setUid(uid);
        if (!TextUtils.isEmpty(hashCode)) {
            builder.setMd5(hashCode);
        }
        String countryCode = LocaleUtils.getAppLocale().getCountry();
        builder.setLocal(countryCode);
        GetUpgradeInfoReq req = builder.build();
        Logger.debug("VersionCheckPresenter", "buildCheckReq " + req.toString());
        return req;
    }
}
