/*
 * Holds the two dialogs of the phone sign-in for an AddAccountPresenter. The progress dialog is
 * kept in a field so it can be replaced or dismissed later. The password prompt's OK button hands
 * the typed password back to the presenter's password sign-in.
 */
package app.account.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import app.account.passport.ui.R;

/**
 * The dialogs of the phone sign-in: the "please wait" while the number's method is asked, and the password
 * of a number whose account uses one.
 */
public class PasswordLoginPresenter {
    public final AddAccountPresenter presenter;
    private ProgressDialog dialog;

    public PasswordLoginPresenter(AddAccountPresenter presenter) {
        this.presenter = presenter;
    }

    public void showDialog(Context context) {
        // An earlier progress dialog is closed first, so at most one shows and the field always
        // refers to the one on screen.
        dismissDialog();
        dialog = ProgressDialog.show(context, null, context.getString(R.string.passport_loading));
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a second call does nothing, such as the one from
            // PhoneAuthStep.onDestroy after an earlier dismiss.
            dialog = null;
        }
    }

    public void loginWithPassword(String phone) {
        Context context = presenter.view.requireContext();
        EditText passwordEdit = new EditText(context);
        // Masks the typed text; the password variation only applies together with the text class.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The phone is sent without carrier info (thirdParty null), and the password is read only
        // when OK is pressed. Cancel just closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.passport_password_for, phone))
                .setView(passwordEdit)
                .setPositiveButton(R.string.ok, (d, which) -> presenter.signInWithPassword(
                        new PhoneAuthParams(phone, null), passwordEdit.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
