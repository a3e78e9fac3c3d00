/*
 * A small in-process event bus keyed by exact event class. subscribe() returns a builder, and
 * register() files the consumer in defaultBus under a per-class map keyed by the tag or, when no
 * tag is set, by the consumer's toString(). post() calls each consumer for the event's runtime
 * class synchronously on the caller's thread, then drops the ones marked by once().
 * GlobalSubscriber uses it to re-post connect and login events.
 */
package app.events;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus2 {
    public static EventBus2 defaultBus = new EventBus2();

    public static class OneShotFlag {
        public boolean cancel;
    }

    public static class Subscription {
        public String key;
        public ValueConsumer consumer;
        public OneShotFlag flag;
    }

    /**
     * Outer key is the exact class; post looks up getClass(), so a subscriber to a superclass or
     * interface never receives subclass events.
     */
    public ConcurrentHashMap<Class, ConcurrentHashMap<String, Subscription>> subscribers = new ConcurrentHashMap<>();

    public static class SubscriptionBuilder<T> {
        public String tag;
        public Class<T> eventClass;
        public ValueConsumer<? super T> consumer;
        public OneShotFlag flag;

        public SubscriptionBuilder(Class<T> eventClass, ValueConsumer<? super T> c) {
            this.eventClass = eventClass;
            this.consumer = c;
            this.flag = new OneShotFlag();
        }

        /**
         * Marks the subscription for removal right after the first event it receives.
         */
        public SubscriptionBuilder<T> once() {
            flag.cancel = true;
            return this;
        }

        public void register() {
            Subscription subscription = new Subscription();
            subscription.consumer = consumer;
            subscription.flag = flag;
            // A second registration with the same key replaces the first; for example, two
            // register calls tagged "a" leave one entry, and only the later consumer.
            subscription.key = TextUtils.isEmpty(tag) ? consumer.toString() : tag;
            // Writes into defaultBus, not into any other EventBus2 instance.
            ConcurrentHashMap<String, Subscription> subscriptionMap = defaultBus.subscribers.get(eventClass);
            if (subscriptionMap == null) {
                subscriptionMap = new ConcurrentHashMap<>();
                defaultBus.subscribers.put(eventClass, subscriptionMap);
            }
            subscriptionMap.put(subscription.key, subscription);
        }
    }

    public static <T> SubscriptionBuilder<T> subscribe(Class<T> eventClass, ValueConsumer<? super T> c) {
        return new SubscriptionBuilder<>(eventClass, c);
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        if (event == null) return;
        ConcurrentHashMap<String, Subscription> subscriptionMap = subscribers.get(event.getClass());
        if (subscriptionMap == null) return;
        // Keys are removed after the loop, so a one-shot consumer still receives this event before
        // it is dropped.
        ArrayList<String> cancels = new ArrayList<>();
        for (Map.Entry<String, Subscription> entry : subscriptionMap.entrySet()) {
            // A consumer that throws ends this post, so later consumers are not called and no
            // one-shot removal happens.
            entry.getValue().consumer.accept(event);
            if (entry.getValue().flag.cancel) {
                cancels.add(entry.getKey());
            }
        }
        for (String key : cancels) {
            subscriptionMap.remove(key);
        }
    }

}
