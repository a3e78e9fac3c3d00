/*
 * Immutable Wire protobuf message carrying three optional fields: two unsigned 64-bit numbers at
 * tags 1 and 3 and an unsigned 32-bit number at tag 2. Callers fill a Builder, call build(), and
 * serialize with toByteArray. The nested adapter handles size, encode and decode. Decode reads
 * tags into a fresh Builder until the reader reports the end. Tags it does not recognize are kept
 * as unknown-field bytes, so re-encoding writes them back unchanged. A null field means absent and
 * is skipped on the wire.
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

public final class SyncRequest extends Message<SyncRequest, SyncRequest.Builder> {
    /**
     * A single adapter instance shared by every SyncRequest. The Message superclass also receives
     * it in the constructor.
     */
    public static final ProtoAdapter<SyncRequest> ADAPTER = new ProtoAdapter_SyncRequest();

    public static final Long DEFAULT_FROMVUID = 0L;

    public static final Integer DEFAULT_SYNCTYPE = 0;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final long serialVersionUID = 0L;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 1
    )
    public final Long fromVuid;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 2
    )
    public final Integer syncType;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 3
    )
    public final Long timestamp;

    public SyncRequest(Long fromVuid2, Integer syncType2, Long timestamp2) {
        this(fromVuid2, syncType2, timestamp2, ByteString.EMPTY);
    }

    /**
     * Fields may be null, meaning not present. The unknown-field bytes come from decoding, or from
     * a Builder, and are appended after the known fields when encoding.
     */
    public SyncRequest(Long fromVuid2, Integer syncType2, Long timestamp2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fromVuid = fromVuid2;
        this.syncType = syncType2;
        this.timestamp = timestamp2;
    }

    /**
     * Copies the three fields and the retained unknown bytes. A Builder made here and rebuilt
     * unchanged therefore gives an equal message.
     */
    public SyncRequest.Builder newBuilder() {
        SyncRequest.Builder builder = new SyncRequest.Builder();
        builder.fromVuid = this.fromVuid;
        builder.syncType = this.syncType;
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Encodes through ADAPTER, so a null field adds no bytes to the result.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public boolean equals(Object other) {
        boolean z = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncRequest)) {
            return false;
        }
        SyncRequest o = (SyncRequest) other;
        // Unknown-field bytes take part in equality. Two requests with identical known fields but
        // different unrecognized tags are not equal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.fromVuid, o.fromVuid) || !Internal.equals(this.syncType, o.syncType) || !Internal.equals(this.timestamp, o.timestamp)) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed. A
        // message whose hash really is 0 therefore recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the unknown-field hash and each field's hash with multiplier 37, using 0 for a
        // null field. This keeps it consistent with equals.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.fromVuid != null ? this.fromVuid.hashCode() : 0)) * 37) + (this.syncType != null ? this.syncType.hashCode() : 0)) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        // Only non-null fields are appended, each with a leading ", " separator. The buffer is
        // then handed to TextBuilder.formatMessage together with the class-name prefix and the
        // closing brace.
        StringBuilder builder = new StringBuilder();
        if (this.fromVuid != null) {
            builder.append(", fromVuid=");
            builder.append(this.fromVuid);
        }
        if (this.syncType != null) {
            builder.append(", syncType=");
            builder.append(this.syncType);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
        }
        return TextBuilder.formatMessage(builder, 0, 2, "SyncRequest{", '}');
    }

    public static final class Builder extends Message.Builder<SyncRequest, Builder> {
        public Long fromVuid;
        public Integer syncType;
        public Long timestamp;

        public Builder setFromVuid(Long fromVuid2) {
            this.fromVuid = fromVuid2;
            return this;
        }

        public Builder setSyncType(Integer syncType2) {
            this.syncType = syncType2;
            return this;
        }

        public Builder setTimestamp(Long timestamp2) {
            this.timestamp = timestamp2;
            return this;
        }

        public SyncRequest build() {
            // Unknown fields added to this builder, for example by decode or newBuilder, are
            // packed into the new message here.
            return new SyncRequest(this.fromVuid, this.syncType, this.timestamp, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_SyncRequest extends ProtoAdapter<SyncRequest> {
        public ProtoAdapter_SyncRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncRequest.class);
        }

        public int encodedSize(SyncRequest value) {
            // A null field adds 0 bytes. Example: fromVuid 300 takes a 1-byte key plus a 2-byte
            // varint, syncType 1 takes 2 bytes, and a null timestamp takes 0, giving 5 bytes plus
            // any unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fromVuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.syncType) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp) + value.unknownFields().size();
        }

        /**
         * The write order matches encodedSize, and unknown bytes come last, so the size computed
         * beforehand equals the bytes written.
         */
        public void encode(ProtoWriter writer, SyncRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fromVuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.syncType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        public SyncRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the current message's bytes are used up. This is the
                // only way out of the loop.
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag != -1) {
                    switch (tag) {
                        case 1:
                            // If a tag appears more than once, each setter call overwrites the
                            // earlier value, so the last occurrence wins.
                            builder.setFromVuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setSyncType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Unrecognized tags are read raw in their declared encoding and
                            // stored, so that newer senders' fields survive a decode and
                            // re-encode.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // Closes the nested-message scope opened by beginMessage before the built
                    // request is returned.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Keeps all three known fields and drops only the retained unknown bytes.
         */
        public SyncRequest redact(SyncRequest value) {
            SyncRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
