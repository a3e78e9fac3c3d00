/*
 * Declares playback lifecycle calls; each implementation defines their behaviour and any required
 * call order.
 */
package app.rxutil;

public interface PlaybackControl {
    void start();
    void pause();
    void resume();
    void stop();
    void destroy();
}
