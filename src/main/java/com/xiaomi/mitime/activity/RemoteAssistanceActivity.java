/*
 * Entry screen for remote assistance. It plays a frame animation and keeps the intro container
 * hidden until AppRuntime finishes initializing. The init callback then makes one of three
 * choices: redirect to login, jump straight to AssistanceObjectActivity, or reveal the intro once.
 * The start button also opens AssistanceObjectActivity, and the animation is stopped in onPause
 * and restarted in onResume.
 */
package com.xiaomi.mitime.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.base.DialogHelper;
import app.manager.InitManager;
import app.log.Logger;
import app.prefs.Preferences;
import app.util.CommonUtils;
import app.call.AppRuntime;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.view.MiUIBackTitleBar;

import miuix.animation.Folme;
import miuix.animation.IFolme;
import miuix.animation.ITouchStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.controller.FolmeTouch;

import org.greenrobot.eventbus.EventBus;

import app.voip.core.AccountManagerImpl;

public class RemoteAssistanceActivity
extends BaseActivity {
    public AnimationDrawable animDrawable;
    public ImageView animView;
    public RelativeLayout remoteContainer;
    public TextView startButton;
    public MiUIBackTitleBar titleBar;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RemoteAssistanceActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_remote_assistance);
        this.remoteContainer = (RelativeLayout)this.findViewById(R.id.remote_container);
        // Stays hidden unless the runAfterInit callback finds this is the first visit; on every
        // other path the activity finishes without showing it.
        this.remoteContainer.setVisibility(View.GONE);
        this.titleBar = (MiUIBackTitleBar)this.findViewById(R.id.title_bar);
        this.titleBar.getBackBtn().setOnClickListener(view -> onBackPressed());
        this.animView = (ImageView)this.findViewById(R.id.anim_one);
        this.startButton = (TextView)this.findViewById(R.id.start_remote_assistance);
        this.startButton.setOnClickListener(view -> {
            // Drops taps that come too quickly after the previous one, so a double tap opens only
            // one AssistanceObjectActivity.
            if (CommonUtils.isFastClick()) {
                return;
            }
            // Attaches touch feedback to the button with a scale of 1.0 and no extra touch types
            // or configs before navigating.
            ITouchStyle runner = ((IFolme) Folme.useAt(new View[]{this.startButton})).touch();
            ITouchStyle.TouchType[] modes = new ITouchStyle.TouchType[0];
            FolmeTouch runnerImpl = (FolmeTouch) runner;
            runnerImpl.setScale(1.0F, modes);
            TextView button = this.startButton;
            AnimConfig[] options = new AnimConfig[0];
            runnerImpl.handleTouchOf(button, options);
            AssistanceObjectActivity.start((Context) this);
        });
        // Requires the anim_one image's drawable to be an AnimationDrawable; the cast fails
        // otherwise.
        this.animDrawable = (AnimationDrawable)this.animView.getDrawable();
        this.animDrawable.start();
        AppRuntime.getInstance().runAfterInit(initialized -> {
            Logger.error("RemoteAssistanceActivity", "init call afterInit");
            // Goes to login if the privacy flag was never stored or the login status is anything
            // other than 1; finish() removes this screen, so back does not return here.
            if (!Preferences.getBoolean("pref_key_privacy_once_new", false) | ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getLoginStatus() != 1) {
                Logger.error("RemoteAssistanceActivity", "afterInit no account");
                LoginActivity.launchWithRemote(this, false, true);
                finish();
                return;
            }
            // Post-privacy initialization runs only after both the privacy and login checks pass.
            InitManager.initAfterPrivacy();
            Logger.error("RemoteAssistanceActivity", "afterInit has account");
            EventBus.getDefault().post(new DialogHelper());
            // The flag is false on the first visit, so it is set to true and the intro is shown.
            // On every later visit the flag is true, and the screen forwards straight to
            // AssistanceObjectActivity and closes.
            if (Preferences.getBoolean("pref_key_first_start_remote", false)) {
                AssistanceObjectActivity.start((Context) this);
                finish();
                return;
            }
            Preferences.putBoolean("pref_key_first_start_remote", true);
            remoteContainer.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop() on pause and a start() on resume guarded by isRunning keep the animation from
        // running in the background or being started twice.
        if (this.animDrawable != null) {
            this.animDrawable.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.animDrawable != null && !this.animDrawable.isRunning()) {
            this.animDrawable.start();
        }
    }
}
