// Stand-in for the DrariRo long-connection SDK (not served): one packet on the long connection, a
// command name plus an encoded message, and on the way back the server's result codes.
package com.mi.drariro.sdk.aidl;

import java.util.concurrent.atomic.AtomicInteger;

public class PacketData {
    private static final AtomicInteger sNextSeq = new AtomicInteger(1);

    private int seq;
    private String command;
    private byte[] data;
    private boolean needCached;
    private boolean needRetry;
    private int validTime;
    private int busiCode;
    private int mnsCode;
    private String mnsErrorMsg;
    private boolean pushPacket;

    public PacketData() {
    }

    /**
     * A packet answering (or pushed for) the given command: seq 0 until set, codes 0, not a push.
     */
    public PacketData(String command, byte[] data) {
        this.command = command;
        this.data = data;
    }

    /**
     * Gives the packet a fresh sequence number if it has none yet, and returns it.
     */
    public synchronized int ensureSeq() {
        if (seq == 0) {
            seq = sNextSeq.getAndIncrement();
        }
        return seq;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isNeedCached() {
        return needCached;
    }

    /**
     * A cached packet sent while the connection is down is kept (for validTime ms) and sent once the
     * connection is back; an uncached one is dropped.
     */
    public void setNeedCached(boolean needCached) {
        this.needCached = needCached;
    }

    public boolean isNeedRetry() {
        return needRetry;
    }

    public void setNeedNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTimeMs) {
        this.validTime = validTimeMs;
    }

    public int getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(int busiCode) {
        this.busiCode = busiCode;
    }

    public int getMnsCode() {
        return mnsCode;
    }

    public void setMnsCode(int mnsCode) {
        this.mnsCode = mnsCode;
    }

    public String getMnsErrorMsg() {
        return mnsErrorMsg;
    }

    public void setMnsErrorMsg(String mnsErrorMsg) {
        this.mnsErrorMsg = mnsErrorMsg;
    }

    public boolean isPushPacket() {
        return pushPacket;
    }

    public void setPushPacket(boolean pushPacket) {
        this.pushPacket = pushPacket;
    }

    @Override
    public String toString() {
        return "PacketData{seq=" + seq + ", command=" + command + ", bytes=" + (data == null ? 0 : data.length)
                + ", push=" + pushPacket + ", busiCode=" + busiCode + ", mnsCode=" + mnsCode + "}";
    }
}
