/*
 * Immutable Wire protobuf message with six optional fields: an unsigned error code, an error text,
 * an unsigned message count, an unsigned 64-bit timestamp, an engine string and a float engine
 * ratio at tags 1 to 6. It is usually produced by parseFrom or the adapter's decode, which fills a
 * Builder tag by tag until the reader reports the end of the message. Tags it does not know are
 * stored as unknown-field bytes and written back on encode. Each field has a getter that
 * substitutes a default when the field is null and a has-method that tells absence apart from that
 * default.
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

public final class SyncResponse extends Message<SyncResponse, SyncResponse.Builder> {
    /**
     * A single adapter instance used for parseFrom, for encoding, and passed to the Message
     * superclass.
     */
    public static final ProtoAdapter<SyncResponse> ADAPTER = new ProtoAdapter_SyncResponse();

    /**
     * Default constants are returned by the getters for absent fields. They are never written into
     * the fields themselves.
     */
    public static final Integer DEFAULT_ERRORCODE = 0;

    public static final String DEFAULT_ERRORMSG = "";

    public static final Integer DEFAULT_MSGCOUNT = 0;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final String DEFAULT_ENGINE = "";

    public static final Float DEFAULT_ENGINERATIO = Float.valueOf(0.0f);

    public static final long serialVersionUID = 0L;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 1
    )
    public final Integer errorCode;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String errorMsg;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 3
    )
    public final Integer msgCount;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 4
    )
    public final Long timestamp;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    public final String engine;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            tag = 6
    )
    public final Float engineRatio;

    public SyncResponse(Integer errorCode2, String errorMsg2, Integer msgCount2, Long timestamp2, String engine2, Float engineRatio2) {
        this(errorCode2, errorMsg2, msgCount2, timestamp2, engine2, engineRatio2, ByteString.EMPTY);
    }

    /**
     * Any field may be null, meaning it was absent on the wire. The unknown-field bytes are
     * re-emitted after the six known fields on encode.
     */
    public SyncResponse(Integer errorCode2, String errorMsg2, Integer msgCount2, Long timestamp2, String engine2, Float engineRatio2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errorCode = errorCode2;
        this.errorMsg = errorMsg2;
        this.msgCount = msgCount2;
        this.timestamp = timestamp2;
        this.engine = engine2;
        this.engineRatio = engineRatio2;
    }

    /**
     * Decodes one complete message from the array. Malformed or truncated input surfaces as an
     * IOException from the adapter.
     */
    public static SyncResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent error code reads as DEFAULT_ERRORCODE (0). Use hasErrorCode to tell absence apart
     * from an explicit 0.
     */
    public Integer getErrorCode() {
        Integer num = this.errorCode;
        return num == null ? DEFAULT_ERRORCODE : num;
    }

    public boolean hasErrorCode() {
        return this.errorCode != null;
    }

    /**
     * Returns an empty string for an absent message rather than DEFAULT_ERRORMSG, though both hold
     * the same empty literal.
     */
    public String getErrorMsg() {
        String str = this.errorMsg;
        return str == null ? "" : str;
    }

    public boolean hasErrorMsg() {
        return this.errorMsg != null;
    }

    public Integer getMsgCount() {
        Integer num = this.msgCount;
        return num == null ? DEFAULT_MSGCOUNT : num;
    }

    public boolean hasMsgCount() {
        return this.msgCount != null;
    }

    public Long getTimestamp() {
        Long l = this.timestamp;
        return l == null ? DEFAULT_TIMESTAMP : l;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    /**
     * Like getErrorMsg, returns the empty literal when engine is absent.
     */
    public String getEngine() {
        String str = this.engine;
        return str == null ? "" : str;
    }

    public boolean hasEngine() {
        return this.engine != null;
    }

    /**
     * An absent ratio reads as 0.0f, and hasEngineRatio is false.
     */
    public Float getEngineRatio() {
        Float f = this.engineRatio;
        return f == null ? DEFAULT_ENGINERATIO : f;
    }

    public boolean hasEngineRatio() {
        return this.engineRatio != null;
    }

    /**
     * Copies all six fields and the unknown bytes. Rebuilding without changes yields a message
     * that equals this one.
     */
    public SyncResponse.Builder newBuilder() {
        SyncResponse.Builder builder = new SyncResponse.Builder();
        builder.errorCode = this.errorCode;
        builder.errorMsg = this.errorMsg;
        builder.msgCount = this.msgCount;
        builder.timestamp = this.timestamp;
        builder.engine = this.engine;
        builder.engineRatio = this.engineRatio;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean z = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncResponse)) {
            return false;
        }
        SyncResponse o = (SyncResponse) other;
        // Compares the unknown bytes first and then each field null-safely. Any single mismatch,
        // including different unrecognized tags, makes the messages unequal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.errorCode, o.errorCode) || !Internal.equals(this.errorMsg, o.errorMsg) || !Internal.equals(this.msgCount, o.msgCount) || !Internal.equals(this.timestamp, o.timestamp) || !Internal.equals(this.engine, o.engine) || !Internal.equals(this.engineRatio, o.engineRatio)) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        // The cached value 0 means not yet computed. A genuine hash of 0 is recomputed on every
        // call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Chains the unknown-field hash and the six field hashes in tag order with multiplier 37,
        // using 0 for each null field, so that it agrees with equals.
        int hashCode = (((((((((((unknownFields().hashCode() * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0)) * 37) + (this.errorMsg != null ? this.errorMsg.hashCode() : 0)) * 37) + (this.msgCount != null ? this.msgCount.hashCode() : 0)) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0)) * 37) + (this.engine != null ? this.engine.hashCode() : 0)) * 37) + (this.engineRatio != null ? this.engineRatio.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        // Absent fields are left out of the text. Each present one is added with a ", " separator,
        // and TextBuilder.formatMessage then wraps the buffer with the class-name prefix and
        // closing brace.
        StringBuilder builder = new StringBuilder();
        if (this.errorCode != null) {
            builder.append(", errorCode=");
            builder.append(this.errorCode);
        }
        if (this.errorMsg != null) {
            builder.append(", errorMsg=");
            builder.append(this.errorMsg);
        }
        if (this.msgCount != null) {
            builder.append(", msgCount=");
            builder.append(this.msgCount);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
        }
        if (this.engine != null) {
            builder.append(", engine=");
            builder.append(this.engine);
        }
        if (this.engineRatio != null) {
            builder.append(", engineRatio=");
            builder.append(this.engineRatio);
        }
        return TextBuilder.formatMessage(builder, 0, 2, "SyncResponse{", '}');
    }

    public static final class Builder extends Message.Builder<SyncResponse, Builder> {
        public String engine;
        public Float engineRatio;
        public Integer errorCode;
        public String errorMsg;
        public Integer msgCount;
        public Long timestamp;

        public Builder setErrorCode(Integer errorCode2) {
            this.errorCode = errorCode2;
            return this;
        }

        public Builder setErrorMsg(String errorMsg2) {
            this.errorMsg = errorMsg2;
            return this;
        }

        public Builder setMsgCount(Integer msgCount2) {
            this.msgCount = msgCount2;
            return this;
        }

        public Builder setTimestamp(Long timestamp2) {
            this.timestamp = timestamp2;
            return this;
        }

        public Builder setEngine(String engine2) {
            this.engine = engine2;
            return this;
        }

        public Builder setEngineRatio(Float engineRatio2) {
            this.engineRatio = engineRatio2;
            return this;
        }

        public SyncResponse build() {
            // Bundles the six fields with any unknown fields collected by decode or newBuilder
            // into an immutable response.
            SyncResponse syncResponse = new SyncResponse(this.errorCode, this.errorMsg, this.msgCount, this.timestamp, this.engine, this.engineRatio, super.buildUnknownFields());
            return syncResponse;
        }
    }

    public static final class ProtoAdapter_SyncResponse extends ProtoAdapter<SyncResponse> {
        public ProtoAdapter_SyncResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncResponse.class);
        }

        public int encodedSize(SyncResponse value) {
            // A null field contributes 0 bytes. Example: errorMsg "ok" costs a 1-byte key, a
            // 1-byte length and 2 bytes of text, 4 in total. engineRatio uses FLOAT, which is
            // fixed 32-bit, so any present value costs 5 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.errorCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errorMsg) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.msgCount) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.engine) + ProtoAdapter.FLOAT.encodedSizeWithTag(6, value.engineRatio) + value.unknownFields().size();
        }

        /**
         * The writes follow the same tag order as encodedSize, with unknown bytes written last, so
         * the precomputed length matches the output.
         */
        public void encode(ProtoWriter writer, SyncResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.errorCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errorMsg);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.msgCount);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.engine);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.engineRatio);
            writer.writeBytes(value.unknownFields());
        }

        public SyncResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes and ends the loop.
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag != -1) {
                    switch (tag) {
                        case 1:
                            // Repeated tags overwrite the earlier value through the setter, so the
                            // last value read for a tag is kept.
                            builder.setErrorCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setMsgCount(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 5:
                            builder.setEngine(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 6:
                            builder.setEngineRatio(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        default:
                            // Any tag other than 1 to 6 is captured raw in its wire encoding and
                            // kept for re-encoding, not discarded.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // Ends the message scope opened by beginMessage before building, so the reader
                    // is positioned after this message.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Strips only the retained unknown bytes. All six known fields, including errorMsg, are
         * kept as they are.
         */
        public SyncResponse redact(SyncResponse value) {
            SyncResponse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
