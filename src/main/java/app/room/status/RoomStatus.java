/*
 * Holds a room's session id, status code, call members keyed by id, and room id, logging every
 * change made through setRoomId.
 */
package app.room.status;

import app.log.Logger;
import app.voip.call.CallMember;

import java.util.HashMap;

public class RoomStatus {

    /**
     * Starts as an empty string rather than null.
     */
    public volatile String sessionId = "";
    public int statusCode;
    public HashMap<Long, CallMember> itemsById = new HashMap<>();
    public volatile long roomId;

    public void setRoomId(long roomId) {
        Logger.log("RoomStatus", "room id = " + roomId);
        this.roomId = roomId;
    }
}
