/*
 * Defines a one-field request holding a uuid, together with its Wire codec. toByteArray and
 * parseFrom both route through ADAPTER, which writes the uuid as an unsigned varint under tag 1.
 * The adapter keeps unrecognised tags as unknown bytes so they survive a round trip.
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
 * Asks for the UserInfo of one uuid.
 */
public final class GetUserInfoC2sReq extends Message<GetUserInfoC2sReq, GetUserInfoC2sReq.Builder> {
    public static final ProtoAdapter<GetUserInfoC2sReq> ADAPTER = new ProtoAdapter_GetUserInfoC2sReq();
    public static final long serialVersionUID = 0L;
    public static final Long DEFAULT_UUID = 0L;
    /**
     * Unsigned 64-bit on the wire but a signed Long here; null means the field is left out of the
     * encoding entirely.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uuid;

    public GetUserInfoC2sReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public GetUserInfoC2sReq(Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
    }

    public static final GetUserInfoC2sReq parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Absent and explicit 0 both give 0; callers that must distinguish them use hasUuid.
     */
    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    @Override
    public Builder newBuilder() {
        // The builder gets the uuid and the unknown bytes, so an edited copy keeps tags this class
        // does not declare.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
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
        if (!(other instanceof GetUserInfoC2sReq)) {
            return false;
        }
        GetUserInfoC2sReq o = (GetUserInfoC2sReq) other;
        // Equality needs matching unknown bytes as well as the same uuid.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uuid, o.uuid);
    }

    @Override
    public int hashCode() {
        // Cached after the first call; for uuid 7 and unknown-field hash h the value is h*37 + 7.
        // A result of 0 cannot be told apart from "not cached", so it is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) builder.append(", uuid=").append(this.uuid);
        return TextBuilder.wrap(builder, 0, 2, "GetUserInfoC2sReq{", '}');
    }

    public static final class Builder extends Message.Builder<GetUserInfoC2sReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetUserInfoC2sReq build() {
            return new GetUserInfoC2sReq(this.uuid, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GetUserInfoC2sReq extends ProtoAdapter<GetUserInfoC2sReq> {
        public ProtoAdapter_GetUserInfoC2sReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserInfoC2sReq.class);
        }

        @Override
        public int encodedSize(GetUserInfoC2sReq value) {
            // For uuid 1 this is one key byte and one varint byte, so 2 bytes plus the unknown
            // bytes; for a null uuid only the unknown bytes count.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserInfoC2sReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserInfoC2sReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1; a second tag 1 replaces the first value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // Any other tag is decoded raw by its wire encoding and kept on the
                        // builder for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetUserInfoC2sReq redact(GetUserInfoC2sReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
