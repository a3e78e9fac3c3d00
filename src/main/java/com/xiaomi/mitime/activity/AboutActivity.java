/*
 * Shows the about screen: it wires each settings row to its action, shows the installed version
 * name, and hosts two flows that run through RxUtils.subscribeWithCallback. In each flow a
 * producer does the work and a consumer handles its result. Privacy revoke hands the producer's
 * code to PrivacyPolicyUtils.handleRevokeResult, with RevokeListener receiving the outcome.
 * Account closing sends a close-account request over the tunnel. A zero return code logs out,
 * clears the privacy prefs and opens the call screen; anything else shows a failure toast. The
 * static revokePrivacyFrom and closeAccountFrom let code that holds only the activity start either
 * flow.
 */
package com.xiaomi.mitime.activity;

import app.call.AppRuntime;
import app.base.BaseActivity;
import app.rxutil.RxUtils;
import app.tracking.OneTrackAdapter;
import app.ui.dialog.PrivacyRevokeDialog;
import app.crop.PrivacyRevokeCallback;
import app.log.Logger;
import app.account.wire.CloseAccountC2sReq;
import app.account.wire.CloseAccountC2sRsp;
import app.upgrade.UpgradeController;
import app.util.CommonUtils;
import app.util.PrivacyPolicyUtils;
import app.util.ToastUtils;
import app.voip.core.AccountManagerImpl;
import app.voip.core.DrariroTunnel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.view.BackTitleBar;

public class AboutActivity extends BaseActivity {
    public BackTitleBar titleBar;
    public RelativeLayout checkUpdateLayout;
    public TextView versionText;
    public RelativeLayout logOffLayout;
    public RelativeLayout privacyLayout;
    public RelativeLayout termsLayout;
    public RelativeLayout privacyRevokeLayout;
    public PrivacyRevokeDialog privacyRevokeDialog;
    public RelativeLayout permissionsLayout;

    /**
     * Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP brings back an
     * existing AboutActivity and drops any activities above it instead of stacking a second copy.
     */
    public static void start(Context context, boolean newTask) {
        Intent intent = new Intent(context, AboutActivity.class);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    public static void revokePrivacyFrom(AboutActivity activity) {
        activity.revokePrivacy();
    }

    public static void closeAccountFrom(AboutActivity activity) {
        activity.closeAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setCenterTitleText(R.string.about);
        // Routing the title bar's back button to onBackPressed makes it behave exactly like the
        // system back key.
        titleBar.getBackBtn().setOnClickListener(v -> {
            onBackPressed();
        });
        titleBar.hideBottomLine();

        checkUpdateLayout = findViewById(R.id.check_update);
        checkUpdateLayout.setOnClickListener(v -> {
            // isFastClick drops a tap that follows the previous one too closely, so a double tap
            // cannot start two upgrade checks.
            if (CommonUtils.isFastClick()) {
                return;
            }

            UpgradeController.getInstance().checkUpgrade(true, AboutActivity.this);
        });

        versionText = findViewById(R.id.version);
        String versionName;
        // The app looks up its own package, so the label shows whatever versionName the manifest
        // declares.
        try {
            versionName = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("VersionManager", e.getMessage());
            // On lookup failure the name falls back to an empty string, so the label shows only
            // the version prefix.
            versionName = "";
        }
        versionText.setText(getResources().getString(R.string.version) + versionName);

        logOffLayout = findViewById(R.id.log_off_account);
        logOffLayout.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }

            // The account is not closed here; this only opens the renunciation screen, which runs
            // its own steps.
            RenunciationActivity.start(AboutActivity.this);
        });

        privacyLayout = findViewById(R.id.privacy);
        privacyLayout.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            //默认跳转到中文
            WebViewActivity.start(this, "https://privacy.appvendor.example/app/zh_CN/");
        });

        termsLayout = findViewById(R.id.terms_and_conditions);
        termsLayout.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            WebViewActivity.start(this, "https://service.appvendor.example/user_license.html");
        });

        privacyRevokeLayout = findViewById(R.id.rl_privacy_revoke);
        privacyRevokeLayout.setOnClickListener(v -> {
            //隐私撤回弹窗
            if (privacyRevokeDialog == null) {
                privacyRevokeDialog = new PrivacyRevokeDialog(this);
                privacyRevokeDialog.target = new PrivacyRevokeCallback(this);
            }
            if (!privacyRevokeDialog.isShowing()) {
                privacyRevokeDialog.show();
            }
        });

        permissionsLayout = findViewById(R.id.rl_permissions);
        permissionsLayout.setOnClickListener(v -> PermissionsActivity.start(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void revokePrivacy() {
        // The listener is created before subscribing so that the consumer lambda captures one
        // final instance for the result.
        final PrivacyPolicyUtils.RevokeCallback revokeCallback = new RevokeListener(this);

        // The producer returns the code from PrivacyPolicyUtils.revokePrivacy, and
        // handleRevokeResult turns that code into a call on revokeCallback.
        RxUtils.subscribeWithCallback(
                () -> PrivacyPolicyUtils.revokePrivacy(AboutActivity.this),
                code -> PrivacyPolicyUtils.handleRevokeResult(revokeCallback, code));
    }

    public final void closeAccount() {
        // The request carries the account's id (mid) and uuid (vuid) from AccountManagerImpl and
        // goes to the close-account method, with 7000 passed as the last argument of sendRequest.
        RxUtils.subscribeWithCallback(() -> {
                    CloseAccountC2sReq.CloseAccountC2sReqBuilder builder = new CloseAccountC2sReq.CloseAccountC2sReqBuilder();
                    builder.mid = ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getXiaomiId();
                    builder.vuid = ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid();
                    CloseAccountC2sReq closeAccountC2sReq = builder.build();
                    return (CloseAccountC2sRsp) ((DrariroTunnel) AppRuntime.getInstance().callbackHolder).sendRequest("voipsdk.account.closeaccount", closeAccountC2sReq, CloseAccountC2sRsp.ADAPTER, 7000);
                }
                , rsp -> {
                    // A null response counts as a failure, the same as a non-zero code, and leaves
                    // the account logged in.
                    if (null == rsp) {
                        Logger.warn(tag, "cannot renunciation, rsp is null");
                        ToastUtils.showToastRes(R.string.renunciation_fail);
                    } else if (rsp.retCode.intValue() == 0) {
                        // 注销帐号成功，退出当前帐号
                        Logger.warn(tag, "renunciation success");
                        ((AccountManagerImpl) AppRuntime.getInstance().accountManager).logout();
                        // The tracking session is logged out after the account itself, so the two
                        // sign-outs happen together only on success.
                        OneTrackAdapter.logout();
                        // 清除隐私协议授权状态
                        PrivacyPolicyUtils.clearPrivacyPrefs();
                        // Moving to the call screen comes last, after the account and the privacy
                        // consent have both been cleared.
                        MakeCallActivity.launch(this);
                    } else {
                        // The return code goes to the log, and the user sees only the generic
                        // failure text.
                        Logger.warn(tag, "cannot renunciation, rsp retCode: " + rsp.retCode);
                        ToastUtils.showToastRes(R.string.renunciation_fail);
                    }
                }
        );
    }

    /**
     * Result of a privacy revoke: success closes the account (PrivacyPolicyUtils), a failure shows
     * its code.
     */
    public static class RevokeListener implements PrivacyPolicyUtils.RevokeCallback {
        /**
         * Only the failure path is defined here, and it does not read this field.
         */
        public final AboutActivity activity;

        public RevokeListener(AboutActivity activity) {
            this.activity = activity;
        }

        public void onRevokeFailed(final int errCode) {
            // Repeated failures within 500 ms show a single toast, which carries the error code.
            ToastUtils.showToastThrottled("隐私政策撤回失败，errCode:" + errCode, 500L);
        }
    }

}
