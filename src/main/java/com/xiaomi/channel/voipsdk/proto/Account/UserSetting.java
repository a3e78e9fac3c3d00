/*
 * Holds one user's settings, a uuid and a flag for being put into a group directly, as an
 * immutable Wire protobuf message that converts to and from bytes. Decoding fills a Builder tag by
 * tag, and build creates the message from it. Encoding writes tag 1, then tag 2, then any unknown
 * fields kept from decoding. A null field is treated as absent: getters fall back to the DEFAULT_
 * constants, and the has* methods report whether the field is present.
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

/*
 * 用户设置
 */
public final class UserSetting extends Message<UserSetting, UserSetting.Builder> {
  public static final ProtoAdapter<UserSetting> ADAPTER = new ProtoAdapter_UserSetting();

  public static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UUID = 0L;

  /**
   * Returned by getIsInvitedToGroupDirectly when the flag is absent, so an absent flag reads the
   * same as an explicit false.
   */
  public static final Boolean DEFAULT_ISINVITEDTOGROUPDIRECTLY = false;

  /**
   * 用户 id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uuid;

  /**
   * 是否可被直接邀请进群
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isInvitedToGroupDirectly;

  public UserSetting(Long uuid, Boolean isInvitedToGroupDirectly) {
    this(uuid, isInvitedToGroupDirectly, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps the bytes of unrecognised tags so that they are written back on
   * re-encoding.
   */
  public UserSetting(Long uuid, Boolean isInvitedToGroupDirectly, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.isInvitedToGroupDirectly = isInvitedToGroupDirectly;
  }

  /**
   * Throws IOException on malformed bytes; fields missing from data stay null, and the getters
   * then report their defaults.
   */
  public static final UserSetting parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  @Override
  public Builder newBuilder() {
    // Carries the unknown-field bytes along with both fields, so an unchanged builder rebuilds an
    // equal message.
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.isInvitedToGroupDirectly = isInvitedToGroupDirectly;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * uuid is compared null-safely, so a message with a null uuid can be compared.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserSetting)) return false;
    UserSetting o = (UserSetting) other;
    // Unknown bytes are compared first and count toward equality, so they can make otherwise
    // identical settings unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uuid, o.uuid)
        && Internal.equals(isInvitedToGroupDirectly, o.isInvitedToGroupDirectly);
  }

  /**
   * A null uuid hashes as 0. A cached result of 0 is recomputed
   * on every call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Example with uuid 7, flag false and unknown-field hash h: h*37+7, then times 37 plus 1237,
      // which is Boolean.FALSE's hash.
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (isInvitedToGroupDirectly != null ? isInvitedToGroupDirectly.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // uuid is appended even when null, unlike the optional flag, so it appears in every string,
    // and StringBuilder renders a null Long as "null". Each field carries a two-character ", "
    // prefix, which is the span 0 to 2 passed to replaceAndAppend.
    StringBuilder builder = TextBuilder.startWith(", uuid=");
    builder.append(uuid);
    if (isInvitedToGroupDirectly != null) builder.append(", isInvitedToGroupDirectly=").append(isInvitedToGroupDirectly);
    return TextBuilder.replaceAndAppend(builder, 0, 2, "UserSetting{", '}');
  }

  public Long getUuid() {
    // A message without tag 1 returns 0 here while hasUuid returns false, which distinguishes a
    // missing id from an id of 0.
    return this.uuid == null ? DEFAULT_UUID : this.uuid;
  }

  public boolean hasUuid(){
    return this.uuid != null;
  }

  public Boolean getIsInvitedToGroupDirectly() {
    return this.isInvitedToGroupDirectly == null ? DEFAULT_ISINVITEDTOGROUPDIRECTLY : this.isInvitedToGroupDirectly;
  }

  public boolean hasIsInvitedToGroupDirectly(){
    return this.isInvitedToGroupDirectly != null;
  }

  public static final class Builder extends Message.Builder<UserSetting, Builder> {
    public Long uuid;

    public Boolean isInvitedToGroupDirectly;

    public Builder() {
    }

    /**
     * Accepts null, and build() passes a null uuid straight to the constructor without checking
     * it.
     */
    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder setIsInvitedToGroupDirectly(Boolean isInvitedToGroupDirectly) {
      this.isInvitedToGroupDirectly = isInvitedToGroupDirectly;
      return this;
    }

    @Override
    public UserSetting build() {
      return new UserSetting(uuid, isInvitedToGroupDirectly, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_UserSetting extends ProtoAdapter<UserSetting> {
    public ProtoAdapter_UserSetting() {
      super(FieldEncoding.LENGTH_DELIMITED, UserSetting.class);
    }

    @Override
    public int encodedSize(UserSetting value) {
      // Must add up exactly what encode writes, the two fields plus the unknown bytes; a mismatch
      // corrupts the length prefix of any enclosing message.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isInvitedToGroupDirectly)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserSetting value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isInvitedToGroupDirectly);
      // Unknown fields are always written last, after tags 1 and 2, whatever order they had in the
      // input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserSetting decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag signals the end with -1; if a tag appears twice, the later value
      // replaces the earlier one through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setIsInvitedToGroupDirectly(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded with their own wire encoding and stored in the
            // builder, so newer fields pass through this code intact.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UserSetting redact(UserSetting value) {
      // Only unknown fields are removed; uuid and the invitation flag are carried over unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
