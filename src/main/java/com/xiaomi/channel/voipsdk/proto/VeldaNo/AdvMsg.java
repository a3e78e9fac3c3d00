/*
 * Protobuf message pairing an optional nested UserInfo (tag 1) with an optional unsigned 32-bit
 * version (tag 2). It is parsed from bytes with parseFrom and turned back into bytes with
 * toByteArray, both going through the single static ADAPTER. Decoding fills a Builder and builds
 * an immutable message; unknown tags travel along as raw bytes and come out again on encode.
 */
package com.xiaomi.channel.voipsdk.proto.VeldaNo;

import app.text.TextBuilder;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.voipsdk.proto.Account.UserInfo;

import okio.ByteString;

import java.io.IOException;

/**
 * Advertising payload: the advertiser's UserInfo and the payload version.
 */
public final class AdvMsg extends Message<AdvMsg, AdvMsg.Builder> {
    public static final ProtoAdapter<AdvMsg> ADAPTER = new ProtoAdapter_AdvMsg();
    public static final long serialVersionUID = 0L;
    /**
     * Returned by getVersion when version is absent; the field stays null so hasVersion can tell
     * absence from 0.
     */
    public static final Integer DEFAULT_VERSION = 0;
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.Account.UserInfo#ADAPTER", tag = 1)
    public final UserInfo userInfo;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer version;

    public AdvMsg(UserInfo userInfo, Integer version) {
        this(userInfo, version, ByteString.EMPTY);
    }

    public AdvMsg(UserInfo userInfo, Integer version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userInfo = userInfo;
        this.version = version;
    }

    public static final AdvMsg parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public UserInfo getUserInfo() {
        // An absent userInfo yields a freshly built empty UserInfo on each call, never null; use
        // hasUserInfo to tell it apart from an empty one that was sent.
        return this.userInfo == null ? new UserInfo.Builder().build() : this.userInfo;
    }

    public boolean hasUserInfo() {
        return this.userInfo != null;
    }

    public Integer getVersion() {
        return this.version == null ? DEFAULT_VERSION : this.version;
    }

    public boolean hasVersion() {
        return this.version != null;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder refers to the same UserInfo object; nothing is copied.
        builder.userInfo = this.userInfo;
        builder.version = this.version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public byte[] toByteArray() {
        // Encodes this message and its unknown fields with ADAPTER.
        return ADAPTER.encode(this);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AdvMsg)) {
            return false;
        }
        AdvMsg o = (AdvMsg) other;
        // Equality includes unknown fields and compares the nested UserInfo with its own equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.userInfo, o.userInfo)
                && Internal.equals(this.version, o.version);
    }

    @Override
    public int hashCode() {
        // Cached hash: 0 means not computed yet; unknown fields, userInfo and version are folded
        // in with multiplier 37.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.userInfo != null ? this.userInfo.hashCode() : 0);
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.userInfo != null) builder.append(", userInfo=").append(this.userInfo);
        if (this.version != null) builder.append(", version=").append(this.version);
        return TextBuilder.wrap(builder, 0, 2, "AdvMsg{", '}');
    }

    public static final class Builder extends Message.Builder<AdvMsg, Builder> {
        public UserInfo userInfo;
        public Integer version;

        public Builder setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder setVersion(Integer version) {
            this.version = version;
            return this;
        }

        @Override
        public AdvMsg build() {
            return new AdvMsg(this.userInfo, this.version, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_AdvMsg extends ProtoAdapter<AdvMsg> {
        public ProtoAdapter_AdvMsg() {
            super(FieldEncoding.LENGTH_DELIMITED, AdvMsg.class);
        }

        @Override
        public int encodedSize(AdvMsg value) {
            // The nested UserInfo costs its key, a varint length prefix and its own encoded size;
            // null fields add nothing.
            return UserInfo.ADAPTER.encodedSizeWithTag(1, value.userInfo)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.version)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AdvMsg value) throws IOException {
            // Fields are written in tag order, then the preserved unknown bytes.
            UserInfo.ADAPTER.encodeWithTag(writer, 1, value.userInfo);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.version);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AdvMsg decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A second tag-1 entry replaces the first UserInfo rather than merging with
                    // it.
                    case 1: builder.setUserInfo(UserInfo.ADAPTER.decode(reader)); break;
                    case 2: builder.setVersion(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Unrecognised tags are read by their wire encoding and kept as unknown
                        // fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AdvMsg redact(AdvMsg value) {
            Builder builder = value.newBuilder();
            // The nested UserInfo is redacted through its own adapter when present; version is
            // kept and unknown fields are dropped.
            if (builder.userInfo != null) builder.userInfo = UserInfo.ADAPTER.redact(builder.userInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
