/*
 * Final screen of the renunciation flow. The title's back arrow, the OK button and the system back
 * key all route through onBackPressed, which leads to LoginActivity instead of the previous
 * screen.
 */
package com.xiaomi.mitime.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.base.BaseActivity;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.view.BackTitleBar;

public class RenunciationSuccessActivity extends BaseActivity {
    public BackTitleBar titleBar;
    public TextView okButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, RenunciationSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not simply finish this screen;
        // BackPressHelper.onBack runs first, then LoginActivity is launched with true.
        BackPressHelper.onBack();
        LoginActivity.launch(this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renunciation_success);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setCenterTitleText(R.string.renunciation_success_tip);
        titleBar.getBackBtn().setOnClickListener(v -> RenunciationSuccessActivity.this.onBackPressed());
        titleBar.init();
        okButton = findViewById(R.id.ok_btn);
        okButton.setOnClickListener(v -> RenunciationSuccessActivity.this.onBackPressed());
    }

}
