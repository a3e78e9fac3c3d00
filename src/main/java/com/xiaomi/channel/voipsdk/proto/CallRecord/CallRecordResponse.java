/*
 * Protobuf message carrying an unsigned 32-bit result code (tag 1), an unsigned 64-bit timestamp
 * (tag 2) and a repeated list of CallRecord messages (tag 3). The ProtoAdapter decodes into a
 * Builder, appending one CallRecord per tag-3 entry in the order they arrive, then builds an
 * immutable message. Encode writes the same fields back in tag order, followed by any unknown
 * fields that were kept. A message built from a Builder that received no records holds an empty
 * list.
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

/**
 * Result code, server timestamp and the call records of a CallRecordRequest.
 */
public final class CallRecordResponse extends Message<CallRecordResponse, CallRecordResponse.Builder> {
    public static final ProtoAdapter<CallRecordResponse> ADAPTER = new ProtoAdapter_CallRecordResponse();
    public static final long serialVersionUID = 0L;
    /**
     * Defaults returned by the getters when code or timestamp is absent; the fields stay null so
     * hasCode and hasTimestamp still tell absence from 0.
     */
    public static final Integer DEFAULT_CODE = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer code;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long timestamp;
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecord#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<CallRecord> records;

    public CallRecordResponse(Integer code, Long timestamp, List<CallRecord> records) {
        this(code, timestamp, records, ByteString.EMPTY);
    }

    public CallRecordResponse(Integer code, Long timestamp, List<CallRecord> records, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.timestamp = timestamp;
        // Stores an immutable copy, so later changes to the caller's list or a builder's list do
        // not reach this message.
        this.records = Internal.immutableCopyOf("records", records);
    }

    public static final CallRecordResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getCode() {
        return this.code == null ? DEFAULT_CODE : this.code;
    }

    public boolean hasCode() {
        return this.code != null;
    }

    public Long getTimestamp() {
        return this.timestamp == null ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    /**
     * Returns the stored immutable list itself; a message built with no records gives an empty
     * list.
     */
    public List<CallRecord> getRecordsList() {
        return this.records;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.timestamp = this.timestamp;
        // A mutable copy, so adding to the builder leaves this message unchanged.
        builder.records = Internal.copyOf("records", this.records);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CallRecordResponse)) {
            return false;
        }
        CallRecordResponse o = (CallRecordResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.code, o.code)
                && Internal.equals(this.timestamp, o.timestamp)
                && this.records.equals(o.records);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field and combined field by field with multiplier
        // 37; a result of 0 is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.code != null ? this.code.hashCode() : 0);
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            result = result * 37 + this.records.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.code != null) builder.append(", code=").append(this.code);
        if (this.timestamp != null) builder.append(", timestamp=").append(this.timestamp);
        // An empty records list is left out of the text, like an absent code or timestamp.
        if (!this.records.isEmpty()) builder.append(", records=").append(this.records);
        return TextBuilder.wrap(builder, 0, 2, "CallRecordResponse{", '}');
    }

    public static final class Builder extends Message.Builder<CallRecordResponse, Builder> {
        public Integer code;
        public Long timestamp;
        public List<CallRecord> records = Internal.newMutableList();

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder addAllRecords(List<CallRecord> records) {
            // Null elements are rejected before anything is appended, so a failing call leaves the
            // list as it was.
            Internal.checkElementsNotNull(records);
            this.records.addAll(records);
            return this;
        }

        @Override
        public CallRecordResponse build() {
            return new CallRecordResponse(this.code, this.timestamp, this.records, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_CallRecordResponse extends ProtoAdapter<CallRecordResponse> {
        public ProtoAdapter_CallRecordResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CallRecordResponse.class);
        }

        @Override
        public int encodedSize(CallRecordResponse value) {
            // Each record is counted with its own tag and length prefix; null scalars and an empty
            // list add nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp)
                    + CallRecord.ADAPTER.asRepeated().encodedSizeWithTag(3, value.records)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CallRecordResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp);
            // Every record is written as a separate length-delimited tag-3 entry, in list order.
            CallRecord.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.records);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CallRecordResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setTimestamp(ProtoAdapter.UINT64.decode(reader)); break;
                    // Each tag-3 entry appends one record, so the decoded list keeps wire order
                    // and can hold duplicates.
                    case 3: builder.records.add(CallRecord.ADAPTER.decode(reader)); break;
                    default: {
                        // Unknown tags are kept as raw fields in the builder instead of being
                        // dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CallRecordResponse redact(CallRecordResponse value) {
            Builder builder = value.newBuilder();
            // Replaces every record in the builder's copy with its redacted form; code and
            // timestamp are kept, and unknown fields are dropped.
            Internal.redactElements(builder.records, CallRecord.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
