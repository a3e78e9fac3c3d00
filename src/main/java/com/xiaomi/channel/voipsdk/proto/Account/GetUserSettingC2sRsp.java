/*
 * Models the server's reply to the user-setting request: an unsigned 32-bit return code at tag 1
 * and an optional nested UserSetting message at tag 2. Wire converts it to and from bytes through
 * the nested adapter; parseFrom() is the entry point for incoming bytes. The getters replace
 * absent fields with defaults, and the has methods tell absence apart from a default value.
 * Builder.build() checks neither field, so decoding succeeds with any subset of the two tags.
 * Redaction recurses into the nested setting through UserSetting's own adapter.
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

public final class GetUserSettingC2sRsp extends Message<GetUserSettingC2sRsp, GetUserSettingC2sRsp.Builder> {
    /**
     * Shared adapter, used by the superclass, by parseFrom() and for measuring and writing this
     * message.
     */
    public static final ProtoAdapter<GetUserSettingC2sRsp> ADAPTER = new GetUserSettingC2sRsp.ProtoAdapter_GetUserSettingC2sRsp();
    public static final long serialVersionUID = 0;
    public static final Integer DEFAULT_RETCODE = 0;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;
    /**
     * The nested UserSetting is encoded as a length-delimited field at tag 2 by
     * UserSetting.ADAPTER.
     */
    @WireField(
            tag = 2,
            adapter = ""
    )
    public final UserSetting setting;

    public GetUserSettingC2sRsp(Integer retCode, UserSetting setting) {
        this(retCode, setting, ByteString.EMPTY);
    }

    public GetUserSettingC2sRsp(Integer retCode, UserSetting setting, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.setting = setting;
    }

    /**
     * An absent retCode reads as 0. Use hasRetCode() to tell an explicit 0 from a missing field.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public UserSetting getSetting() {
        // When the setting is absent, each call builds a new UserSetting from an empty builder.
        // Two calls therefore return equal objects but not the same instance, and nothing is
        // stored.
        return this.setting == null ? new UserSetting.Builder().build() : this.setting;
    }

    public boolean hasSetting() {
        return this.setting != null;
    }

    @Override
    public GetUserSettingC2sRsp.Builder newBuilder() {
        GetUserSettingC2sRsp.Builder builder = new GetUserSettingC2sRsp.Builder();
        builder.retCode = this.retCode;
        builder.setting = this.setting;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetUserSettingC2sRsp)) {
            return false;
        } else {
            GetUserSettingC2sRsp o = (GetUserSettingC2sRsp) other;
            // Internal.equals is used because either field may be null, and two nulls count as
            // equal.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.retCode, o.retCode) ? false : Internal.equals(this.setting, o.setting));
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // A null field adds 0 before the next multiply. For example, with unknown-field hash
            // h, retCode 0 and no setting, the result is (37h + 0) * 37 + 0 = 1369h.
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.setting != null ? this.setting.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextBuilder.start("");
        builder.append(this.retCode);
        if (this.setting != null) {
            builder.append(", setting=").append(this.setting);
        }

        return TextBuilder.close(builder, 0, 2, "", '}');
    }

    /**
     * Decodes a whole byte array as one message. Malformed bytes raise IOException, and unknown
     * tags are kept.
     */
    public static final GetUserSettingC2sRsp parseFrom(byte[] data) throws IOException {
        return (GetUserSettingC2sRsp) ADAPTER.decode(data);
    }

    public static final class ProtoAdapter_GetUserSettingC2sRsp extends ProtoAdapter<GetUserSettingC2sRsp> {
        public ProtoAdapter_GetUserSettingC2sRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserSettingC2sRsp.class);
        }

        @Override
        public int encodedSize(GetUserSettingC2sRsp value) {
            // A null field adds nothing to the size. The setting's size includes its own length
            // prefix, because UserSetting.ADAPTER measures it with a tag.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + UserSetting.ADAPTER.encodedSizeWithTag(2, value.setting) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserSettingC2sRsp value) throws IOException {
            // Fields are written in tag order, as encodedSize() counts them, and the unknown bytes
            // come last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            UserSetting.ADAPTER.encodeWithTag(writer, 2, value.setting);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserSettingC2sRsp decode(ProtoReader reader) throws IOException {
            GetUserSettingC2sRsp.Builder builder = new GetUserSettingC2sRsp.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // UserSetting.ADAPTER reads the nested message's length-delimited bytes. A
                        // repeated tag 2 replaces the earlier setting rather than merging with it.
                        builder.setSetting(UserSetting.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unknown tags are stored with their wire type, so parseFrom() followed by
                        // encoding preserves them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public GetUserSettingC2sRsp redact(GetUserSettingC2sRsp value) {
            GetUserSettingC2sRsp.Builder builder = value.newBuilder();
            // The nested setting is redacted by its own adapter. An absent setting stays null
            // instead of becoming an empty message.
            if (builder.setting != null) {
                builder.setting = (UserSetting) UserSetting.ADAPTER.redact(builder.setting);
            }

            // Unknown fields are cleared after the nested redaction; retCode is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetUserSettingC2sRsp, GetUserSettingC2sRsp.Builder> {
        public Integer retCode;
        public UserSetting setting;

        public Builder() {
        }

        public GetUserSettingC2sRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public GetUserSettingC2sRsp.Builder setSetting(UserSetting setting) {
            this.setting = setting;
            return this;
        }

        @Override
        public GetUserSettingC2sRsp build() {
            // No field is required here, so a message with neither retCode nor setting still
            // builds. Callers detect that through hasRetCode() and hasSetting().
            return new GetUserSettingC2sRsp(this.retCode, this.setting, super.buildUnknownFields());
        }
    }
}
