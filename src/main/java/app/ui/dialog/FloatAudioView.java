/*
 * Shows the call duration in an overlay card: while attached it subscribes to the EventBus and
 * copies each TextHolder tick into durationView on the main thread, and it unsubscribes on detach.
 */
package app.ui.dialog;

import app.base.TextHolder;
import app.manager.SessionState;

import android.content.Context;
import android.widget.TextView;

import com.xiaomi.mitime.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The overlay of an audio call: a small card with the call duration.
 */
public class FloatAudioView extends BaseOverlayView {

    public TextView durationView;

    public FloatAudioView(Context context) {
        super(context);
        durationView = findViewById(R.id.float_duration);
    }

    @Override
    public int getLayout() {
        return R.layout.float_audio_view;
    }

    /**
     * Nothing of its own to undo once removeFloatView has taken the children away.
     */
    @Override
    public void updateLayout() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // register throws if this object is already registered, so a repeated attach must not
        // register it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach always unregisters, so the bus no longer holds the removed view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ticks of ElapsedTimer. As on the call screen, the duration shows only once the call is
     * connected, and the literal "empty" keeps the previous text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextHolder cmd) {
        // Ticks are dropped unless SessionState's failed flag is set.
        if (cmd == null || durationView == null || !SessionState.SingletonHolder.instance.failed) {
            return;
        }
        if (!"empty".equals(cmd.text)) {
            durationView.setText(cmd.text);
        }
    }
}
