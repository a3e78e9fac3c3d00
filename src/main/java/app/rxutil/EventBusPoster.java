/*
 * Turns video call callbacks into posts on the default EventBus, wrapping each value in a distinct
 * holder type so subscribers can tell state, hands-free and speaker events apart.
 */
package app.rxutil;

import app.base.BooleanHolder;
import app.base.FlagHolder;
import app.base.IndexHolder;
import app.call.listener.VideoCallback;

import org.greenrobot.eventbus.EventBus;

public class EventBusPoster implements VideoCallback {
    public static EventBusPoster instance = new EventBusPoster();
    /**
     * Mirrors the last flag passed to setSpeakerOn.
     */
    public boolean active = false;

    @Override
    public void setState(int state) {
        EventBus.getDefault().post(new IndexHolder(state));
    }

    @Override
    public void setHandsFree(boolean handsFree) {
        EventBus.getDefault().post(new BooleanHolder(handsFree));
    }

    @Override
    public void setSpeakerOn(boolean speakerOn) {
        active = speakerOn;
        EventBus.getDefault().post(new FlagHolder(speakerOn));
    }
}
