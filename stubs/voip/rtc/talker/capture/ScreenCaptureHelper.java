// Stand-in for the app's screen capture feeding the TRTC engine (media capture code, not in the
// source): it records no screen; it keeps the capture lifecycle the talker drives.
package voip.rtc.talker.capture;

import android.content.Context;
import android.media.projection.MediaProjection;

public class ScreenCaptureHelper {
    public final Context context;
    public MediaProjection projection;
    public boolean active;
    public boolean prepared;
    public boolean capturing;

    public ScreenCaptureHelper(Context context) {
        this.context = context;
    }

    public void prepare(MediaProjection projection, boolean active) {
        this.projection = projection;
        this.active = active;
        this.prepared = true;
    }

    public void start() {
        capturing = true;
    }

    public void stop() {
        capturing = false;
    }

    public void release() {
        capturing = false;
        prepared = false;
        projection = null;
    }
}
