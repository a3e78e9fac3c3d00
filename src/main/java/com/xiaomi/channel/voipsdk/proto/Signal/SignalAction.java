/*
 * Defines the sixteen signal action codes, each tied to a fixed protobuf integer, and the Wire
 * adapter that maps wire integers back to constants. Encoding writes a constant's value; decoding
 * goes through fromValue.
 */
package com.xiaomi.channel.voipsdk.proto.Signal;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SignalAction implements WireEnum {
    UNKNOWN(0),
    INVITE(1),
    BUSY(2),
    RING(3),
    ACCEPT(4),
    CANCEL(5),
    CHECK(6),
    PUSHACK(7),
    EVENT_NOTIFY(8),
    GGETMEMBERSTATUS(9),
    GMEMBERISALIVE(10),
    KICK(11),
    GGETROOMSTATUS(12),
    MEMBERISALIVE(13),
    ACTIVEJOIN(14),
    CREATEROOM(15);

    /**
     * Shared adapter that Wire message classes use to read and write this enum as an integer on
     * the wire.
     */
    public static final ProtoAdapter<SignalAction> ADAPTER = new ProtoAdapter_SignalAction();

    public final int value;

    private SignalAction(int value) {
        this.value = value;
    }

    /**
     * Maps a wire integer back to its constant. For example, 11 gives KICK. Any value outside 0 to
     * 15 falls to the default branch and gives null rather than UNKNOWN.
     */
    public static SignalAction fromValue(int value) {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return INVITE;
            case 2:
                return BUSY;
            case 3:
                return RING;
            case 4:
                return ACCEPT;
            case 5:
                return CANCEL;
            case 6:
                return CHECK;
            case 7:
                return PUSHACK;
            case 8:
                return EVENT_NOTIFY;
            case 9:
                return GGETMEMBERSTATUS;
            case 10:
                return GMEMBERISALIVE;
            case 11:
                return KICK;
            case 12:
                return GGETROOMSTATUS;
            case 13:
                return MEMBERISALIVE;
            case 14:
                return ACTIVEJOIN;
            case 15:
                return CREATEROOM;
            // Callers must handle null here, since codes this build does not know are not mapped
            // to UNKNOWN.
            default:
                return null;
        }
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * Wire calls this adapter's fromValue after reading the varint, so it accepts exactly the same
     * codes as the enum's own fromValue.
     */
    public static final class ProtoAdapter_SignalAction extends EnumAdapter<SignalAction> {
        public ProtoAdapter_SignalAction() {
            super(SignalAction.class);
        }

        @Override
        public SignalAction fromValue(int value) {
            return SignalAction.fromValue(value);
        }
    }

    public static final class Builder {
        public SignalAction build() {
            // Always returns UNKNOWN, whatever state the builder holds.
            return SignalAction.UNKNOWN;
        }
    }
}
