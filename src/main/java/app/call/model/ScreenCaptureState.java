package app.call.model;

import android.media.projection.MediaProjection;

/**
 * A new capture starts active. projection stays null until it is assigned.
 */
public class ScreenCaptureState {
    public boolean active = true;
    public MediaProjection projection;
}
