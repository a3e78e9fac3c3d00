// Stand-in for the sign-in SDK's AuthLoginCallable (the maker's account SDK, not served): sign-in of the phone the
// session proved by SMS ticket, answered by the sign-in service stand-in.
package app.task;

import java.util.concurrent.Callable;

import accountsdk.account.SignInServer;
import accountsdk.account.data.AccountInfo;
import accountsdk.account.data.AuthLoginParams;

public class AuthLoginCallable implements Callable<AccountInfo> {
    public final AccountTasks tasks;
    public final AuthLoginParams params;

    public AuthLoginCallable(AccountTasks tasks, AuthLoginParams params) {
        this.tasks = tasks;
        this.params = params;
    }

    @Override
    public AccountInfo call() throws Exception {
        return SignInServer.loginByProvedPhone(params);
    }
}
