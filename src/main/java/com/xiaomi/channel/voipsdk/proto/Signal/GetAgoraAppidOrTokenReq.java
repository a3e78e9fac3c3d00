/*
 * Carries a request with three optional unsigned fields, uid (tag 1), type (tag 2) and roomid (tag
 * 3), as an immutable message assembled through its Builder. Serialization runs through ADAPTER:
 * toByteArray encodes, and the adapter's decode reads tags in any order into a Builder before
 * building. The class has no getters that substitute defaults, so callers read the public fields
 * directly and must treat null as absent. Unrecognised tags are kept as unknown fields and written
 * back after the known ones.
 */
package com.xiaomi.channel.voipsdk.proto.Signal;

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

public final class GetAgoraAppidOrTokenReq extends Message<GetAgoraAppidOrTokenReq, GetAgoraAppidOrTokenReq.Builder> {
  public static final ProtoAdapter<GetAgoraAppidOrTokenReq> ADAPTER = new ProtoAdapter_GetAgoraAppidOrTokenReq();
  
  public static final long serialVersionUID = 0L;
  
  public static final Long DEFAULT_ROOMID;
  
  public static final Integer DEFAULT_TYPE;
  
  public static final Long DEFAULT_UID = Long.valueOf(0L);
  
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
  public final Long uid;
  
  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer type;
  
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
  public final Long roomid;
  
  public GetAgoraAppidOrTokenReq(Long uid, Integer type, Long roomid) {
    this(uid, type, roomid, ByteString.EMPTY);
  }
  
  public GetAgoraAppidOrTokenReq(Long uid, Integer type, Long roomid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
    this.type = type;
    this.roomid = roomid;
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true; 
    if (!(other instanceof GetAgoraAppidOrTokenReq))
      return false; 
    GetAgoraAppidOrTokenReq o = (GetAgoraAppidOrTokenReq)other;
    // Unknown fields are compared first, then each known field with a null-tolerant check. As a
    // result, an absent uid equals only another absent uid, not a zero one.
    return (unknownFields().equals(o.unknownFields()) && 
      Internal.equals(this.uid, o.uid) && 
      Internal.equals(this.type, o.type) && 
      Internal.equals(this.roomid, o.roomid));
  }
  
  @Override
  public int hashCode() {
    // The hash is cached in the inherited field. Each field's hash is folded in after the unknown
    // fields' hash using 37 as the multiplier, and an absent field adds zero.
    int result = this.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + ((this.uid != null) ? this.uid.hashCode() : 0);
      result = result * 37 + ((this.type != null) ? this.type.hashCode() : 0);
      result = result * 37 + ((this.roomid != null) ? this.roomid.hashCode() : 0);
      this.hashCode = result;
    } 
    return result;
  }
  
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = this.uid;
    builder.type = this.type;
    builder.roomid = this.roomid;
    // The unknown fields are copied along with the three known values, so a round trip through the
    // builder keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (this.uid != null)
      builder.append(", uid=").append(this.uid); 
    if (this.type != null)
      builder.append(", type=").append(this.type); 
    if (this.roomid != null)
      builder.append(", roomid=").append(this.roomid); 
    // swaps the leading ", " for the class prefix and closes the brace
    return TextBuilder.wrap(builder, 0, 2, "GetAgoraAppidOrTokenReq{", '}');
  }
  
  static {
    // This block runs after the field initializer for DEFAULT_UID because it appears later in the
    // class, so DEFAULT_ROOMID receives the same boxed zero. Moving the block above that
    // declaration would leave DEFAULT_ROOMID null.
    DEFAULT_TYPE = Integer.valueOf(0);
    DEFAULT_ROOMID = DEFAULT_UID;
  }
  
  public static final class Builder extends Message.Builder<GetAgoraAppidOrTokenReq, Builder> {
    public Long roomid;
    
    public Integer type;
    
    public Long uid;
    
    @Override
    public GetAgoraAppidOrTokenReq build() {
      return new GetAgoraAppidOrTokenReq(this.uid, this.type, this.roomid, super.buildUnknownFields());
    }
    
    public Builder setRoomid(Long roomid) {
      this.roomid = roomid;
      return this;
    }
    
    public Builder setType(Integer type) {
      this.type = type;
      return this;
    }
    
    public Builder setUid(Long uid) {
      this.uid = uid;
      return this;
    }
  }
  
  public static final class ProtoAdapter_GetAgoraAppidOrTokenReq extends ProtoAdapter<GetAgoraAppidOrTokenReq> {
    public ProtoAdapter_GetAgoraAppidOrTokenReq() {
      super(FieldEncoding.LENGTH_DELIMITED, GetAgoraAppidOrTokenReq.class);
    }
    
    @Override
    public int encodedSize(GetAgoraAppidOrTokenReq value) {
      // UINT64 and UINT32 values are varints whose size grows with the value's magnitude, so the
      // total varies from message to message. Null fields add zero bytes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + 
        ProtoAdapter.UINT32.encodedSizeWithTag(2, value.type) + 
        ProtoAdapter.UINT64.encodedSizeWithTag(3, value.roomid) + 
        value.unknownFields().size();
    }
    
    @Override
    public GetAgoraAppidOrTokenReq redact(GetAgoraAppidOrTokenReq value) {
      // Only the unknown fields are removed; uid, type and roomid are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public GetAgoraAppidOrTokenReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      while (true) {
        int tag = reader.nextTag();
        if (tag == -1) {
          reader.endMessage(token);
          return builder.build();
        } 
        // Cases 3 and 2 continue the loop directly, while case 1 breaks out so that the statement
        // after the switch reads the uid. If a tag repeats, the last value read wins.
        switch (tag) {
          default:
            FieldEncoding encoding = reader.peekFieldEncoding();
            // An unknown tag's value is decoded by the raw adapter for its peeked wire encoding
            // and stored with that encoding, so encode can write it back unchanged.
            builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            continue;
          case 3:
            builder.setRoomid(ProtoAdapter.UINT64.decode(reader));
            continue;
          case 2:
            builder.setType(ProtoAdapter.UINT32.decode(reader));
            continue;
          case 1:
            break;
        } 
        builder.setUid(ProtoAdapter.UINT64.decode(reader));
      } 
    }
    
    @Override
    public void encode(ProtoWriter writer, GetAgoraAppidOrTokenReq value) throws IOException {
      // Fields are written in tag order 1, 2, 3, followed by the raw bytes of the unknown fields.
      // Null fields are left out of the output.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.type);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.roomid);
      writer.writeBytes(value.unknownFields());
    }
  }
}
