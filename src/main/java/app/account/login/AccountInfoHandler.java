/*
 * Kotlin-style one-argument callback: given an AccountInfo, it first dismisses the activity's
 * loading state and then hands the info to the activity for handling.
 */
package app.account.login;

import com.xiaomi.passport.ui.internal.AddAccountActivity;

import accountsdk.account.data.AccountInfo;

public final class AccountInfoHandler extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public final AddAccountActivity activity;

    @Override
    public Object invoke(Object obj) {
        AccountInfo accountInfo = (AccountInfo) obj;
        if (accountInfo != null) {
            AddAccountActivity.dismissLoading(activity);
            activity.handleAccountInfo(accountInfo);
            return kotlin.Unit.INSTANCE;
        }
        // A null argument fails here, because the Kotlin null check throws, so the following throw
        // is never reached.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(accountInfo, "it");
        throw null;
    }

    public AccountInfoHandler(AddAccountActivity addAccountActivity) {
        super(1);
        this.activity = addAccountActivity;
    }
}
