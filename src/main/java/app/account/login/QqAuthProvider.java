/*
 * AuthProvider for QQ sign-in. startLogin opens the Tencent login with the app id read from
 * resources, and handleActivityResult passes the returned activity result to Tencent along with a
 * listener. Because the result comes back to the activity that started the login, the two calls
 * are used in that order.
 */
package app.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.tauth.Tencent;

import app.account.passport.ui.R;

public final class QqAuthProvider extends AuthProvider {

    @Override
    public int getIconRes() {
        return R.drawable.sns_qq_logo;
    }

    @Override
    public int getLoginType() {
        return 11101;
    }

    @Override
    public String getAppId(Context context) {
        if (context != null) {
            // The app id comes from a string resource, so it follows the resource configuration;
            // the expression check asserts that getString returned non-null.
            String string = context.getString(R.string.qq_application_id);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.qq_application_id)");
            return string;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        throw null;
    }

    public QqAuthProvider() {
        super("QQ_AUTH_PROVIDER");
    }

    @Override
    public void startLogin(Activity activity) {
        if (activity != null) {
            // A new Tencent instance is created on each call, using the app id from getAppId and
            // the given activity.
            Tencent.createInstance(getAppId(activity), activity).login(activity, "", new QqAuthListener(activity, this));
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        }
    }

    @Override
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity != null) {
            // Each result gets its own new QqAuthListener bound to this provider, instead of the
            // one created in startLogin.
            Tencent.onActivityResultData(requestCode, resultCode, data, new QqAuthListener(activity, this));
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        }
    }
}
