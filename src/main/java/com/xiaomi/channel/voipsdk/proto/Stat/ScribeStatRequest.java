/*
 * Holds one immutable statistics report and converts it to and from protobuf bytes. The report has
 * nine optional fields: ids, a timestamp, media type, resolution, device text, action and engine
 * type. Callers fill a Builder and call build, or use a constructor, and toByteArray then runs
 * ADAPTER.encode, while ADAPTER.decode reads bytes back into a fresh Builder. A null field means
 * absent: encode skips it and decode leaves it null. Tags the adapter does not know are kept as
 * unknownFields and written out again on encode, so decoding and then encoding keeps them.
 */
package com.xiaomi.channel.voipsdk.proto.Stat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ScribeStatRequest extends Message<ScribeStatRequest, ScribeStatRequest.Builder> {
    public static final ProtoAdapter<ScribeStatRequest> ADAPTER = new ProtoAdapter_ScribeStatRequest();
    /**
     * These defaults are offered to callers only; nothing in this class puts them in place of a
     * null field, so an unset field stays null.
     */
    public static final ActionType DEFAULT_ACTIONTYPE = ActionType.UNDEFINE;
    public static final Integer DEFAULT_AVTYPE = Integer.valueOf(0);
    public static final String DEFAULT_DEVICE = "";
    public static final Integer DEFAULT_ENGINETYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_RESOLUTION = Integer.valueOf(0);
    public static final Long DEFAULT_ROOMID = Long.valueOf(0);
    public static final Long DEFAULT_SCRIBETS = Long.valueOf(0);
    public static final Long DEFAULT_SESSIONID = Long.valueOf(0);
    public static final Long DEFAULT_VUID = Long.valueOf(0);
    public static final long serialVersionUID = 0;
    /**
     * Each field's tag and adapter here must match the numbers used in encodedSize, encode and
     * decode, or bytes would land in the wrong field.
     */
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.Stat.ActionType#ADAPTER", tag = 8)
    public final ActionType actionType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 5)
    public final Integer avType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String device;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 9)
    public final Integer engineType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 6)
    public final Integer resolution;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long roomid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 4)
    public final Long scribeTs;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 3)
    public final Long sessionid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long vuid;

    /**
     * Mutable staging area for a message. Setters return the builder for chaining and accept null
     * to clear a field. The builder can be reused, because build hands the current immutable
     * values to a new message.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ScribeStatRequest, Builder> {
        public ActionType actionType;
        public Integer avType;
        public String device;
        public Integer engineType;
        public Integer resolution;
        public Long roomid;
        public Long scribeTs;
        public Long sessionid;
        public Long vuid;

        public Builder setVuid(Long vuid) {
            this.vuid = vuid;
            return this;
        }

        public Builder setRoomid(Long roomid) {
            this.roomid = roomid;
            return this;
        }

        public Builder setSessionid(Long sessionid) {
            this.sessionid = sessionid;
            return this;
        }

        public Builder setScribeTs(Long scribeTs) {
            this.scribeTs = scribeTs;
            return this;
        }

        public Builder setAvType(Integer avType) {
            this.avType = avType;
            return this;
        }

        public Builder setResolution(Integer resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setDevice(String device) {
            this.device = device;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setEngineType(Integer engineType) {
            this.engineType = engineType;
            return this;
        }

        /**
         * Passes the fields in constructor order, plus any unknown fields that addUnknownField
         * gathered during decode.
         */
        public ScribeStatRequest build() {
            return new ScribeStatRequest(this.vuid, this.roomid, this.sessionid, this.scribeTs, this.avType, this.resolution, this.device, this.actionType, this.engineType, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_ScribeStatRequest extends ProtoAdapter<ScribeStatRequest> {
        public ProtoAdapter_ScribeStatRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, ScribeStatRequest.class);
        }

        /**
         * Must agree byte for byte with encode. Each term is the tag-plus-value size of one field,
         * which is zero for a null field, and the raw unknown bytes are added last.
         */
        public int encodedSize(ScribeStatRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.vuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.roomid) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.sessionid) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.scribeTs) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.avType) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.resolution) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.device) + ActionType.ADAPTER.encodedSizeWithTag(8, value.actionType) + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.engineType) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ScribeStatRequest value) throws IOException {
            // Fields are written in tag order, 1 through 9; a null field writes nothing.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.vuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.roomid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.sessionid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.scribeTs);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.avType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.resolution);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.device);
            ActionType.ADAPTER.encodeWithTag(writer, 8, value.actionType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.engineType);
            // Writing the unknown bytes last keeps data from tags that this adapter does not
            // decode.
            writer.writeBytes(value.unknownFields());
        }

        public ScribeStatRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage, which closes this
            // message's bounds in the reader.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                // nextTag returns -1 once the body is used up. If a field appears twice in the
                // input, its setter overwrites the earlier value, so the last occurrence wins.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setVuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setRoomid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setSessionid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setScribeTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setAvType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setResolution(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setDevice(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        // An action number with no ActionType constant, for example 7, makes the
                        // enum adapter throw. Catching that stores the raw number as an unknown
                        // VARINT under tag 8 instead of failing the whole decode, so the number is
                        // still re-encoded.
                        try {
                            builder.setActionType(ActionType.ADAPTER.decode(reader));
                            break;
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf((long) e.value));
                            break;
                        }
                    case 9:
                        builder.setEngineType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Any other tag is read in its own wire encoding and kept raw, so input
                        // carrying extra fields still decodes.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Redaction only drops the unknown fields. No field here is marked redacted, so all nine
         * values survive.
         */
        public ScribeStatRequest redact(ScribeStatRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * For callers with no unknown fields; it delegates with an empty byte string.
     */
    public ScribeStatRequest(Long vuid, Long roomid, Long sessionid, Long scribeTs, Integer avType, Integer resolution, String device, ActionType actionType, Integer engineType) {
        this(vuid, roomid, sessionid, scribeTs, avType, resolution, device, actionType, engineType, ByteString.EMPTY);
    }

    public ScribeStatRequest(Long vuid, Long roomid, Long sessionid, Long scribeTs, Integer avType, Integer resolution, String device, ActionType actionType, Integer engineType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.vuid = vuid;
        this.roomid = roomid;
        this.sessionid = sessionid;
        this.scribeTs = scribeTs;
        this.avType = avType;
        this.resolution = resolution;
        this.device = device;
        this.actionType = actionType;
        this.engineType = engineType;
    }

    /**
     * Copies every field and the unknown bytes, so calling build on the returned builder gives an
     * equal message until a setter changes it.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.vuid = this.vuid;
        builder.roomid = this.roomid;
        builder.sessionid = this.sessionid;
        builder.scribeTs = this.scribeTs;
        builder.avType = this.avType;
        builder.resolution = this.resolution;
        builder.device = this.device;
        builder.actionType = this.actionType;
        builder.engineType = this.engineType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Encodes through ADAPTER. Null fields are left out, so an all-null message with no unknown
     * fields encodes to an empty array.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Two messages are equal only when all nine fields match and their unknown bytes are
     * identical. Internal.equals treats two nulls as a match.
     */
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ScribeStatRequest)) {
            return false;
        }
        ScribeStatRequest o = (ScribeStatRequest) other;
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.vuid, o.vuid) && Internal.equals(this.roomid, o.roomid) && Internal.equals(this.sessionid, o.sessionid) && Internal.equals(this.scribeTs, o.scribeTs) && Internal.equals(this.avType, o.avType) && Internal.equals(this.resolution, o.resolution) && Internal.equals(this.device, o.device) && Internal.equals(this.actionType, o.actionType) && Internal.equals(this.engineType, o.engineType))) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash really comes out as 0 is recomputed on every call, and it gets the
        // same value each time because its fields are final.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Starts with the unknown-field hash, then folds in each field in tag order, multiplying
        // by 37 between steps; a null field adds 0.
        int result2 = (((((((((((((((((unknownFields().hashCode() * 37) + (this.vuid != null ? this.vuid.hashCode() : 0)) * 37) + (this.roomid != null ? this.roomid.hashCode() : 0)) * 37) + (this.sessionid != null ? this.sessionid.hashCode() : 0)) * 37) + (this.scribeTs != null ? this.scribeTs.hashCode() : 0)) * 37) + (this.avType != null ? this.avType.hashCode() : 0)) * 37) + (this.resolution != null ? this.resolution.hashCode() : 0)) * 37) + (this.device != null ? this.device.hashCode() : 0)) * 37) + (this.actionType != null ? this.actionType.hashCode() : 0)) * 37) + (this.engineType != null ? this.engineType.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is appended with a leading ", ", so only non-null fields appear in
        // the text.
        if (this.vuid != null) {
            builder.append(", vuid=");
            builder.append(this.vuid);
        }
        if (this.roomid != null) {
            builder.append(", roomid=");
            builder.append(this.roomid);
        }
        if (this.sessionid != null) {
            builder.append(", sessionid=");
            builder.append(this.sessionid);
        }
        if (this.scribeTs != null) {
            builder.append(", scribeTs=");
            builder.append(this.scribeTs);
        }
        if (this.avType != null) {
            builder.append(", avType=");
            builder.append(this.avType);
        }
        if (this.resolution != null) {
            builder.append(", resolution=");
            builder.append(this.resolution);
        }
        if (this.device != null) {
            builder.append(", device=");
            builder.append(this.device);
        }
        if (this.actionType != null) {
            builder.append(", actionType=");
            builder.append(this.actionType);
        }
        if (this.engineType != null) {
            builder.append(", engineType=");
            builder.append(this.engineType);
        }
        // The replace call swallows the ", " in front of the first entry, giving for example
        // ScribeStatRequest{vuid=5, device=x}. If every field is null the builder is empty, the
        // end index is clamped to 0, and the result is ScribeStatRequest{}.
        StringBuilder replace = builder.replace(0, 2, "ScribeStatRequest{");
        replace.append('}');
        return replace.toString();
    }
}
