/*
 * Supplies the video call's overlay layout to BaseOverlayView and keeps no state of its own.
 */
package app.ui.dialog;

import android.content.Context;

import com.xiaomi.mitime.R;

/**
 * The overlay of a video call. FloatWindowManager puts the two members' video rows into it, one
 * over the other, at the size of its video_view.
 */
public class FloatVideoView extends BaseOverlayView {

    public FloatVideoView(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.float_video_view;
    }

    /**
     * The video rows are taken out by removeFloatView and go back to the call screen's panel;
     * nothing else is held here.
     */
    @Override
    public void updateLayout() {
    }
}
