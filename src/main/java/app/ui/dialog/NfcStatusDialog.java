/*
 * Shows NFC search progress in a bottom dialog, with a Lottie animation while searching and a
 * result icon once the search ends. updateStatus uses the views found in onCreate, so it must be
 * called after the dialog has been created. A result update closes the dialog on the main thread
 * three seconds later, and every dismissal posts a StatusBarEvent on EventBus. Backing out while a
 * search is running stops discovery and clears the pending session state.
 */
package app.ui.dialog;

import app.log.Logger;
import app.base.StatusBarEvent;
import app.manager.SessionState;
import app.rxutil.RxUtils;

import app.call.AppRuntime;
import app.voip.core.VeldaNoDiscovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.mitime.R;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class NfcStatusDialog extends Dialog {

    public Context context;
    public TextView statusText;
    public LottieAnimationView searchAnimation;
    public ImageView resultIcon;
    public Disposable timeoutTask;
    /**
     * Holds the last isSearching value passed to updateStatus; onBackPressed reads it to decide
     * whether discovery must be stopped.
     */
    public boolean searching;

    public NfcStatusDialog(Context context) {
        super(context, R.style.SwitchDevicesDialog);
        this.context = context;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.log("NFCDialog", "onBackPressed isSearching : " + searching);
        if (searching) {
            // This requires remoteDiscovery to be a VeldaNoDiscovery, or the cast throws.
            VeldaNoDiscovery rd = (VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery;
            rd.stopDiscovery();
            SessionState.SingletonHolder.instance.clearPending();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_status);
        statusText = findViewById(R.id.nfc_status);
        searchAnimation = findViewById(R.id.nfc_searching);
        resultIcon = findViewById(R.id.nfc_result);
    }

    public void updateStatus(boolean isSearching, String status, Drawable icon) {
        searching = isSearching;
        if (isSearching) {
            searchAnimation.setVisibility(View.VISIBLE);
            searchAnimation.playAnimation();
            resultIcon.setVisibility(View.GONE);
        } else {
            // Any earlier timer is disposed first, so each new result restarts the three-second
            // countdown instead of stacking several closes.
            if (timeoutTask != null && !timeoutTask.isDisposed()) {
                timeoutTask.dispose();
            }
            // 3000L is the delay in milliseconds before the dialog closes itself after a result is
            // shown.
            timeoutTask = RxUtils.runOnMainDelayed(() -> {
                Logger.log("NFCDialog", "updateStatus dismiss delay");
                dismiss();
            }, 3000L);
            searchAnimation.setVisibility(View.GONE);
            searchAnimation.cancelAnimation();
            resultIcon.setVisibility(View.VISIBLE);
            resultIcon.setImageDrawable(icon);
        }
        statusText.setText(status);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The pending timer is dropped so it cannot fire after a manual close. The StatusBarEvent
        // event is posted on every dismiss.
        if (timeoutTask != null && !timeoutTask.isDisposed()) {
            timeoutTask.dispose();
        }
        EventBus.getDefault().post(new StatusBarEvent());
    }

    @Override
    public void show() {
        // Skipped unless the context is a running Activity; full width, wrapped height and bottom
        // gravity are applied after the window is shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        super.show();

        WindowManager.LayoutParams params =
                getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
