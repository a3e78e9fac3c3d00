/*
 * Listener passed to the Tencent login and result calls. Its constructor requires a non-null
 * activity and provider, checking the activity first and failing through the Kotlin null check.
 */
package app.account.login;

import android.app.Activity;

import com.tencent.tauth.IUiListener;

public final class QqAuthListener implements IUiListener {

    public QqAuthListener(Activity activity, AuthProvider authProvider) {
        if (activity == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        } else if (authProvider == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(authProvider, "authProvider");
            throw null;
        }
    }
}
