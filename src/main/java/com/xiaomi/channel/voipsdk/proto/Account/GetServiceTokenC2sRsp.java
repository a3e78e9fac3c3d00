/*
 * Defines the response message with a UINT32 retCode and three strings (serviceToken, securityKey
 * and passToken), together with its Wire codec. Decoding runs through ADAPTER via parseFrom, which
 * fills a Builder tag by tag and then builds an immutable instance. Encoding writes tags 1 to 4 in
 * order, followed by any unknown-field bytes. Each getter substitutes a default for an absent
 * field, while the has methods report whether the field was present at all.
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
 * Service token, security key and refreshed passToken.
 */
public final class GetServiceTokenC2sRsp extends Message<GetServiceTokenC2sRsp, GetServiceTokenC2sRsp.Builder> {
    /**
     * Single codec shared by all instances; the constructors pass it to Message and parseFrom
     * decodes through it.
     */
    public static final ProtoAdapter<GetServiceTokenC2sRsp> ADAPTER = new ProtoAdapter_GetServiceTokenC2sRsp();
    public static final long serialVersionUID = 0L;
    /**
     * These defaults only fill in getter results for absent fields; they are never written to the
     * wire, because encode writes the raw, possibly null, fields.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_SERVICETOKEN = "";
    public static final String DEFAULT_SECURITYKEY = "";
    public static final String DEFAULT_PASSTOKEN = "";
    /**
     * retCode is an unsigned 32-bit varint held in an Integer, so a wire value of 4294967295 reads
     * back as -1.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer retCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String serviceToken;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String securityKey;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String passToken;

    public GetServiceTokenC2sRsp(Integer retCode, String serviceToken, String securityKey, String passToken) {
        this(retCode, serviceToken, securityKey, passToken, ByteString.EMPTY);
    }

    /**
     * Fields are stored as given, including null, which marks a field as absent; nothing here
     * checks that the strings are non-empty.
     */
    public GetServiceTokenC2sRsp(Integer retCode, String serviceToken, String securityKey, String passToken, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.serviceToken = serviceToken;
        this.securityKey = securityKey;
        this.passToken = passToken;
    }

    public static final GetServiceTokenC2sRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent retCode and an explicit 0 both yield 0 here; hasRetCode separates them.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public String getServiceToken() {
        return this.serviceToken == null ? DEFAULT_SERVICETOKEN : this.serviceToken;
    }

    public boolean hasServiceToken() {
        return this.serviceToken != null;
    }

    public String getSecurityKey() {
        return this.securityKey == null ? DEFAULT_SECURITYKEY : this.securityKey;
    }

    public boolean hasSecurityKey() {
        return this.securityKey != null;
    }

    public String getPassToken() {
        return this.passToken == null ? DEFAULT_PASSTOKEN : this.passToken;
    }

    public boolean hasPassToken() {
        return this.passToken != null;
    }

    /**
     * Copies all four fields and the unknown bytes, so building the returned builder unchanged
     * gives an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.serviceToken = this.serviceToken;
        builder.securityKey = this.securityKey;
        builder.passToken = this.passToken;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetServiceTokenC2sRsp)) {
            return false;
        }
        GetServiceTokenC2sRsp o = (GetServiceTokenC2sRsp) other;
        // Compares unknown fields first, then each declared field with null-aware equality, so a
        // null field equals only another null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.retCode, o.retCode)
                && Internal.equals(this.serviceToken, o.serviceToken)
                && Internal.equals(this.securityKey, o.securityKey)
                && Internal.equals(this.passToken, o.passToken);
    }

    @Override
    public int hashCode() {
        // Computed lazily and cached. Fields are folded in tag order with multiplier 37, and
        // absent ones add 0. With retCode 0 and nothing else set, the result is h*37*37*37*37,
        // where h is the unknown-field hash.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.serviceToken != null ? this.serviceToken.hashCode() : 0);
            result = result * 37 + (this.securityKey != null ? this.securityKey.hashCode() : 0);
            result = result * 37 + (this.passToken != null ? this.passToken.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only present fields are appended, each as a ", name=value" piece; TextBuilder.wrap
        // receives that text along with the class-name prefix and the closing brace.
        if (this.retCode != null) builder.append(", retCode=").append(this.retCode);
        if (this.serviceToken != null) builder.append(", serviceToken=").append(this.serviceToken);
        if (this.securityKey != null) builder.append(", securityKey=").append(this.securityKey);
        if (this.passToken != null) builder.append(", passToken=").append(this.passToken);
        return TextBuilder.wrap(builder, 0, 2, "GetServiceTokenC2sRsp{", '}');
    }

    public static final class Builder extends Message.Builder<GetServiceTokenC2sRsp, Builder> {
        public Integer retCode;
        public String serviceToken;
        public String securityKey;
        public String passToken;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setServiceToken(String serviceToken) {
            this.serviceToken = serviceToken;
            return this;
        }

        public Builder setSecurityKey(String securityKey) {
            this.securityKey = securityKey;
            return this;
        }

        public Builder setPassToken(String passToken) {
            this.passToken = passToken;
            return this;
        }

        @Override
        public GetServiceTokenC2sRsp build() {
            // Unknown fields collected on the builder, whether from decode or from newBuilder,
            // become part of the built message.
            return new GetServiceTokenC2sRsp(this.retCode, this.serviceToken, this.securityKey, this.passToken, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GetServiceTokenC2sRsp extends ProtoAdapter<GetServiceTokenC2sRsp> {
        public ProtoAdapter_GetServiceTokenC2sRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetServiceTokenC2sRsp.class);
        }

        @Override
        public int encodedSize(GetServiceTokenC2sRsp value) {
            // The size adds each present field with its key. A retCode of 0 that is present still
            // costs two bytes (one key byte and one varint byte), while a null field costs
            // nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.serviceToken)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.securityKey)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.passToken)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetServiceTokenC2sRsp value) throws IOException {
            // Fields go out in tag order 1 to 4, followed by the unknown bytes exactly as kept
            // from decoding.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.serviceToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.securityKey);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.passToken);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetServiceTokenC2sRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1. Fields may arrive in any order, and a repeated tag
            // leaves the last value in the builder.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setServiceToken(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setSecurityKey(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.setPassToken(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Tags beyond 4 are captured with their wire encoding rather than dropped,
                        // so relaying the message keeps them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetServiceTokenC2sRsp redact(GetServiceTokenC2sRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
