/*
 * Pairs a participant with its status code and online flag.
 */
package app.call.model;

public class ParticipantState {
    public int status;
    public CallParticipant participant;
    public boolean online;
}
