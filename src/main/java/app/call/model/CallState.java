/*
 * Pairs an int count with a long timestamp for call events.
 */
package app.call.model;

public class CallState {
    public int count;
    public long timestamp;
}
