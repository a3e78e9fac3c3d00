package app.call.listener;

import app.call.model.CallParticipant;
import app.call.model.CallSession;
import app.call.model.CallState;

import java.util.List;

/**
 * Persistence for call records, participants and sessions.
 */
public interface CallDataStore {

    void loadAll();

    void loadById(long uuid);

    void loadByStatus(long uuid, int status);

    void insertRecord(CallState callState);

    void removeRecord(CallState callMessage);

    /**
     * Inserts a record together with the list of user ids attached to it.
     */
    void insertRecordWithIds(CallState callState, List<Long> uidList);

    void updateName(long id, String name);

    void updateRecord(long id, CallState callState);

    void removeById(long uuid);

    void setLimit(int size);

    void saveRecord(CallState callMessage);

    void markRead(long id);

    void markSynced(long id);

    void markFailed(long id);

    void markUploaded(long id);

    void markDeleted(long id);

    void deleteById(long uuid);

    void insertParticipant(CallParticipant callParticipants);

    /**
     * Stores a whole session, including its participants list.
     */
    void insertSession(CallSession callSession);

    void saveEntry(int key, int type, String data);

    void updateStatus(long id, int status);

    void setPreference(String key, int value);

    void clear();
}
