/*
 * Status dialog for device switching. updateStatus either plays a searching animation or shows a
 * result icon. A result also schedules a dismiss on the main thread 3000 ms later. Pressing back
 * during a search stops discovery and clears the pending session. Each dismiss disposes any
 * pending timer and posts a StatusBarEvent on the default EventBus. Views exist only after
 * onCreate, so updateStatus must be called after the first show().
 */
package app.ui.dialog;

import app.base.StatusBarEvent;
import app.log.Logger;
import app.manager.SessionState;
import app.rxutil.RxUtils;
import app.call.AppRuntime;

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

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.mitime.R;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import app.voip.core.VeldaNoDiscovery;

/**
 * 多设备切换状态弹框
 */

public class SwitchStatusDialog extends Dialog {

    public Context mContext;

    public TextView mTitle;
    public LottieAnimationView mSearchingAnim;
    public ImageView mResultIcon;
    /**
     * Holds the last value passed to updateStatus; onBackPressed uses it to decide whether
     * discovery needs stopping.
     */
    public boolean mIsSearching;

    /**
     * The pending delayed dismiss. updateStatus disposes the old one before scheduling a new one,
     * so at most one is tracked.
     */
    public Disposable mDisposable;

    public SwitchStatusDialog(@NonNull Context context) {
        super(context, R.style.SwitchDevicesDialog);
        this.mContext = context;
    }

    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed cancels the dialog when it is cancelable, which runs the dismiss
        // override below before discovery is stopped.
        super.onBackPressed();
        Logger.log("SwitchDialog", "onBackPressed isSearching : " + mIsSearching);
        if (mIsSearching) {
            ((VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery).stopDiscovery();
            SessionState.SingletonHolder.instance.clearPending();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.switch_status);
        mTitle = findViewById(R.id.switch_status);
        mSearchingAnim = findViewById(R.id.switch_searching);
        mResultIcon = findViewById(R.id.switch_result);
    }

    public void updateStatus(boolean isSearching, String status, Drawable icon) {
        mIsSearching = isSearching;

        if (isSearching) {
            mSearchingAnim.setVisibility(View.VISIBLE);
            mSearchingAnim.playAnimation();

            mResultIcon.setVisibility(View.GONE);
        } else {
            // A second result disposes the earlier timer, so the 3-second countdown restarts from
            // the latest result.
            if (mDisposable != null && !mDisposable.isDisposed()) mDisposable.dispose();

            // 结果弹框显示3S之后关闭弹框
            mDisposable = RxUtils.runOnMainDelayed(() -> {
                Logger.log("SwitchDialog", "updateStatus dismiss delay");
                dismiss();
            }, 3000);

            // The animation is hidden and cancelled, so it does not keep running behind the result
            // icon.
            mSearchingAnim.setVisibility(View.GONE);
            mSearchingAnim.cancelAnimation();

            mResultIcon.setVisibility(View.VISIBLE);
            mResultIcon.setImageDrawable(icon);
        }

        mTitle.setText(status);
    }

    /**
     * Dismiss this Dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        // Disposed so that a timer still pending when the dialog is closed in another way does not
        // call dismiss again.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Posted on every dismiss, whether it comes from the timer, from a back press or from a
        // caller.
        EventBus.getDefault().post(new StatusBarEvent());
    }

    /**
     * Show this Dialog at the bottom.
     */
    @Override
    public void show() {
        // Shows only for an Activity context that is not finishing; the window is then made full
        // width and anchored to the bottom.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
