// Stand-in for the sign-in SDK's ErrorDialogs (the maker's account SDK, not served): shows the server's error text
// in a dialog.
package app.passport.account.ui.login;

import android.app.Activity;
import android.app.AlertDialog;

import app.passport.core.api.ErrorInfo;

public final class ErrorDialogs {
    private ErrorDialogs() {
    }

    public static final class ErrorHandler {
        private ErrorHandler() {
        }

        public static void showError(Activity activity, ErrorInfo errorInfo) {
            new AlertDialog.Builder(activity)
                    .setMessage(errorInfo.description)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
