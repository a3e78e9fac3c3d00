/*
 * Carries a request holding two unsigned 64-bit user ids and an unsigned 32-bit type, and turns it
 * into protobuf bytes and back through the Wire runtime. toByteArray and parseFrom both go through
 * ADAPTER: its encode writes tags 1, 2 and 3 in order, and its decode fills a Builder before
 * calling build. All three fields are declared required, yet no code here rejects a missing one:
 * build accepts nulls, encode skips them and the getters fall back to 0.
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

public final class RequestSwitch extends Message<RequestSwitch, RequestSwitch.Builder> {
    public static final ProtoAdapter<RequestSwitch> ADAPTER = new ProtoAdapter_RequestSwitch();
    public static final Long DEFAULT_TOUID = 0L;
    public static final Long DEFAULT_UID = 0L;
    public static final Integer DEFAULT_TYPE = 0;
    public static final long serialVersionUID = 0L;
    /**
     * The fields are declared out of tag order; the wire layout follows the tags, with uid as tag
     * 1, toUid as tag 2 and type as tag 3.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 2)
    public final Long toUid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 3)
    public final Integer type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long uid;

    /**
     * Parameters run in tag order, uid then toUid. Both are Long, so swapping them still compiles
     * but silently exchanges the two ids.
     */
    public RequestSwitch(Long uid, Long toUid, Integer type) {
        this(uid, toUid, type, ByteString.EMPTY);
    }

    public RequestSwitch(Long uid, Long toUid, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.toUid = toUid;
        this.type = type;
    }

    public static final RequestSwitch parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RequestSwitch)) {
            return false;
        }
        RequestSwitch requestSwitch = (RequestSwitch) obj;
        // The fields are required, but build() does not check them, so an absent one is compared
        // null-safely: two absent values count as equal.
        return unknownFields().equals(requestSwitch.unknownFields()) && Internal.equals(this.uid, requestSwitch.uid) && Internal.equals(this.toUid, requestSwitch.toUid) && Internal.equals(this.type, requestSwitch.type);
    }

    /**
     * Each getter maps an absent field to 0 (0L for the ids), so a missing id looks the same as an
     * id of 0 unless hasToUid, hasUid or hasType is checked.
     */
    public Long getToUid() {
        Long l = this.toUid;
        return l == null ? DEFAULT_TOUID : l;
    }

    public Integer getType() {
        Integer num = this.type;
        return num == null ? DEFAULT_TYPE : num;
    }

    public Long getUid() {
        Long l = this.uid;
        return l == null ? DEFAULT_UID : l;
    }

    public boolean hasToUid() {
        return this.toUid != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasUid() {
        return this.uid != null;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The fields are combined in tag order with multiplier 37, and the result is cached as in
        // equals. An absent field contributes 0.
        int hashCode = (unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0);
        int hashCode2 = (hashCode * 37) + (this.toUid != null ? this.toUid.hashCode() : 0);
        this.hashCode = (hashCode2 * 37) + (this.type != null ? this.type.hashCode() : 0);
        return this.hashCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.toUid = this.toUid;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Gives the bytes that parseFrom reads back into an equal RequestSwitch, unknown fields
     * included.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public String toString() {
        // All three fields are printed even when absent, showing as null. For example, uid 7,
        // toUid 9 and type 1 give "RequestSwitch{uid=7, toUid=9, type=1}" once the first ", " is
        // replaced.
        StringBuilder sb = new StringBuilder();
        sb.append(", uid=");
        sb.append(this.uid);
        sb.append(", toUid=");
        sb.append(this.toUid);
        sb.append(", type=");
        sb.append(this.type);
        StringBuilder replace = sb.replace(0, 2, "RequestSwitch{");
        replace.append('}');
        return replace.toString();
    }

    public static final class Builder extends Message.Builder<RequestSwitch, Builder> {
        public Long toUid;
        public Integer type;
        public Long uid;

        @Override
        public RequestSwitch build() {
            // super.buildUnknownFields() supplies the bytes of any unrecognized tags collected
            // during decode or copied in by newBuilder.
            return new RequestSwitch(this.uid, this.toUid, this.type, super.buildUnknownFields());
        }

        public Builder setToUid(Long toUid) {
            this.toUid = toUid;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }
    }

    public static final class ProtoAdapter_RequestSwitch extends ProtoAdapter<RequestSwitch> {
        public ProtoAdapter_RequestSwitch() {
            super(FieldEncoding.LENGTH_DELIMITED, RequestSwitch.class);
        }

        @Override
        public int encodedSize(RequestSwitch requestSwitch) {
            // A UINT64 id is a varint sized by its unsigned value. For example, uid 300 takes a
            // one-byte key and two varint bytes, while a negative Long, read as a very large
            // unsigned value, takes ten.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, requestSwitch.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, requestSwitch.toUid) + ProtoAdapter.UINT32.encodedSizeWithTag(3, requestSwitch.type) + requestSwitch.unknownFields().size();
        }

        @Override
        public RequestSwitch decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // nextTag returns -1 at the end of this message's bytes; only then is endMessage
                // called and the builder built.
                if (nextTag != -1) {
                    if (nextTag == 1) {
                        builder.setUid(ProtoAdapter.UINT64.decode(protoReader));
                    } else if (nextTag == 2) {
                        builder.setToUid(ProtoAdapter.UINT64.decode(protoReader));
                    } else if (nextTag != 3) {
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        builder.setType(ProtoAdapter.UINT32.decode(protoReader));
                    }
                } else {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        @Override
        public void encode(ProtoWriter protoWriter, RequestSwitch requestSwitch) throws IOException {
            // A null field is skipped rather than written, so a message missing a required field
            // still encodes, and the receiver sees that field as absent.
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, requestSwitch.uid);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, requestSwitch.toUid);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, requestSwitch.type);
            protoWriter.writeBytes(requestSwitch.unknownFields());
        }

        @Override
        public RequestSwitch redact(RequestSwitch requestSwitch) {
            // No field here is marked for redaction, so redacting only removes unknown fields and
            // keeps uid, toUid and type.
            Builder newBuilder = requestSwitch.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
