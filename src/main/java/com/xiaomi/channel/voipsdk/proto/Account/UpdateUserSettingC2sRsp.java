/*
 * Defines the immutable Wire protobuf reply to a user-setting update, holding a single uint32
 * retCode at tag 1 plus any unknown fields. parseFrom and the nested adapter's decode turn bytes
 * into a Builder and then into an instance, while encode and encodedSize go the other way.
 * Builder.build() passes retCode through as given. A reply decoded without tag 1 therefore holds
 * null, which getRetCode maps to 0 and hasRetCode reports as false.
 */
package com.xiaomi.channel.voipsdk.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UpdateUserSettingC2sRsp extends Message<UpdateUserSettingC2sRsp, UpdateUserSettingC2sRsp.Builder> {
    public static final ProtoAdapter<UpdateUserSettingC2sRsp> ADAPTER = new ProtoAdapter_UpdateUserSettingC2sRsp();
    /**
     * This default is what getRetCode returns when retCode is null.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer retCode;

    public UpdateUserSettingC2sRsp(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    public UpdateUserSettingC2sRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    /**
     * Decodes a whole byte array through ADAPTER, and malformed input surfaces as an IOException.
     */
    public static final UpdateUserSettingC2sRsp parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateUserSettingC2sRsp)) {
            return false;
        }
        UpdateUserSettingC2sRsp updateUserSettingC2sRsp = (UpdateUserSettingC2sRsp) obj;
        // Unknown fields count toward equality as well as retCode.
        if (!unknownFields().equals(updateUserSettingC2sRsp.unknownFields()) || !this.retCode.equals(updateUserSettingC2sRsp.retCode)) {
            return false;
        }
        return true;
    }

    public Integer getRetCode() {
        Integer num = this.retCode;
        // A reply with no retCode yields DEFAULT_RETCODE, 0. Use hasRetCode to tell an explicit 0
        // apart from an absent value.
        return num == null ? DEFAULT_RETCODE : num;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Combines the unknown-fields hash and retCode with multiplier 37.
        int hashCode = (unknownFields().hashCode() * 37) + this.retCode.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // Unknown fields are copied so that a rebuilt reply re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", retCode=");
        // With retCode 0 this yields "UpdateUserSettingC2sRsp{retCode=0}". An unset retCode prints
        // as "retCode=null".
        sb.append(this.retCode);
        // Replace the leading ", " with the type name.
        StringBuilder replace = sb.replace(0, 2, "UpdateUserSettingC2sRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final class ProtoAdapter_UpdateUserSettingC2sRsp extends ProtoAdapter<UpdateUserSettingC2sRsp> {
        public ProtoAdapter_UpdateUserSettingC2sRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateUserSettingC2sRsp.class);
        }

        @Override
        public int encodedSize(UpdateUserSettingC2sRsp updateUserSettingC2sRsp) {
            // Must match exactly what encode writes. A null retCode contributes 0 bytes because
            // Wire skips null values.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, updateUserSettingC2sRsp.retCode) + updateUserSettingC2sRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateUserSettingC2sRsp updateUserSettingC2sRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, updateUserSettingC2sRsp.retCode);
            writer.writeBytes(updateUserSettingC2sRsp.unknownFields());
        }

        @Override
        public UpdateUserSettingC2sRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag != 1) {
                    FieldEncoding peekFieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // UINT32 decodes into a signed Java Integer, so wire values above 2147483647
                    // come back negative. A repeated tag 1 overwrites the earlier value.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public UpdateUserSettingC2sRsp redact(UpdateUserSettingC2sRsp updateUserSettingC2sRsp) {
            // There is no nested message to redact, so redaction only drops unknown fields and
            // keeps retCode.
            Builder newBuilder = updateUserSettingC2sRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UpdateUserSettingC2sRsp, Builder> {
        public Integer retCode;

        @Override
        public UpdateUserSettingC2sRsp build() {
            // retCode is passed through as-is, including null.
            return new UpdateUserSettingC2sRsp(this.retCode, super.buildUnknownFields());
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }
    }
}
