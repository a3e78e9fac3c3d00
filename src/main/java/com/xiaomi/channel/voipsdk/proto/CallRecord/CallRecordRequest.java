/*
 * Carries a call-record request made of an action, two numeric identifiers, a list of CallRecord
 * messages and a timestamp, encoded as one protobuf message. Its adapter decodes tags into a
 * Builder and then builds the immutable request, and each tag-4 entry is decoded by CallRecord's
 * adapter as a nested message. Encode writes the fields back in tag order, followed by the
 * retained unknown bytes. newBuilder copies a request back into a Builder, and redact clears
 * unknown fields while redacting each nested record.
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

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class CallRecordRequest
  extends Message<CallRecordRequest, CallRecordRequest.Builder>
{
  public static final ProtoAdapter<CallRecordRequest> ADAPTER = new ProtoAdapter_CallRecordRequest();
  /**
   * DEFAULT_ACTION is ADD, and DEFAULT_TIMESTAMP shares DEFAULT_VUID's boxed zero.
   */
  public static final CallRecordAction DEFAULT_ACTION = CallRecordAction.ADD;
  public static final Integer DEFAULT_APPID = Integer.valueOf(0);
  public static final Long DEFAULT_VUID = Long.valueOf(0L);
  public static final Long DEFAULT_TIMESTAMP = DEFAULT_VUID;
  
  /**
   * Sent as the action's number through the enum adapter, so on the wire only 1 to 4 map back to
   * constants.
   */
  @WireField(adapter="com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecordAction#ADAPTER", tag=1)
  public final CallRecordAction action;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT32", tag=2)
  public final Integer appid;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=3)
  public final Long vuid;

  /**
   * Repeated nested messages: every tag-4 occurrence adds one CallRecord, in wire order.
   */
  @WireField(adapter="com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecord#ADAPTER", label=WireField.Label.REPEATED, tag=4)
  public final List<CallRecord> records;

  @WireField(adapter="com.squareup.wire.ProtoAdapter#UINT64", tag=5)
  public final Long timestamp;
  public static final long serialVersionUID = 0L;

  public CallRecordRequest(CallRecordAction action, Integer appid, Long vuid, List<CallRecord> records, Long timestamp)
  {
    this(action, appid, vuid, records, timestamp, ByteString.EMPTY);
  }

  public CallRecordRequest(CallRecordAction action, Integer appid, Long vuid, List<CallRecord> records, Long timestamp, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.action = action;
    this.appid = appid;
    this.vuid = vuid;
    this.records = Internal.immutableCopyOf("records", records);
    this.timestamp = timestamp;
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof CallRecordRequest))
      return false;
    CallRecordRequest request = (CallRecordRequest)other;
    // Equality needs matching unknown bytes, scalars that match under the null-safe
    // Internal.equals, and record lists that are equal element by element.
    return (unknownFields().equals(request.unknownFields())) && (Internal.equals(this.action, request.action)) && (Internal.equals(this.appid, request.appid)) && (Internal.equals(this.vuid, request.vuid)) && (this.records.equals(request.records)) && (Internal.equals(this.timestamp, request.timestamp));
  }

  @Override
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // Uses the same cached 37-multiplier scheme as CallRecord; with unknown-bytes hash u, list
      // hash r, timestamp hash t and the other scalars null, the result is (u*37^4 + r)*37 + t.
      result = unknownFields().hashCode() * 37;
      result = (result + (this.action != null ? this.action.hashCode() : 0)) * 37;
      result = (result + (this.appid != null ? this.appid.hashCode() : 0)) * 37;
      result = (result + (this.vuid != null ? this.vuid.hashCode() : 0)) * 37;
      result = (result + this.records.hashCode()) * 37;
      result = result + (this.timestamp != null ? this.timestamp.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.action = this.action;
    builder.appid = this.appid;
    builder.vuid = this.vuid;
    // The builder receives its own records list through Internal.copyOf, so appending there leaves
    // this request unchanged.
    builder.records = Internal.copyOf("records", this.records);
    builder.timestamp = this.timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public byte[] toByteArray()
  {
    return ADAPTER.encode(this);
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.action != null)
      builder.append(", action=").append(this.action);
    if (this.appid != null)
      builder.append(", appid=").append(this.appid);
    if (this.vuid != null)
      builder.append(", vuid=").append(this.vuid);
    // An empty records list is omitted from the text, whereas the scalars are omitted only when
    // null.
    if (!this.records.isEmpty())
      builder.append(", records=").append(this.records);
    if (this.timestamp != null)
      builder.append(", timestamp=").append(this.timestamp);
    return TextBuilder.replaceAndAppend(builder, 0, 2, "CallRecordRequest{", '}');
  }

  public static final class ProtoAdapter_CallRecordRequest extends ProtoAdapter<CallRecordRequest>
  {
    public ProtoAdapter_CallRecordRequest()
    {
      super(FieldEncoding.LENGTH_DELIMITED, CallRecordRequest.class);
    }

    @Override
    public int encodedSize(CallRecordRequest request)
    {
      // The summed sizes must agree field for field with what encode writes, including the unknown
      // bytes.
      int i = CallRecordAction.ADAPTER.encodedSizeWithTag(1, request.action);
      int j = ProtoAdapter.UINT32.encodedSizeWithTag(2, request.appid);
      int k = ProtoAdapter.UINT64.encodedSizeWithTag(3, request.vuid);
      int m = CallRecord.ADAPTER.asRepeated().encodedSizeWithTag(4, request.records);
      int n = ProtoAdapter.UINT64.encodedSizeWithTag(5, request.timestamp);
      return i + j + k + m + n + request.unknownFields().size();
    }

    @Override
    public CallRecordRequest decode(ProtoReader reader)
      throws IOException
    {
      CallRecordRequest.Builder builder = new CallRecordRequest.Builder();
      long token = reader.beginMessage();
      // Loops until nextTag reports -1; a later occurrence of a scalar tag overwrites the earlier
      // value.
      for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag())
      {
        switch (tag)
        {
        case 1:
          try
          {
            // When the enum adapter cannot map the number it throws, so action stays null and the
            // catch below records the number instead.
            builder.setAction(CallRecordAction.ADAPTER.decode(reader));
          }
          catch (ProtoAdapter.EnumConstantNotFoundException e)
          {
            // keep an unrecognized action value as an unknown varint field
            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
          }
          break;
        case 2:
          builder.setAppid(ProtoAdapter.UINT32.decode(reader));
          break;
        case 3:
          builder.setVuid(ProtoAdapter.UINT64.decode(reader));
          break;
        case 4:
          // Each record is a nested length-delimited message that CallRecord's adapter decodes in
          // full before the loop moves on.
          builder.records.add(CallRecord.ADAPTER.decode(reader));
          break;
        case 5:
          builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
          break;
        default:
          // Unrecognised tags keep their wire encoding and value, so encode can write them back
          // after the known fields.
          FieldEncoding encoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
          break;
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public void encode(ProtoWriter writer, CallRecordRequest request)
      throws IOException
    {
      CallRecordAction.ADAPTER.encodeWithTag(writer, 1, request.action);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, request.appid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, request.vuid);
      CallRecord.ADAPTER.asRepeated().encodeWithTag(writer, 4, request.records);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, request.timestamp);
      writer.writeBytes(request.unknownFields());
    }

    @Override
    public CallRecordRequest redact(CallRecordRequest request)
    {
      CallRecordRequest.Builder builder = request.newBuilder();
      // Each nested record is redacted by CallRecord's own adapter, which also redacts its users
      // and drops its unknown fields; the request's own unknown fields are cleared after that.
      Internal.redactElements(builder.records, CallRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  public static final class Builder extends Message.Builder<CallRecordRequest, Builder>{
    public CallRecordAction action;
    public Integer appid;
    /**
     * Starts as an empty mutable list so decode can append records directly.
     */
    public List<CallRecord> records = Internal.newMutableList();
    public Long timestamp;
    public Long vuid;

    public Builder addAllRecords(List<CallRecord> records) {
      // The null-element check runs before addAll, so a failed check adds nothing.
      Internal.checkElementsNotNull(records);
      this.records.addAll(records);
      return this;
    }
    @Override
    public CallRecordRequest build() {
      // Unknown bytes collected through addUnknownField, such as an unrecognised action number,
      // are attached to the built request.
      return new CallRecordRequest(this.action, this.appid, this.vuid, this.records, this.timestamp, super.buildUnknownFields());
    }

    public Builder setAction(CallRecordAction action) {
      this.action = action;
      return this;
    }

    public Builder setAppid(Integer appid) {
      this.appid = appid;
      return this;
    }

    public Builder setTimestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder setVuid(Long vuid) {
      this.vuid = vuid;
      return this;
    }
  }
}
