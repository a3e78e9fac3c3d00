/*
 * Defines the response carrying a UINT32 retCode and an embedded UserInfo message, and the Wire
 * codec for both. The nested UserInfo is handled through UserInfo.ADAPTER under tag 2, so its
 * size, encoding, decoding and redaction all delegate to that adapter. Readers call parseFrom,
 * which builds through Builder, and then use the getters, which supply defaults for absent fields.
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
 * Result code and the requested UserInfo.
 */
public final class GetUserInfoC2sRsp extends Message<GetUserInfoC2sRsp, GetUserInfoC2sRsp.Builder> {
    public static final ProtoAdapter<GetUserInfoC2sRsp> ADAPTER = new ProtoAdapter_GetUserInfoC2sRsp();
    public static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_RETCODE = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer retCode;
    /**
     * Tag 2 is a nested message written length-delimited by UserInfo.ADAPTER; null means the
     * response carried no user info.
     */
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.Account.UserInfo#ADAPTER", tag = 2)
    public final UserInfo userInfo;

    public GetUserInfoC2sRsp(Integer retCode, UserInfo userInfo) {
        this(retCode, userInfo, ByteString.EMPTY);
    }

    public GetUserInfoC2sRsp(Integer retCode, UserInfo userInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.userInfo = userInfo;
    }

    public static final GetUserInfoC2sRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 for an absent code, the same as for an explicit 0; hasRetCode distinguishes them.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    /**
     * When userInfo is absent, a new empty UserInfo is built on every call, so repeated calls do
     * not return the same object; hasUserInfo is the presence test.
     */
    public UserInfo getUserInfo() {
        return this.userInfo == null ? new UserInfo.Builder().build() : this.userInfo;
    }

    public boolean hasUserInfo() {
        return this.userInfo != null;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.userInfo = this.userInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetUserInfoC2sRsp)) {
            return false;
        }
        GetUserInfoC2sRsp o = (GetUserInfoC2sRsp) other;
        // Equality recurses into UserInfo through its own equals, and the unknown bytes must match
        // too.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.retCode, o.retCode)
                && Internal.equals(this.userInfo, o.userInfo);
    }

    @Override
    public int hashCode() {
        // Lazily cached, with the UserInfo hash folded in after retCode. For example, with retCode
        // 2, no userInfo and unknown-field hash h, the value is (h*37 + 2)*37.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.userInfo != null ? this.userInfo.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // userInfo is rendered through its own toString and appended only when present.
        if (this.retCode != null) builder.append(", retCode=").append(this.retCode);
        if (this.userInfo != null) builder.append(", userInfo=").append(this.userInfo);
        return TextBuilder.wrap(builder, 0, 2, "GetUserInfoC2sRsp{", '}');
    }

    public static final class Builder extends Message.Builder<GetUserInfoC2sRsp, Builder> {
        public Integer retCode;
        public UserInfo userInfo;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        @Override
        public GetUserInfoC2sRsp build() {
            return new GetUserInfoC2sRsp(this.retCode, this.userInfo, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GetUserInfoC2sRsp extends ProtoAdapter<GetUserInfoC2sRsp> {
        public ProtoAdapter_GetUserInfoC2sRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserInfoC2sRsp.class);
        }

        @Override
        public int encodedSize(GetUserInfoC2sRsp value) {
            // The nested message's size comes from UserInfo.ADAPTER.encodedSizeWithTag, which
            // includes its key and length prefix; a retCode of 1 adds two bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + UserInfo.ADAPTER.encodedSizeWithTag(2, value.userInfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserInfoC2sRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // UserInfo is written after retCode and before the unknown bytes; a null userInfo
            // writes nothing.
            UserInfo.ADAPTER.encodeWithTag(writer, 2, value.userInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserInfoC2sRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads up to the end marker -1; a second tag 2 replaces the earlier UserInfo instead
            // of merging with it.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setUserInfo(UserInfo.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 and 2 are preserved as raw unknown fields.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetUserInfoC2sRsp redact(GetUserInfoC2sRsp value) {
            Builder builder = value.newBuilder();
            if (builder.userInfo != null) builder.userInfo = UserInfo.ADAPTER.redact(builder.userInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
