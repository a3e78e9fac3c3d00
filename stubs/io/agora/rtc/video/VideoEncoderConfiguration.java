// Stand-in for the Agora RTC SDK (not served): the local video encoder settings.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {

    public enum FRAME_RATE {
        FRAME_RATE_FPS_10(10),
        FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_24(24),
        FRAME_RATE_FPS_30(30);

        private final int value;

        FRAME_RATE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_FIXED_LANDSCAPE,
        ORIENTATION_MODE_FIXED_PORTRAIT
    }

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public VideoDimensions dimensions = new VideoDimensions(640, 360);
    public int frameRate = FRAME_RATE.FRAME_RATE_FPS_15.getValue();
    public int bitrate;
    public int mirrorMode;
    /**
     * Defaults to fixed landscape in this stub, unlike Agora, whose default is
     * ORIENTATION_MODE_ADAPTIVE, a mode this stub lacks.
     */
    public ORIENTATION_MODE orientationMode = ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
}
