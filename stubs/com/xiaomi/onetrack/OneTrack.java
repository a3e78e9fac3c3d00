// Stand-in for the OneTrack analytics SDK (not served): records the user and the events it is given
// in memory; nothing is uploaded.
package com.xiaomi.onetrack;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each createInstance gives a new instance with its own user and event list; login copies the
 * properties map, track stores each event with a read-only copy of its parameters, and getEvents
 * returns a snapshot list.
 */
public class OneTrack {

    public enum Mode {
        APP
    }

    public enum UserIdType {
        OTHER
    }

    /** One tracked event: its name and a copy of the parameters it was given. */
    public static class Event {
        public final String name;
        public final Map<String, Object> params;

        public Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params == null ? Collections.<String, Object>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<>(params));
        }
    }

    public static volatile boolean debugMode;

    public final Context context;
    public final Configuration configuration;

    public String userId;
    public UserIdType userIdType;
    public Map<String, Object> userProperties;
    public boolean loginEventSkipped;
    public final List<Event> events = new ArrayList<>();

    public OneTrack(Context context, Configuration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(context, configuration);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public synchronized void login(String userId, UserIdType type, Map<String, Object> properties,
            boolean skipEvent) {
        this.userId = userId;
        this.userIdType = type;
        this.userProperties = properties == null ? null : new HashMap<>(properties);
        this.loginEventSkipped = skipEvent;
    }

    public synchronized void logout() {
        this.userId = null;
        this.userIdType = null;
        this.userProperties = null;
    }

    public synchronized void track(String name, Map<String, Object> params) {
        events.add(new Event(name, params));
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
