/*
 * Callbacks for call progress: a user joining, a participant's device update, status and event
 * codes, errors, and the session token.
 */
package app.call.listener;

import app.call.model.CallParticipant;
import app.call.model.CallToken;
import app.call.model.ScanDevice;

public interface CallEventListener {
    void onUserJoined(long miId);
    void onParticipantUpdated(CallParticipant participant, ScanDevice device);
    void onStatus(int status);
    void onEvent(int event);
    void onError(int code, String message);
    void onSessionInfo(CallToken token);
}
