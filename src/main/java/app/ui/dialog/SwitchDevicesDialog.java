/*
 * Bottom-anchored dialog that lists devices in a vertical RecyclerView backed by a VeldaNoAdapter.
 * The adapter is created in the constructor and attached in onCreate. When the layout has a
 * landscape content view, tapping it closes the dialog. stopAnimation sends a "stop_anim" change
 * payload for the adapter's chosen position.
 */
package app.ui.dialog;

import app.veldano.VeldaNoAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mitime.R;

/**
 * 多设备切换弹框
 */

public class SwitchDevicesDialog extends Dialog {

    public Context mContext;

    public TextView titleView;
    public RecyclerView mList;
    public VeldaNoAdapter adapter;
    /**
     * Only some layouts contain this view, so it can be null and is checked before use.
     */
    public RelativeLayout mContent;

    public SwitchDevicesDialog(@NonNull Context context) {
        super(context, R.style.SwitchDevicesDialog);
        this.mContext = context;
        // Made here, not in onCreate, so stopAnimation works before the list was ever shown.
        adapter = new VeldaNoAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.switch_devices);
        titleView = findViewById(R.id.near_field_title);
        mList = findViewById(R.id.near_field_list);
        // With no orientation given, LinearLayoutManager lays the rows out vertically.
        mList.setLayoutManager(new LinearLayoutManager(mContext));
        mList.setAdapter(adapter);

        mContent = findViewById(R.id.near_field_content_landscape);
        if (mContent != null) {
            // Calls Dialog.dismiss directly; the override below only forwards to it, so the result
            // is the same.
            mContent.setOnClickListener(view -> SwitchDevicesDialog.super.dismiss());
        }
    }

    /**
     * This sends the "stop_anim" payload so that only the chosen row gets a partial rebind.
     */
    public void stopAnimation() {
        // choosePos is read at call time, so the row that gets the payload is whichever one the
        // adapter has chosen at that moment.
        adapter.notifyItemChanged(adapter.choosePos, "stop_anim");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Show this Dialog at the bottom.
     */
    @Override
    public void show() {
        // Shows only for an Activity context that is not finishing; otherwise show() does nothing.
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
