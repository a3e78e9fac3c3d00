package app.call.listener;

import app.call.model.ParticipantState;

import java.util.List;

public interface ParticipantSource {


    /**
     * A list of participant states together with a total count.
     */
    public static class ParticipantPage {

        public int total;

        public List<ParticipantState> participants;
    }


}
