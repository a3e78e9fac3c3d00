/*
 * Plain holder for one device. roomName is the only field with a setter, so it can be assigned
 * after parsing, once the room list has been matched by did.
 */
package com.xiaomi.mitime.miot.model;

/**
 * One smart-home device of the user's MIoT account, as the cloud's device list gives it; the room
 * name is filled in from the home/room list.
 */
public class MiotDeviceInfo {
    public String did;
    public String name;
    public String model;
    public String icon;
    public String roomName;

    public String getDid() {
        return did;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
