/*
 * Protobuf message, in the Wire library's form, pairing one uid with an integer of
 * supported-engine flags. Instances come from Builder, are encoded and decoded by the nested
 * adapter held in ADAPTER, and keep fields with unrecognised tags as unknownFields, so a decode
 * followed by an encode reproduces them. Getters substitute 0 for an absent field, while hasUid
 * and hasSupportEngine tell absence apart from an explicit 0. equals and hashCode cover both the
 * known fields and the unknown bytes; toString shows the known fields only.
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

/**
 * Engine bit mask supported by one uid (bit 1 tencent, bit 2 agora).
 */
public final class EngineItemInfo extends Message<EngineItemInfo, EngineItemInfo.Builder> {
    /**
     * One shared adapter serves parseFrom, toByteArray and the Message base class. It is declared
     * first, so it is already set when any constructor passes it to super.
     */
    public static final ProtoAdapter<EngineItemInfo> ADAPTER = new ProtoAdapter_EngineItemInfo();
    public static final long serialVersionUID = 0L;
    public static final Long DEFAULT_UID = 0L;
    public static final Integer DEFAULT_SUPPORTENGINE = 0;
    /**
     * Travels as uint64 under tag 1 but is held in a signed Long, so wire values of 2^63 and above
     * read as negatives; for example 2^64−1 arrives as -1.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uid;
    /**
     * Tag 2 is uint32 held in a signed Integer, so the wire value 4294967295 arrives as -1. Bit
     * tests still work on the negative value, but magnitude comparisons do not.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer supportEngine;

    public EngineItemInfo(Long uid, Integer supportEngine) {
        this(uid, supportEngine, ByteString.EMPTY);
    }

    /**
     * Every construction path ends here. The builder and the decoder pass the unknown fields they
     * collected, while the two-argument form passes ByteString.EMPTY.
     */
    public EngineItemInfo(Long uid, Integer supportEngine, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.supportEngine = supportEngine;
    }

    public static final EngineItemInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An unset uid gives getUid() 0 with hasUid() false, while setUid(0L) gives 0 with hasUid()
     * true. Only the has method separates the two cases.
     */
    public Long getUid() {
        return this.uid == null ? DEFAULT_UID : this.uid;
    }

    public boolean hasUid() {
        return this.uid != null;
    }

    public Integer getSupportEngine() {
        return this.supportEngine == null ? DEFAULT_SUPPORTENGINE : this.supportEngine;
    }

    public boolean hasSupportEngine() {
        return this.supportEngine != null;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.supportEngine = this.supportEngine;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EngineItemInfo)) {
            return false;
        }
        EngineItemInfo o = (EngineItemInfo) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uid, o.uid)
                && Internal.equals(this.supportEngine, o.supportEngine);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash really comes out as 0 is simply recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uid != null ? this.uid.hashCode() : 0);
            result = result * 37 + (this.supportEngine != null ? this.supportEngine.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Absent fields add nothing to the buffer, so a message with neither field set contributes
        // only the surrounding name and brace.
        if (this.uid != null) builder.append(", uid=").append(this.uid);
        if (this.supportEngine != null) builder.append(", supportEngine=").append(this.supportEngine);
        return TextBuilder.wrap(builder, 0, 2, "EngineItemInfo{", '}');
    }

    public static final class Builder extends Message.Builder<EngineItemInfo, Builder> {
        public Long uid;
        public Integer supportEngine;

        /**
         * Passing null clears the field again, and build() then leaves it out of the encoding.
         */
        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setSupportEngine(Integer supportEngine) {
            this.supportEngine = supportEngine;
            return this;
        }

        @Override
        public EngineItemInfo build() {
            return new EngineItemInfo(this.uid, this.supportEngine, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_EngineItemInfo extends ProtoAdapter<EngineItemInfo> {
        public ProtoAdapter_EngineItemInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, EngineItemInfo.class);
        }

        @Override
        public int encodedSize(EngineItemInfo value) {
            // Wire counts a null field as 0 bytes, but an explicit 0 is still counted: tag 1 with
            // value 0 costs one key byte plus one varint byte, so 2 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.supportEngine)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, EngineItemInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.supportEngine);
            // Unknown fields are written after the known tags, as the raw bytes they were read as.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public EngineItemInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage must bracket the loop. nextTag returns -1 at the end of
            // this message's bytes, which lets the same adapter decode a copy nested inside a
            // larger message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // If tag 1 appears twice, the second setUid overwrites the first, so the last
                    // occurrence wins.
                    case 1: builder.setUid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setSupportEngine(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is decoded raw according to its wire type and stored
                        // on the builder, so encode writes it back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public EngineItemInfo redact(EngineItemInfo value) {
            Builder builder = value.newBuilder();
            // No field here is marked for redaction, so redacting only drops the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
