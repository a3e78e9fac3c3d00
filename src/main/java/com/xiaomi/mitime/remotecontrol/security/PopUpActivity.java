/*
 * Shows the controlled side a non-cancelable dialog during a session, letting the user either keep
 * going or end it. Whether ControlManager's session is sharing decides the title, the message and
 * the stop-button text; outside sharing, a red hint line is added when ScreenControlManager is
 * ready. The stop button sends a CONTROLLED_CANCEL action, opens the call screen and closes. The
 * activity also listens to ControlManager and closes once the state becomes IDLE. finish() undoes
 * what onCreate set up by dismissing the dialog and removing the listener.
 */
package com.xiaomi.mitime.remotecontrol.security;

import app.base.BaseActivity;
import app.remote.control.ControlAction;
import app.remote.control.ControlEvent;
import app.remote.control.ControlListener;
import app.remote.control.ControlManager;
import app.remote.control.ControlState;
import app.remote.touch.ScreenControlManager;
import app.ui.dialog.MyAlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.CallActivity;
import com.xiaomi.mitime.view.MyAlertController;

public class PopUpActivity extends BaseActivity implements ControlListener {

    public MyAlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_dialog);

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);

        // Sharing gets a plain message; control gets a spannable one so that a coloured hint can
        // be appended to it.
        if (ControlManager.getInstance().session.sharing) {
            builder.setTitle(R.string.controllee_end_sharing_title);
            MyAlertController.AlertParams params = builder.alertParams;
            params.message = params.context.getText(R.string.controllee_end_sharing_message);
        } else {
            builder.setTitle(R.string.controllee_end_control_title);
            // ready picks the message here and, below, also decides whether the red hint is
            // appended.
            SpannableStringBuilder stringBuilder = SpannableStringBuilder.valueOf(getString(
                    ScreenControlManager.getInstance().ready ? R.string.controllee_end_control_message : R.string.controllee_end_show_message));
            if (ScreenControlManager.getInstance().ready) {
                SpannableString spanString = new SpannableString(getString(R.string.click_for_controllee));
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The two newlines leave a blank line between the message and the red hint.
                stringBuilder.append("\n").append("\n").append(spanString);
            }
            builder.alertParams.message = stringBuilder;
        }
        builder.alertParams.cancelable = false;
        // Continuing only closes this screen; the session is left as it is.
        builder.setPositiveButtonRes(R.string.continue_operation, (dialog, which) -> finish());
        int negativeText = ControlManager.getInstance().session.sharing ? R.string.controllee_end_sharing : R.string.controllee_end_control;
        DialogInterface.OnClickListener negativeListener = (dialog, which) -> {
            ControlAction action = new ControlAction(ControlEvent.CONTROLLED_CANCEL);
            action.message = "PopUpActivity click stop assist";
            ControlManager.getInstance().handleAction(action);
            // this inside the lambda is the activity, so the call screen is started from it before
            // the activity finishes.
            CallActivity.startInCallScreen((Context) this);
            finish();
        };
        MyAlertController.AlertParams params = builder.alertParams;
        params.negativeText = params.context.getText(negativeText);
        builder.alertParams.negativeListener = negativeListener;
        dialog = builder.create();
        dialog.show();
        // Registered after the dialog is up; finish() removes it, so a finished activity gets no
        // more state changes.
        ControlManager.getInstance().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // idle is cleared on pause only outside sharing; during sharing it keeps the true that
        // onResume set.
        if (!ControlManager.getInstance().session.sharing) ScreenControlManager.getInstance().idle = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenControlManager.getInstance().idle = true;
    }

    @Override
    public void onAction(ControlAction action, ControlState oldState, ControlState newState) {
        // Any transition into IDLE closes the prompt, whatever action caused it.
        if (newState == ControlState.IDLE) finish();
    }

    @Override
    public void finish() {
        super.finish();
        if (dialog != null) dialog.dismiss();
        ControlManager.getInstance().removeListener(this);
    }
}
