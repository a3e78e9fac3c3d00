/*
 * Requires the user to verify their login before the account is closed. The button starts
 * AccountManager2.verifyLogin with an AuthenticationCallback, and callCloseAccount lets code
 * holding this activity trigger closeAccount. closeAccount sends a close-account request over the
 * tunnel. A zero return code logs out, clears the privacy prefs and opens the success screen; a
 * null or non-zero result only shows a failure toast.
 */
package com.xiaomi.mitime.activity;

import app.call.AppRuntime;
import app.base.BaseActivity;
import app.login.AccountManager2;
import app.rxutil.RxUtils;
import app.tracking.OneTrackAdapter;
import app.crop.AuthenticationCallback;
import app.log.Logger;
import app.account.wire.CloseAccountC2sReq;
import app.account.wire.CloseAccountC2sRsp;
import app.util.PrivacyPolicyUtils;
import app.util.ToastUtils;
import app.voip.core.AccountManagerImpl;
import app.voip.core.DrariroTunnel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.view.BackTitleBar;

public class AuthenticationActivity extends BaseActivity {
    public BackTitleBar titleBar;
    public TextView authButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Static entry point, so code that holds only the activity can run the close flow.
     */
    public static void callCloseAccount(AuthenticationActivity activity) {
        activity.closeAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setCenterTitleText(R.string.authentication);
        titleBar.getBackBtn().setOnClickListener(v -> {
            onBackPressed();
        });
        titleBar.hideBottomLine();

        authButton = findViewById(R.id.authentication_btn);
        authButton.setOnClickListener(v -> {
            Logger.debug("AuthenticationActivity", "click authentication");
            // Each tap creates a new AccountManager2 and passes a new callback bound to this
            // activity.
            AccountManager2 instance = new AccountManager2();
            instance.verifyLogin(this, new AuthenticationCallback(this), false);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void closeAccount() {
        RxUtils.subscribeWithCallback(() -> {
                    // The request carries the account's id (mid) and uuid (vuid) and goes to the
                    // close-account method, with 7000 as the last argument.
                    CloseAccountC2sReq.CloseAccountC2sReqBuilder builder = new CloseAccountC2sReq.CloseAccountC2sReqBuilder();
                    builder.mid = ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getXiaomiId();
                    builder.vuid = ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid();
                    CloseAccountC2sReq closeAccountC2sReq = builder.build();
                    return (CloseAccountC2sRsp) ((DrariroTunnel) AppRuntime.getInstance().callbackHolder).sendRequest("voipsdk.account.closeaccount", closeAccountC2sReq, CloseAccountC2sRsp.ADAPTER, 7000);
                }
                , rsp -> {
                    // A missing response is treated like a rejected one: the toast is shown and
                    // nothing is cleared.
                    if (null == rsp) {
                        Logger.warn("AuthenticationActivity", "cannot renunciation, rsp is null");
                        ToastUtils.showToastRes(R.string.renunciation_fail);
                    } else if (rsp.retCode.intValue() == 0) {
                        // 注销帐号成功，退出当前帐号
                        Logger.warn("AuthenticationActivity", "renunciation success");
                        ((AccountManagerImpl) AppRuntime.getInstance().accountManager).logout();
                        // The tracking session is cleared only after the account logout, and both
                        // happen only when retCode is zero.
                        OneTrackAdapter.logout();
                        // 清除隐私协议授权状态
                        PrivacyPolicyUtils.clearPrivacyPrefs();
                        // The success screen opens only after the account and the consent state
                        // are cleared.
                        RenunciationSuccessActivity.start(this);
                    } else {
                        // The code is logged for diagnosis, and the user sees the generic failure
                        // text.
                        Logger.warn("AuthenticationActivity", "cannot renunciation, rsp retCode: " + rsp.retCode);
                        ToastUtils.showToastRes(R.string.renunciation_fail);
                    }
                }
        );
    }
}
