/*
 * Immutable protobuf message describing one bound account: its id, bind time, online flag, nested
 * UserInfo, logoff flag and call status. Instances are built through the nested Builder, which
 * decoding also uses, and are turned to and from bytes by the shared ADAPTER. Each field is null
 * when absent. The get methods substitute a default for a missing field, while the has methods
 * report whether it was actually set. Tags this class does not know are kept as unknown fields, so
 * they survive a decode followed by an encode.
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

public final class BindAccountDetailItem
    extends Message<BindAccountDetailItem, BindAccountDetailItem.Builder> {
  /**
   * Single adapter shared by the constructor, parseFrom, toByteArray and every encode or decode of
   * this type, including when it is nested in other messages.
   */
  public static final ProtoAdapter<BindAccountDetailItem> ADAPTER = new ProtoAdapter_BindAccountDetailItem();

  public static final long serialVersionUID = 0L;

  /**
   * Fallbacks returned by the getters when a field is null. They are never written to the wire, so
   * a getter result of 0 or false does not show whether the field was present.
   */
  public static final Long DEFAULT_UUID = 0L;

  public static final Long DEFAULT_BINDTS = 0L;

  public static final Boolean DEFAULT_ISONLINE = false;

  public static final Boolean DEFAULT_ISLOGOFF = false;

  public static final Integer DEFAULT_CALLSTATUS = 0;

  /**
   * 账号ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uuid;

  /**
   * account绑定时间
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long bindTs;

  /**
   * 账号是否在线 false：离线，true：在线
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isOnline;

  /**
   * Nested message under tag 4. It stays null when absent, and its size and bytes come from
   * UserInfo's own adapter.
   */
  @WireField(
      tag = 4,
      adapter = "com.xiaomi.channel.voipsdk.proto.Account.UserInfo#ADAPTER"
  )
  public final UserInfo userInfo;

  /**
   * user 是否注销 false：未注销，true：已注销
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isLogoff;

  /**
   * 呼叫状态
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer callStatus;

  public BindAccountDetailItem(Long uuid, Long bindTs, Boolean isOnline, UserInfo userInfo,
      Boolean isLogoff, Integer callStatus) {
    // Messages built directly start with no unknown fields.
    this(uuid, bindTs, isOnline, userInfo, isLogoff, callStatus, ByteString.EMPTY);
  }

  public BindAccountDetailItem(Long uuid, Long bindTs, Boolean isOnline, UserInfo userInfo,
      Boolean isLogoff, Integer callStatus, ByteString unknownFields) {
    // The base class keeps the adapter and the unknown-field bytes, which encode, equals and
    // hashCode read later.
    super(ADAPTER, unknownFields);
    this.uuid = uuid;
    this.bindTs = bindTs;
    this.isOnline = isOnline;
    this.userInfo = userInfo;
    this.isLogoff = isLogoff;
    this.callStatus = callStatus;
  }

  /**
   * Decodes the whole array as one message and throws IOException if the bytes are not valid
   * protobuf.
   */
  public static final BindAccountDetailItem parseFrom(byte[] data) throws IOException {
      return ADAPTER.decode(data);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BindAccountDetailItem)) return false;
    BindAccountDetailItem o = (BindAccountDetailItem) other;
    // Unknown fields take part in equality, so two items with identical known fields but different
    // unrecognised tags are not equal. Internal.equals counts two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uuid, o.uuid)
        && Internal.equals(bindTs, o.bindTs)
        && Internal.equals(isOnline, o.isOnline)
        && Internal.equals(userInfo, o.userInfo)
        && Internal.equals(isLogoff, o.isLogoff)
        && Internal.equals(callStatus, o.callStatus);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed". A
    // message whose real hash is 0 is therefore recomputed on every call, which is harmless
    // because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (bindTs != null ? bindTs.hashCode() : 0);
      result = result * 37 + (isOnline != null ? isOnline.hashCode() : 0);
      result = result * 37 + (userInfo != null ? userInfo.hashCode() : 0);
      result = result * 37 + (isLogoff != null ? isLogoff.hashCode() : 0);
      result = result * 37 + (callStatus != null ? callStatus.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Only non-null fields are appended, each prefixed with ", ", so absent fields do not appear
    // in the text at all.
    StringBuilder builder = new StringBuilder();
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (bindTs != null) builder.append(", bindTs=").append(bindTs);
    if (isOnline != null) builder.append(", isOnline=").append(isOnline);
    if (userInfo != null) builder.append(", userInfo=").append(userInfo);
    if (isLogoff != null) builder.append(", isLogoff=").append(isLogoff);
    if (callStatus != null) builder.append(", callStatus=").append(callStatus);
    return TextBuilder.finish(builder, 0, 2, "BindAccountDetailItem{", '}');
  }

  public Long getUuid() {
    return uuid == null ? DEFAULT_UUID : uuid;
  }

  public boolean hasUuid() {
    return uuid != null;
  }

  public Long getBindTs() {
    return bindTs == null ? DEFAULT_BINDTS : bindTs;
  }

  public boolean hasBindTs() {
    return bindTs != null;
  }

  public Boolean getIsOnline() {
    return isOnline == null ? DEFAULT_ISONLINE : isOnline;
  }

  public boolean hasIsOnline() {
    return isOnline != null;
  }

  public UserInfo getUserInfo() {
    // An absent userInfo yields a new empty UserInfo on every call, never null. Use hasUserInfo to
    // tell "not sent" from "sent empty".
    return userInfo == null ? new UserInfo.Builder().build() : userInfo;
  }

  public boolean hasUserInfo() {
    return userInfo != null;
  }

  public Boolean getIsLogoff() {
    return isLogoff == null ? DEFAULT_ISLOGOFF : isLogoff;
  }

  public boolean hasIsLogoff() {
    return isLogoff != null;
  }

  public Integer getCallStatus() {
    return callStatus == null ? DEFAULT_CALLSTATUS : callStatus;
  }

  public boolean hasCallStatus() {
    return callStatus != null;
  }

  @Override
  public Builder newBuilder() {
    // Copies field references and unknown fields into a fresh builder. Changing the builder
    // afterwards leaves this message untouched.
    Builder builder = new Builder();
    builder.uuid = uuid;
    builder.bindTs = bindTs;
    builder.isOnline = isOnline;
    builder.userInfo = userInfo;
    builder.isLogoff = isLogoff;
    builder.callStatus = callStatus;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public byte[] toByteArray() {
      return ADAPTER.encode(this);
  }

  /**
   * Mutable counterpart used to construct or modify an item. Each setter returns the builder for
   * chaining, and passing null marks that field absent again.
   */
  public static final class Builder extends Message.Builder<BindAccountDetailItem, Builder> {
    public Long uuid;

    public Long bindTs;

    public Boolean isOnline;

    public UserInfo userInfo;

    public Boolean isLogoff;

    public Integer callStatus;

    public Builder() {
    }

    public Builder setUuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder setBindTs(Long bindTs) {
      this.bindTs = bindTs;
      return this;
    }

    public Builder setIsOnline(Boolean isOnline) {
      this.isOnline = isOnline;
      return this;
    }

    public Builder setUserInfo(UserInfo userInfo) {
      this.userInfo = userInfo;
      return this;
    }

    public Builder setIsLogoff(Boolean isLogoff) {
      this.isLogoff = isLogoff;
      return this;
    }

    public Builder setCallStatus(Integer callStatus) {
      this.callStatus = callStatus;
      return this;
    }

    @Override
    public BindAccountDetailItem build() {
      // Unknown fields collected during decoding, or copied by newBuilder, are carried into the
      // new message.
      return new BindAccountDetailItem(uuid, bindTs, isOnline, userInfo, isLogoff, callStatus, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_BindAccountDetailItem extends ProtoAdapter<BindAccountDetailItem> {
    public ProtoAdapter_BindAccountDetailItem() {
      // Length-delimited encoding lets this message be embedded as a field of another message.
      super(FieldEncoding.LENGTH_DELIMITED, BindAccountDetailItem.class);
    }

    @Override
    public int encodedSize(BindAccountDetailItem value) {
      // The size must equal the bytes encode writes. Null fields contribute nothing, and the
      // unknown fields add their raw byte length.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.bindTs)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isOnline)
          + UserInfo.ADAPTER.encodedSizeWithTag(4, value.userInfo)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isLogoff)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.callStatus)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BindAccountDetailItem value) throws IOException {
      // Fields are written in tag order, null ones are skipped, and the unknown-field bytes are
      // appended unchanged at the end.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.bindTs);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isOnline);
      UserInfo.ADAPTER.encodeWithTag(writer, 4, value.userInfo);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isLogoff);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.callStatus);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BindAccountDetailItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage so the reader can check that
      // it consumed exactly this message's bytes.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up. A repeated tag overwrites the
      // earlier value through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.setBindTs(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.setIsOnline(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.setUserInfo(UserInfo.ADAPTER.decode(reader)); break;
          case 5: builder.setIsLogoff(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.setCallStatus(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read raw according to its wire type and stored, so
            // re-encoding reproduces it.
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
    public BindAccountDetailItem redact(BindAccountDetailItem value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested UserInfo and drops the unknown fields. The scalar
      // fields carry no redaction marking, so they are kept as they are.
      if (builder.userInfo != null) builder.userInfo = UserInfo.ADAPTER.redact(builder.userInfo);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
