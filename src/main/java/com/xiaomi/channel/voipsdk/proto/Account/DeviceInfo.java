/*
 * Holds six optional device attributes as an immutable protobuf message and converts it to and
 * from bytes with the Wire runtime. Instances come from the constructors or from the nested
 * Builder. ProtoAdapter_DeviceInfo writes each non-null field under its tag, then any preserved
 * unknown bytes. Its decode method fills a Builder tag by tag and then calls build. Getters fall
 * back to the DEFAULT_ constants when a field is null, while the has methods report whether it was
 * set at all; equals and hashCode cover the six fields plus the unknown-field bytes.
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

public final class DeviceInfo extends Message<DeviceInfo, DeviceInfo.Builder> {
    public static final long serialVersionUID = 0;

    /**
     * The single shared adapter. The constructor hands it to Message, and toByteArray, parseFrom
     * and DeviceLoginC2sReq's tag-1 field all encode or decode through it.
     */
    public static final ProtoAdapter<DeviceInfo> ADAPTER = new ProtoAdapter_DeviceInfo();
    public static final Integer DEFAULT_DEVICETYPE = 0;
    /**
     * This is the same boxed zero as DEFAULT_DEVICETYPE, so both getDeviceType and
     * getDeviceCategory return 0 for an absent field.
     */
    public static final Integer DEFAULT_DEVICECATEGORY = DEFAULT_DEVICETYPE;
    public static final String DEFAULT_DEVICEFACTORY = "";
    public static final String DEFAULT_DEVICEBRAND = "";
    public static final String DEFAULT_DEVICEMODEL = "";
    public static final String DEFAULT_MIJIADID = "";

    /**
     * Tags 1 to 6 on these fields must match the numbers used in the adapter's encodedSize, encode
     * and decode; changing one place without the others sends bytes into the wrong field.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer deviceType;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String deviceFactory;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String deviceBrand;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String deviceModel;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer deviceCategory;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String miJiaDid;

    /**
     * Passes ByteString.EMPTY, so a message built this way carries no unknown fields.
     */
    public DeviceInfo(Integer deviceType, String deviceFactory, String deviceBrand, String deviceModel, Integer deviceCategory, String miJiaDid) {
        this(deviceType, deviceFactory, deviceBrand, deviceModel, deviceCategory, miJiaDid, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, nulls included; a null marks the field as absent, and encode
     * then skips it. unknownFields keeps undeclared tags so they survive a decode followed by an
     * encode.
     */
    public DeviceInfo(Integer deviceType, String deviceFactory, String deviceBrand, String deviceModel, Integer deviceCategory, String miJiaDid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.deviceType = deviceType;
        this.deviceFactory = deviceFactory;
        this.deviceBrand = deviceBrand;
        this.deviceModel = deviceModel;
        this.deviceCategory = deviceCategory;
        this.miJiaDid = miJiaDid;
    }

    /**
     * Tells an absent field from one set to the default. A decoded message whose tag 1 held 0
     * gives true here and one without tag 1 gives false, yet getDeviceType returns 0 in both
     * cases; the other has/get pairs behave the same way.
     */
    public boolean hasDeviceType() {
        return this.deviceType != null;
    }

    public Integer getDeviceType() {
        return this.deviceType != null ? this.deviceType : DEFAULT_DEVICETYPE;
    }

    public boolean hasDeviceFactory() {
        return this.deviceFactory != null;
    }

    public String getDeviceFactory() {
        return this.deviceFactory != null ? this.deviceFactory : DEFAULT_DEVICEFACTORY;
    }

    public boolean hasDeviceBrand() {
        return this.deviceBrand != null;
    }

    public String getDeviceBrand() {
        return this.deviceBrand != null ? this.deviceBrand : DEFAULT_DEVICEBRAND;
    }

    public boolean hasDeviceModel() {
        return this.deviceModel != null;
    }

    public String getDeviceModel() {
        return this.deviceModel != null ? this.deviceModel : DEFAULT_DEVICEMODEL;
    }

    public boolean hasDeviceCategory() {
        return this.deviceCategory != null;
    }

    public Integer getDeviceCategory() {
        return this.deviceCategory != null ? this.deviceCategory : DEFAULT_DEVICECATEGORY;
    }

    public boolean hasMiJiaDid() {
        return this.miJiaDid != null;
    }

    public String getMiJiaDid() {
        return this.miJiaDid != null ? this.miJiaDid : DEFAULT_MIJIADID;
    }

    /**
     * The bytes hold the present fields in tag order 1 to 6, followed by the unknown-field bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes do not form a well-formed message; tags missing from data
     * stay null in the result.
     */
    public static final DeviceInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Copies every field reference and the unknown bytes into a fresh Builder, so later changes to
     * the builder never alter this instance.
     */
    @Override
    public DeviceInfo.Builder newBuilder() {
        DeviceInfo.Builder builder = new DeviceInfo.Builder();
        builder.deviceType = this.deviceType;
        builder.deviceFactory = this.deviceFactory;
        builder.deviceBrand = this.deviceBrand;
        builder.deviceModel = this.deviceModel;
        builder.deviceCategory = this.deviceCategory;
        builder.miJiaDid = this.miJiaDid;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof DeviceInfo)) {
            return false;
        } else {
            DeviceInfo o = (DeviceInfo)other;
            // Unknown bytes are compared first, so two messages with equal declared fields but
            // different unrecognised tags are unequal; Internal.equals counts two nulls as equal.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.deviceType, o.deviceType)?false:(!Internal.equals(this.deviceFactory, o.deviceFactory)?false:(!Internal.equals(this.deviceBrand, o.deviceBrand)?false:(!Internal.equals(this.deviceModel, o.deviceModel)?false:(!Internal.equals(this.deviceCategory, o.deviceCategory)?false:Internal.equals(this.miJiaDid, o.miJiaDid))))));
        }
    }

    @Override
    public int hashCode() {
        // Reuses the hash cached in the inherited hashCode field, where zero means not yet
        // computed; a message whose hash really is zero is recomputed on every call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, with null adding 0 and int
            // overflow wrapping. For example, deviceType 5 after an unknown-bytes hash h gives
            // h*37+5.
            result = result * 37 + (this.deviceType != null?this.deviceType.hashCode():0);
            result = result * 37 + (this.deviceFactory != null?this.deviceFactory.hashCode():0);
            result = result * 37 + (this.deviceBrand != null?this.deviceBrand.hashCode():0);
            result = result * 37 + (this.deviceModel != null?this.deviceModel.hashCode():0);
            result = result * 37 + (this.deviceCategory != null?this.deviceCategory.hashCode():0);
            result = result * 37 + (this.miJiaDid != null?this.miJiaDid.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field gets a leading ", " so it doesn't matter which field comes first;
        // offsets 0 to 2 are passed to replaceAndAppend together with the "DeviceInfo{" prefix and
        // the closing brace.
        if(this.deviceType != null) {
            builder.append(", deviceType=").append(this.deviceType);
        }

        if(this.deviceFactory != null) {
            builder.append(", deviceFactory=").append(this.deviceFactory);
        }

        if(this.deviceBrand != null) {
            builder.append(", deviceBrand=").append(this.deviceBrand);
        }

        if(this.deviceModel != null) {
            builder.append(", deviceModel=").append(this.deviceModel);
        }

        if(this.deviceCategory != null) {
            builder.append(", deviceCategory=").append(this.deviceCategory);
        }

        if(this.miJiaDid != null) {
            builder.append(", miJiaDid=").append(this.miJiaDid);
        }

        return TextBuilder.replaceAndAppend(builder, 0, 2, "DeviceInfo{", '}');
    }

    public static final class ProtoAdapter_DeviceInfo extends ProtoAdapter<DeviceInfo> {
        public ProtoAdapter_DeviceInfo() {
            // LENGTH_DELIMITED lets a containing message such as DeviceLoginC2sReq embed this one
            // as a length-prefixed field.
            super(FieldEncoding.LENGTH_DELIMITED, DeviceInfo.class);
        }

        @Override
        public int encodedSize(DeviceInfo value) {
            // Sums the per-field sizes (tag, any length prefix and payload), with null fields
            // adding zero, plus the raw unknown bytes. It must stay in step with encode, because
            // an embedding message's length prefix is taken from this value.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.deviceType) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.deviceFactory) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.deviceBrand) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.deviceModel) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.deviceCategory) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.miJiaDid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeviceInfo value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.deviceType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.deviceFactory);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.deviceBrand);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.deviceModel);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.deviceCategory);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.miJiaDid);
            // Unknown fields go after all known tags, so a decode followed by an encode keeps
            // their content but may place them differently than the original bytes did.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeviceInfo decode(ProtoReader reader) throws IOException {
            DeviceInfo.Builder builder = new DeviceInfo.Builder();
            // beginMessage and endMessage bracket this message, and the token must be passed back
            // unchanged; for a nested DeviceInfo they confine reading to its length-prefixed
            // bytes.
            long token = reader.beginMessage();

            // The outer loop runs once: nextTag returns -1 when the message ends, and the method
            // then returns.
            while(true) {
                int tag;
                while((tag = reader.nextTag()) != -1) {
                    switch(tag) {
                    case 1:
                        // A tag seen twice calls its setter again, so the last occurrence wins.
                        builder.setDeviceType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setDeviceFactory(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setDeviceBrand(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setDeviceModel(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setDeviceCategory(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setMiJiaDid(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 6 are read with the raw adapter for their wire type
                        // and kept in the builder, so encode writes them back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }

                reader.endMessage(token);
                return builder.build();
            }
        }

        @Override
        public DeviceInfo redact(DeviceInfo value) {
            // No declared field is treated as sensitive: redaction keeps all six values and drops
            // only the unknown bytes.
            DeviceInfo.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart to the message. Its fields are public and can be set directly or through
     * the chaining setters, where null marks a field absent; newBuilder and decode both fill it.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<DeviceInfo, DeviceInfo.Builder> {
        public Integer deviceType;
        public String deviceFactory;
        public String deviceBrand;
        public String deviceModel;
        public Integer deviceCategory;
        public String miJiaDid;

        public Builder() {
        }

        public DeviceInfo.Builder setDeviceType(Integer deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public DeviceInfo.Builder setDeviceFactory(String deviceFactory) {
            this.deviceFactory = deviceFactory;
            return this;
        }

        public DeviceInfo.Builder setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
            return this;
        }

        public DeviceInfo.Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public DeviceInfo.Builder setDeviceCategory(Integer deviceCategory) {
            this.deviceCategory = deviceCategory;
            return this;
        }

        public DeviceInfo.Builder setMiJiaDid(String miJiaDid) {
            this.miJiaDid = miJiaDid;
            return this;
        }

        @Override
        public DeviceInfo build() {
            // Takes a snapshot of the current values plus the collected unknown fields; changing
            // the builder afterwards does not affect the returned message.
            return new DeviceInfo(this.deviceType, this.deviceFactory, this.deviceBrand, this.deviceModel, this.deviceCategory, this.miJiaDid, this.buildUnknownFields());
        }
    }
}
