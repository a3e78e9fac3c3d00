package app.call.listener;

import app.call.model.CallParticipant;
import app.call.model.ParticipantState;

import java.util.List;

public interface ParticipantSource {

    /**
     * Lists the devices bound to the account uid with their online and call status; the callback
     * gets null when the lookup fails.
     */
    void getBindUids(long uid, ValueCallback2<ParticipantPage> callback);

    /**
     * Looks up one user; the callback gets null when the lookup fails.
     */
    void getUserInfo(long uuid, ValueCallback2<CallParticipant> callback);

    /**
     * A list of participant states together with the interval, in seconds, after which the list
     * should be fetched again.
     */
    public static class ParticipantPage {

        public int total;

        public List<ParticipantState> participants;
    }


}
