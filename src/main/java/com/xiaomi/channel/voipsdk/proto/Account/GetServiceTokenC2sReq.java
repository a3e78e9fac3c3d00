/*
 * Defines the request message that carries a Long uuid and a passToken string, plus the Wire codec
 * for it. Callers build one through Builder or the constructors, encode it with toByteArray, and
 * read one back with parseFrom, and both of those go through the shared ADAPTER. The adapter
 * writes tag 1 as an unsigned varint and tag 2 as a length-delimited string. It keeps any tags it
 * does not recognise as unknownFields, so they survive a decode and re-encode.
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
 * Exchanges a passToken for a serviceToken.
 */
public final class GetServiceTokenC2sReq extends Message<GetServiceTokenC2sReq, GetServiceTokenC2sReq.Builder> {
    /**
     * Shared by every instance: the constructors hand it to Message, and parseFrom and toByteArray
     * delegate to it.
     */
    public static final ProtoAdapter<GetServiceTokenC2sReq> ADAPTER = new ProtoAdapter_GetServiceTokenC2sReq();
    public static final long serialVersionUID = 0L;
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_PASSTOKEN = "";
    /**
     * Tag 1 travels as an unsigned varint, so a wire value above Long.MAX_VALUE lands here as a
     * negative Long.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uuid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String passToken;

    public GetServiceTokenC2sReq(Long uuid, String passToken) {
        this(uuid, passToken, ByteString.EMPTY);
    }

    public GetServiceTokenC2sReq(Long uuid, String passToken, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.passToken = passToken;
    }

    public static final GetServiceTokenC2sReq parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 both when uuid is absent and when it was sent as 0; only hasUuid tells the two
     * apart.
     */
    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public String getPassToken() {
        return this.passToken == null ? DEFAULT_PASSTOKEN : this.passToken;
    }

    public boolean hasPassToken() {
        return this.passToken != null;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.passToken = this.passToken;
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
        if (!(other instanceof GetServiceTokenC2sReq)) {
            return false;
        }
        GetServiceTokenC2sReq o = (GetServiceTokenC2sReq) other;
        // Unknown fields count toward equality, so two requests with the same uuid and passToken
        // but different extra tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uuid, o.uuid)
                && Internal.equals(this.passToken, o.passToken);
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's hashCode field, where 0 means not yet computed. For uuid
        // 5, no passToken and an unknown-field hash h, the result is (h*37 + 5)*37 + 0.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.passToken != null ? this.passToken.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) builder.append(", uuid=").append(this.uuid);
        if (this.passToken != null) builder.append(", passToken=").append(this.passToken);
        return TextBuilder.wrap(builder, 0, 2, "GetServiceTokenC2sReq{", '}');
    }

    public static final class Builder extends Message.Builder<GetServiceTokenC2sReq, Builder> {
        public Long uuid;
        public String passToken;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setPassToken(String passToken) {
            this.passToken = passToken;
            return this;
        }

        @Override
        public GetServiceTokenC2sReq build() {
            return new GetServiceTokenC2sReq(this.uuid, this.passToken, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GetServiceTokenC2sReq extends ProtoAdapter<GetServiceTokenC2sReq> {
        public ProtoAdapter_GetServiceTokenC2sReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetServiceTokenC2sReq.class);
        }

        @Override
        public int encodedSize(GetServiceTokenC2sReq value) {
            // Null fields add nothing. For uuid 300 and passToken "abc", tag 1 costs one key byte
            // plus two varint bytes, and tag 2 costs one key byte, one length byte and three
            // characters, giving 8 bytes plus the unknown-field bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.passToken)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetServiceTokenC2sReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.passToken);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetServiceTokenC2sReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message; a tag that appears twice keeps the
            // later value because each setter overwrites.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setPassToken(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read raw by their wire encoding and stored on the
                        // builder, so encode writes them back after the known fields.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetServiceTokenC2sReq redact(GetServiceTokenC2sReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
