/*
 * Plain holder for the home/room reply. Room membership comes two ways: each Room's own dids, and
 * roomMap keyed by room name. The getters hand the fields back as they are, so either may be null
 * when unset.
 */
package com.xiaomi.mitime.miot.model;

import java.util.List;
import java.util.Map;

/**
 * Reply of the MIoT cloud's home/room list (/v2/homeroom/gethome): {code, message,
 * result:{list: rooms, roomMap: room name -> device ids}}.
 */
public class RoomRspResult {
    public int code;
    public String message;
    public Result result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        public List<Room> list;
        /**
         * Keys are room names, not Room.id, so two rooms sharing a name would share one entry.
         */
        public Map<String, List<String>> roomMap;

        public List<Room> getList() {
            return list;
        }

        public Map<String, List<String>> getRoomMap() {
            return roomMap;
        }
    }

    public static class Room {
        public String id;
        public String name;
        public List<String> dids;
    }
}
