/*
 * Passes add-account errors on to one shared ErrorHandler: an IOException goes with the screen's
 * layout as well as the activity, and any other Throwable goes with the activity only.
 */
package com.xiaomi.passport.ui.internal;

import android.app.Activity;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;

import app.account.login.ErrorHandler;

/**
 * The add-account screen's error display, the same as an auth step's (ErrorHandler).
 */
public class CommonErrorHandler {
    private final ErrorHandler errorHandler = new ErrorHandler();

    public void handleError(IOException e, Activity activity, ConstraintLayout layout) {
        errorHandler.handle(e, activity, layout);
    }

    public void handleError(Throwable tr, Activity activity) {
        errorHandler.handle(tr, activity);
    }
}
