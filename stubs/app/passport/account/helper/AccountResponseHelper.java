// Stand-in for the sign-in SDK's AccountResponseHelper (the maker's account SDK, not served): answers the caller
// that asked for an account, reads the pass token kept with an account, and builds the intent of a page the
// server wants shown.
package app.passport.account.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import account.authenticator.AuthenticatorResponse;

public final class AccountResponseHelper {
    private AccountResponseHelper() {
    }

    /**
     * Answers the authenticator's response a screen was given; a null result tells the caller the request
     * was cancelled (AccountManager.ERROR_CODE_CANCELED).
     */
    public static void notifyAccountResult(Parcelable response, Bundle result) {
        if (response instanceof AuthenticatorResponse) {
            AuthenticatorResponse authResponse = (AuthenticatorResponse) response;
            if (result != null) {
                authResponse.onResult(result);
            } else {
                authResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
        }
    }

    /** The pass token is kept as the account's password in the system account store. */
    public static String getPassToken(Context context, Account account) {
        return AccountManager.get(context).getPassword(account);
    }

    public static Intent getNotificationIntent(Context context, Parcelable response, String url, String sid,
            boolean needRemoveAllCookies, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("sid", sid);
        intent.putExtra("need_remove_all_cookies", needRemoveAllCookies);
        if (response != null) {
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
