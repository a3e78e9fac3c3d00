/*
 * Confirmation step in the renunciation flow. The user must toggle an agreement radio before the
 * confirm button will open AuthenticationActivity. Confirming without agreeing shows a throttled
 * hint toast instead. Cancel returns to AboutActivity and closes this screen.
 */
package com.xiaomi.mitime.activity;

import app.base.BaseActivity;
import app.util.CommonUtils;
import app.util.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.view.BackTitleBar;

public class RenunciationActivity extends BaseActivity{
    public BackTitleBar titleBar;
    public TextView readText;
    public ImageView radioIcon;
    public TextView confirmButton;
    public TextView cancelButton;
    /**
     * Toggled by the radio icon; it starts false each time the activity is created, so the user
     * must tick it again.
     */
    public boolean agreed = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, RenunciationActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renunciation);
        titleBar = findViewById(R.id.title_bar);
        readText = findViewById(R.id.renunciation_read);
        // Makes links inside the agreement text clickable.
        CommonUtils.linkifyTextView(readText);
        titleBar.setCenterTitleText(R.string.renunciation);
        titleBar.getBackBtn().setOnClickListener(v -> RenunciationActivity.this.onBackPressed());
        titleBar.init();
        radioIcon = findViewById(R.id.radio);
        radioIcon.setOnClickListener(v -> {
            agreed = !agreed;
            if (agreed) {
                radioIcon.setImageResource(R.drawable.radio_chosen);
            } else {
                radioIcon.setImageResource(R.drawable.radio_choose);
            }
        });
        confirmButton = findViewById(R.id.renunciation_btn);
        confirmButton.setOnClickListener(v -> {
            // This screen is not finished on confirm, so backing out of authentication returns
            // here with the same agreement state.
            if (agreed) {
                AuthenticationActivity.start((Context) this);
            } else {
                String text = this.getResources().getString(R.string.renunciation_read_tip);
                // 500 ms is passed as the throttle interval, so rapid taps on confirm do not queue
                // a stack of identical toasts.
                ToastUtils.showToastThrottled(text, 500L);
            }
        });
        cancelButton = findViewById(R.id.renunciation_cancel_btn);
        cancelButton.setOnClickListener(v -> {
            // Opens AboutActivity with true and then finishes, so this screen is not left on the
            // back stack.
            AboutActivity.start(this, true);
            finish();
        });
    }

}
