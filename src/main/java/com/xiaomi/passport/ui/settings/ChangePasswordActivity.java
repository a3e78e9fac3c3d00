/*
 * Runs a two-step password change for one account. A click on confirm stores the typed password,
 * disables the form, starts the loader, and runs an AccountTask that fails with
 * InvalidCredentialException when no pass token is stored; ChangePasswordCallback receives that
 * result along with the loader. setPassword calls LoginHelper.setPassword through
 * BackgroundTask.run and turns each handled ending into a SetPasswordResult for
 * ChangePasswordResultCallback. setFormEnabled is the one place where the form and its error line
 * are switched.
 */
package com.xiaomi.passport.ui.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import accountsdk.account.exception.IllegalPasswordException;
import app.account.exception.InvalidCredentialException;
import app.account.login.AccountLoader;
import app.account.passport.ui.R;
import app.helper.LoginHelper;
import app.passport.account.helper.AccountResponseHelper;
import app.passport.core.api.ErrorInfo;
import app.passport.settings.AccountTask;
import app.passport.settings.BackgroundTask;
import app.passport.settings.ChangePasswordCallback;
import app.passport.settings.ChangePasswordResultCallback;

/**
 * Sets the password of the signed-in account (the intent's "userId", else the first com.xiaomi account).
 * First the account's pass token is checked (passTokenCheck, ChangePasswordCallback), then the new password (newPassword) is set
 * (setPassword(newPassword), ChangePasswordResultCallback). The activity answers RESULT_OK when the password was set.
 */
public class ChangePasswordActivity extends Activity {
    /** The running pass token check. */
    public AccountTask passTokenCheck;
    /** The account whose password is set. */
    public Account account;
    /** The new password. */
    public String newPassword;

    private final AccountLoader loader = new AccountLoader();
    private EditText passwordEdit;
    private View confirmButton;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent's userId is used as the account name as it is, without looking it up in
        // AccountManager; only when it is absent is the first stored account of the type taken.
        String userId = getIntent().getStringExtra("userId");
        if (userId != null) {
            account = new Account(userId, "com.xiaomi");
        } else {
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.xiaomi");
            account = accounts.length > 0 ? accounts[0] : null;
        }
        // With no account the screen closes before any view is set, so the view fields stay null
        // and the click listener is never installed.
        if (account == null) {
            finish();
            return;
        }
        setContentView(R.layout.passport_activity_change_password);
        passwordEdit = findViewById(R.id.passport_password);
        errorText = findViewById(R.id.passport_error);
        confirmButton = findViewById(R.id.passport_confirm);
        confirmButton.setOnClickListener(v -> {
            // The password is taken at click time into the public newPassword field, where code
            // outside this class can read it.
            newPassword = passwordEdit.getText().toString();
            // Passing 0 also hides any error left over from a previous try.
            setFormEnabled(this, false, 0);
            loader.start(this);
            // The token is read on the UI thread before the task starts, and the task only tests
            // it for null, so any stored token passes this step.
            String passToken = AccountResponseHelper.getPassToken(getApplicationContext(), account);
            passTokenCheck = new AccountTask(() -> {
                if (passToken == null) {
                    throw new InvalidCredentialException("not signed in");
                }
            }, new ChangePasswordCallback(this, loader)).execute();
        });
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate closed the screen early or confirm was never pressed; the loader is
        // dismissed in either case.
        if (passTokenCheck != null) {
            passTokenCheck.cancel();
        }
        loader.dismiss();
        super.onDestroy();
    }

    /** Sets the new password with the service; it refuses one that breaks its password rule. */
    public void setPassword(String newPassword) {
        // The token is read again here rather than reused from the check, so it reflects what is
        // stored at the time of this call.
        String passToken = AccountResponseHelper.getPassToken(getApplicationContext(), account);
        BackgroundTask.run(() -> {
            try {
                // Success gives a null serverError and errorRes 0. Each of the two handled
                // failures maps to a string resource, and only the credential failure carries an
                // ErrorInfo, with code 401 and the exception message. Any other exception is not
                // caught here.
                LoginHelper.setPassword(account.name, passToken, newPassword);
                return new SetPasswordResult(null, new SetPasswordResult.Outcome(true, 0));
            } catch (InvalidCredentialException e) {
                return new SetPasswordResult(new ErrorInfo(401, e.getMessage()), new SetPasswordResult.Outcome(false, R.string.passport_bad_authentication_short));
            } catch (IllegalPasswordException e) {
                return new SetPasswordResult(null, new SetPasswordResult.Outcome(false, R.string.passport_illegal_password));
            }
        }, new ChangePasswordResultCallback(this, this));
    }

    /** Turns the form on or off; a non-zero errorRes is shown under it. */
    public static void setFormEnabled(ChangePasswordActivity activity, boolean enabled, int errorRes) {
        // The button and the field both follow enabled. The error line is shown only for a
        // non-zero resource, so setFormEnabled(a, true, 0) re-enables the form and clears the
        // error.
        activity.confirmButton.setEnabled(enabled);
        activity.passwordEdit.setEnabled(enabled);
        if (errorRes != 0) {
            activity.errorText.setText(errorRes);
            activity.errorText.setVisibility(View.VISIBLE);
        } else {
            activity.errorText.setVisibility(View.GONE);
        }
    }

    /** The outcome of setting the password: the server's error (serverError), and whether it was set (outcome). */
    public static class SetPasswordResult {
        /**
         * Null except when the pass token was refused.
         */
        public final ErrorInfo serverError;
        public final Outcome outcome;

        public SetPasswordResult(ErrorInfo serverError, Outcome outcome) {
            this.serverError = serverError;
            this.outcome = outcome;
        }

        /**
         * Holds whether the password was set and, if not, which string to show. errorRes is 0 on
         * success, which setFormEnabled reads as no error.
         */
        public static class Outcome {
            private final boolean success;
            private final int errorRes;

            public Outcome(boolean success, int errorRes) {
                this.success = success;
                this.errorRes = errorRes;
            }

            /** Whether the password was set. */
            public boolean isSuccess() {
                return success;
            }

            /** The text to show when it was not. */
            public int getErrorRes() {
                return errorRes;
            }
        }
    }
}
