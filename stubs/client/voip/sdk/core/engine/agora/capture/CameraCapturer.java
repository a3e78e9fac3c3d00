// Stand-in for the app's camera capturer behind the Agora engine (media capture code, not in the
// source): it opens no camera and makes no frames; it keeps the capture lifecycle the talker drives.
package client.voip.sdk.core.engine.agora.capture;

import android.content.Context;
import android.opengl.EGLContext;

import io.agora.rtc.mediaio.IVideoSource;

public class CameraCapturer implements IVideoSource {
    public final Context context;
    public final int width;
    public final int height;
    public int orientation;
    public boolean frontCamera = true;

    public boolean opened;
    public boolean capturing;

    public CameraCapturer(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /**
     * No GL context is made, as nothing is drawn.
     */
    public EGLContext getEglContext() {
        return null;
    }

    public void onCapturerOpened() {
        opened = true;
    }

    public void onCapturerStarted() {
        capturing = true;
    }

    public void onCapturerStopped() {
        capturing = false;
    }

    public void onCapturerClosed() {
        capturing = false;
        opened = false;
    }
}
