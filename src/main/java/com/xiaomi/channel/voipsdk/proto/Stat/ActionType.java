/*
 * Lists the kinds of stat action sent in field 8 of ScribeStatRequest, and gives each a fixed wire
 * number. ADAPTER turns numbers back into constants through fromValue. When a number has no match,
 * fromValue returns null, and the Wire enum adapter then reports it as an unknown constant.
 */
package com.xiaomi.channel.voipsdk.proto.Stat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ActionType implements WireEnum {
    UNDEFINE(0),
    INTO_ROOM(1),
    OUT_ROOM(2),
    AV_SWITCH(3),
    CHANGE_RESO(4);

    public static final ProtoAdapter<ActionType> ADAPTER = new ProtoAdapter_ActionType();
    public final int value;

    public static final class Builder   {
        public ActionType build() {
            return UNDEFINE;
        }
    }

    public static final class ProtoAdapter_ActionType extends EnumAdapter<ActionType> {
        public ProtoAdapter_ActionType() {
            super(ActionType.class);
        }

        public ActionType fromValue(int value) {
            return ActionType.fromValue(value);
        }
    }

    private ActionType(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number to its constant. For example, 3 gives AV_SWITCH, while 5 or -1 gives null
     * instead of throwing, so callers must check the result.
     */
    public static ActionType fromValue(int value) {
        switch (value) {
            case 0:
                return UNDEFINE;
            case 1:
                return INTO_ROOM;
            case 2:
                return OUT_ROOM;
            case 3:
                return AV_SWITCH;
            case 4:
                return CHANGE_RESO;
            default:
                return null;
        }
    }

    public int getValue() {
        return this.value;
    }
}
