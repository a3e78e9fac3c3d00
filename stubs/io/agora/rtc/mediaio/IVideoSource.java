// Stand-in for the Agora RTC SDK (not served): marks a custom video source for setVideoSource. The
// stand-in engine reads no frames from it.
package io.agora.rtc.mediaio;

public interface IVideoSource {
}
