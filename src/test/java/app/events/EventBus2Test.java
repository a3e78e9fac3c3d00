/*
 * Tests of the static default EventBus2: delivery only to subscribers of the event's exact class,
 * once() subscriptions firing a single time, and a shared tag making the later subscription
 * replace the earlier one.
 */
package app.events;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class EventBus2Test {
    static class Ping {
    }

    static class SubPing extends Ping {
    }

    @After
    public void clear() {
        // defaultBus is static, so its subscribers are cleared after each test; otherwise they
        // would fire in later tests.
        EventBus2.defaultBus.subscribers.clear();
    }

    @Test
    public void deliversByExactClassAndOnceFiresOnce() {
        List<String> seen = new ArrayList<>();
        EventBus2.subscribe(Ping.class, e -> seen.add("always")).register();
        EventBus2.subscribe(Ping.class, e -> seen.add("once")).once().register();

        // SubPing extends Ping, yet nothing is delivered, because matching is by exact class and
        // not by assignability.
        EventBus2.defaultBus.post(new SubPing());
        assertEquals(0, seen.size());

        EventBus2.defaultBus.post(new Ping());
        EventBus2.defaultBus.post(new Ping());
        // The 3 is made up of two "always" entries and one "once" entry; the second post no longer
        // reaches the once() subscriber.
        assertEquals(3, seen.size());
        assertEquals(1, seen.stream().filter("once"::equals).count());
    }

    @Test
    public void sameTagReplacesEarlierSubscription() {
        List<String> seen = new ArrayList<>();
        EventBus2.SubscriptionBuilder<Ping> first = EventBus2.subscribe(Ping.class, e -> seen.add("first"));
        // Both builders use tag "k", so registering the second replaces the first, and only
        // "second" is recorded.
        first.tag = "k";
        first.register();
        EventBus2.SubscriptionBuilder<Ping> second = EventBus2.subscribe(Ping.class, e -> seen.add("second"));
        second.tag = "k";
        second.register();

        EventBus2.defaultBus.post(new Ping());
        assertEquals(List.of("second"), seen);
    }
}
