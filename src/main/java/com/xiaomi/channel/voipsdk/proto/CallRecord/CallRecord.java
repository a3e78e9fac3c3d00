/*
 * Holds one call record as an immutable protobuf message with seven scalar fields and a repeated
 * list of users, plus a nested adapter that converts it to and from wire bytes and a builder that
 * assembles it. Decoding fills a Builder tag by tag and then calls build, which hands the fields
 * and any captured unknown bytes to the constructor. Encoding writes the same tags back in tag
 * order, followed by those unknown bytes. Getters substitute defaults for absent fields, the has
 * methods report whether a field was set, and newBuilder copies a message back into a Builder for
 * editing.
 */
package com.xiaomi.channel.voipsdk.proto.CallRecord;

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
import java.util.ArrayList;
import java.util.List;

public final class CallRecord
  extends Message<CallRecord, CallRecord.Builder>
{
  /**
   * Shared codec for this type; parseFrom, toByteArray and the superclass constructor all go
   * through it.
   */
  public static final ProtoAdapter<CallRecord> ADAPTER = new ProtoAdapter_CallRecord();
  public static final String DEFAULT_ID = "";
  /**
   * The Integer defaults are chained to one another, so all four are the same boxed zero, and the
   * two Long defaults likewise share one boxed 0L; the getters return these when a field is null.
   */
  public static final Integer DEFAULT_TIMELONG = Integer.valueOf(0);
  public static final Integer DEFAULT_CALLTYPE = DEFAULT_TIMELONG;
  public static final Integer DEFAULT_CALLSTATUS = DEFAULT_CALLTYPE;
  public static final Integer DEFAULT_CALLWAY = DEFAULT_CALLSTATUS;
  public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
  public static final Long DEFAULT_ROOMID = DEFAULT_TIMESTAMP;
  
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=1)
  public final String id;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=2)
  public final Integer timeLong;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=3)
  public final Integer callType;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=4)
  public final Integer callStatus;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=5)
  public final Integer callWay;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=6)
  public final Long timestamp;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=7)
  public final Long roomid;

  /**
   * Tag 8 is repeated: each occurrence on the wire appends one UserInfo, and wire order is kept.
   */
  @WireField(adapter="com.xiaomi.channel.voipsdk.proto.Account.UserInfo#ADAPTER", label=WireField.Label.REPEATED, tag=8)
  public final List<UserInfo> users;
  public static final long serialVersionUID = 0L;

  /**
   * Convenience constructor for a message that carries no unknown fields.
   */
  public CallRecord(String id, Integer timeLong, Integer callType, Integer callStatus, Integer callWay, Long timestamp, Long roomid, List<UserInfo> users)
  {
    this(id, timeLong, callType, callStatus, callWay, timestamp, roomid, users, ByteString.EMPTY);
  }

  public CallRecord(String id, Integer timeLong, Integer callType, Integer callStatus, Integer callWay, Long timestamp, Long roomid, List<UserInfo> users, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.timeLong = timeLong;
    this.callType = callType;
    this.callStatus = callStatus;
    this.callWay = callWay;
    this.timestamp = timestamp;
    this.roomid = roomid;
    this.users = Internal.immutableCopyOf("users", users);
  }

  /**
   * Decodes a complete serialized message; malformed input surfaces as the IOException declared
   * here.
   */
  public static final CallRecord parseFrom(byte[] bytes)
    throws IOException
  {
    return ADAPTER.decode(bytes);
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof CallRecord))
      return false;
    CallRecord record = (CallRecord)other;
    // Two records are equal only when their unknown bytes and all eight fields match;
    // Internal.equals compares the nullable scalars.
    return (unknownFields().equals(record.unknownFields())) && (Internal.equals(this.id, record.id)) && (Internal.equals(this.timeLong, record.timeLong)) && (Internal.equals(this.callType, record.callType)) && (Internal.equals(this.callStatus, record.callStatus)) && (Internal.equals(this.callWay, record.callWay)) && (Internal.equals(this.timestamp, record.timestamp)) && (Internal.equals(this.roomid, record.roomid)) && (this.users.equals(record.users));
  }

  /**
   * Each getter returns the stored value, or the shared default when the field was never set, so a
   * caller cannot tell an explicit 0 from an absent field without the matching has method.
   */
  public Integer getCallStatus()
  {
    if (this.callStatus == null)
      return DEFAULT_CALLSTATUS;
    return this.callStatus;
  }

  public Integer getCallType()
  {
    if (this.callType == null)
      return DEFAULT_CALLTYPE;
    return this.callType;
  }

  public Integer getCallWay()
  {
    if (this.callWay == null)
      return DEFAULT_CALLWAY;
    return this.callWay;
  }

  public String getId()
  {
    // A missing id falls back to an empty string literal, the same value as DEFAULT_ID.
    if (this.id == null)
      return "";
    return this.id;
  }

  public Long getRoomid()
  {
    if (this.roomid == null)
      return DEFAULT_ROOMID;
    return this.roomid;
  }

  public Integer getTimeLong()
  {
    if (this.timeLong == null)
      return DEFAULT_TIMELONG;
    return this.timeLong;
  }

  public Long getTimestamp()
  {
    if (this.timestamp == null)
      return DEFAULT_TIMESTAMP;
    return this.timestamp;
  }

  public List<UserInfo> getUsersList()
  {
    // Returns a fresh empty list when users is null, so callers can always iterate the result.
    if (this.users == null)
      return new ArrayList<>();
    return this.users;
  }

  /**
   * Presence is decided by a null check alone, so a field explicitly set to 0 still counts as
   * present.
   */
  public boolean hasCallStatus()
  {
    return this.callStatus != null;
  }

  public boolean hasCallType()
  {
    return this.callType != null;
  }

  public boolean hasCallWay()
  {
    return this.callWay != null;
  }

  public boolean hasId()
  {
    return this.id != null;
  }

  public boolean hasRoomid()
  {
    return this.roomid != null;
  }

  public boolean hasTimeLong()
  {
    return this.timeLong != null;
  }

  public boolean hasTimestamp()
  {
    return this.timestamp != null;
  }

  public boolean hasUsersList()
  {
    return this.users != null;
  }

  @Override
  public int hashCode()
  {
    // The result is cached in the inherited hashCode field, and zero means not yet computed, so a
    // record whose hash really comes out as 0 is recomputed on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Each step adds a field's hash (0 for null) and multiplies by 37; with unknown-bytes hash u
      // and only id set, with hash h, the value after id is (u*37 + h)*37, each later null scalar
      // multiplies it by 37 once more, and the users hash is added last with no multiply.
      result = unknownFields().hashCode() * 37;
      result = (result + (this.id != null ? this.id.hashCode() : 0)) * 37;
      result = (result + (this.timeLong != null ? this.timeLong.hashCode() : 0)) * 37;
      result = (result + (this.callType != null ? this.callType.hashCode() : 0)) * 37;
      result = (result + (this.callStatus != null ? this.callStatus.hashCode() : 0)) * 37;
      result = (result + (this.callWay != null ? this.callWay.hashCode() : 0)) * 37;
      result = (result + (this.timestamp != null ? this.timestamp.hashCode() : 0)) * 37;
      result = (result + (this.roomid != null ? this.roomid.hashCode() : 0)) * 37 + this.users.hashCode();
      this.hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder()
  {
    // Copies every field so the builder starts from this message; users goes through
    // Internal.copyOf so the builder has its own list to append to.
    Builder builder = new Builder();
    builder.id = this.id;
    builder.timeLong = this.timeLong;
    builder.callType = this.callType;
    builder.callStatus = this.callStatus;
    builder.callWay = this.callWay;
    builder.timestamp = this.timestamp;
    builder.roomid = this.roomid;
    builder.users = Internal.copyOf("users", this.users);
    // Unknown bytes are carried over so a rebuilt message still emits fields this code does not
    // recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public byte[] toByteArray()
  {
    // Encodes through ADAPTER; the bytes can be read back with parseFrom.
    return ADAPTER.encode(this);
  }

  @Override
  public String toString()
  {
    // Each set field appends a ", name=value" piece, so non-empty text always begins with a
    // two-character separator, which is the span 0 to 2 handed to replaceAndAppend along with the
    // type-name prefix and the closing brace.
    StringBuilder builder = new StringBuilder();
    if (this.id != null)
      builder.append(", id=").append(this.id);
    if (this.timeLong != null)
      builder.append(", timeLong=").append(this.timeLong);
    if (this.callType != null)
      builder.append(", callType=").append(this.callType);
    if (this.callStatus != null)
      builder.append(", callStatus=").append(this.callStatus);
    if (this.callWay != null)
      builder.append(", callWay=").append(this.callWay);
    if (this.timestamp != null)
      builder.append(", timestamp=").append(this.timestamp);
    if (this.roomid != null)
      builder.append(", roomid=").append(this.roomid);
    // An empty user list is left out of the text entirely, whereas the scalars are left out only
    // when null.
    if (!this.users.isEmpty())
      builder.append(", users=").append(this.users);
    return TextBuilder.replaceAndAppend(builder, 0, 2, "CallRecord{", '}');
  }
  
  /**
   * Codec for CallRecord; encodedSize and encode must cover the same tags and unknown bytes,
   * because a nested message such as an entry of CallRecordRequest's records is framed by its
   * length.
   */
  public static final class ProtoAdapter_CallRecord extends ProtoAdapter<CallRecord>
  {
    public ProtoAdapter_CallRecord()
    {
      // LENGTH_DELIMITED is protobuf's wire encoding for embedded messages.
      super(FieldEncoding.LENGTH_DELIMITED, CallRecord.class);
    }

    @Override
    public int encodedSize(CallRecord record)
    {
      // Each term counts key, length where relevant, and payload; for example, id "ab" costs 1 key
      // byte, 1 length byte and 2 data bytes, 4 in all, and timeLong 300 costs 1 key byte plus a
      // 2-byte varint, 3 in all.
      int i = ProtoAdapter.STRING.encodedSizeWithTag(1, record.id);
      int j = ProtoAdapter.UINT32.encodedSizeWithTag(2, record.timeLong);
      int k = ProtoAdapter.UINT32.encodedSizeWithTag(3, record.callType);
      int m = ProtoAdapter.UINT32.encodedSizeWithTag(4, record.callStatus);
      int n = ProtoAdapter.UINT32.encodedSizeWithTag(5, record.callWay);
      int i1 = ProtoAdapter.UINT64.encodedSizeWithTag(6, record.timestamp);
      int i2 = ProtoAdapter.UINT64.encodedSizeWithTag(7, record.roomid);
      int i3 = UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(8, record.users);
      return i + j + k + m + n + i1 + i2 + i3 + record.unknownFields().size();
    }

    @Override
    public CallRecord decode(ProtoReader reader)
      throws IOException
    {
      CallRecord.Builder builder = new CallRecord.Builder();
      // The token from beginMessage must be passed to endMessage after the loop; together they
      // bound this message so that a nested decode stops at its own end.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up; fields may arrive in any order,
      // and a repeated scalar tag overwrites the earlier value through its setter.
      for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag())
      {
        switch (tag)
        {
        case 1:
          builder.setId(ProtoAdapter.STRING.decode(reader));
          break;
        case 2:
          builder.setTimeLong(ProtoAdapter.UINT32.decode(reader));
          break;
        case 3:
          builder.setCallType(ProtoAdapter.UINT32.decode(reader));
          break;
        case 4:
          builder.setCallStatus(ProtoAdapter.UINT32.decode(reader));
          break;
        case 5:
          builder.setCallWay(ProtoAdapter.UINT32.decode(reader));
          break;
        case 6:
          builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
          break;
        case 7:
          builder.setRoomid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 8:
          // Users are appended straight to the builder's mutable list, one element per tag-8
          // occurrence.
          builder.users.add(UserInfo.ADAPTER.decode(reader));
          break;
        default:
          // Unrecognised tags are read with the raw adapter for their wire encoding and stored
          // with their tag, so encode writes them back.
          FieldEncoding encoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
          break;
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public void encode(ProtoWriter writer, CallRecord record)
      throws IOException
    {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, record.id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, record.timeLong);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, record.callType);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, record.callStatus);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, record.callWay);
      ProtoAdapter.UINT64.encodeWithTag(writer, 6, record.timestamp);
      ProtoAdapter.UINT64.encodeWithTag(writer, 7, record.roomid);
      UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 8, record.users);
      // Unknown bytes are always written last, after the known tags, wherever they sat in the
      // input.
      writer.writeBytes(record.unknownFields());
    }

    @Override
    public CallRecord redact(CallRecord record)
    {
      // Redaction starts from a full copy, redacts each user through UserInfo's adapter and drops
      // the unknown fields; the scalar fields are kept as they are.
      CallRecord.Builder builder = record.newBuilder();
      Internal.redactElements(builder.users, UserInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  public static final class Builder extends Message.Builder<CallRecord, Builder> {
    public Integer callStatus;
    public Integer callType;
    public Integer callWay;
    public String id;
    public Long roomid;
    public Integer timeLong;
    public Long timestamp;
    /**
     * Starts as an empty mutable list so decode and addAllUsers can append without a null check.
     */
    public List<UserInfo> users = Internal.newMutableList();

    public Builder addAllUsers(List<UserInfo> users) {
      // The element check runs before addAll, so if it fails nothing has been appended yet.
      Internal.checkElementsNotNull(users);
      this.users.addAll(users);
      return this;
    }

    @Override
    public CallRecord build() {
      // Passes the builder's current values; buildUnknownFields supplies the bytes gathered
      // through addUnknownField or addUnknownFields.
      return new CallRecord(this.id, this.timeLong, this.callType, this.callStatus, this.callWay, this.timestamp, this.roomid, this.users, super.buildUnknownFields());
    }

    public Builder setCallStatus(Integer callStatus) {
      this.callStatus = callStatus;
      return this;
    }

    public Builder setCallType(Integer callType) {
      this.callType = callType;
      return this;
    }

    public Builder setCallWay(Integer callWay) {
      this.callWay = callWay;
      return this;
    }

    public Builder setId(String id) {
      this.id = id;
      return this;
    }

    public Builder setRoomid(Long roomid) {
      this.roomid = roomid;
      return this;
    }

    public Builder setTimeLong(Integer timeLong) {
      this.timeLong = timeLong;
      return this;
    }

    public Builder setTimestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }
  }
}
