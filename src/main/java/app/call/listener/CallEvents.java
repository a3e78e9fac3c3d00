/*
 * Groups event payload types; only EventInfo carries data, a code and a message, and the others
 * are empty.
 */
package app.call.listener;

public interface CallEvents {
    public static class EventInfo {
        public int code;
        public String message;
    }

    public static class AudioChange {
    }

    public static class DeviceChange {
    }

    public static class NetworkChange {

    }

    public static class StateChange {
    }
}
