package app.remote.control;

import app.remote.popup.PopUpReceiver;

import android.media.projection.MediaProjection;

public class ControlSession {

    public MediaProjection mediaProjection;

    public PopUpReceiver config;
    public boolean supportControl;

    /**
     * Set from the peer's screen_ratio; NaN when the message lacks that field.
     */
    public float ratio;

    public String code;
    public boolean verified;

    public boolean ready = false;

    /**
     * Screen sharing only (the peer watches, no control); PopUpActivity words its prompt by it.
     */
    public boolean sharing;

    public float getRatio() {
        return ratio;
    }

    public void setSupportControl(boolean optBoolean) {
        this.supportControl = optBoolean;
    }
}
