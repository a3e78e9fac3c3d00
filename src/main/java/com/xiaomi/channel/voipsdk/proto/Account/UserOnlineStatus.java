/*
 * Holds one user's online status (an id plus online and logged-off flags) as an immutable Wire
 * protobuf message, and converts it to and from bytes. Decoding reads tags into a Builder, which
 * then builds the message. Encoding writes fields 1 to 3 in tag order, then any unrecognised
 * fields kept from decoding. A null field means absent: getters substitute the DEFAULT_ constants,
 * while the has* methods report whether the field is present. newBuilder turns a message back into
 * a Builder so a modified copy can be built.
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
 * 用户在线状态
 */
public final class UserOnlineStatus extends Message<UserOnlineStatus, UserOnlineStatus.Builder> {
  /**
   * Shared codec used by parseFrom, toByteArray and, through the constructor, the Message base of
   * every instance.
   */
  public static final ProtoAdapter<UserOnlineStatus> ADAPTER = new ProtoAdapter_UserOnlineStatus();

  public static final long serialVersionUID = 0L;

  /**
   * Defaults returned only by the getters when a field is null; encode writes the raw field, so
   * these never reach the wire.
   */
  public static final Long DEFAULT_UUID = 0L;

  public static final Boolean DEFAULT_ISONLINE = false;

  public static final Boolean DEFAULT_ISLOGOFF = false;

  /**
   * 用户 id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;

  /**
   * 是否在线
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isOnline;

  /**
   * 是否注销
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isLogoff;

  public UserOnlineStatus(Long uuid, Boolean isOnline, Boolean isLogoff) {
    this(uuid, isOnline, isLogoff, ByteString.EMPTY);
  }

  /**
   * The unknownFields bytes are stored so that fields with unrecognised tags survive a
   * decode-then-encode round trip.
   */
  public UserOnlineStatus(Long uuid, Boolean isOnline, Boolean isLogoff, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.isOnline = isOnline;
    this.isLogoff = isLogoff;
  }

  /**
   * Throws IOException when data is not a well-formed message; tags missing from data leave their
   * fields null rather than set to defaults.
   */
  public static final UserOnlineStatus parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  @Override
  public Builder newBuilder() {
    // Copies the known fields and the unknown-field bytes, so calling build() on an unchanged
    // builder yields a message equal to this one.
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.isOnline = isOnline;
    builder.isLogoff = isLogoff;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserOnlineStatus)) return false;
    UserOnlineStatus o = (UserOnlineStatus) other;
    // Unknown fields count toward equality: two messages with the same uuid and flags but
    // different unrecognised bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uuid, o.uuid)
        && Internal.equals(isOnline, o.isOnline)
        && Internal.equals(isLogoff, o.isLogoff);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache inherited from Message, where 0 means not yet computed. Example with
    // uuid 5, isOnline true, isLogoff null and unknown-field hash h: h*37+5, then times 37 plus
    // 1231 for Boolean.TRUE, then times 37 plus 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (isOnline != null ? isOnline.hashCode() : 0);
      result = result * 37 + (isLogoff != null ? isLogoff.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (isOnline != null) builder.append(", isOnline=").append(isOnline);
    if (isLogoff != null) builder.append(", isLogoff=").append(isLogoff);
    return TextBuilder.replaceAndAppend(builder, 0, 2, "UserOnlineStatus{", '}');
  }

  public Long getUuid() {
    // A message decoded without tag 1 returns 0 here while hasUuid is false, so use hasUuid to
    // tell an absent id from a real id of 0.
    return this.uuid == null ? DEFAULT_UUID : this.uuid;
  }

  public boolean hasUuid(){
    return this.uuid != null;
  }

  public Boolean getIsOnline() {
    // An absent flag and an explicit false both read as false here; only hasIsOnline separates
    // them.
    return this.isOnline == null ? DEFAULT_ISONLINE : this.isOnline;
  }

  public boolean hasIsOnline(){
    return this.isOnline != null;
  }

  public Boolean getIsLogoff() {
    return this.isLogoff == null ? DEFAULT_ISLOGOFF : this.isLogoff;
  }

  public boolean hasIsLogoff(){
    return this.isLogoff != null;
  }

  /**
   * Mutable counterpart of the message; setters return the builder for chaining, and passing null
   * marks a field absent.
   */
  public static final class Builder extends Message.Builder<UserOnlineStatus, Builder> {
    public Long uuid;

    public Boolean isOnline;

    public Boolean isLogoff;

    public Builder() {
    }

    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder setIsOnline(Boolean isOnline) {
      this.isOnline = isOnline;
      return this;
    }

    public Builder setIsLogoff(Boolean isLogoff) {
      this.isLogoff = isLogoff;
      return this;
    }

    @Override
    public UserOnlineStatus build() {
      return new UserOnlineStatus(uuid, isOnline, isLogoff, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_UserOnlineStatus extends ProtoAdapter<UserOnlineStatus> {
    public ProtoAdapter_UserOnlineStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, UserOnlineStatus.class);
    }

    @Override
    public int encodedSize(UserOnlineStatus value) {
      // Must count exactly the bytes encode writes, field by field plus the unknown bytes, or a
      // length-prefixed copy of this message would be framed wrongly.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isOnline)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isLogoff)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserOnlineStatus value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isOnline);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isLogoff);
      // Unknown fields are written after the known ones, so a re-encoded message can order its
      // tags differently from the bytes it was decoded from.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserOnlineStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag overwrites the earlier value
      // because each setter replaces the field, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setIsOnline(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.setIsLogoff(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // An unrecognised tag is read with its own wire encoding and kept in the builder
            // rather than skipped, which is what lets encode write it back.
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
    public UserOnlineStatus redact(UserOnlineStatus value) {
      // Redaction only strips unknown fields; uuid and both flags are kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
