/*
 * Defines the immutable Wire protobuf message a client sends to update a user's setting. It holds
 * a uint64 uuid at tag 1, labelled required, and an optional nested UserSetting at tag 2.
 * Instances come from Builder, whose build() rejects a missing uuid, or from the nested adapter's
 * decode, which fills a Builder tag by tag and then calls that same build(). The shared ADAPTER
 * sizes, writes, reads and redacts the message, and toByteArray encodes through it. Tags this
 * class does not recognise are kept in unknownFields, so decoding and re-encoding carries them
 * through unchanged.
 */
package com.xiaomi.channel.voipsdk.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateUserSettingC2sReq extends Message<UpdateUserSettingC2sReq, UpdateUserSettingC2sReq.Builder> {
    /**
     * One adapter instance is shared by the constructor, toByteArray and any code that encodes or
     * decodes this type.
     */
    public static final ProtoAdapter<UpdateUserSettingC2sReq> ADAPTER = new ProtoAdapter_UpdateUserSettingC2sReq();
    public static final Long DEFAULT_UUID = 0L;
    public static final long serialVersionUID = 0;
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.Account.UserSetting#ADAPTER", tag = 2)
    public final UserSetting setting;
    /**
     * Required on the wire. Builder.build() enforces it, so any instance made through a Builder
     * has a non-null uuid.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long uuid;

    public UpdateUserSettingC2sReq(Long l, UserSetting userSetting) {
        this(l, userSetting, ByteString.EMPTY);
    }

    public UpdateUserSettingC2sReq(Long l, UserSetting userSetting, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = l;
        this.setting = userSetting;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateUserSettingC2sReq)) {
            return false;
        }
        UpdateUserSettingC2sReq updateUserSettingC2sReq = (UpdateUserSettingC2sReq) obj;
        // Unknown fields take part in equality, so two requests with the same uuid and setting
        // differ if one carries extra unrecognised tags. uuid is dereferenced directly, relying on
        // build() having rejected null, while setting goes through the null-safe Internal.equals.
        if (!unknownFields().equals(updateUserSettingC2sReq.unknownFields()) || !this.uuid.equals(updateUserSettingC2sReq.uuid) || !Internal.equals(this.setting, updateUserSettingC2sReq.setting)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
        // hash that really is 0 is simply recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        UserSetting userSetting = this.setting;
        // Folds unknownFields, uuid and setting together with multiplier 37, and a null setting
        // adds 0. Keep the fields here in step with those in equals.
        int hashCode = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + (userSetting != null ? userSetting.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.setting = this.setting;
        // Copying the unknown fields means an edit-and-rebuild round trip keeps tags this class
        // does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // With uuid 5 and no setting, the text becomes "UpdateUserSettingC2sReq{uuid=5}".
        sb.append(", uuid=");
        sb.append(this.uuid);
        if (this.setting != null) {
            sb.append(", setting=");
            sb.append(this.setting);
        }
        // Replace the leading ", " with the type name.
        StringBuilder replace = sb.replace(0, 2, "UpdateUserSettingC2sReq{");
        replace.append('}');
        return replace.toString();
    }

    public static final class ProtoAdapter_UpdateUserSettingC2sReq extends ProtoAdapter<UpdateUserSettingC2sReq> {
        public ProtoAdapter_UpdateUserSettingC2sReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateUserSettingC2sReq.class);
        }

        @Override
        public int encodedSize(UpdateUserSettingC2sReq updateUserSettingC2sReq) {
            // The total must equal exactly the bytes that encode writes. Wire's encodedSizeWithTag
            // counts 0 for a null value, so an absent setting adds nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, updateUserSettingC2sReq.uuid) + UserSetting.ADAPTER.encodedSizeWithTag(2, updateUserSettingC2sReq.setting) + updateUserSettingC2sReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateUserSettingC2sReq updateUserSettingC2sReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, updateUserSettingC2sReq.uuid);
            UserSetting.ADAPTER.encodeWithTag(writer, 2, updateUserSettingC2sReq.setting);
            // Unknown fields are written back as raw bytes after the known tags.
            writer.writeBytes(updateUserSettingC2sReq.unknownFields());
        }

        @Override
        public UpdateUserSettingC2sReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = reader.beginMessage();
            while (true) {
                // Reads tags until nextTag returns -1, which marks the end of this message's
                // bytes. endMessage then closes the scope opened by beginMessage.
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(beginMessage);
                    // If tag 1 never appeared, build() throws here, so input without a uuid fails
                    // to decode.
                    return builder.build();
                } else if (nextTag == 1) {
                    // If a tag repeats, the setter overwrites the earlier value and the last
                    // occurrence wins.
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (nextTag != 2) {
                    FieldEncoding peekFieldEncoding = reader.peekFieldEncoding();
                    // Any tag other than 1 or 2 is read with its own wire encoding and kept as an
                    // unknown field rather than dropped.
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setSetting(UserSetting.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public UpdateUserSettingC2sReq redact(UpdateUserSettingC2sReq updateUserSettingC2sReq) {
            // Redaction keeps uuid, redacts the nested setting through its own adapter, and
            // discards all unknown fields.
            Builder newBuilder = updateUserSettingC2sReq.newBuilder();
            UserSetting userSetting = newBuilder.setting;
            if (userSetting != null) {
                newBuilder.setting = UserSetting.ADAPTER.redact(userSetting);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UpdateUserSettingC2sReq, Builder> {
        public UserSetting setting;
        public Long uuid;

        @Override
        public UpdateUserSettingC2sReq build() {
            Long l = this.uuid;
            if (l != null) {
                return new UpdateUserSettingC2sReq(this.uuid, this.setting, super.buildUnknownFields());
            }
            // A null uuid produces an exception that names the missing "uuid" field.
            throw Internal.missingRequiredFields(l, "uuid");
        }

        public Builder setSetting(UserSetting userSetting) {
            this.setting = userSetting;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }
    }
}
