/*
 * Defines an immutable response message with twelve optional wire fields and its Wire protobuf
 * codec. RspAdapter writes fields in tag order followed by unknown-field bytes. Its decode assigns
 * the public RspBuilder fields directly and keeps unrecognised tags as unknown fields. Because no
 * field is required, build() never rejects a message, and an empty payload decodes to an instance
 * with every field null. equals, hashCode and toString cover all twelve fields plus the unknown
 * fields, using null-safe comparisons throughout.
 */
package app.account.wire;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;

public final class GetUpgradeInfoRsp extends Message<GetUpgradeInfoRsp, GetUpgradeInfoRsp.RspBuilder> {
   public static final ProtoAdapter<GetUpgradeInfoRsp> ADAPTER = new GetUpgradeInfoRsp.RspAdapter();
   /**
    * Default values for the numeric and boolean fields. decode does not apply them, so a field
    * absent from the wire reads as null rather than as these constants.
    */
   public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
   public static final Boolean DEFAULT_HASUPDATE = Boolean.valueOf(false);
   public static final Integer DEFAULT_TOVERSION = Integer.valueOf(0);
   public static final Integer DEFAULT_FULLSIZE = Integer.valueOf(0);
   public static final Boolean DEFAULT_FORCED = Boolean.valueOf(false);
   /**
    * Every field in this message is optional, and null means the tag was absent from the encoded
    * bytes.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 1
   )
   public final Integer err_code;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
   )
   public final String err_msg;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 3
   )
   public final Boolean hasUpdate;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 4
   )
   public final Integer toVersion;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
   )
   public final String apkUrl;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 6
   )
   public final String remark;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 7
   )
   public final String additionalUrl;
   /**
    * Carried as a STRING on the wire, unlike fullSize, which is an INT32, so the two cannot be
    * compared without conversion.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 8
   )
   public final String additionalSize;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 9
   )
   public final Integer fullSize;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 10
   )
   public final String fullHash;
   /**
    * A BOOL on the wire that occupies one varint byte after its tag. A null value is omitted
    * entirely rather than written as false.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 11
   )
   public final Boolean forced;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 12
   )
   public final String additionalMd5;

   /**
    * Every argument may be null, so any combination of values gives a valid instance.
    */
   public GetUpgradeInfoRsp(Integer err_code, String err_msg, Boolean hasUpdate, Integer toVersion, String apkUrl, String remark, String additionalUrl, String additionalSize, Integer fullSize, String fullHash, Boolean forced, String additionalMd5, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.err_code = err_code;
      this.err_msg = err_msg;
      this.hasUpdate = hasUpdate;
      this.toVersion = toVersion;
      this.apkUrl = apkUrl;
      this.remark = remark;
      this.additionalUrl = additionalUrl;
      this.additionalSize = additionalSize;
      this.fullSize = fullSize;
      this.fullHash = fullHash;
      this.forced = forced;
      this.additionalMd5 = additionalMd5;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetUpgradeInfoRsp)) {
         return false;
      } else {
         GetUpgradeInfoRsp o = (GetUpgradeInfoRsp)other;
         // Unknown fields are compared first, then all twelve fields in tag order, each through
         // the null-safe Internal.equals, so this never dereferences a null.
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.err_code, o.err_code)?false:(!Internal.equals(this.err_msg, o.err_msg)?false:(!Internal.equals(this.hasUpdate, o.hasUpdate)?false:(!Internal.equals(this.toVersion, o.toVersion)?false:(!Internal.equals(this.apkUrl, o.apkUrl)?false:(!Internal.equals(this.remark, o.remark)?false:(!Internal.equals(this.additionalUrl, o.additionalUrl)?false:(!Internal.equals(this.additionalSize, o.additionalSize)?false:(!Internal.equals(this.fullSize, o.fullSize)?false:(!Internal.equals(this.fullHash, o.fullHash)?false:(!Internal.equals(this.forced, o.forced)?false:Internal.equals(this.additionalMd5, o.additionalMd5))))))))))));
      }
   }

   public int hashCode() {
      // Cached in the inherited hashCode field, with 0 meaning not yet computed. If every field is
      // null, the result is the unknown-field hash multiplied by 37 twelve times in int
      // arithmetic, where overflow simply wraps.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.err_code != null?this.err_code.hashCode():0);
         result = result * 37 + (this.err_msg != null?this.err_msg.hashCode():0);
         result = result * 37 + (this.hasUpdate != null?this.hasUpdate.hashCode():0);
         result = result * 37 + (this.toVersion != null?this.toVersion.hashCode():0);
         result = result * 37 + (this.apkUrl != null?this.apkUrl.hashCode():0);
         result = result * 37 + (this.remark != null?this.remark.hashCode():0);
         result = result * 37 + (this.additionalUrl != null?this.additionalUrl.hashCode():0);
         result = result * 37 + (this.additionalSize != null?this.additionalSize.hashCode():0);
         result = result * 37 + (this.fullSize != null?this.fullSize.hashCode():0);
         result = result * 37 + (this.fullHash != null?this.fullHash.hashCode():0);
         result = result * 37 + (this.forced != null?this.forced.hashCode():0);
         result = result * 37 + (this.additionalMd5 != null?this.additionalMd5.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Copies references to immutable values together with the unknown fields. Editing the returned
    * builder and calling build() leaves this instance unchanged.
    */
   public GetUpgradeInfoRsp.RspBuilder newBuilder() {
      GetUpgradeInfoRsp.RspBuilder builder = new GetUpgradeInfoRsp.RspBuilder();
      builder.err_code = this.err_code;
      builder.err_msg = this.err_msg;
      builder.hasUpdate = this.hasUpdate;
      builder.toVersion = this.toVersion;
      builder.apkUrl = this.apkUrl;
      builder.remark = this.remark;
      builder.additionalUrl = this.additionalUrl;
      builder.additionalSize = this.additionalSize;
      builder.fullSize = this.fullSize;
      builder.fullHash = this.fullHash;
      builder.forced = this.forced;
      builder.additionalMd5 = this.additionalMd5;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public String toString() {
      // Unlike the request, nothing here is appended unconditionally. If every field is null the
      // buffer stays empty, and replace(0, 2, …) clamps its end to the length, so the result is
      // "GetUpgradeInfoRsp{}".
      StringBuilder builder = new StringBuilder();
      if(this.err_code != null) {
         builder.append(", err_code=").append(this.err_code);
      }

      if(this.err_msg != null) {
         builder.append(", err_msg=").append(this.err_msg);
      }

      if(this.hasUpdate != null) {
         builder.append(", hasUpdate=").append(this.hasUpdate);
      }

      if(this.toVersion != null) {
         builder.append(", toVersion=").append(this.toVersion);
      }

      if(this.apkUrl != null) {
         builder.append(", apkUrl=").append(this.apkUrl);
      }

      if(this.remark != null) {
         builder.append(", remark=").append(this.remark);
      }

      if(this.additionalUrl != null) {
         builder.append(", additionalUrl=").append(this.additionalUrl);
      }

      if(this.additionalSize != null) {
         builder.append(", additionalSize=").append(this.additionalSize);
      }

      if(this.fullSize != null) {
         builder.append(", fullSize=").append(this.fullSize);
      }

      if(this.fullHash != null) {
         builder.append(", fullHash=").append(this.fullHash);
      }

      if(this.forced != null) {
         builder.append(", forced=").append(this.forced);
      }

      if(this.additionalMd5 != null) {
         builder.append(", additionalMd5=").append(this.additionalMd5);
      }

      // Example: err_code 0 and hasUpdate true build ", err_code=0, hasUpdate=true", which becomes
      // "GetUpgradeInfoRsp{err_code=0, hasUpdate=true}".
      return builder.replace(0, 2, "GetUpgradeInfoRsp{").append('}').toString();
   }

   public static final class RspAdapter extends ProtoAdapter<GetUpgradeInfoRsp> {
      public RspAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetUpgradeInfoRsp.class);
      }

      /**
       * Null fields add 0. Example: forced true takes 1 tag byte and 1 value byte, giving 2.
       * err_msg "ok" takes 1 tag byte, 1 length byte and 2 bytes, giving 4. The total must match
       * the bytes that encode writes.
       */
      public int encodedSize(GetUpgradeInfoRsp value) {
         return ProtoAdapter.INT32.encodedSizeWithTag(1, value.err_code) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.hasUpdate) + ProtoAdapter.INT32.encodedSizeWithTag(4, value.toVersion) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.apkUrl) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.remark) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.additionalUrl) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.additionalSize) + ProtoAdapter.INT32.encodedSizeWithTag(9, value.fullSize) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.fullHash) + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.forced) + ProtoAdapter.STRING.encodedSizeWithTag(12, value.additionalMd5) + value.unknownFields().size();
      }

      /**
       * Writes tags 1 to 12 in order, omitting null fields, then appends the unknown-field bytes
       * verbatim so they survive re-encoding.
       */
      public void encode(ProtoWriter writer, GetUpgradeInfoRsp value) throws IOException {
         ProtoAdapter.INT32.encodeWithTag(writer, 1, value.err_code);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
         ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.hasUpdate);
         ProtoAdapter.INT32.encodeWithTag(writer, 4, value.toVersion);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, value.apkUrl);
         ProtoAdapter.STRING.encodeWithTag(writer, 6, value.remark);
         ProtoAdapter.STRING.encodeWithTag(writer, 7, value.additionalUrl);
         ProtoAdapter.STRING.encodeWithTag(writer, 8, value.additionalSize);
         ProtoAdapter.INT32.encodeWithTag(writer, 9, value.fullSize);
         ProtoAdapter.STRING.encodeWithTag(writer, 10, value.fullHash);
         ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.forced);
         ProtoAdapter.STRING.encodeWithTag(writer, 12, value.additionalMd5);
         writer.writeBytes(value.unknownFields());
      }

      public GetUpgradeInfoRsp decode(ProtoReader reader) throws IOException {
         GetUpgradeInfoRsp.RspBuilder builder = new GetUpgradeInfoRsp.RspBuilder();
         // beginMessage and endMessage bracket the read. The token must be passed back unchanged
         // to close this message's bounds.
         long token = reader.beginMessage();

         while(true) {
            int tag;
            // Loops until nextTag returns -1. A tag that appears twice keeps the value read last,
            // because each case overwrites the same builder field.
            while((tag = reader.nextTag()) != -1) {
               switch(tag) {
               case 1:
                  builder.err_code = ProtoAdapter.INT32.decode(reader);
                  break;
               case 2:
                  builder.err_msg = ProtoAdapter.STRING.decode(reader);
                  break;
               case 3:
                  builder.hasUpdate = ProtoAdapter.BOOL.decode(reader);
                  break;
               case 4:
                  builder.toVersion = ProtoAdapter.INT32.decode(reader);
                  break;
               case 5:
                  builder.apkUrl = ProtoAdapter.STRING.decode(reader);
                  break;
               case 6:
                  builder.remark = ProtoAdapter.STRING.decode(reader);
                  break;
               case 7:
                  builder.additionalUrl = ProtoAdapter.STRING.decode(reader);
                  break;
               case 8:
                  builder.additionalSize = ProtoAdapter.STRING.decode(reader);
                  break;
               case 9:
                  builder.fullSize = ProtoAdapter.INT32.decode(reader);
                  break;
               case 10:
                  builder.fullHash = ProtoAdapter.STRING.decode(reader);
                  break;
               case 11:
                  builder.forced = ProtoAdapter.BOOL.decode(reader);
                  break;
               case 12:
                  builder.additionalMd5 = ProtoAdapter.STRING.decode(reader);
                  break;
               default:
                  // Any tag other than 1 to 12 is read with the raw adapter for its wire encoding
                  // and kept on the builder, rather than being dropped.
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                  builder.addUnknownField(tag, fieldEncoding, value);
               }
            }

            reader.endMessage(token);
            // Never throws for missing fields, so a truncated-but-well-formed payload still
            // produces a response with some fields null.
            return builder.build();
         }
      }

      /**
       * Keeps every known field and drops only the unknown fields, because no field is marked
       * redacted.
       */
      public GetUpgradeInfoRsp redact(GetUpgradeInfoRsp value) {
         GetUpgradeInfoRsp.RspBuilder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Has no setters, so decode and newBuilder assign these public fields directly. build() does
    * not reset them, so one builder can produce several equal messages.
    */
   public static final class RspBuilder extends Builder<GetUpgradeInfoRsp, GetUpgradeInfoRsp.RspBuilder> {
      public Integer err_code;
      public String err_msg;
      public Boolean hasUpdate;
      public Integer toVersion;
      public String apkUrl;
      public String remark;
      public String additionalUrl;
      public String additionalSize;
      public Integer fullSize;
      public String fullHash;
      public Boolean forced;
      public String additionalMd5;

      public RspBuilder() {
      }

      public GetUpgradeInfoRsp build() {
         // Passes every field through unchecked, including nulls, together with the unknown fields
         // collected during decode or by newBuilder.
         return new GetUpgradeInfoRsp(this.err_code, this.err_msg, this.hasUpdate, this.toVersion, this.apkUrl, this.remark, this.additionalUrl, this.additionalSize, this.fullSize, this.fullHash, this.forced, this.additionalMd5, this.buildUnknownFields());
      }
   }
}
