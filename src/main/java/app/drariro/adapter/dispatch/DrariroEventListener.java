/*
 * Forwards each of the SDK's listener callbacks to the default EventBus as one event and does no
 * handling itself; the callback returns once the event is posted.
 */
package app.drariro.adapter.dispatch;

import app.events.DrariroStatusEvent;
import app.events.GetServiceTokenEvent;
import app.events.ServiceTokenExpiredEvent;

import com.mi.drariro.sdk.client.IEventListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the SDK's account events into EventBus events; GlobalSubscriber acts on them.
 */
public class DrariroEventListener implements IEventListener {

    @Override
    public void onEventGetServiceToken() {
        EventBus.getDefault().post(new GetServiceTokenEvent());
    }

    @Override
    public void onEventServiceTokenExpired() {
        EventBus.getDefault().post(new ServiceTokenExpiredEvent());
    }

    @Override
    public void onEventKickedByServer(int type) {
        // The kick type from the SDK is passed into the status event unchanged.
        EventBus.getDefault().post(new DrariroStatusEvent(type));
    }
}
