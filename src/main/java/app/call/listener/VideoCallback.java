/*
 * Receives a call state code and the speaker and hands-free toggles.
 */
package app.call.listener;

public interface VideoCallback {
    void setState(int state);

    void setHandsFree(boolean isSpeaker);

    void setSpeakerOn(boolean isSpeaker);
}
