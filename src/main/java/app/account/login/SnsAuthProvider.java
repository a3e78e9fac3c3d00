/*
 * Starts the SNS web sign-in for the add-account screen's service id and handles its answer.
 * startLogin opens SnsAuthActivity with a page address from SnsSessionFactory, using this
 * provider's login type as the request code. handleActivityResult matches that code, takes the
 * returned code, and signs it in while the screen shows loading.
 */
package app.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.passport.ui.internal.AddAccountActivity;
import com.xiaomi.passport.ui.internal.SnsAuthActivity;

import app.account.passport.ui.R;

/**
 * Sign-in through an SNS platform's web page (SnsAuthActivity), which answers with a code. The code is
 * signed in with the SnsAuthService of the same name; the result goes to AddAccountActivity.
 */
public class SnsAuthProvider extends AuthProvider {
    public static final String NAME = "SNS_AUTH_PROVIDER";
    /**
     * Used both as the login type and as the request code, so handleActivityResult can recognise
     * its own answer.
     */
    public static final int REQUEST_SNS_AUTH = 3001;

    public SnsAuthProvider() {
        super(NAME);
    }

    /** A platform that signs in like the SNS page but under its own name (Weibo). */
    protected SnsAuthProvider(String name) {
        super(name);
    }

    @Override
    public int getIconRes() {
        return R.drawable.sns_web_logo;
    }

    @Override
    public int getLoginType() {
        return REQUEST_SNS_AUTH;
    }

    @Override
    public String getAppId(Context context) {
        return context.getString(R.string.sns_application_id);
    }

    @Override
    public void startLogin(Activity activity) {
        String sid = AddAccountActivity.serviceIdOf(activity);
        Intent intent = new Intent(activity, SnsAuthActivity.class);
        intent.putExtra("url", new SnsSessionFactory().createUrl(sid, getAppId(activity)));
        activity.startActivityForResult(intent, getLoginType());
    }

    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Other requests, a cancelled page or a missing intent are ignored silently.
        if (requestCode != getLoginType() || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String code = data.getStringExtra("code");
        AuthService service = AuthRegistry.instance.find(name);
        // The service is looked up by this provider's name, so a subclass with its own name needs
        // its own registered service. Without that service, a code, or an AddAccountActivity,
        // nothing happens.
        if (code == null || service == null || !(activity instanceof AddAccountActivity)) {
            return;
        }
        AddAccountActivity addAccountActivity = (AddAccountActivity) activity;
        addAccountActivity.setLoading(true);
        service.authenticate(activity, new SnsAuthCredential(name, getAppId(activity), code))
                .subscribe(new AccountInfoHandler(addAccountActivity), new AddAccountErrorHandler(addAccountActivity));
    }
}
