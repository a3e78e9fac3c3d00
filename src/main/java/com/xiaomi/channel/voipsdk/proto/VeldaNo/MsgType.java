/*
 * Enumerates the kinds a Msg carries, with wire numbers 0 to 4, and supplies the adapter Msg uses
 * to read and write them as varints. fromValue maps a number back to its constant and returns null
 * for any other number, which the EnumAdapter turns into the EnumConstantNotFoundException that
 * Msg catches.
 */
package com.xiaomi.channel.voipsdk.proto.VeldaNo;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MsgType implements WireEnum {
    TYPE_ACK(0),
    TYPE_THIRD_PARTY(1),
    TYPE_ID(2),
    TYPE_STATUS(3),
    TYPE_SWITCH_REQUEST(4);
    
    public static final ProtoAdapter<MsgType> ADAPTER = new ProtoAdapter_MsgType();
    public final int value;

    public static final class ProtoAdapter_MsgType extends EnumAdapter<MsgType> {
        public ProtoAdapter_MsgType() {
            super(MsgType.class);
        }

        @Override
        public MsgType fromValue(int i) {
            return MsgType.fromValue(i);
        }
    }

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * A linear chain of checks; for example, 4 passes every test and falls through to
     * TYPE_SWITCH_REQUEST, while 5 or -1 returns null.
     */
    public static MsgType fromValue(int i) {
        if (i == 0) {
            return TYPE_ACK;
        }
        if (i == 1) {
            return TYPE_THIRD_PARTY;
        }
        if (i == 2) {
            return TYPE_ID;
        }
        if (i == 3) {
            return TYPE_STATUS;
        }
        if (i != 4) {
            return null;
        }
        return TYPE_SWITCH_REQUEST;
    }

    public static final class Builder {
        public MsgType build() {
            // TYPE_ACK, number 0, is the fallback the Msg getters return for an absent kind.
            return MsgType.TYPE_ACK;
        }
    }
}
