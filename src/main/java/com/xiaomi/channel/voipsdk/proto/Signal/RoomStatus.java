/*
 * Describes a room by an unsigned 64-bit id, counts of connecting and connected users and an
 * engine string, all optional, and serializes it as protobuf through the Wire runtime. parseFrom
 * and toByteArray both go through ADAPTER. Its decode reads tags into a Builder and calls build;
 * its encode writes tags 1 to 4 and then any unknown-field bytes kept from an earlier decode.
 * Instances are immutable: newBuilder moves every field and the unknown fields into a Builder for
 * changes, and redact uses that same path to return a copy without unknown fields.
 */
package com.xiaomi.channel.voipsdk.proto.Signal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RoomStatus extends Message<RoomStatus, RoomStatus.Builder> {
    public static final ProtoAdapter<RoomStatus> ADAPTER = new ProtoAdapter_RoomStatus();
    /**
     * The getters return these defaults when a field is absent; encode never writes them.
     */
    public static final Integer DEFAULT_CONNECTEDUSERCOUNT = 0;
    public static final Integer DEFAULT_CONNECTINGUSERCOUNT = 0;
    public static final String DEFAULT_ENGINE = "";
    public static final Long DEFAULT_ROOMID = 0L;
    public static final long serialVersionUID = 0L;
    /**
     * connectedUserCount is tag 3 and connectingUserCount is tag 2; their similar names and shared
     * Integer type make them the easiest pair to mix up.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer connectedUserCount;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer connectingUserCount;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String engine;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long roomId;

    /**
     * Parameters follow tag order, so connectingUserCount (tag 2) comes before connectedUserCount
     * (tag 3). Passing them the other way round still compiles and swaps the two counts.
     */
    public RoomStatus(Long roomId, Integer connectingUserCount, Integer connectedUserCount, String engine) {
        this(roomId, connectingUserCount, connectedUserCount, engine, ByteString.EMPTY);
    }

    public RoomStatus(Long roomId, Integer connectingUserCount, Integer connectedUserCount, String engine, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.roomId = roomId;
        this.connectingUserCount = connectingUserCount;
        this.connectedUserCount = connectedUserCount;
        this.engine = engine;
    }

    public static final RoomStatus parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RoomStatus)) {
            return false;
        }
        RoomStatus roomStatus = (RoomStatus) obj;
        // Internal.equals treats null and 0 as different, so an absent count is not equal to an
        // explicit 0, even though both getters return 0.
        return unknownFields().equals(roomStatus.unknownFields()) && Internal.equals(this.roomId, roomStatus.roomId) && Internal.equals(this.connectingUserCount, roomStatus.connectingUserCount) && Internal.equals(this.connectedUserCount, roomStatus.connectedUserCount) && Internal.equals(this.engine, roomStatus.engine);
    }

    /**
     * Returns 0 when the count is absent; use hasConnectedUserCount to tell a missing count from a
     * real 0.
     */
    public Integer getConnectedUserCount() {
        Integer num = this.connectedUserCount;
        return num == null ? DEFAULT_CONNECTEDUSERCOUNT : num;
    }

    public Integer getConnectingUserCount() {
        Integer num = this.connectingUserCount;
        return num == null ? DEFAULT_CONNECTINGUSERCOUNT : num;
    }

    public String getEngine() {
        String str = this.engine;
        return str == null ? DEFAULT_ENGINE : str;
    }

    public Long getRoomId() {
        Long l = this.roomId;
        return l == null ? DEFAULT_ROOMID : l;
    }

    public boolean hasConnectedUserCount() {
        return this.connectedUserCount != null;
    }

    public boolean hasConnectingUserCount() {
        return this.connectingUserCount != null;
    }

    public boolean hasEngine() {
        return this.engine != null;
    }

    public boolean hasRoomId() {
        return this.roomId != null;
    }

    @Override
    public int hashCode() {
        // Reuses the hash cached in the inherited hashCode field. Since 0 means not yet computed,
        // a message that truly hashes to 0 is recomputed each time.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Fields are folded in tag order with multiplier 37, and each absent field adds 0, so
        // messages that are equal under equals get the same value.
        int hashCode = (unknownFields().hashCode() * 37) + (this.roomId != null ? this.roomId.hashCode() : 0);
        int i2 = (hashCode * 37) + (this.connectingUserCount != null ? this.connectingUserCount.hashCode() : 0);
        int i3 = (i2 * 37) + (this.connectedUserCount != null ? this.connectedUserCount.hashCode() : 0);
        this.hashCode = (i3 * 37) + (this.engine != null ? this.engine.hashCode() : 0);
        return this.hashCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.roomId = this.roomId;
        builder.connectingUserCount = this.connectingUserCount;
        builder.connectedUserCount = this.connectedUserCount;
        builder.engine = this.engine;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Gives the bytes that parseFrom reads back into an equal RoomStatus, unknown fields included.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public String toString() {
        // Only present fields are printed. With roomId 12 and engine "x" the text becomes
        // "RoomStatus{roomId=12, engine=x}" once the leading ", " is swapped for the prefix; an
        // empty message gives "RoomStatus{}".
        StringBuilder sb = new StringBuilder();
        if (this.roomId != null) {
            sb.append(", roomId=");
            sb.append(this.roomId);
        }
        if (this.connectingUserCount != null) {
            sb.append(", connectingUserCount=");
            sb.append(this.connectingUserCount);
        }
        if (this.connectedUserCount != null) {
            sb.append(", connectedUserCount=");
            sb.append(this.connectedUserCount);
        }
        if (this.engine != null) {
            sb.append(", engine=");
            sb.append(this.engine);
        }
        StringBuilder replace = sb.replace(0, 2, "RoomStatus{");
        replace.append('}');
        return replace.toString();
    }

    public static final class Builder extends Message.Builder<RoomStatus, Builder> {
        public Integer connectedUserCount;
        public Integer connectingUserCount;
        public String engine;
        public Long roomId;

        @Override
        public RoomStatus build() {
            return new RoomStatus(this.roomId, this.connectingUserCount, this.connectedUserCount, this.engine, super.buildUnknownFields());
        }

        public Builder setConnectedUserCount(Integer connectedUserCount) {
            this.connectedUserCount = connectedUserCount;
            return this;
        }

        public Builder setConnectingUserCount(Integer connectingUserCount) {
            this.connectingUserCount = connectingUserCount;
            return this;
        }

        public Builder setEngine(String engine) {
            this.engine = engine;
            return this;
        }

        public Builder setRoomId(Long roomId) {
            this.roomId = roomId;
            return this;
        }
    }

    public static final class ProtoAdapter_RoomStatus extends ProtoAdapter<RoomStatus> {
        public ProtoAdapter_RoomStatus() {
            super(FieldEncoding.LENGTH_DELIMITED, RoomStatus.class);
        }

        @Override
        public int encodedSize(RoomStatus roomStatus) {
            // The size is the sum of each present field's key and value. For example, roomId 12
            // takes 2 bytes, a connectingUserCount of 0 also takes 2 because a non-null 0 is still
            // written, and engine "ab" takes 4.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, roomStatus.roomId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, roomStatus.connectingUserCount) + ProtoAdapter.UINT32.encodedSizeWithTag(3, roomStatus.connectedUserCount) + ProtoAdapter.STRING.encodedSizeWithTag(4, roomStatus.engine) + roomStatus.unknownFields().size();
        }

        @Override
        public RoomStatus decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // Each branch reads exactly one value; if a tag repeats in the input, the later
                // value overwrites the earlier one.
                if (nextTag != -1) {
                    if (nextTag == 1) {
                        builder.setRoomId(ProtoAdapter.UINT64.decode(protoReader));
                    } else if (nextTag == 2) {
                        builder.setConnectingUserCount(ProtoAdapter.UINT32.decode(protoReader));
                    } else if (nextTag == 3) {
                        builder.setConnectedUserCount(ProtoAdapter.UINT32.decode(protoReader));
                    } else if (nextTag != 4) {
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        builder.setEngine(ProtoAdapter.STRING.decode(protoReader));
                    }
                } else {
                    // endMessage takes the token from beginMessage and closes this message's read
                    // before the builder becomes a message.
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        @Override
        public void encode(ProtoWriter protoWriter, RoomStatus roomStatus) throws IOException {
            // Writes the tags in numeric order and skips null fields, which keeps the output the
            // same length that encodedSize reports.
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, roomStatus.roomId);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, roomStatus.connectingUserCount);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, roomStatus.connectedUserCount);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, roomStatus.engine);
            protoWriter.writeBytes(roomStatus.unknownFields());
        }

        @Override
        public RoomStatus redact(RoomStatus roomStatus) {
            // Redaction keeps all four fields, since none is marked as redacted, and drops only
            // the unknown fields.
            Builder newBuilder = roomStatus.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
