/*
 * Lists the states a StatusAck carries, with wire numbers 1 to 4, and provides their varint
 * adapter, whose fromValue delegates to the static lookup below.
 */
package com.xiaomi.channel.voipsdk.proto.VeldaNo;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Status implements WireEnum {
    IDLE(1),
    INVITE(2),
    RING(3),
    SPEAKING(4);
    
    public static final ProtoAdapter<Status> ADAPTER = new ProtoAdapter_Status();
    public final int value;

    public static final class ProtoAdapter_Status extends EnumAdapter<Status> {
        public ProtoAdapter_Status() {
            super(Status.class);
        }

        @Override
        public Status fromValue(int i) {
            return Status.fromValue(i);
        }
    }

    Status(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    /**
     * No constant has number 0, so 0, like any number outside 1 to 4, returns null and decoding
     * keeps it as an unknown field.
     */
    public static Status fromValue(int i) {
        if (i == 1) {
            return IDLE;
        }
        if (i == 2) {
            return INVITE;
        }
        if (i == 3) {
            return RING;
        }
        if (i != 4) {
            return null;
        }
        return SPEAKING;
    }

    public static final class Builder {
        public Status build() {
            // IDLE is what StatusAck.getStatus returns when status is absent.
            return Status.IDLE;
        }
    }
}
