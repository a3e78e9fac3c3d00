/*
 * Represents a login request as an immutable protobuf message that embeds a DeviceInfo under tag 1
 * alongside an unsigned 64-bit mid and four strings. Instances come from the constructors or the
 * nested Builder, and toByteArray runs ProtoAdapter_DeviceLoginC2sReq's encode, which hands the
 * nested field to DeviceInfo.ADAPTER. Decoding fills a Builder tag by tag, keeps unrecognised tags
 * as unknown bytes and then calls build. equals and hashCode cover all six fields and those bytes,
 * and redaction also redacts the nested DeviceInfo.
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

public final class DeviceLoginC2sReq extends Message<DeviceLoginC2sReq, DeviceLoginC2sReq.Builder> {
    public static final long serialVersionUID = 0;

    /**
     * The shared adapter, handed to Message by the constructor and used by toByteArray.
     */
    public static final ProtoAdapter<DeviceLoginC2sReq> ADAPTER = new ProtoAdapter_DeviceLoginC2sReq();
    /**
     * These are the values to assume when the matching field is null; nothing in this class puts
     * them in place automatically.
     */
    public static final Long DEFAULT_MID = Long.valueOf(0L);
    public static final String DEFAULT_MISERVICETOKEN = "";
    public static final String DEFAULT_LID = "";
    public static final String DEFAULT_SID = "";
    public static final String DEFAULT_PACKAGENAME = "";

    /**
     * Encoded and decoded through DeviceInfo.ADAPTER as a length-prefixed nested message, so any
     * change to DeviceInfo's field layout changes the bytes written here.
     */
    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo#ADAPTER"
    )
    public final DeviceInfo deviceInfo;

    /**
     * A UINT64 held in a signed Long: wire values of 2^63 or more read back as negative, and a
     * negative Long encodes as that large unsigned value.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long mid;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String miServiceToken;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String lid;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sid;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String packageName;

    /**
     * Passes ByteString.EMPTY, so the message carries no unknown fields.
     */
    public DeviceLoginC2sReq(DeviceInfo deviceInfo, Long mid, String miServiceToken, String lid, String sid, String packageName) {
        this(deviceInfo, mid, miServiceToken, lid, sid, packageName, ByteString.EMPTY);
    }

    /**
     * Null arguments mark absent fields, which encode then skips. The deviceInfo argument is
     * stored by reference, not copied.
     */
    public DeviceLoginC2sReq(DeviceInfo deviceInfo, Long mid, String miServiceToken, String lid, String sid, String packageName, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.deviceInfo = deviceInfo;
        this.mid = mid;
        this.miServiceToken = miServiceToken;
        this.lid = lid;
        this.sid = sid;
        this.packageName = packageName;
    }

    /**
     * The bytes hold deviceInfo's tag, length and contents first, then tags 2 to 6, then the
     * unknown bytes; null fields are left out.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * The builder shares the same nested DeviceInfo instance rather than a copy of it.
     */
    @Override
    public DeviceLoginC2sReq.Builder newBuilder() {
        DeviceLoginC2sReq.Builder builder = new DeviceLoginC2sReq.Builder();
        builder.deviceInfo = this.deviceInfo;
        builder.mid = this.mid;
        builder.miServiceToken = this.miServiceToken;
        builder.lid = this.lid;
        builder.sid = this.sid;
        builder.packageName = this.packageName;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof DeviceLoginC2sReq)) {
            return false;
        } else {
            DeviceLoginC2sReq o = (DeviceLoginC2sReq)other;
            // The nested DeviceInfo is compared with its own equals, so its unknown bytes also
            // count toward equality here.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.deviceInfo, o.deviceInfo)?false:(!Internal.equals(this.mid, o.mid)?false:(!Internal.equals(this.miServiceToken, o.miServiceToken)?false:(!Internal.equals(this.lid, o.lid)?false:(!Internal.equals(this.sid, o.sid)?false:Internal.equals(this.packageName, o.packageName))))));
        }
    }

    @Override
    public int hashCode() {
        // Zero in the inherited cache means the hash is not yet computed, so a true hash of zero
        // is recomputed on each call. The nested deviceInfo adds its own cached hash.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.deviceInfo != null?this.deviceInfo.hashCode():0);
            // Long.hashCode XORs the high and low 32-bit halves; for example, mid 5 adds 5 at this
            // step.
            result = result * 37 + (this.mid != null?this.mid.hashCode():0);
            result = result * 37 + (this.miServiceToken != null?this.miServiceToken.hashCode():0);
            result = result * 37 + (this.lid != null?this.lid.hashCode():0);
            result = result * 37 + (this.sid != null?this.sid.hashCode():0);
            result = result * 37 + (this.packageName != null?this.packageName.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The nested message is appended through DeviceInfo.toString, and every present field gets
        // the same leading ", " that replaceAndAppend receives at offsets 0 to 2.
        if(this.deviceInfo != null) {
            builder.append(", deviceInfo=").append(this.deviceInfo);
        }

        if(this.mid != null) {
            builder.append(", mid=").append(this.mid);
        }

        if(this.miServiceToken != null) {
            builder.append(", miServiceToken=").append(this.miServiceToken);
        }

        if(this.lid != null) {
            builder.append(", lid=").append(this.lid);
        }

        if(this.sid != null) {
            builder.append(", sid=").append(this.sid);
        }

        if(this.packageName != null) {
            builder.append(", packageName=").append(this.packageName);
        }

        return TextBuilder.replaceAndAppend(builder, 0, 2, "DeviceLoginC2sReq{", '}');
    }

    public static final class ProtoAdapter_DeviceLoginC2sReq extends ProtoAdapter<DeviceLoginC2sReq> {
        public ProtoAdapter_DeviceLoginC2sReq() {
            super(FieldEncoding.LENGTH_DELIMITED, DeviceLoginC2sReq.class);
        }

        @Override
        public int encodedSize(DeviceLoginC2sReq value) {
            // The tag-1 term counts the tag, the length prefix and DeviceInfo's own encodedSize,
            // so DeviceInfo's sizing feeds directly into this total.
            return DeviceInfo.ADAPTER.encodedSizeWithTag(1, value.deviceInfo) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.mid) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.miServiceToken) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.lid) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.sid) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.packageName) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeviceLoginC2sReq value) throws IOException {
            DeviceInfo.ADAPTER.encodeWithTag(writer, 1, value.deviceInfo);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.mid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.miServiceToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.lid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.sid);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.packageName);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeviceLoginC2sReq decode(ProtoReader reader) throws IOException {
            DeviceLoginC2sReq.Builder builder = new DeviceLoginC2sReq.Builder();
            // The token must go back to endMessage unchanged; the outer loop runs once, ending
            // when nextTag returns -1.
            long token = reader.beginMessage();

            while(true) {
                int tag;
                while((tag = reader.nextTag()) != -1) {
                    switch(tag) {
                    case 1:
                        // A repeated tag 1 calls setDeviceInfo again, so the later DeviceInfo
                        // replaces the earlier one rather than merging with it.
                        builder.setDeviceInfo(DeviceInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // The decoded Long follows the signed reading described on the mid field.
                        builder.setMid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setMiServiceToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setLid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setSid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setPackageName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any tag other than 1 to 6 is kept in raw form for its wire type, and
                        // encode writes it back after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }

                reader.endMessage(token);
                return builder.build();
            }
        }

        @Override
        public DeviceLoginC2sReq redact(DeviceLoginC2sReq value) {
            DeviceLoginC2sReq.Builder builder = value.newBuilder();
            // The null check skips an absent nested message; when deviceInfo is present, its
            // redacted copy keeps its values but loses its unknown bytes.
            if(builder.deviceInfo != null) {
                builder.deviceInfo = DeviceInfo.ADAPTER.redact(builder.deviceInfo);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart to the message, with public fields and chaining setters where null means
     * absent; newBuilder and decode fill it before build.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<DeviceLoginC2sReq, DeviceLoginC2sReq.Builder> {
        public DeviceInfo deviceInfo;
        public Long mid;
        public String miServiceToken;
        public String lid;
        public String sid;
        public String packageName;

        public Builder() {
        }

        public DeviceLoginC2sReq.Builder setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public DeviceLoginC2sReq.Builder setMid(Long mid) {
            this.mid = mid;
            return this;
        }

        public DeviceLoginC2sReq.Builder setMiServiceToken(String miServiceToken) {
            this.miServiceToken = miServiceToken;
            return this;
        }

        public DeviceLoginC2sReq.Builder setLid(String lid) {
            this.lid = lid;
            return this;
        }

        public DeviceLoginC2sReq.Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public DeviceLoginC2sReq.Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        @Override
        public DeviceLoginC2sReq build() {
            // Takes a snapshot of the current values and unknown fields; changing the builder
            // afterwards leaves the returned message untouched.
            return new DeviceLoginC2sReq(this.deviceInfo, this.mid, this.miServiceToken, this.lid, this.sid, this.packageName, this.buildUnknownFields());
        }
    }
}
