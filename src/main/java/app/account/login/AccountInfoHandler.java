package app.account.login;

import com.xiaomi.passport.ui.internal.AddAccountActivity;

import app.account.core.data.model.AccountInfo;

public final class AccountInfoHandler extends f.h.b.f_2 implements f.h.a.b {
    public final AddAccountActivity activity;

    /**
     * The loading indicator is hidden before the account info is handed to the activity. A null
     * value never returns normally.
     */
    @Override
    public Object a(Object obj) {
        AccountInfo accountInfo = (AccountInfo) obj;
        if (accountInfo != null) {
            AddAccountActivity.dismissLoading(activity);
            activity.handleAccountInfo(accountInfo);
            return f.f_2.a;
        }
        f.h.b.e_2.a("it");
        throw null;
    }

    public AccountInfoHandler(AddAccountActivity addAccountActivity) {
        super(1);
        this.activity = addAccountActivity;
    }
}
