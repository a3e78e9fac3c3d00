package app.call.model;

/**
 * Call options. muted and video are boxed, so they can be null as well as true or false.
 */
public class CallConfig {
    public boolean enabled;
    public Boolean muted;
    public Boolean video;

    public CallConfig(CallConfigBuilder builder) {}
}
