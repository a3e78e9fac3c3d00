/*
 * Pad listener for MakeCallActivity's dial items. After filtering fast repeat taps, an item tagged
 * 0 or 1 starts a call through callWithPermissions with the entered number, and any other tag
 * hides the dial plate.
 */
package app.crop;

import app.util.CommonUtils;

import android.view.View;

import com.xiaomi.mitime.activity.MakeCallActivity;
import com.xiaomi.mitime.dial.ItemDial;

public class MakeCallItemClickListener2 implements ItemDial.PadListener {
    public final MakeCallActivity activity;

    public MakeCallItemClickListener2(MakeCallActivity activity) {
        this.activity = activity;
    }

    public void onItemAction(View itemDial, String phoneNumber) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        // The view tag must be an Integer, and its value is passed on unchanged as the second
        // argument, so tag 1 becomes callWithPermissions(activity, 1, number).
        if (((Integer) itemDial.getTag()).intValue() == 1 || ((Integer) itemDial.getTag()).intValue() == 0) {
            MakeCallActivity.callWithPermissions(this.activity, ((Integer) itemDial.getTag()).intValue(), phoneNumber);
            return;
        }
        this.activity.dialPlateShown = false;
        this.activity.updateDialPlate();
    }
}
