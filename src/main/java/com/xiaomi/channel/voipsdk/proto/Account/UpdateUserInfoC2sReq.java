/*
 * Defines the request that sends a uuid together with a replacement UserInfo, and its Wire codec.
 * Callers fill a Builder, build, and call toByteArray, which encodes through ADAPTER. The encoding
 * writes tag 1 as an unsigned varint, then tag 2 as a nested UserInfo handled by UserInfo.ADAPTER,
 * then any retained unknown bytes. parseFrom reverses this, collecting fields on a Builder before
 * building the immutable message.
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
 * Updates the caller's UserInfo.
 */
public final class UpdateUserInfoC2sReq extends Message<UpdateUserInfoC2sReq, UpdateUserInfoC2sReq.Builder> {
    public static final ProtoAdapter<UpdateUserInfoC2sReq> ADAPTER = new ProtoAdapter_UpdateUserInfoC2sReq();
    public static final long serialVersionUID = 0L;
    public static final Long DEFAULT_UUID = 0L;
    /**
     * Null leaves tag 1 out of the encoding; a value above Long.MAX_VALUE on the wire appears here
     * as a negative Long.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uuid;
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.Account.UserInfo#ADAPTER", tag = 2)
    public final UserInfo userInfo;

    public UpdateUserInfoC2sReq(Long uuid, UserInfo userInfo) {
        this(uuid, userInfo, ByteString.EMPTY);
    }

    /**
     * Both fields may be null, and the instance keeps the given UserInfo reference instead of
     * rebuilding it.
     */
    public UpdateUserInfoC2sReq(Long uuid, UserInfo userInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.userInfo = userInfo;
    }

    public static final UpdateUserInfoC2sReq parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    /**
     * An absent userInfo yields a freshly built empty UserInfo on each call; use hasUserInfo to
     * know whether one was sent.
     */
    public UserInfo getUserInfo() {
        return this.userInfo == null ? new UserInfo.Builder().build() : this.userInfo;
    }

    public boolean hasUserInfo() {
        return this.userInfo != null;
    }

    @Override
    public Builder newBuilder() {
        // The builder shares the same UserInfo reference and receives the unknown bytes, so an
        // unchanged rebuild equals this message.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.userInfo = this.userInfo;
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
        if (!(other instanceof UpdateUserInfoC2sReq)) {
            return false;
        }
        UpdateUserInfoC2sReq o = (UpdateUserInfoC2sReq) other;
        // Unknown bytes, uuid and the nested UserInfo must all match for two requests to be equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uuid, o.uuid)
                && Internal.equals(this.userInfo, o.userInfo);
    }

    @Override
    public int hashCode() {
        // Cached hash, with 0 as the not-yet-computed marker; for uuid 9, no userInfo and
        // unknown-field hash h, it is (h*37 + 9)*37.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.userInfo != null ? this.userInfo.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a ", name=value" piece, with the UserInfo rendered via its own
        // toString.
        if (this.uuid != null) builder.append(", uuid=").append(this.uuid);
        if (this.userInfo != null) builder.append(", userInfo=").append(this.userInfo);
        return TextBuilder.wrap(builder, 0, 2, "UpdateUserInfoC2sReq{", '}');
    }

    public static final class Builder extends Message.Builder<UpdateUserInfoC2sReq, Builder> {
        public Long uuid;
        public UserInfo userInfo;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        @Override
        public UpdateUserInfoC2sReq build() {
            return new UpdateUserInfoC2sReq(this.uuid, this.userInfo, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_UpdateUserInfoC2sReq extends ProtoAdapter<UpdateUserInfoC2sReq> {
        public ProtoAdapter_UpdateUserInfoC2sReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateUserInfoC2sReq.class);
        }

        @Override
        public int encodedSize(UpdateUserInfoC2sReq value) {
            // The total is the uuid key and varint, plus the UserInfo key, length prefix and body
            // as measured by UserInfo.ADAPTER, plus the unknown bytes; null fields add 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + UserInfo.ADAPTER.encodedSizeWithTag(2, value.userInfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateUserInfoC2sReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            UserInfo.ADAPTER.encodeWithTag(writer, 2, value.userInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateUserInfoC2sReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Stops when nextTag returns -1; a later duplicate of either tag overwrites the value
            // already set.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setUserInfo(UserInfo.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are stored raw with their wire encoding, so they are
                        // written back unchanged on encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateUserInfoC2sReq redact(UpdateUserInfoC2sReq value) {
            Builder builder = value.newBuilder();
            if (builder.userInfo != null) builder.userInfo = UserInfo.ADAPTER.redact(builder.userInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
