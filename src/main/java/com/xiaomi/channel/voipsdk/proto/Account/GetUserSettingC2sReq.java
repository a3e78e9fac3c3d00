/*
 * Models a client-to-server request that carries one required unsigned 64-bit uuid, and converts
 * it to and from protobuf wire bytes through Wire. Instances are immutable: changes go through
 * newBuilder(), which copies the uuid and any unknown fields into a mutable Builder, and
 * Builder.build() rejects a missing uuid. The nested adapter's decode reads tags until the end of
 * the message, fills a Builder and calls build(), so bytes without tag 1 fail to decode. Encoding
 * writes tag 1 followed by any unknown fields kept from an earlier decode.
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

public final class GetUserSettingC2sReq extends Message<GetUserSettingC2sReq, GetUserSettingC2sReq.Builder> {
    /**
     * Single shared adapter. It is passed to the Message superclass in the constructor and used by
     * toByteArray(), so it must exist before any instance is built.
     */
    public static final ProtoAdapter<GetUserSettingC2sReq> ADAPTER = new ProtoAdapter_GetUserSettingC2sReq();
    public static final long serialVersionUID = 0;
    public static final Long DEFAULT_UUID = 0L;
    /**
     * The UINT64 adapter writes the Long as an unsigned varint, so a negative Long stands for a
     * value of 2^63 or more on the wire.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uuid;

    public GetUserSettingC2sReq(Long uuid) {
        // A request built this way has no unknown fields, so encoding it writes only tag 1.
        this(uuid, ByteString.EMPTY);
    }

    public GetUserSettingC2sReq(Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
    }

    @Override
    public GetUserSettingC2sReq.Builder newBuilder() {
        GetUserSettingC2sReq.Builder builder = new GetUserSettingC2sReq.Builder();
        builder.uuid = this.uuid;
        // Copies the unknown fields so that a message rebuilt from this builder re-encodes the
        // same extra tags it was decoded with.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetUserSettingC2sReq)) {
            return false;
        } else {
            GetUserSettingC2sReq o = (GetUserSettingC2sReq) other;
            // Unknown fields are compared first. The uuid is compared with a direct equals call,
            // which expects a non-null uuid, as build() guarantees.
            return !this.unknownFields().equals(o.unknownFields()) ? false : this.uuid.equals(o.uuid);
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed. For
        // example, with unknown-field hash h and uuid 5 the result is 37h + 5, computed in
        // wrapping int arithmetic.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.uuid.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextBuilder.start(", uuid=");
        builder.append(this.uuid);
        return TextBuilder.close(builder, 0, 2, "", '}');
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class ProtoAdapter_GetUserSettingC2sReq extends ProtoAdapter<GetUserSettingC2sReq> {
        public ProtoAdapter_GetUserSettingC2sReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserSettingC2sReq.class);
        }

        @Override
        public int encodedSize(GetUserSettingC2sReq value) {
            // Returns the size of tag 1 plus its varint, plus the raw unknown-field bytes. It must
            // agree with encode() byte for byte.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserSettingC2sReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            // Unknown fields are appended after the known field as the raw bytes that were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserSettingC2sReq decode(ProtoReader reader) throws IOException {
            GetUserSettingC2sReq.Builder builder = new GetUserSettingC2sReq.Builder();
            long token = reader.beginMessage();

            while (true) {
                // A tag of -1 marks the end of this message's bytes. The token from beginMessage()
                // closes that scope.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, the last value read wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Tags this class doesn't know are decoded by their wire type and kept on
                        // the builder, so they survive a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public GetUserSettingC2sReq redact(GetUserSettingC2sReq value) {
            GetUserSettingC2sReq.Builder builder = value.newBuilder();
            // The uuid is kept and only the unknown fields are dropped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUserSettingC2sReq, GetUserSettingC2sReq.Builder> {
        public Long uuid;

        public Builder() {
        }

        public GetUserSettingC2sReq.Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetUserSettingC2sReq build() {
            // This check makes decode() fail on input that lacks tag 1, because decode ends by
            // calling build().
            if (this.uuid == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid");
            } else {
                return new GetUserSettingC2sReq(this.uuid, super.buildUnknownFields());
            }
        }
    }
}
