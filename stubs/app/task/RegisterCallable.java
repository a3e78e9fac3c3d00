// Stand-in for the sign-in SDK's RegisterCallable (the maker's account SDK, not served): proves a phone by its SMS
// ticket and signs it up or finds its account, answered by the sign-in service stand-in.
package app.task;

import java.util.concurrent.Callable;

import accountsdk.account.SignInServer;
import accountsdk.account.data.RegisterParams;
import accountsdk.account.data.RegisterUserInfo;

public class RegisterCallable implements Callable<RegisterUserInfo> {
    public final AccountTasks tasks;
    public final RegisterParams params;

    public RegisterCallable(AccountTasks tasks, RegisterParams params) {
        this.tasks = tasks;
        this.params = params;
    }

    @Override
    public RegisterUserInfo call() throws Exception {
        return SignInServer.register(params);
    }
}
