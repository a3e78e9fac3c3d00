package app.events;

/**
 * Marker event with no fields, posted on EventBus2 once an RTC engine is ready (AgoraEngineTalker,
 * TrtcEngineTalker). EngineManager and VoipEngineProxy wait for it.
 */
public class EngineReadyEvent extends Event {
}
