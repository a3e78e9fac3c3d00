/*
 * Only logs, the phone count on success and the error on failure, and keeps no state.
 */
package app.account.login;

import java.util.List;

import accountsdk.account.data.ActivatorPhoneInfo;
import app.log.Logger;
import app.phone.activator.ActivatorPhoneHandler;

/**
 * Log of the carrier phone query; LoginRepository reads its result from the task itself.
 */
public class ActivatorPhoneCallback implements ActivatorPhoneHandler.Callback {

    @Override
    public void onPhones(List<ActivatorPhoneInfo> phones) {
        // phones must not be null; a null list throws here.
        Logger.info("ActivatorPhone", "phones: " + phones.size());
    }

    @Override
    public void onError(Throwable error) {
        Logger.warn("ActivatorPhone", "query failed: " + error);
    }
}
