/*
 * Carries the single optional numeric code returned for a statistics report, and converts it to
 * and from protobuf bytes. parseFrom or ADAPTER.decode reads tag 1 into a Builder and keeps every
 * other tag as raw unknown bytes, which encode writes back after the code. getCode and hasCode let
 * callers tell a missing code from one sent as 0.
 */
package com.xiaomi.channel.voipsdk.proto.Stat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ScribeStatResponse extends Message<ScribeStatResponse, ScribeStatResponse.Builder> {
    public static final ProtoAdapter<ScribeStatResponse> ADAPTER = new ProtoAdapter_ScribeStatResponse();
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer code;

    public static final class Builder extends com.squareup.wire.Message.Builder<ScribeStatResponse, Builder> {
        public Integer code;

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public ScribeStatResponse build() {
            return new ScribeStatResponse(this.code, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_ScribeStatResponse extends ProtoAdapter<ScribeStatResponse> {
        public ProtoAdapter_ScribeStatResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, ScribeStatResponse.class);
        }

        public int encodedSize(ScribeStatResponse value) {
            // A null code adds 0 bytes, so a response with no code and no unknown fields encodes
            // to an empty array.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ScribeStatResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            writer.writeBytes(value.unknownFields());
        }

        public ScribeStatResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                // -1 marks the end of the body. Any tag other than 1 is kept raw, and a second tag
                // 1 overwrites the earlier code.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        /**
         * Only the unknown fields are dropped; the code is kept.
         */
        public ScribeStatResponse redact(ScribeStatResponse value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Decodes a whole byte array. Truncated or malformed bytes raise an IOException instead of
     * returning a partial message.
     */
    public static final ScribeStatResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public ScribeStatResponse(Integer code) {
        this(code, ByteString.EMPTY);
    }

    public ScribeStatResponse(Integer code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ScribeStatResponse)) {
            return false;
        }
        ScribeStatResponse o = (ScribeStatResponse) other;
        // Equal only when the codes match and the unknown bytes are identical; two null codes
        // count as a match.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.code, o.code))) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        // Cached the same way as the request's hash, with 0 meaning not yet computed. A code of 0
        // and a null code both add a 0 term, but equals still tells them apart.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.code != null) {
            builder.append(", code=");
            builder.append(this.code);
        }
        // With no code the builder is empty and the result is ScribeStatResponse{}. Otherwise the
        // leading ", " is replaced, giving for example ScribeStatResponse{code=3}.
        StringBuilder replace = builder.replace(0, 2, "ScribeStatResponse{");
        replace.append('}');
        return replace.toString();
    }

    public Integer getCode() {
        // Falls back to DEFAULT_CODE, which is 0, when no code was set or received; use hasCode to
        // learn whether a 0 was actually sent.
        Integer num = this.code;
        return num == null ? DEFAULT_CODE : num;
    }

    public boolean hasCode() {
        return this.code != null;
    }
}
