// Stand-in for the Agora RTC SDK (not served): the local video renderer view. It keeps the settings it
// is given and draws nothing.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.opengl.EGLContext;
import android.view.TextureView;

public class AgoraTextureView extends TextureView {
    public MediaIO.BufferType bufferType;
    public MediaIO.PixelFormat pixelFormat;
    public EGLContext eglContext;
    public boolean initialized;
    public boolean mirror;

    public AgoraTextureView(Context context) {
        super(context);
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        this.bufferType = bufferType;
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    /**
     * Shares the capturer's GL context; a null context is accepted, as nothing is drawn.
     */
    public void init(EGLContext eglContext) {
        // Only records the context; no renderer is built, unlike the SDK's view, which draws with
        // it.
        this.eglContext = eglContext;
        this.initialized = true;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
