// Stand-in for the sign-in SDK's PasswordLoginCallable (the maker's account SDK, not served): a password sign-in,
// answered by the sign-in service stand-in.
package app.task;

import java.util.concurrent.Callable;

import accountsdk.account.SignInServer;
import accountsdk.account.data.AccountInfo;
import accountsdk.account.data.PasswordLoginParams;

public class PasswordLoginCallable implements Callable<AccountInfo> {
    public final AccountTasks tasks;
    public final PasswordLoginParams params;

    public PasswordLoginCallable(AccountTasks tasks, PasswordLoginParams params) {
        this.tasks = tasks;
        this.params = params;
    }

    @Override
    public AccountInfo call() throws Exception {
        return SignInServer.loginByPassword(params);
    }
}
