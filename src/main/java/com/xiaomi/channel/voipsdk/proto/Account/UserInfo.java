/*
 * Defines the immutable Wire protobuf description of a user. It holds uuid (uint64, tag 1,
 * labelled required), the strings nickname, avatar and deviceName (tags 2, 3 and 6), a nested
 * DeviceInfo (tag 4) and mid (uint64, tag 5). Builder collects values either from callers or from
 * the adapter's tag-by-tag decode, and build() hands them all to the constructor. Any field may be
 * null. The has* methods report presence, while the get* methods substitute 0, the empty string or
 * an empty DeviceInfo. Unknown tags survive decode and re-encode through unknownFields, and redact
 * clears them.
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

public final class UserInfo extends Message<UserInfo, UserInfo.Builder> {
    public static final ProtoAdapter<UserInfo> ADAPTER = new ProtoAdapter_UserInfo();
    public static final String DEFAULT_AVATAR = "";
    public static final String DEFAULT_DEVICENAME = "";
    public static final Long DEFAULT_UUID = 0L;
    /**
     * DEFAULT_MID refers to the same Long as DEFAULT_UUID, so both defaults are 0L.
     */
    public static final Long DEFAULT_MID = DEFAULT_UUID;
    public static final String DEFAULT_NICKNAME = "";
    public static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String avatar;
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo#ADAPTER", tag = 4)
    public final DeviceInfo device;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String deviceName;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 5)
    public final Long mid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String nickname;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long uuid;

    public UserInfo(Long uuid, String nickname, String avatar, DeviceInfo device, Long mid, String deviceName) {
        this(uuid, nickname, avatar, device, mid, deviceName, ByteString.EMPTY);
    }

    public UserInfo(Long uuid, String nickname, String avatar, DeviceInfo device, Long mid, String deviceName, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.device = device;
        this.mid = mid;
        this.deviceName = deviceName;
    }

    public static final UserInfo parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserInfo)) {
            return false;
        }
        UserInfo userInfo = (UserInfo) obj;
        // Every field is compared with the null-safe Internal.equals, so two instances with the
        // same fields null are equal. Unknown fields must match too.
        if (!unknownFields().equals(userInfo.unknownFields()) || !Internal.equals(this.uuid, userInfo.uuid) || !Internal.equals(this.nickname, userInfo.nickname) || !Internal.equals(this.avatar, userInfo.avatar) || !Internal.equals(this.device, userInfo.device) || !Internal.equals(this.mid, userInfo.mid) || !Internal.equals(this.deviceName, userInfo.deviceName)) {
            return false;
        }
        return true;
    }

    public String getAvatar() {
        String str = this.avatar;
        return str == null ? "" : str;
    }

    public DeviceInfo getDevice() {
        DeviceInfo deviceInfo = this.device;
        // When no device is set, each call builds a fresh empty DeviceInfo, so repeated calls
        // return distinct objects. Use hasDevice to detect absence.
        return deviceInfo == null ? new com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo.Builder().build() : deviceInfo;
    }

    public String getDeviceName() {
        String str = this.deviceName;
        return str == null ? "" : str;
    }

    public Long getMid() {
        Long l = this.mid;
        // Returns 0L when mid is absent, which a caller cannot tell apart from an explicit 0
        // without hasMid.
        return l == null ? DEFAULT_MID : l;
    }

    public String getNickname() {
        String str = this.nickname;
        return str == null ? "" : str;
    }

    public Long getUuid() {
        Long l = this.uuid;
        // Returns 0L when uuid is absent. build() here accepts a null uuid, so this fallback can
        // be reached.
        return l == null ? DEFAULT_UUID : l;
    }

    public boolean hasAvatar() {
        return this.avatar != null;
    }

    public boolean hasDevice() {
        return this.device != null;
    }

    public boolean hasDeviceName() {
        return this.deviceName != null;
    }

    public boolean hasMid() {
        return this.mid != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // real hash of 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String nicknameValue = this.nickname;
        // Folds in the fields in the order uuid, nickname, avatar, device, mid, deviceName,
        // multiplying by 37 between steps, and a null field adds 0. With every field null, the
        // result is the unknown-fields hash times 37 to the sixth power, wrapping in int
        // arithmetic.
        int nicknameHash = ((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (nicknameValue != null ? nicknameValue.hashCode() : 0)) * 37;
        String avatarValue = this.avatar;
        int avatarHash = (nicknameHash + (avatarValue != null ? avatarValue.hashCode() : 0)) * 37;
        DeviceInfo deviceValue = this.device;
        int hashCode = (avatarHash + (deviceValue != null ? deviceValue.hashCode() : 0)) * 37;
        Long l = this.mid;
        int deviceNameHash = 0;
        int midHash = (hashCode + (l != null ? l.hashCode() : 0)) * 37;
        String str = this.deviceName;
        if (str != null) {
            deviceNameHash = str.hashCode();
        }
        int result = midHash + deviceNameHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.nickname = this.nickname;
        builder.avatar = this.avatar;
        builder.device = this.device;
        builder.mid = this.mid;
        builder.deviceName = this.deviceName;
        // Copying unknown fields lets an edit-and-rebuild round trip keep tags this class does not
        // recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", uuid=");
        // uuid is always printed, even when null, while each other field appears only when set.
        // For example, uuid 7 and nickname "a" give "UserInfo{uuid=7, nickname=a}".
        sb.append(this.uuid);
        if (this.nickname != null) {
            sb.append(", nickname=");
            sb.append(this.nickname);
        }
        if (this.avatar != null) {
            sb.append(", avatar=");
            sb.append(this.avatar);
        }
        if (this.device != null) {
            sb.append(", device=");
            sb.append(this.device);
        }
        if (this.mid != null) {
            sb.append(", mid=");
            sb.append(this.mid);
        }
        if (this.deviceName != null) {
            sb.append(", deviceName=");
            sb.append(this.deviceName);
        }
        // Replace the leading ", " with the type name.
        StringBuilder replace = sb.replace(0, 2, "UserInfo{");
        replace.append('}');
        return replace.toString();
    }

    public static final class ProtoAdapter_UserInfo extends ProtoAdapter<UserInfo> {
        public ProtoAdapter_UserInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, UserInfo.class);
        }

        @Override
        public int encodedSize(UserInfo userInfo) {
            // The size must equal exactly what encode writes, field for field. Each null field
            // contributes 0 because Wire skips null values.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, userInfo.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, userInfo.nickname) + ProtoAdapter.STRING.encodedSizeWithTag(3, userInfo.avatar) + DeviceInfo.ADAPTER.encodedSizeWithTag(4, userInfo.device) + ProtoAdapter.UINT64.encodedSizeWithTag(5, userInfo.mid) + ProtoAdapter.STRING.encodedSizeWithTag(6, userInfo.deviceName) + userInfo.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserInfo userInfo) throws IOException {
            // Known fields are written in tag order 1 to 6, and the unknown-field bytes follow
            // them.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, userInfo.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, userInfo.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, userInfo.avatar);
            DeviceInfo.ADAPTER.encodeWithTag(writer, 4, userInfo.device);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, userInfo.mid);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, userInfo.deviceName);
            writer.writeBytes(userInfo.unknownFields());
        }

        @Override
        public UserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(beginMessage);
                    // Tags that never appeared stay null in the Builder, and build() accepts that,
                    // including a missing uuid.
                    return builder.build();
                } else if (nextTag == 1) {
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (nextTag == 2) {
                    builder.setNickname(ProtoAdapter.STRING.decode(reader));
                } else if (nextTag == 3) {
                    builder.setAvatar(ProtoAdapter.STRING.decode(reader));
                } else if (nextTag == 4) {
                    builder.setDevice(DeviceInfo.ADAPTER.decode(reader));
                } else if (nextTag == 5) {
                    builder.setMid(ProtoAdapter.UINT64.decode(reader));
                } else if (nextTag != 6) {
                    FieldEncoding peekFieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setDeviceName(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public UserInfo redact(UserInfo userInfo) {
            // Redaction keeps the ids and strings, redacts the nested device through its own
            // adapter, and drops all unknown fields.
            Builder newBuilder = userInfo.newBuilder();
            DeviceInfo deviceInfo = newBuilder.device;
            if (deviceInfo != null) {
                newBuilder.device = DeviceInfo.ADAPTER.redact(deviceInfo);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Fields are public and mutable. newBuilder assigns them directly, while decode uses the
     * chained setters.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<UserInfo, Builder> {
        public String avatar;
        public DeviceInfo device;
        public String deviceName;
        public Long mid;
        public String nickname;
        public Long uuid;

        @Override
        public UserInfo build() {
            // Every field, including the required-labelled uuid, is passed through without a null
            // check.
            return new UserInfo(this.uuid, this.nickname, this.avatar, this.device, this.mid, this.deviceName, super.buildUnknownFields());
        }

        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setDevice(DeviceInfo deviceInfo) {
            this.device = deviceInfo;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setMid(Long mid) {
            this.mid = mid;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }
    }
}
