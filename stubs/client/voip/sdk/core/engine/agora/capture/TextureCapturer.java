// Stand-in for the app's screen capturer behind the Agora engine (media capture code, not in the
// source): it records no screen and makes no frames; it keeps the capture lifecycle the talker drives.
package client.voip.sdk.core.engine.agora.capture;

import android.media.projection.MediaProjection;
import android.opengl.EGLContext;

import io.agora.rtc.mediaio.IVideoSource;

public class TextureCapturer implements IVideoSource {
    public final Object sharedContext;
    public final int width;
    public final int height;
    public final MediaProjection projection;
    public final boolean active;

    public boolean opened;
    public boolean capturing;

    public TextureCapturer(Object sharedContext, int width, int height, MediaProjection projection, boolean active) {
        this.sharedContext = sharedContext;
        this.width = width;
        this.height = height;
        this.projection = projection;
        this.active = active;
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
