/*
 * Defines a Wire protocol-buffer message with five fields under tags 1 to 5: a required MsgType
 * and string id, an optional second MsgType and string, and an optional byte payload. The nested
 * adapter reads bytes into a Builder one tag at a time and writes the fields back in tag order.
 * Tags it cannot map, and enum numbers MsgType does not know, are kept as unknown fields, so a
 * decode followed by an encode carries them along. Instances are immutable and are changed only
 * through newBuilder, the setters and build. The has methods tell an absent field from a set one,
 * while the get methods replace absence with defaults.
 */
package com.xiaomi.channel.voipsdk.proto.VeldaNo;

import app.text.TextBuilder;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class Msg extends Message<Msg, Msg.Builder> {
    /**
     * One shared adapter, handed to every instance through the superclass constructor and used by
     * parseFrom and toByteArray.
     */
    public static final ProtoAdapter<Msg> ADAPTER = new ProtoAdapter_Msg();
    public static final String DEFAULT_ACKID = "";
    public static final MsgType DEFAULT_ACKTYPE = MsgType.TYPE_ACK;
    public static final ByteString DEFAULT_DATA = ByteString.EMPTY;
    public static final String DEFAULT_ID = "";
    public static final MsgType DEFAULT_TYPE = MsgType.TYPE_ACK;
    public static final long serialVersionUID = 0L;
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.VeldaNo.MsgType#ADAPTER", tag = 2)
    public final MsgType ackType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String ackId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 5)
    public final ByteString data;
    /**
     * Marked REQUIRED, yet neither decode nor build checks it, so an instance may hold null here.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 3)
    public final String id;
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.VeldaNo.MsgType#ADAPTER", label = WireField.Label.REQUIRED, tag = 1)
    public final MsgType type;

    public static final class ProtoAdapter_Msg extends ProtoAdapter<Msg> {
        @Override
        public int encodedSize(Msg msg) {
            // Wire's encodedSizeWithTag yields 0 for a null value, so absent fields add no bytes;
            // the unknown-field bytes are counted as they are because encode writes them verbatim.
            return MsgType.ADAPTER.encodedSizeWithTag(1, msg.type) + MsgType.ADAPTER.encodedSizeWithTag(2, msg.ackType) + ProtoAdapter.STRING.encodedSizeWithTag(3, msg.id) + ProtoAdapter.STRING.encodedSizeWithTag(4, msg.ackId) + ProtoAdapter.BYTES.encodedSizeWithTag(5, msg.data) + msg.unknownFields().size();
        }

        public ProtoAdapter_Msg() {
            // LENGTH_DELIMITED because a message nested inside another is framed by its byte
            // length.
            super(FieldEncoding.LENGTH_DELIMITED, Msg.class);
        }

        @Override
        public Msg decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag reports
            // the end of this message.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 1) {
                    // The enum adapter throws when MsgType.fromValue returns null; the raw number,
                    // say 9, is then stored as an unknown varint under tag 1 and type stays unset.
                    try {
                        builder.setType(MsgType.ADAPTER.decode(protoReader));
                    } catch (EnumConstantNotFoundException e) {
                        builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                    }
                } else if (nextTag == 2) {
                    try {
                        // Same treatment for tag 2: an unknown number leaves ackType null and is
                        // kept as an unknown varint.
                        builder.setAckType(MsgType.ADAPTER.decode(protoReader));
                    } catch (EnumConstantNotFoundException e2) {
                        builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e2.value);
                    }
                } else if (nextTag == 3) {
                    // A repeated tag overwrites the earlier value, since the setters only assign.
                    builder.setId(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 4) {
                    if (nextTag != 5) {
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        builder.setData(ProtoAdapter.BYTES.decode(protoReader));
                    }
                } else {
                    builder.setAckId(ProtoAdapter.STRING.decode(protoReader));
                }
            }
            protoReader.endMessage(beginMessage);
            // build checks no required fields, so a stream without tag 1 or 3 still yields a Msg
            // with null there.
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter protoWriter, Msg msg) throws IOException {
            // encodeWithTag skips null values; unknown fields, including enum numbers kept during
            // decode, follow the known fields as raw bytes.
            MsgType.ADAPTER.encodeWithTag(protoWriter, 1, msg.type);
            MsgType.ADAPTER.encodeWithTag(protoWriter, 2, msg.ackType);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, msg.id);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, msg.ackId);
            ProtoAdapter.BYTES.encodeWithTag(protoWriter, 5, msg.data);
            protoWriter.writeBytes(msg.unknownFields());
        }

        @Override
        public Msg redact(Msg msg) {
            // Known fields are kept unchanged; only the unknown fields are dropped.
            Builder newBuilder = msg.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    @Override
    public String toString() {
        // type and id are appended even when null, the other three only when set.
        StringBuilder sb = TextBuilder.create(", type=");
        sb.append(this.type);
        if (this.ackType != null) {
            sb.append(", ackType=");
            sb.append(this.ackType);
        }
        sb.append(", id=");
        sb.append(this.id);
        if (this.ackId != null) {
            sb.append(", ackId=");
            sb.append(this.ackId);
        }
        if (this.data != null) {
            sb.append(", data=");
            sb.append(this.data);
        }
        return TextBuilder.finish(sb, 0, 2, "Msg{", '}');
    }

    public Msg(MsgType type, MsgType ackType, String id, String ackId, ByteString data) {
        // Starts with no unknown fields.
        this(type, ackType, id, ackId, data, ByteString.EMPTY);
    }

    public Msg(MsgType type, MsgType ackType, String id, String ackId, ByteString data, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown-field bytes.
        super(ADAPTER, unknownFields);
        this.type = type;
        this.ackType = ackType;
        this.id = id;
        this.ackId = ackId;
        this.data = data;
    }

    /**
     * Presence means non-null, so a field set to its default value, such as TYPE_ACK or an empty
     * string, still counts as present.
     */
    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasAckType() {
        return this.ackType != null;
    }

    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasAckId() {
        return this.ackId != null;
    }

    public boolean hasData() {
        return this.data != null;
    }

    /**
     * An absent type reads as TYPE_ACK, the constant MsgType.Builder builds, so only hasType tells
     * absence from TYPE_ACK.
     */
    public MsgType getType() {
        MsgType msgType = this.type;
        return msgType == null ? new MsgType.Builder().build() : msgType;
    }

    public MsgType getAckType() {
        MsgType msgType = this.ackType;
        return msgType == null ? new MsgType.Builder().build() : msgType;
    }

    /**
     * Absent strings read as empty.
     */
    public String getId() {
        String id = this.id;
        return id == null ? "" : id;
    }

    public String getAckId() {
        String ackId = this.ackId;
        return ackId == null ? "" : ackId;
    }

    /**
     * An absent payload reads as a zero-length ByteString.
     */
    public ByteString getData() {
        ByteString byteCodec = this.data;
        return byteCodec == null ? ByteString.of(new byte[0]) : byteCodec;
    }

    @Override
    public Builder newBuilder() {
        // The builder gets the same field references and the unknown fields, so building it
        // untouched gives an equal Msg.
        Builder builder = new Builder();
        builder.type = this.type;
        builder.ackType = this.ackType;
        builder.id = this.id;
        builder.ackId = this.ackId;
        builder.data = this.data;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Msg)) {
            return false;
        }
        Msg msg = (Msg) obj;
        // type and id are required fields, but like the optional fields they go through
        // Internal.equals, so two absent values count as equal.
        if (unknownFields().equals(msg.unknownFields()) && Internal.equals(this.type, msg.type) && Internal.equals(this.ackType, msg.ackType) && Internal.equals(this.id, msg.id) && Internal.equals(this.ackId, msg.ackId) && Internal.equals(this.data, msg.data)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // this.hashCode is the cache inherited from Message, with 0 meaning not yet computed, so a
        // Msg whose hash really is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Fields are folded in one at a time in field order, multiplying by 37 between steps. An
        // absent field contributes 0.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + 0;
        MsgType msgType = this.ackType;
        int hashCode2 = (((hashCode + (msgType != null ? msgType.hashCode() : 0)) * 37) + (this.id != null ? this.id.hashCode() : 0)) * 37;
        String ackId = this.ackId;
        int hashCode3 = (hashCode2 + (ackId != null ? ackId.hashCode() : 0)) * 37;
        ByteString byteCodec = this.data;
        int hashCode4 = hashCode3 + (byteCodec != null ? byteCodec.hashCode() : 0);
        // The fields are final, so the cached value stays valid for the life of the instance.
        this.hashCode = hashCode4;
        return hashCode4;
    }

    /**
     * Fields are public and each setter returns the builder for chaining; no setter or build
     * checks the values.
     */
    public static final class Builder extends Message.Builder<Msg, Builder> {
        public String ackId;
        public MsgType ackType;
        public ByteString data;
        public String id;
        public MsgType type;

        public Builder setType(MsgType msgType) {
            this.type = msgType;
            return this;
        }

        public Builder setAckType(MsgType msgType) {
            this.ackType = msgType;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setAckId(String ackId) {
            this.ackId = ackId;
            return this;
        }

        public Builder setData(ByteString data) {
            this.data = data;
            return this;
        }

        @Override
        public Msg build() {
            // buildUnknownFields gathers whatever addUnknownField and addUnknownFields collected,
            // for example enum numbers kept by decode.
            return new Msg(this.type, this.ackType, this.id, this.ackId, this.data, super.buildUnknownFields());
        }
    }

    /**
     * Decodes the whole array as a single Msg; malformed input throws IOException.
     */
    public static final Msg parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public byte[] toByteArray() {
        // Encodes with the shared adapter, unknown fields included.
        return ADAPTER.encode(this);
    }
}
