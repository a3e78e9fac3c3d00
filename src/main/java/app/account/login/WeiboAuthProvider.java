/*
 * SNS provider for Weibo sign-in. startLogin registers the SDK with the app id and the redirect
 * URI from resources, creates an SsoHandler for the activity and starts authorization.
 * handleActivityResult then feeds the activity result into that same handler. mSsoHandler is the
 * state the two share, so startLogin must run before handleActivityResult on the same provider.
 */
package app.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import app.account.passport.ui.R;

/**
 * Вовлекает Weibo SSO
 */
public final class WeiboAuthProvider extends SnsAuthProvider {
    public static final String NAME = "WEIBO_AUTH_PROVIDER";

    public WeiboAuthProvider() {
        super(NAME);
    }

    @Override
    public int getIconRes() {
        return R.drawable.sns_weibo_logo;
    }

    /**
     * Set only by startLogin; until then it is null, and handleActivityResult throws an
     * uninitialized-property exception.
     */
    public SsoHandler mSsoHandler;

    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        } else if (mSsoHandler == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mSsoHandler");
            throw null;
        } else {
            SsoHandler ssoHandler = this.mSsoHandler;
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mSsoHandler");
                throw null;
            }
        }
    }

    @Override
    public void startLogin(Activity activity) {
        if (activity != null) {
            // The application context is used for SDK setup and resources, while the SsoHandler
            // gets the activity itself.
            Context applicationContext = activity.getApplicationContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "context");
            String appId = getAppId(applicationContext);
            String string = applicationContext.getString(R.string.weibo_redirect_uri);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.weibo_redirect_uri)");
            // The SDK is installed on every login, before the handler is built.
            WbSdk.install(applicationContext, new AuthInfo(applicationContext, appId, string, ""));
            // A new handler replaces any earlier one, so later activity results go to the most
            // recent login attempt.
            this.mSsoHandler = new SsoHandler(activity);
            SsoHandler ssoHandler = this.mSsoHandler;
            if (ssoHandler != null) {
                ssoHandler.authorize(new WbAuthListener() {});
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mSsoHandler");
                throw null;
            }
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        }
    }
}
