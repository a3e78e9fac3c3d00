/*
 * Holds an immutable message made of an unsigned numeric type (tag 1) and an opaque byte payload
 * (tag 2), encoded and decoded through the shared ADAPTER. Instances come from the Builder, from
 * newBuilder on an existing message, or from ADAPTER.decode, which fills a Builder tag by tag and
 * then builds. A null field means absent: the has methods report presence, the get methods
 * substitute defaults, and encode writes nothing for it. Tags the adapter does not know are kept
 * as unknown fields, so they survive a decode followed by a re-encode.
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

public final class ExtCustom extends Message<ExtCustom, ExtCustom.Builder> {
  public static final ProtoAdapter<ExtCustom> ADAPTER = new ProtoAdapter_ExtCustom();
  
  public static final long serialVersionUID = 0L;
  
  public static final ByteString DEFAULT_EXT = ByteString.EMPTY;
  
  public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
  
  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
  public final ByteString ext;
  
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
  public final Integer type;
  
  public ExtCustom(Integer type, ByteString ext) {
    this(type, ext, ByteString.EMPTY);
  }
  
  public ExtCustom(Integer type, ByteString ext, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.ext = ext;
  }
  
  public static final ExtCustom parseFrom(byte[] bytes) throws IOException {
    return ADAPTER.decode(bytes);
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true; 
    if (!(other instanceof ExtCustom))
      return false; 
    ExtCustom o = (ExtCustom)other;
    // Unknown fields take part in equality, so two messages with the same type and payload but
    // different extra tags are not equal.
    return (unknownFields().equals(o.unknownFields()) && 
      Internal.equals(this.type, o.type) && 
      Internal.equals(this.ext, o.ext));
  }
  
  /**
   * An absent payload reads as a new empty ByteString, so this getter cannot tell it apart from a
   * sent empty payload; use hasExt for that.
   */
  public ByteString getExt() {
    if (this.ext == null)
      return ByteString.of(new byte[0]); 
    return this.ext;
  }
  
  public Integer getType() {
    if (this.type == null)
      return DEFAULT_TYPE; 
    return this.type;
  }
  
  public boolean hasExt() {
    return (this.ext != null);
  }
  
  public boolean hasType() {
    return (this.type != null);
  }
  
  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where zero means not yet computed. A
    // message whose hash really comes out as zero is therefore recomputed on every call.
    int result = this.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + ((this.type != null) ? this.type.hashCode() : 0);
      result = result * 37 + ((this.ext != null) ? this.ext.hashCode() : 0);
      this.hashCode = result;
    } 
    return result;
  }
  
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = this.type;
    builder.ext = this.ext;
    // Unknown fields are copied too, so a message rebuilt from this builder re-encodes the same
    // extra tags.
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (this.type != null)
      builder.append(", type=").append(this.type); 
    if (this.ext != null)
      builder.append(", ext=").append(this.ext); 
    // swaps the leading ", " for the class prefix and closes the brace
    return TextBuilder.wrap(builder, 0, 2, "ExtCustom{", '}');
  }
  
  public static final class Builder extends Message.Builder<ExtCustom, Builder> {
    public ByteString ext;
    
    public Integer type;
    
    @Override
    public ExtCustom build() {
      return new ExtCustom(this.type, this.ext, super.buildUnknownFields());
    }
    
    public Builder setExt(ByteString ext) {
      this.ext = ext;
      return this;
    }
    
    public Builder setType(Integer type) {
      this.type = type;
      return this;
    }
  }
  
  public static final class ProtoAdapter_ExtCustom extends ProtoAdapter<ExtCustom> {
    public ProtoAdapter_ExtCustom() {
      super(FieldEncoding.LENGTH_DELIMITED, ExtCustom.class);
    }
    
    @Override
    public int encodedSize(ExtCustom value) {
      // This must count exactly the bytes that encode writes, field for field, including the raw
      // unknown fields appended at the end.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.type) + 
        ProtoAdapter.BYTES.encodedSizeWithTag(2, value.ext) + 
        value.unknownFields().size();
    }
    
    @Override
    public ExtCustom redact(ExtCustom value) {
      // Only the unknown fields are dropped; type and payload are carried over unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
    
    @Override
    public ExtCustom decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      while (true) {
        int tag = reader.nextTag();
        if (tag == -1) {
          reader.endMessage(token);
          return builder.build();
        } 
        // Tag 1 breaks out of the switch to reach setType below, while every other case continues
        // the loop itself. If a tag repeats, the later value overwrites the earlier one.
        switch (tag) {
          default:
            // An unrecognised tag is read with the raw adapter for its wire encoding and stored
            // with that encoding, which keeps its bytes available for encode.
            FieldEncoding encoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            continue;
          case 2:
            builder.setExt(ProtoAdapter.BYTES.decode(reader));
            continue;
          case 1:
            break;
        } 
        builder.setType(ProtoAdapter.UINT32.decode(reader));
      } 
    }
    
    @Override
    public void encode(ProtoWriter writer, ExtCustom value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.ext);
      writer.writeBytes(value.unknownFields());
    }
  }
}
