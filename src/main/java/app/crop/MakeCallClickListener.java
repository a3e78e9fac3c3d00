/*
 * Click handler that opens the dial plate on MakeCallActivity by setting dialPlateShown and
 * calling updateDialPlate. Clicks that CommonUtils.isFastClick flags are dropped.
 */
package app.crop;

import app.util.CommonUtils;

import android.view.View;

import com.xiaomi.mitime.activity.MakeCallActivity;

public class MakeCallClickListener implements View.OnClickListener {
    public final MakeCallActivity activity;

    public MakeCallClickListener(MakeCallActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        this.activity.dialPlateShown = true;
        this.activity.updateDialPlate();
    }
}
