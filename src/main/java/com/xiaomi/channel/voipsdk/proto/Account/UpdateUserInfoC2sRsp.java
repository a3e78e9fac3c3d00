/*
 * Protobuf message holding one optional unsigned 32-bit result code (tag 1), with a Builder and a
 * ProtoAdapter that encodes, decodes and redacts it. Instances are immutable: a change goes
 * through newBuilder, a setter and build, and decode fills a Builder field by field before
 * building. Tags the adapter does not know are kept as raw unknownFields, so a decode followed by
 * an encode passes them on unchanged.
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
 * Result code of an UpdateUserInfoC2sReq.
 */
public final class UpdateUserInfoC2sRsp extends Message<UpdateUserInfoC2sRsp, UpdateUserInfoC2sRsp.Builder> {
    public static final ProtoAdapter<UpdateUserInfoC2sRsp> ADAPTER = new ProtoAdapter_UpdateUserInfoC2sRsp();
    public static final long serialVersionUID = 0L;
    /**
     * Value getRetCode reports when the field is absent; the field itself stays null so hasRetCode
     * can tell an absent code from an explicit 0.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer retCode;

    public UpdateUserInfoC2sRsp(Integer retCode) {
        // Starts with no unknown fields, so encoding writes only tag 1.
        this(retCode, ByteString.EMPTY);
    }

    public UpdateUserInfoC2sRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    public static final UpdateUserInfoC2sRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // Carries the unknown fields over so a message rebuilt from this builder encodes to the
        // same bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateUserInfoC2sRsp)) {
            return false;
        }
        UpdateUserInfoC2sRsp o = (UpdateUserInfoC2sRsp) other;
        // Unknown fields take part in equality, so two messages with the same retCode but
        // different unknown tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.retCode, o.retCode);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field; 0 means not yet computed, so a hash
        // that really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) builder.append(", retCode=").append(this.retCode);
        return TextBuilder.wrap(builder, 0, 2, "UpdateUserInfoC2sRsp{", '}');
    }

    public static final class Builder extends Message.Builder<UpdateUserInfoC2sRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public UpdateUserInfoC2sRsp build() {
            return new UpdateUserInfoC2sRsp(this.retCode, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_UpdateUserInfoC2sRsp extends ProtoAdapter<UpdateUserInfoC2sRsp> {
        public ProtoAdapter_UpdateUserInfoC2sRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateUserInfoC2sRsp.class);
        }

        @Override
        public int encodedSize(UpdateUserInfoC2sRsp value) {
            // A null retCode adds nothing; a set one costs one key byte plus its varint, e.g. 5
            // takes 2 bytes and 300 takes 3.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateUserInfoC2sRsp value) throws IOException {
            // Tag 1 is written only when retCode is non-null, and the preserved unknown bytes
            // follow it.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateUserInfoC2sRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; a repeated tag 1 overwrites the
            // earlier value, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Any other tag is read by its wire encoding and stored as an unknown
                        // field rather than skipped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateUserInfoC2sRsp redact(UpdateUserInfoC2sRsp value) {
            Builder builder = value.newBuilder();
            // Redaction only drops unknown fields; retCode is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
