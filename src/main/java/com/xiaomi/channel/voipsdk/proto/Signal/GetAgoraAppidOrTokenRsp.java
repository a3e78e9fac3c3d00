/*
 * Models a reply made of a numeric result code ret (tag 1) and two strings, token (tag 2) and
 * sdkappid (tag 3), as an immutable message. parseFrom and the nested adapter's decode turn bytes
 * into a message through a Builder, and the adapter's encode writes it back. Accessors come in
 * pairs: has methods tell whether a field was present, and get methods return it or a default of
 * zero or the empty string. Unknown tags read from input are kept and emitted again on encode, and
 * they count in equals and hashCode.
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

public final class GetAgoraAppidOrTokenRsp extends Message<GetAgoraAppidOrTokenRsp, GetAgoraAppidOrTokenRsp.Builder> {
  public static final ProtoAdapter<GetAgoraAppidOrTokenRsp> ADAPTER = new ProtoAdapter_GetAgoraAppidOrTokenRsp();
  
  public static final long serialVersionUID = 0L;
  
  public static final String DEFAULT_SDKAPPID = "";
  
  public static final String DEFAULT_TOKEN = "";
  
  public static final Integer DEFAULT_RET = Integer.valueOf(0);
  
  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String sdkappid;
  
  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String token;
  
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer ret;
  
  public GetAgoraAppidOrTokenRsp(Integer ret, String token, String sdkappid) {
    this(ret, token, sdkappid, ByteString.EMPTY);
  }
  
  public GetAgoraAppidOrTokenRsp(Integer ret, String token, String sdkappid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    this.token = token;
    this.sdkappid = sdkappid;
  }
  
  /**
   * Decodes a whole byte array as one message, and decoding errors propagate as the declared
   * IOException.
   */
  public static final GetAgoraAppidOrTokenRsp parseFrom(byte[] bytes) throws IOException {
    return ADAPTER.decode(bytes);
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true; 
    if (!(other instanceof GetAgoraAppidOrTokenRsp))
      return false; 
    GetAgoraAppidOrTokenRsp o = (GetAgoraAppidOrTokenRsp)other;
    // Two replies are equal only if ret, token, sdkappid and the retained unknown fields all
    // match, with a null matching only another null.
    return (unknownFields().equals(o.unknownFields()) && 
      Internal.equals(this.ret, o.ret) && 
      Internal.equals(this.token, o.token) && 
      Internal.equals(this.sdkappid, o.sdkappid));
  }
  
  /**
   * An absent ret reads as DEFAULT_RET, which is zero, so a missing code and an explicit zero look
   * the same here; hasRet tells them apart.
   */
  public Integer getRet() {
    if (this.ret == null)
      return DEFAULT_RET; 
    return this.ret;
  }
  
  /**
   * Returns the empty string when sdkappid was not sent; check hasSdkappid to tell that case from
   * a sent empty string.
   */
  public String getSdkappid() {
    if (this.sdkappid == null)
      return ""; 
    return this.sdkappid;
  }
  
  public String getToken() {
    if (this.token == null)
      return ""; 
    return this.token;
  }
  
  public boolean hasRet() {
    return (this.ret != null);
  }
  
  public boolean hasSdkappid() {
    return (this.sdkappid != null);
  }
  
  public boolean hasToken() {
    return (this.token != null);
  }
  
  @Override
  public int hashCode() {
    // The cached value lives in the inherited hashCode field, and zero marks it as not computed.
    // The fold of the unknown-field hash, ret, token and sdkappid with multiplier 37 is therefore
    // redone whenever it yields zero.
    int result = this.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + ((this.ret != null) ? this.ret.hashCode() : 0);
      result = result * 37 + ((this.token != null) ? this.token.hashCode() : 0);
      result = result * 37 + ((this.sdkappid != null) ? this.sdkappid.hashCode() : 0);
      this.hashCode = result;
    } 
    return result;
  }
  
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ret = this.ret;
    builder.token = this.token;
    builder.sdkappid = this.sdkappid;
    // The builder receives the same field values and unknown fields, so calling build on an
    // unmodified builder gives an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (this.ret != null)
      builder.append(", ret=").append(this.ret); 
    if (this.token != null)
      builder.append(", token=").append(this.token); 
    if (this.sdkappid != null)
      builder.append(", sdkappid=").append(this.sdkappid); 
    // swaps the leading ", " for the class prefix and closes the brace
    return TextBuilder.wrap(builder, 0, 2, "GetAgoraAppidOrTokenRsp{", '}');
  }
  
  public static final class Builder extends Message.Builder<GetAgoraAppidOrTokenRsp, Builder> {
    public Integer ret;
    
    public String sdkappid;
    
    public String token;
    
    @Override
    public GetAgoraAppidOrTokenRsp build() {
      return new GetAgoraAppidOrTokenRsp(this.ret, this.token, this.sdkappid, super.buildUnknownFields());
    }
    
    public Builder setRet(Integer ret) {
      this.ret = ret;
      return this;
    }
    
    public Builder setSdkappid(String sdkappid) {
      this.sdkappid = sdkappid;
      return this;
    }
    
    public Builder setToken(String token) {
      this.token = token;
      return this;
    }
  }
  
  public static final class ProtoAdapter_GetAgoraAppidOrTokenRsp extends ProtoAdapter<GetAgoraAppidOrTokenRsp> {
    public ProtoAdapter_GetAgoraAppidOrTokenRsp() {
      super(FieldEncoding.LENGTH_DELIMITED, GetAgoraAppidOrTokenRsp.class);
    }
    
    @Override
    public int encodedSize(GetAgoraAppidOrTokenRsp value) {
      // Adds the tagged sizes of the three fields plus the raw unknown bytes. This must equal what
      // encode writes, because when this message is nested inside another its length prefix is
      // taken from this sum.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + 
        ProtoAdapter.STRING.encodedSizeWithTag(2, value.token) + 
        ProtoAdapter.STRING.encodedSizeWithTag(3, value.sdkappid) + 
        value.unknownFields().size();
    }
    
    @Override
    public GetAgoraAppidOrTokenRsp redact(GetAgoraAppidOrTokenRsp value) {
      // Only unknown fields are stripped; token is not treated as sensitive here, so it stays in
      // the result.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public GetAgoraAppidOrTokenRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      while (true) {
        int tag = reader.nextTag();
        if (tag == -1) {
          reader.endMessage(token);
          return builder.build();
        } 
        // Tags 3 and 2 each set their string and continue, while tag 1 breaks out of the switch
        // and falls through to setRet below. A tag seen twice keeps its last value.
        switch (tag) {
          default:
            // Any other tag is read by the raw adapter that matches its peeked encoding and is
            // kept as an unknown field.
            FieldEncoding encoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            continue;
          case 3:
            builder.setSdkappid(ProtoAdapter.STRING.decode(reader));
            continue;
          case 2:
            builder.setToken(ProtoAdapter.STRING.decode(reader));
            continue;
          case 1:
            break;
        } 
        builder.setRet(ProtoAdapter.UINT32.decode(reader));
      } 
    }
    
    @Override
    public void encode(ProtoWriter writer, GetAgoraAppidOrTokenRsp value) throws IOException {
      // Writes ret, token and sdkappid in tag order, skipping nulls, and appends the retained
      // unknown bytes last.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.token);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sdkappid);
      writer.writeBytes(value.unknownFields());
    }
  }
}
