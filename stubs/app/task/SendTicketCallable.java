// Stand-in for the sign-in SDK's SendTicketCallable (the maker's account SDK, not served): has the sign-in service
// stand-in send an SMS ticket to the phone.
package app.task;

import java.util.concurrent.Callable;

import accountsdk.account.SignInServer;
import accountsdk.account.data.SendTicketParams;

public class SendTicketCallable implements Callable<Boolean> {
    public final AccountTasks tasks;
    public final SendTicketParams params;

    public SendTicketCallable(AccountTasks tasks, SendTicketParams params) {
        this.tasks = tasks;
        this.params = params;
    }

    @Override
    public Boolean call() throws Exception {
        SignInServer.sendTicket(params);
        return Boolean.TRUE;
    }
}
