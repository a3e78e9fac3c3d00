/*
 * Defines a Wire message with one required field, a Status under tag 1, plus whatever unknown
 * fields arrived with it. The nested adapter reads that field, keeps other tags and unrecognised
 * status numbers as raw unknown fields, and on encode writes them back after the status. Instances
 * are immutable and are changed through newBuilder and build. hasStatus tells absence apart, while
 * getStatus falls back to IDLE.
 */
package com.xiaomi.channel.voipsdk.proto.VeldaNo;

import app.text.TextBuilder;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class StatusAck extends Message<StatusAck, StatusAck.Builder> {
    public static final ProtoAdapter<StatusAck> ADAPTER = new ProtoAdapter_StatusAck();
    public static final Status DEFAULT_STATUS = Status.IDLE;
    public static final long serialVersionUID = 0L;
    /**
     * REQUIRED in the annotation, but build does not enforce it, so status can be null after
     * decode.
     */
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.VeldaNo.Status#ADAPTER", label = WireField.Label.REQUIRED, tag = 1)
    public final Status status;

    public static final class ProtoAdapter_StatusAck extends ProtoAdapter<StatusAck> {
        @Override
        public int encodedSize(StatusAck statusAck) {
            // A null status contributes 0 bytes, and the unknown fields count at their stored
            // length.
            return Status.ADAPTER.encodedSizeWithTag(1, statusAck.status) + statusAck.unknownFields().size();
        }

        public ProtoAdapter_StatusAck() {
            super(FieldEncoding.LENGTH_DELIMITED, StatusAck.class);
        }

        @Override
        public StatusAck decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // At the end of the message the loop returns directly, once endMessage has been
                // given the token from beginMessage.
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag != 1) {
                    // Any other tag is read with its wire encoding and kept for re-encoding.
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // An unknown number, say 7, makes the adapter throw; it is stored as an
                    // unknown varint under tag 1, leaving status null, so hasStatus is false and
                    // getStatus gives IDLE.
                    try {
                        builder.setStatus(Status.ADAPTER.decode(protoReader));
                    } catch (EnumConstantNotFoundException e) {
                        builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                    }
                }
            }
        }

        @Override
        public void encode(ProtoWriter protoWriter, StatusAck statusAck) throws IOException {
            // The status goes first, skipped when null, then the unknown fields as raw bytes.
            Status.ADAPTER.encodeWithTag(protoWriter, 1, statusAck.status);
            protoWriter.writeBytes(statusAck.unknownFields());
        }

        @Override
        public StatusAck redact(StatusAck statusAck) {
            // Keeps the status and drops only the unknown fields.
            Builder newBuilder = statusAck.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    @Override
    public String toString() {
        // status is printed even when null.
        StringBuilder sb = TextBuilder.create(", status=");
        sb.append(this.status);
        return TextBuilder.finish(sb, 0, 2, "StatusAck{", '}');
    }

    public StatusAck(Status status) {
        this(status, ByteString.EMPTY);
    }

    public StatusAck(Status status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = status;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    public Status getStatus() {
        Status status = this.status;
        // An absent status reads as IDLE, built by Status.Builder, so only hasStatus tells absence
        // from IDLE.
        return status == null ? new Status.Builder().build() : status;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Shares the status and the unknown fields, so an untouched builder rebuilds an equal
        // message.
        builder.status = this.status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StatusAck)) {
            return false;
        }
        StatusAck statusAck = (StatusAck) obj;
        // Equal only when the unknown-field bytes match and both statuses are null or equal.
        if (!unknownFields().equals(statusAck.unknownFields()) || !(this.status == null ? statusAck.status == null : this.status.equals(statusAck.status))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached with 0 meaning not yet computed. The value is
        // unknownFields().hashCode() * 37 plus status.hashCode(), or 0 when status is absent.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = (unknownFields().hashCode() * 37) + (this.status != null ? this.status.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public static final class Builder extends Message.Builder<StatusAck, Builder> {
        public Status status;

        public Builder setStatus(Status status) {
            this.status = status;
            return this;
        }

        @Override
        public StatusAck build() {
            // Passes the collected unknown fields through with the status and performs no
            // required-field check.
            return new StatusAck(this.status, super.buildUnknownFields());
        }
    }

    public static final StatusAck parseFrom(byte[] bytes) throws IOException {
        // Decodes the whole array as a single StatusAck; malformed input throws IOException.
        return ADAPTER.decode(bytes);
    }

    public byte[] toByteArray() {
        // Encodes with the shared adapter, unknown fields included.
        return ADAPTER.encode(this);
    }
}
