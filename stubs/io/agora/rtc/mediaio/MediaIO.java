// Stand-in for the Agora RTC SDK (not served): the buffer and pixel format names of the local renderer.
package io.agora.rtc.mediaio;

public class MediaIO {

    public enum BufferType {
        TEXTURE
    }

    public enum PixelFormat {
        TEXTURE_OES
    }
}
