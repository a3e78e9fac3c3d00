/*
 * Shows a sign-in screen that offers one-tap sign-in with the numeric account name found on the
 * device, or a manual account sign-in, and both are blocked until the user ticks a consent toggle.
 * onCreate wires the views, builds the LoginPresenter and requests any missing phone-state or
 * account permissions. Only when nothing is missing does it fetch a service token and pass the
 * result to handleLoginState, which shows or hides the account row. Both sign-in paths end in
 * login, which hands the id and token to the account manager; its two callbacks then either show a
 * failure toast or open the next screen.
 */
package com.xiaomi.mitime.activity;

import passport.token.result.AuthResult;
import app.call.AppRuntime;
import app.call.listener.ValueCallback2;
import app.log.Logger;
import app.util.FileUtils;
import app.util.ToastUtils;
import app.rxutil.RxUtils;
import app.crop.LoginPermissionCallback;
import app.tracking.OneTrackAdapter;
import app.login.LoginPresenter;
import app.manager.InitManager;
import app.util.CommonUtils;

import android.Manifest;
import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.voip.core.AccountManagerImpl;

import com.xiaomi.mitime.R;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends AppCompatActivity {

    public LoginPresenter loginManager;
    public TextView miNumView;
    public TextView autoLoginView;
    public TextView accountLoginView;
    public TextView privacyTipView;
    public ImageView radioImage;
    /**
     * Read from the "remote_assistance" extra in onCreate; after a successful login it decides
     * whether RemoteAssistanceActivity or MakeCallActivity is opened.
     */
    public boolean isFromRemote = false;
    /**
     * Starts false on every new instance, so both sign-in buttons show the throttled reading tip
     * until the radio image is tapped.
     */
    public boolean isAgreed = false;
    /**
     * Written by the first login callback and read by the second; the value 3 is treated as
     * failure in both.
     */
    public int loginResult;

    /**
     * With needClearTop the NEW_TASK and CLEAR_TASK flags empty the existing task, so this screen
     * starts as the only activity in it.
     */
    public static void launch(Context context, boolean needClearTop) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (needClearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Behaves like launch but also sets the "remote_assistance" extra that onCreate copies into
     * isFromRemote.
     */
    public static void launchWithRemote(Context context, boolean needClearTop, boolean isFromRemote) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (needClearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("remote_assistance", isFromRemote);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // An intent without the extra yields false.
            isFromRemote = getIntent().getBooleanExtra("remote_assistance", false);
        }
        Logger.e("LoginActivity", "onCreate isFromRemote : " + isFromRemote);
        setContentView(R.layout.layout_login_activity);
        miNumView = findViewById(R.id.mi_num);
        autoLoginView = findViewById(R.id.auto_login);
        privacyTipView = findViewById(R.id.privacy_mi_tip);
        CommonUtils.linkifyTextView(privacyTipView);

        radioImage = findViewById(R.id.radio);
        radioImage.setOnClickListener(click -> {
            // Each tap flips consent and swaps the radio drawable to match, so the image always
            // mirrors isAgreed.
            isAgreed = !isAgreed;
            if (isAgreed) {
                radioImage.setImageResource(R.drawable.radio_chosen);
            } else {
                radioImage.setImageResource(R.drawable.radio_choose);
            }
        });

        accountLoginView = findViewById(R.id.account_login);
        accountLoginView.setOnClickListener(view -> {
            if (!isAgreed) {
                ToastUtils.showToastThrottled(getResources().getString(R.string.login_read_tip),500L);
                return;
            }
            // loginManager is assigned further down in onCreate, but this lambda only reads it
            // when clicked, by which time it is set. login runs only when the pair carries an id;
            // the second element is passed on as the auth string as is.
            loginManager.loginByMiManual(false, pair -> {
                if (pair != null && pair.first != null) {
                    login(pair.first, pair.second);
                }
            });
        });

        loginManager = new LoginPresenter(this, 1000, new LoginActivityCallback(this));

        InitManager.initAfterPrivacy();
        boolean ready = false;
        // check permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // collect the permissions that are still missing
            List<String> permList = new ArrayList<>();
            // On API 23 and above, phone-state access is always checked.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permList.add(Manifest.permission.READ_PHONE_STATE);
            }
            // Account access is only requested on MIUI or when MiCloud is present.
            if ((CommonUtils.isMiui || CommonUtils.hasMiCloud) && ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                permList.add(Manifest.permission.GET_ACCOUNTS);
            }
            if (permList.size() != 0) {
                // When anything is missing, ready stays false and no token is fetched here;
                // onResume still calls tryAutoLogin, so the account row is set either way.
                ActivityCompat.requestPermissions(this, permList.toArray(new String[0]), 0x1000);
            } else {
                ready = true;
            }
        } else {
            // no permission check
            ready = true;
        }
        if (ready) {
            // Outside MIUI no token is fetched and the account row is hidden straight away.
            if (CommonUtils.isMiui) {
                RxUtils.subscribeWithCallback(() -> loginManager.accountPresenter.getServiceToken(),
                        this::handleLoginState);
            } else {
                hideAccountViews();
            }
        }
    }

    public final void handleLoginState(AuthResult result) {
        // With no result it falls back to reading the device account name directly.
        if (result == null) {
            tryAutoLogin();
        } else {
            // account states are matched by their declaration order
            switch (result.accountState.ordinal()) {
                case 0:
                    // The number is shown only for a logged-in state whose account name is all
                    // digits; otherwise the views keep whatever state they had.
                    if (result.loggedIn) {
                        Account account = result.xiaomiAccount;
                        if (!TextUtils.isEmpty(account.name) && TextUtils.isDigitsOnly(account.name)) {
                            showAccountNumber(Long.parseLong(account.name));
                        }
                    }
                    break;
                case 1:
                    // The activity must be assigned to the request before request() is called.
                    FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(new LoginPermissionCallback(this),
                            new FileUtils.PermissionType[]{FileUtils.PermissionType.GET_ACCOUNTS});
                    request.activity = this;
                    request.request();
                    break;
                case 2:
                // States 2 and 4 take the same fallback as a null result.
                case 4:
                    tryAutoLogin();
                    break;
                case 3:
                    hideAccountViews();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * For example, an account name of "12345" on MIUI shows 12345 with the one-tap button, while
     * an empty or non-numeric name hides both views.
     */
    public final void tryAutoLogin() {
        if (CommonUtils.isMiui) {
            String xiaomiAccount = CommonUtils.getXiaomiAccountName();
            if (!TextUtils.isEmpty(xiaomiAccount) && TextUtils.isDigitsOnly(xiaomiAccount)) {
                showAccountNumber(Long.parseLong(xiaomiAccount));
            } else {
                hideAccountViews();
            }
        } else {
            hideAccountViews();
        }
    }

    public final void login(long miAccount, String auth) {
        // a result of 3 means the login failed
        ((AccountManagerImpl) AppRuntime.getInstance().accountManager).login("voip.mitime", miAccount, auth,
                (ValueCallback2<Integer>) result -> {
                    loginResult = result;
                    Logger.e("LoginActivity", result != 3 ? "login success" : "login fail");
                    // A failed login never reaches the second callback, so its toast is shown here.
                    if (result == 3) {
                        ToastUtils.showToastOrEmpty(R.string.login_fail);
                    }
                }, (ValueCallback2<Boolean>) value -> {
                    if (loginResult == 3) {
                        ToastUtils.showToastOrEmpty(R.string.login_fail);
                    } else {
                        Logger.e("LoginActivity", "login isFromRemote : " + isFromRemote);
                        // From remote assistance this screen finishes after starting the next one;
                        // otherwise MakeCallActivity opens and this activity stays underneath.
                        if (isFromRemote) {
                            RemoteAssistanceActivity.start(LoginActivity.this);
                            LoginActivity.this.finish();
                        } else {
                            MakeCallActivity.launch(LoginActivity.this);
                        }
                        // Tracking is sent only after a non-failed result, using the uuid the
                        // account manager holds after login.
                        OneTrackAdapter.login(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid(), false);
                    }
                });
    }

    /**
     * Signs in with a token the presenter fetched for the account shown (one-tap sign-in).
     */
    public static void performLogin(LoginActivity activity, long miId, String token) {
        activity.login(miId, token);
    }

    /**
     * The presenter's view of this screen.
     */
    public static class LoginActivityCallback implements LoginPresenter.LoginView {
        public final LoginActivity activity;

        public LoginActivityCallback(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoginFinished() {
            // nothing to update here
        }

        /**
         * Shows the same failure toast as login does for a result of 3.
         */
        public void onLoginFailed() {
            ToastUtils.showToastOrEmpty(R.string.login_fail);
        }
    }

    public final void showAccountNumber(long account) {
        // The text is the account_mi string followed directly by the number, so 12345 is appended
        // right after that prefix.
        miNumView.setVisibility(View.VISIBLE);
        autoLoginView.setVisibility(View.VISIBLE);
        String string = getResources().getString(R.string.account_mi);
        miNumView.setText(string + account);
        // Each call replaces the previous listener, so the button always signs in with the most
        // recently shown account.
        autoLoginView.setOnClickListener(view -> {
            if (CommonUtils.isFastClick()) {
                return;
            }
            // Connectivity is checked before consent, so when offline the network warning appears
            // even if consent is not given.
            boolean connected = app.utils.CommonUtils.isNetworkAvailable(LoginActivity.this);
            if (connected) {
                if (!isAgreed) {
                    ToastUtils.showToastThrottled(getResources().getString(R.string.login_read_tip),500L);
                    return;
                }
                loginManager.ssoLogin(account);
            } else {
                ToastUtils.showToastOrEmpty(R.string.network_offline_warning);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so the account row follows the
        // device's current account name.
        tryAutoLogin();
    }

    public void refreshLogin() {
        tryAutoLogin();
    }

    public final void hideAccountViews() {
        // INVISIBLE rather than GONE keeps the space of both views in the layout.
        miNumView.setVisibility(View.INVISIBLE);
        autoLoginView.setVisibility(View.INVISIBLE);
    }
}
