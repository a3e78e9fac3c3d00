/*
 * Holds an immutable protobuf message with a result code, an unsigned 64-bit id, three strings, a
 * status number and two flags, and encodes and decodes it with Wire. A Builder collects nullable
 * values, and build() passes them unchanged to the constructor together with any unknown-field
 * bytes. The nested adapter writes each non-null field by tag and reads tags back into a Builder.
 * It keeps tags it does not recognise so that encode writes them out again. Getters replace null
 * with a default, while the has-methods, equals, hashCode and toString treat null as "not set".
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

public final class DeviceLoginC2sRsp extends Message<DeviceLoginC2sRsp, DeviceLoginC2sRsp.Builder> {
    /**
     * ADAPTER is declared first, so it is already set when a constructor hands it to Message;
     * parseFrom and the inherited encoding both use this one instance.
     */
    public static final ProtoAdapter<DeviceLoginC2sRsp> ADAPTER = new ProtoAdapter_DeviceLoginC2sRsp();
    public static final Boolean DEFAULT_HASINNERAVATAR = false;
    /**
     * DEFAULT_HASINNERNICKNAME reuses the Boolean object of DEFAULT_HASINNERAVATAR, and
     * DEFAULT_LOGINSTATUS reuses the Integer of DEFAULT_RETCODE, so changing the first initializer
     * of either pair also changes the second.
     */
    public static final Boolean DEFAULT_HASINNERNICKNAME = DEFAULT_HASINNERAVATAR;
    public static final Integer DEFAULT_RETCODE = 0;
    public static final Integer DEFAULT_LOGINSTATUS = DEFAULT_RETCODE;
    public static final String DEFAULT_PASSTOKEN = "";
    public static final String DEFAULT_SECURITYKEY = "";
    public static final String DEFAULT_SERVICETOKEN = "";
    public static final Long DEFAULT_UUID = 0L;
    public static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 10)
    public final Boolean hasInnerAvatar;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 11)
    public final Boolean hasInnerNickname;

    /**
     * Labelled REQUIRED, but build() does not check it. equals and hashCode treat an unset retCode
     * as absent, like the other fields. UINT32 is held
     * in a signed Integer, so wire values of 2^31 and above read back as negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer retCode;

    /**
     * UINT64 is held in a signed Long, so wire values from 2^63 up read back as negative numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long uuid;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String serviceToken;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String securityKey;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String passToken;

    /**
     * loginStatus is UINT32 like retCode, so it has the same signed-range limit; no field uses
     * tags 6 to 8, and decode stores them as unknown fields.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 9)
    public final Integer loginStatus;

    /**
     * Every field starts as null, and each setter returns the same builder so that calls can be
     * chained.
     */
    public static final class Builder extends Message.Builder<DeviceLoginC2sRsp, Builder> {

        public Boolean hasInnerAvatar;

        public Boolean hasInnerNickname;

        public Integer retCode;

        public Integer loginStatus;

        public Long uuid;

        public String serviceToken;

        public String securityKey;

        public String passToken;

        @Override
        public DeviceLoginC2sRsp build() {
            // The arguments follow the constructor's parameter order (retCode first), not the
            // order of the builder's fields; buildUnknownFields carries over unknown tags
            // collected by decode or by addUnknownFields.
            return new DeviceLoginC2sRsp(this.retCode, this.uuid, this.serviceToken, this.securityKey, this.passToken, this.loginStatus, this.hasInnerAvatar, this.hasInnerNickname, super.buildUnknownFields());
        }

        public Builder setHasInnerAvatar(Boolean hasInnerAvatar) {
            this.hasInnerAvatar = hasInnerAvatar;
            return this;
        }

        public Builder setHasInnerNickname(Boolean hasInnerNickname) {
            this.hasInnerNickname = hasInnerNickname;
            return this;
        }

        public Builder setLoginStatus(Integer loginStatus) {
            this.loginStatus = loginStatus;
            return this;
        }

        public Builder setPassToken(String passToken) {
            this.passToken = passToken;
            return this;
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setSecurityKey(String securityKey) {
            this.securityKey = securityKey;
            return this;
        }

        public Builder setServiceToken(String serviceToken) {
            this.serviceToken = serviceToken;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }
    }

    /**
     * encodedSize, encode and decode must list the same fields and tags; a new field also has to
     * be added to equals, hashCode, newBuilder and toString.
     */
    public static final class ProtoAdapter_DeviceLoginC2sRsp extends ProtoAdapter<DeviceLoginC2sRsp> {
        public ProtoAdapter_DeviceLoginC2sRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, DeviceLoginC2sRsp.class);
        }

        @Override
        public int encodedSize(DeviceLoginC2sRsp deviceLoginC2sRsp) {
            // encodedSizeWithTag counts 0 for a null value; for example, with only retCode 0 and
            // hasInnerAvatar true set, each costs one key byte and one varint byte, giving 4 bytes
            // plus the unknown-field bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, deviceLoginC2sRsp.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, deviceLoginC2sRsp.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(3, deviceLoginC2sRsp.serviceToken) + ProtoAdapter.STRING.encodedSizeWithTag(4, deviceLoginC2sRsp.securityKey) + ProtoAdapter.STRING.encodedSizeWithTag(5, deviceLoginC2sRsp.passToken) + ProtoAdapter.UINT32.encodedSizeWithTag(9, deviceLoginC2sRsp.loginStatus) + ProtoAdapter.BOOL.encodedSizeWithTag(10, deviceLoginC2sRsp.hasInnerAvatar) + ProtoAdapter.BOOL.encodedSizeWithTag(11, deviceLoginC2sRsp.hasInnerNickname) + deviceLoginC2sRsp.unknownFields().size();
        }

        @Override
        public DeviceLoginC2sRsp decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage to close this message's
            // bounds, and nextTag returns -1 once those bounds are reached.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 5) {
                    builder.setPassToken(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 10) {
                    if (nextTag != 11) {
                        switch (nextTag) {
                            case 1:
                                builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                                break;
                            case 2:
                                builder.setUuid(ProtoAdapter.UINT64.decode(protoReader));
                                break;
                            case 3:
                                builder.setServiceToken(ProtoAdapter.STRING.decode(protoReader));
                                break;
                            case 4:
                                builder.setSecurityKey(ProtoAdapter.STRING.decode(protoReader));
                                break;
                            default:
                                switch (nextTag) {
                                    case 9:
                                        builder.setLoginStatus(ProtoAdapter.UINT32.decode(protoReader));
                                        break;
                                    default:
                                        // Peeking at the encoding lets the raw value be read with
                                        // the matching adapter, so the bytes can be stored under
                                        // their tag and written out again by encode.
                                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                                        break;
                                }
                        }
                    } else {
                        builder.setHasInnerNickname(ProtoAdapter.BOOL.decode(protoReader));
                    }
                } else {
                    builder.setHasInnerAvatar(ProtoAdapter.BOOL.decode(protoReader));
                }
            }
        }

        @Override
        public void encode(ProtoWriter protoWriter, DeviceLoginC2sRsp deviceLoginC2sRsp) throws IOException {
            // Fields are written in ascending tag order, and encodeWithTag skips null values, so
            // an unset retCode is left out even though it is marked REQUIRED.
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, deviceLoginC2sRsp.retCode);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, deviceLoginC2sRsp.uuid);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, deviceLoginC2sRsp.serviceToken);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, deviceLoginC2sRsp.securityKey);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, deviceLoginC2sRsp.passToken);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 9, deviceLoginC2sRsp.loginStatus);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 10, deviceLoginC2sRsp.hasInnerAvatar);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 11, deviceLoginC2sRsp.hasInnerNickname);
            // Unknown bytes always go after the known fields, so their original position among
            // those fields is not kept.
            protoWriter.writeBytes(deviceLoginC2sRsp.unknownFields());
        }

        @Override
        public DeviceLoginC2sRsp redact(DeviceLoginC2sRsp deviceLoginC2sRsp) {
            // Only the unknown fields are dropped; no field is marked for redaction, so the token
            // and key strings stay in the result.
            Builder newBuilder = deviceLoginC2sRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public DeviceLoginC2sRsp(Integer retCode, Long uuid, String serviceToken, String securityKey, String passToken, Integer loginStatus, Boolean hasInnerAvatar, Boolean hasInnerNickname) {
        // ByteString.EMPTY means the message carries no unknown fields.
        this(retCode, uuid, serviceToken, securityKey, passToken, loginStatus, hasInnerAvatar, hasInnerNickname, ByteString.EMPTY);
    }

    public DeviceLoginC2sRsp(Integer retCode, Long uuid, String serviceToken, String securityKey, String passToken, Integer loginStatus, Boolean hasInnerAvatar, Boolean hasInnerNickname, ByteString byteCodec) {
        // The Message constructor stores byteCodec as this message's unknownFields.
        super(ADAPTER, byteCodec);
        this.retCode = retCode;
        this.uuid = uuid;
        this.serviceToken = serviceToken;
        this.securityKey = securityKey;
        this.passToken = passToken;
        this.loginStatus = loginStatus;
        this.hasInnerAvatar = hasInnerAvatar;
        this.hasInnerNickname = hasInnerNickname;
    }

    /**
     * Throws IOException on malformed or truncated bytes; any field of the result may be null.
     */
    public static final DeviceLoginC2sRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeviceLoginC2sRsp)) {
            return false;
        }
        DeviceLoginC2sRsp deviceLoginC2sRsp = (DeviceLoginC2sRsp) obj;
        // Unknown fields are compared too, so messages with the same known fields but different
        // extra tags are unequal; a null field is also unequal to one set to its default, such as
        // retCode null against 0.
        if (unknownFields().equals(deviceLoginC2sRsp.unknownFields()) && Internal.equals(this.retCode, deviceLoginC2sRsp.retCode) && Internal.equals(this.uuid, deviceLoginC2sRsp.uuid) && Internal.equals(this.serviceToken, deviceLoginC2sRsp.serviceToken) && Internal.equals(this.securityKey, deviceLoginC2sRsp.securityKey) && Internal.equals(this.passToken, deviceLoginC2sRsp.passToken) && Internal.equals(this.loginStatus, deviceLoginC2sRsp.loginStatus) && Internal.equals(this.hasInnerAvatar, deviceLoginC2sRsp.hasInnerAvatar) && Internal.equals(this.hasInnerNickname, deviceLoginC2sRsp.hasInnerNickname)) {
            return true;
        }
        return false;
    }

    public Boolean getHasInnerAvatar() {
        Boolean hasInnerAvatar = this.hasInnerAvatar;
        // The getters cannot tell "unset" from "set to the default" (getRetCode returns 0 in both
        // cases), so callers that need the difference use the has-methods.
        return hasInnerAvatar == null ? DEFAULT_HASINNERAVATAR : hasInnerAvatar;
    }

    public Boolean getHasInnerNickname() {
        Boolean hasInnerNickname = this.hasInnerNickname;
        return hasInnerNickname == null ? DEFAULT_HASINNERNICKNAME : hasInnerNickname;
    }

    public Integer getLoginStatus() {
        Integer loginStatus = this.loginStatus;
        return loginStatus == null ? DEFAULT_LOGINSTATUS : loginStatus;
    }

    public String getPassToken() {
        String passToken = this.passToken;
        // The string getters return an empty string when the field is null.
        return passToken == null ? "" : passToken;
    }

    public Integer getRetCode() {
        Integer retCode = this.retCode;
        return retCode == null ? DEFAULT_RETCODE : retCode;
    }

    public String getSecurityKey() {
        String securityKey = this.securityKey;
        return securityKey == null ? "" : securityKey;
    }

    public String getServiceToken() {
        String serviceToken = this.serviceToken;
        return serviceToken == null ? "" : serviceToken;
    }

    public Long getUuid() {
        Long uuid = this.uuid;
        return uuid == null ? DEFAULT_UUID : uuid;
    }

    public boolean hasHasInnerAvatar() {
        return this.hasInnerAvatar != null;
    }

    public boolean hasHasInnerNickname() {
        return this.hasInnerNickname != null;
    }

    public boolean hasLoginStatus() {
        return this.loginStatus != null;
    }

    public boolean hasPassToken() {
        return this.passToken != null;
    }

    /**
     * This is the only way to notice that retCode is missing, because neither build nor decode
     * rejects its absence.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasSecurityKey() {
        return this.securityKey != null;
    }

    public boolean hasServiceToken() {
        return this.serviceToken != null;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    @Override
    public int hashCode() {
        // this.hashCode is the cache inherited from Message, where 0 means "not computed yet"; a
        // message whose hash really is 0 is computed again on each call and gets the same value.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        Integer retCode = this.retCode;
        // Each step adds a field's hash and then multiplies by 37, except the last field; with
        // every field null the result is unknownFields().hashCode() times 37^8, with int overflow
        // wrapping.
        int result = (((unknownFields().hashCode() * 37) + (retCode != null ? retCode.hashCode() : 0)) * 37);
        Long uuid = this.uuid;
        result = (result + (uuid != null ? uuid.hashCode() : 0)) * 37;
        String serviceToken = this.serviceToken;
        result = (result + (serviceToken != null ? serviceToken.hashCode() : 0)) * 37;
        String securityKey = this.securityKey;
        result = (result + (securityKey != null ? securityKey.hashCode() : 0)) * 37;
        String passToken = this.passToken;
        result = (result + (passToken != null ? passToken.hashCode() : 0)) * 37;
        Integer loginStatus = this.loginStatus;
        result = (result + (loginStatus != null ? loginStatus.hashCode() : 0)) * 37;
        Boolean hasInnerAvatar = this.hasInnerAvatar;
        result = (result + (hasInnerAvatar != null ? hasInnerAvatar.hashCode() : 0)) * 37;
        Boolean hasInnerNickname = this.hasInnerNickname;
        result = result + (hasInnerNickname != null ? hasInnerNickname.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public Builder newBuilder() {
        // The builder gets the same field references plus the unknown fields, so calling build()
        // with no changes gives an equal message.
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.uuid = this.uuid;
        builder.serviceToken = this.serviceToken;
        builder.securityKey = this.securityKey;
        builder.passToken = this.passToken;
        builder.loginStatus = this.loginStatus;
        builder.hasInnerAvatar = this.hasInnerAvatar;
        builder.hasInnerNickname = this.hasInnerNickname;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        // retCode is always printed and shows as null when unset, while the other fields appear
        // only when set.
        StringBuilder sb = TextBuilder.start(", retCode=");
        sb.append(this.retCode);
        if (this.uuid != null) {
            sb.append(", uuid=");
            sb.append(this.uuid);
        }
        if (this.serviceToken != null) {
            sb.append(", serviceToken=");
            sb.append(this.serviceToken);
        }
        if (this.securityKey != null) {
            sb.append(", securityKey=");
            sb.append(this.securityKey);
        }
        // The token and key strings are printed in full in the result.
        if (this.passToken != null) {
            sb.append(", passToken=");
            sb.append(this.passToken);
        }
        if (this.loginStatus != null) {
            sb.append(", loginStatus=");
            sb.append(this.loginStatus);
        }
        if (this.hasInnerAvatar != null) {
            sb.append(", hasInnerAvatar=");
            sb.append(this.hasInnerAvatar);
        }
        if (this.hasInnerNickname != null) {
            sb.append(", hasInnerNickname=");
            sb.append(this.hasInnerNickname);
        }
        // swaps the leading ", " for the type name and closes the brace
        return TextBuilder.finish(sb, 0, 2, "DeviceLoginC2sRsp{", '}');
    }
}
