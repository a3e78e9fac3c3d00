/*
 * Defines an immutable request message with ten wire fields, of which only channel (tag 4) and
 * currentVersion (tag 6) are required, and its Wire protobuf codec. Values go into a ReqBuilder,
 * and build() rejects the message unless both required fields are set. ReqAdapter writes fields in
 * tag order followed by any unknown-field bytes, and reads them back through the same builder.
 * Tags it does not recognise are kept as unknown fields, so a decode and re-encode round trip
 * keeps them. equals, hashCode and toString cover every field plus the unknown fields.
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

public final class GetUpgradeInfoReq extends Message<GetUpgradeInfoReq, GetUpgradeInfoReq.ReqBuilder> {
   /**
    * Passed to the superclass in the constructor, so every instance encodes, decodes and measures
    * its size through this one adapter.
    */
   public static final ProtoAdapter<GetUpgradeInfoReq> ADAPTER = new GetUpgradeInfoReq.ReqAdapter();
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String app;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String platform;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
   )
   public final Integer system;
   /**
    * Required: build() refuses a null here, and equals, hashCode and toString use it without a
    * null check.
    */
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )
   public final String channel;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String device;
   /**
    * Required like channel and dereferenced the same way. It is an INT32, so a negative value
    * still encodes as a ten-byte varint.
    */
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
   )
   public final Integer currentVersion;
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String language;
   /**
    * Boxed so null can mean absent. A null uid is neither written nor counted in encodedSize.
    */
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
   )
   public final Long uid;
   @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String md5;
   @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String local;

   // Leftover boxing of default values; the results are unused.
   static {
      Integer.valueOf(0);
      Integer.valueOf(0);
      Long.valueOf(0L);
   }

   /**
    * Does no validation of its own. Passing null for channel or currentVersion yields an instance
    * whose equals and hashCode throw NullPointerException, so build() is the path that keeps the
    * required-field precondition.
    */
   public GetUpgradeInfoReq(String app, String platform, Integer system, String channel, String device, Integer currentVersion, String language, Long uid, String md5, String local, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.app = app;
      this.platform = platform;
      this.system = system;
      this.channel = channel;
      this.device = device;
      this.currentVersion = currentVersion;
      this.language = language;
      this.uid = uid;
      this.md5 = md5;
      this.local = local;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof GetUpgradeInfoReq)) {
         return false;
      } else {
         GetUpgradeInfoReq o = (GetUpgradeInfoReq)other;
         // Checks unknown fields first and then each field in tag order, returning false at the
         // first mismatch. Internal.equals treats two nulls as equal, while the two required
         // fields are compared directly because they are assumed non-null.
         return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.app, o.app)?false:(!Internal.equals(this.platform, o.platform)?false:(!Internal.equals(this.system, o.system)?false:(!this.channel.equals(o.channel)?false:(!Internal.equals(this.device, o.device)?false:(!this.currentVersion.equals(o.currentVersion)?false:(!Internal.equals(this.language, o.language)?false:(!Internal.equals(this.uid, o.uid)?false:(!Internal.equals(this.md5, o.md5)?false:Internal.equals(this.local, o.local))))))))));
      }
   }

   public int hashCode() {
      // The result is cached in the hashCode field inherited from Message, with 0 meaning not yet
      // computed. A message whose hash really is 0 is recomputed on every call and still gives the
      // same value.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // A null field adds 0. With unknown-field hash h and app null, result becomes h*37 at
         // this step.
         result = result * 37 + (this.app != null?this.app.hashCode():0);
         result = result * 37 + (this.platform != null?this.platform.hashCode():0);
         result = result * 37 + (this.system != null?this.system.hashCode():0);
         result = result * 37 + this.channel.hashCode();
         result = result * 37 + (this.device != null?this.device.hashCode():0);
         result = result * 37 + this.currentVersion.hashCode();
         result = result * 37 + (this.language != null?this.language.hashCode():0);
         result = result * 37 + (this.uid != null?this.uid.hashCode():0);
         result = result * 37 + (this.md5 != null?this.md5.hashCode():0);
         result = result * 37 + (this.local != null?this.local.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Field values are shared rather than copied, and this is harmless because String, Integer and
    * Long are immutable. Unknown fields are carried over so that a rebuilt message still
    * re-encodes them.
    */
   public GetUpgradeInfoReq.ReqBuilder newBuilder() {
      GetUpgradeInfoReq.ReqBuilder builder = new GetUpgradeInfoReq.ReqBuilder();
      builder.app = this.app;
      builder.platform = this.platform;
      builder.system = this.system;
      builder.channel = this.channel;
      builder.device = this.device;
      builder.currentVersion = this.currentVersion;
      builder.language = this.language;
      builder.uid = this.uid;
      builder.md5 = this.md5;
      builder.local = this.local;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public String toString() {
      // Each present field is appended with a leading ", ". The final replace turns the first
      // separator into the class-name prefix.
      StringBuilder builder = new StringBuilder();
      if(this.app != null) {
         builder.append(", app=").append(this.app);
      }

      if(this.platform != null) {
         builder.append(", platform=").append(this.platform);
      }

      if(this.system != null) {
         builder.append(", system=").append(this.system);
      }

      builder.append(", channel=").append(this.channel);
      if(this.device != null) {
         builder.append(", device=").append(this.device);
      }

      builder.append(", currentVersion=").append(this.currentVersion);
      if(this.language != null) {
         builder.append(", language=").append(this.language);
      }

      if(this.uid != null) {
         builder.append(", uid=").append(this.uid);
      }

      if(this.md5 != null) {
         builder.append(", md5=").append(this.md5);
      }

      if(this.local != null) {
         builder.append(", local=").append(this.local);
      }

      // Example: app "a", channel "web", currentVersion 5 builds ", app=a, channel=web,
      // currentVersion=5", which becomes "GetUpgradeInfoReq{app=a, channel=web,
      // currentVersion=5}". channel is always appended, so the buffer is never empty here.
      return builder.replace(0, 2, "GetUpgradeInfoReq{").append('}').toString();
   }

   public static final class ReqAdapter extends ProtoAdapter<GetUpgradeInfoReq> {
      public ReqAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GetUpgradeInfoReq.class);
      }

      /**
       * Each null field adds 0. Example: channel "web" takes 1 tag byte, 1 length byte and 3
       * bytes, giving 5. currentVersion 5 takes 1 tag byte and 1 varint byte, giving 2. Together
       * that is 7 plus the unknown bytes. This sum must match what encode writes, because it is
       * used as the length prefix of nested messages.
       */
      public int encodedSize(GetUpgradeInfoReq value) {
         return ProtoAdapter.STRING.encodedSizeWithTag(1, value.app) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.platform) + ProtoAdapter.INT32.encodedSizeWithTag(3, value.system) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.channel) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.device) + ProtoAdapter.INT32.encodedSizeWithTag(6, value.currentVersion) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.language) + ProtoAdapter.INT64.encodedSizeWithTag(8, value.uid) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.md5) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.local) + value.unknownFields().size();
      }

      /**
       * Writes tags 1 to 10 in order, skipping null values, then appends the raw unknown-field
       * bytes unchanged.
       */
      public void encode(ProtoWriter writer, GetUpgradeInfoReq value) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.platform);
         ProtoAdapter.INT32.encodeWithTag(writer, 3, value.system);
         ProtoAdapter.STRING.encodeWithTag(writer, 4, value.channel);
         ProtoAdapter.STRING.encodeWithTag(writer, 5, value.device);
         ProtoAdapter.INT32.encodeWithTag(writer, 6, value.currentVersion);
         ProtoAdapter.STRING.encodeWithTag(writer, 7, value.language);
         ProtoAdapter.INT64.encodeWithTag(writer, 8, value.uid);
         ProtoAdapter.STRING.encodeWithTag(writer, 9, value.md5);
         ProtoAdapter.STRING.encodeWithTag(writer, 10, value.local);
         writer.writeBytes(value.unknownFields());
      }

      public GetUpgradeInfoReq decode(ProtoReader reader) throws IOException {
         GetUpgradeInfoReq.ReqBuilder builder = new GetUpgradeInfoReq.ReqBuilder();
         // The token from beginMessage marks this message's bounds and must be handed back to
         // endMessage once the tags are exhausted.
         long token = reader.beginMessage();

         while(true) {
            int tag;
            // nextTag returns -1 at the end of this message. If a tag appears twice, the later
            // setter call overwrites the earlier value.
            while((tag = reader.nextTag()) != -1) {
               switch(tag) {
               case 1:
                  builder.setApp(ProtoAdapter.STRING.decode(reader));
                  break;
               case 2:
                  builder.setPlatform(ProtoAdapter.STRING.decode(reader));
                  break;
               case 3:
                  builder.setSystem(ProtoAdapter.INT32.decode(reader));
                  break;
               case 4:
                  builder.setChannel(ProtoAdapter.STRING.decode(reader));
                  break;
               case 5:
                  builder.setDevice(ProtoAdapter.STRING.decode(reader));
                  break;
               case 6:
                  builder.setCurrentVersion(ProtoAdapter.INT32.decode(reader));
                  break;
               case 7:
                  builder.setLanguage(ProtoAdapter.STRING.decode(reader));
                  break;
               case 8:
                  builder.setUid(ProtoAdapter.INT64.decode(reader));
                  break;
               case 9:
                  builder.setMd5(ProtoAdapter.STRING.decode(reader));
                  break;
               case 10:
                  builder.setLocal(ProtoAdapter.STRING.decode(reader));
                  break;
               default:
                  // An unknown tag is read with the raw adapter for its wire encoding and stored
                  // on the builder, so newer fields survive a decode and encode round trip.
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                  builder.addUnknownField(tag, fieldEncoding, value);
               }
            }

            reader.endMessage(token);
            // A payload missing tag 4 or tag 6 makes build() throw here, so decode fails rather
            // than returning a partial request.
            return builder.build();
         }
      }

      /**
       * Keeps every known field, since none is marked redacted, and removes only the unknown
       * fields.
       */
      public GetUpgradeInfoReq redact(GetUpgradeInfoReq value) {
         GetUpgradeInfoReq.ReqBuilder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * A mutable, reusable accumulator. Its fields are public so newBuilder can copy into them
    * directly, and each setter returns this to allow chaining.
    */
   public static final class ReqBuilder extends Builder<GetUpgradeInfoReq, GetUpgradeInfoReq.ReqBuilder> {
      public String app;
      public String platform;
      public Integer system;
      public String channel;
      public String device;
      public Integer currentVersion;
      public String language;
      public Long uid;
      public String md5;
      public String local;

      public ReqBuilder() {
      }

      public GetUpgradeInfoReq.ReqBuilder setApp(String app) {
         this.app = app;
         return this;
      }

      public GetUpgradeInfoReq.ReqBuilder setPlatform(String platform) {
         this.platform = platform;
         return this;
      }

      public GetUpgradeInfoReq.ReqBuilder setSystem(Integer system) {
         this.system = system;
         return this;
      }

      public GetUpgradeInfoReq.ReqBuilder setChannel(String channel) {
         this.channel = channel;
         return this;
      }

      public GetUpgradeInfoReq.ReqBuilder setDevice(String device) {
         this.device = device;
         return this;
      }

      public GetUpgradeInfoReq.ReqBuilder setCurrentVersion(Integer currentVersion) {
         this.currentVersion = currentVersion;
         return this;
      }

      public GetUpgradeInfoReq.ReqBuilder setLanguage(String language) {
         this.language = language;
         return this;
      }

      public GetUpgradeInfoReq.ReqBuilder setUid(Long uid) {
         this.uid = uid;
         return this;
      }

      public GetUpgradeInfoReq.ReqBuilder setMd5(String md5) {
         this.md5 = md5;
         return this;
      }

      public GetUpgradeInfoReq.ReqBuilder setLocal(String local) {
         this.local = local;
         return this;
      }

      public GetUpgradeInfoReq build() {
         // Internal.missingRequiredFields builds an exception naming whichever of the two fields
         // is null. Nothing is constructed in that case.
         if(this.channel == null || this.currentVersion == null) {
            throw Internal.missingRequiredFields(this.channel, "channel", this.currentVersion, "currentVersion");
         }
         return new GetUpgradeInfoReq(this.app, this.platform, this.system, this.channel, this.device, this.currentVersion, this.language, this.uid, this.md5, this.local, this.buildUnknownFields());
      }
   }
}
