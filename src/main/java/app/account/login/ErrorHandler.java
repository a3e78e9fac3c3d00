/*
 * Stateless. Each handle method picks the text from resources or from the throwable and decides
 * where to show it.
 */
package app.account.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;

import app.account.passport.ui.R;

/**
 * Shows a sign-in error: a network error in the step's error line (a toast when the step has none), any
 * other error as a toast with its message.
 */
public class ErrorHandler {

    public void handle(IOException e, Context context, ConstraintLayout layout) {
        String text = context.getString(R.string.passport_network_error);
        // The layout may be null, and the cast assumes the passport_error view is a TextView.
        TextView errorView = layout != null ? (TextView) layout.findViewById(R.id.passport_error) : null;
        if (errorView != null) {
            errorView.setText(text);
            errorView.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void handle(Throwable tr, Context context) {
        String message = tr.getMessage();
        // A throwable with no message, such as a bare NullPointerException, falls back to the
        // generic unknown-error text.
        String text = message != null ? message : context.getString(R.string.passport_unknown_error);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
