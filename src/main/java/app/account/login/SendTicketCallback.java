/*
 * Implements the task callback only for logging. A sent ticket logs an info line, an error logs
 * its type and status message, and start and finish do nothing.
 */
package app.account.login;

import app.log.Logger;
import app.task.AccountTasks;

/**
 * Log of an SMS ticket request; LoginRepository reads its result from the task itself.
 */
public class SendTicketCallback implements AccountTasks.SendTicketCallback {

    @Override
    public void onStart() {
    }

    @Override
    public void onSent() {
        Logger.info("SendTicket", "ticket sent");
    }

    @Override
    public void onError(AccountTasks.ErrorType errorType, String statusMessage) {
        Logger.warn("SendTicket", errorType + ": " + statusMessage);
    }

    @Override
    public void onFinish() {
    }
}
