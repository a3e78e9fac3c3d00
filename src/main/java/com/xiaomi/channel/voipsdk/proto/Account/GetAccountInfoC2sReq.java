/*
 * Request message carrying two uint64 ids, uuid and targetUid, in Wire's protobuf form. A caller
 * fills a Builder, calls build and then toByteArray, which runs ADAPTER's encode; parseFrom
 * reverses this through ADAPTER's decode loop, which gathers tags into a fresh Builder. Fields
 * with unrecognised tags are kept as unknownFields, written back unchanged and included in equals
 * and hashCode. Getters fall back to 0 when a field is absent, and the has methods report whether
 * it was present.
 */
package com.xiaomi.channel.voipsdk.proto.Account;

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

/**
 * Asks for the accounts bound to targetUid.
 */
public final class GetAccountInfoC2sReq extends Message<GetAccountInfoC2sReq, GetAccountInfoC2sReq.Builder> {
    public static final ProtoAdapter<GetAccountInfoC2sReq> ADAPTER = new ProtoAdapter_GetAccountInfoC2sReq();
    public static final long serialVersionUID = 0L;
    public static final Long DEFAULT_UUID = 0L;
    public static final Long DEFAULT_TARGETUID = 0L;
    /**
     * Tag 1 is uint64 stored in a signed Long, so ids of 2^63 and above appear negative in Java.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uuid;
    /**
     * Tag 2 uses the same uint64 encoding and the same signed-Long caveat as uuid.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long targetUid;

    public GetAccountInfoC2sReq(Long uuid, Long targetUid) {
        this(uuid, targetUid, ByteString.EMPTY);
    }

    /**
     * Both the builder and the decoder pass their collected unknown bytes through this
     * constructor. The two-argument form passes ByteString.EMPTY instead.
     */
    public GetAccountInfoC2sReq(Long uuid, Long targetUid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.targetUid = targetUid;
    }

    public static final GetAccountInfoC2sReq parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent uuid reads as 0L, the same as an explicit 0. Check hasUuid when the difference
     * matters.
     */
    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public Long getTargetUid() {
        return this.targetUid == null ? DEFAULT_TARGETUID : this.targetUid;
    }

    /**
     * This is the only way to tell a request that named target 0 from one that named none, because
     * both give getTargetUid() == 0.
     */
    public boolean hasTargetUid() {
        return this.targetUid != null;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.targetUid = this.targetUid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetAccountInfoC2sReq)) {
            return false;
        }
        GetAccountInfoC2sReq o = (GetAccountInfoC2sReq) other;
        // Unknown bytes are compared first, so two requests with identical ids are unequal if only
        // one of them was decoded with an extra unrecognised tag.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uuid, o.uuid)
                && Internal.equals(this.targetUid, o.targetUid);
    }

    @Override
    public int hashCode() {
        // The hash is computed once and cached in the inherited field as ((unknown * 37) + uuid
        // hash) * 37 + targetUid hash, with a null field contributing 0.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.targetUid != null ? this.targetUid.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only fields that are present are appended, each preceded by a comma separator.
        if (this.uuid != null) builder.append(", uuid=").append(this.uuid);
        if (this.targetUid != null) builder.append(", targetUid=").append(this.targetUid);
        return TextBuilder.wrap(builder, 0, 2, "GetAccountInfoC2sReq{", '}');
    }

    public static final class Builder extends Message.Builder<GetAccountInfoC2sReq, Builder> {
        public Long uuid;
        public Long targetUid;

        /**
         * A null argument unsets uuid, and the field is then skipped on encode.
         */
        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setTargetUid(Long targetUid) {
            this.targetUid = targetUid;
            return this;
        }

        @Override
        public GetAccountInfoC2sReq build() {
            return new GetAccountInfoC2sReq(this.uuid, this.targetUid, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GetAccountInfoC2sReq extends ProtoAdapter<GetAccountInfoC2sReq> {
        public ProtoAdapter_GetAccountInfoC2sReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetAccountInfoC2sReq.class);
        }

        @Override
        public int encodedSize(GetAccountInfoC2sReq value) {
            // For example, uuid=1 and targetUid=300 give 1+1 bytes for tag 1 plus 1+2 bytes for
            // tag 2, because 300 needs a two-byte varint, so 5 bytes before any unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetUid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetAccountInfoC2sReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetUid);
            // Unknown bytes go after the known tags, in the form they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetAccountInfoC2sReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage after the loop. The loop
            // stops when nextTag reports -1 at the end of this message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    // A repeated tag overwrites the earlier value, so the last targetUid seen
                    // wins.
                    case 2: builder.setTargetUid(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is read raw according to its wire type and kept on
                        // the builder, so the request can be re-encoded without losing it.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetAccountInfoC2sReq redact(GetAccountInfoC2sReq value) {
            Builder builder = value.newBuilder();
            // Neither field is marked for redaction, so redacting only strips the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
