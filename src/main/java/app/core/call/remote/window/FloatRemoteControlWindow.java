/*
 * Manages one overlay view. showWindow builds a text label, adds it to the window manager and
 * registers with ControlManager; hideWindow unregisters and removes it. While registered, each
 * control action goes to a new CallStateListener for the float window manager, and reaching IDLE
 * schedules hideWindow on the main thread. A non-null view is the only record that the overlay is
 * showing.
 */
package app.core.call.remote.window;

import app.call.AppRuntime;
import app.log.Logger;
import app.remote.control.ControlAction;
import app.remote.control.ControlListener;
import app.remote.control.ControlManager;
import app.remote.control.ControlState;
import app.remote.popup.PopUpReceiver;
import app.rxutil.RxUtils;
import app.ui.dialog.CallStateListener;
import app.ui.dialog.FloatWindowManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaomi.mitime.R;

/**
 * The small overlay shown on the controlled phone while it is being controlled. A tap asks for
 * the security prompt (broadcast "pop_up_action"); the window goes away when the session ends.
 */
public class FloatRemoteControlWindow implements ControlListener {

    public static final FloatRemoteControlWindow INSTANCE = new FloatRemoteControlWindow();

    public View view;

    public boolean isShowing() {
        return view != null;
    }

    public void showWindow() {
        // A repeat showWindow while the overlay is shown does nothing, so the listener is never
        // registered twice.
        if (view != null) {
            return;
        }
        Context context = AppRuntime.getInstance().getContext();
        TextView textView = new TextView(context);
        textView.setText(R.string.remote_assistance);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundColor(0xCC0097FF);
        // 8 dp in pixels. The label gets 8 dp top and bottom, 16 dp at the sides, and the window
        // sits 96 dp from the top.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setOnClickListener(v -> {
            Logger.i("FloatRemoteControlWindow", "click, show security prompt");
            // setPackage limits the broadcast to this app's own receivers.
            v.getContext().sendBroadcast(new Intent(PopUpReceiver.ACTION).setPackage(v.getContext().getPackageName()));
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is only used
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        // The window takes no focus, so keys and the keyboard stay with the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.END;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = padding * 12;

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(textView, params);
        view = textView;
        ControlManager.getInstance().addListener(this);
    }

    public void hideWindow() {
        // Unregistering happens even when the view is already gone, so a repeat call still leaves
        // no listener behind.
        ControlManager.getInstance().removeListener(this);
        if (view == null) {
            return;
        }
        ((WindowManager) AppRuntime.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        // Clearing view lets a later showWindow add a new overlay.
        view = null;
    }

    @Override
    public void onAction(ControlAction action, ControlState previousState, ControlState currentState) {
        // The call screen has finished when control started, so the float window manager's stop
        // path runs from here: a stop on this phone tells the helper ("cancel"), and IDLE releases.
        new CallStateListener(FloatWindowManager.INSTANCE).onAction(action, previousState, currentState);
        if (currentState == ControlState.IDLE) {
            // Window changes have to be made on the main thread, so hideWindow is posted there
            // rather than called directly.
            RxUtils.runOnMain(this::hideWindow);
        }
    }
}
