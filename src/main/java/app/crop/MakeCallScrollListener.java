/*
 * Hides the dial plate once the MakeCallActivity list scrolls. The first scroll event while the
 * plate is shown clears dialPlateShown and calls updateDialPlate; later events do nothing until it
 * is shown again.
 */
package app.crop;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mitime.activity.MakeCallActivity;

public class MakeCallScrollListener extends RecyclerView.OnScrollListener {
    public final MakeCallActivity activity;

    public MakeCallScrollListener(MakeCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.activity.dialPlateShown) {
            this.activity.dialPlateShown = false;
            this.activity.updateDialPlate();
        }
    }
}
