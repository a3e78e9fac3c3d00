package app.events;

/**
 * Base of the EventBus2 events whose consumers ignore the value (RunnableCallback). EventBus2
 * still delivers by the exact class, so only subclasses are posted.
 */
public class Event {
}
