/*
 * Carries a request with two unsigned 64-bit ids, from and to, and a string code as an immutable
 * Wire protobuf message on tags 1 to 3. ConfirmCodeC2sReqBuilder collects values through its
 * chainable setters or its public fields, and build() joins them with buffered unknown fields;
 * newBuilder() copies a message back into a builder. ADAPTER writes tags 1, 2, 3 and then the
 * unknown fields, and decode feeds each recognised tag through the setters until the message ends.
 * Fields never seen in the input stay null, not DEFAULT_FROM or DEFAULT_TO.
 */
package app.account.wire;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;
import app.text.TextBuilder;

public final class ConfirmCodeC2sReq extends Message<ConfirmCodeC2sReq, ConfirmCodeC2sReq.ConfirmCodeC2sReqBuilder> {
    public static final ProtoAdapter<ConfirmCodeC2sReq> ADAPTER = new ConfirmCodeC2sReqAdapter();

    public static final Long DEFAULT_FROM = 0L;

    public static final Long DEFAULT_TO = 0L;

    /**
     * Unsigned on the wire but stored in a signed Long; values above Long.MAX_VALUE come back
     * negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long from;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long to;

    /**
     * 验证码
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String code;

    public ConfirmCodeC2sReq(Long from, Long to, String code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.to = to;
        this.code = code;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ConfirmCodeC2sReq)) return false;
        ConfirmCodeC2sReq o = (ConfirmCodeC2sReq) other;
        // Unknown fields count toward equality, so messages with equal from, to and code can still
        // differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(from, o.from)
                && Internal.equals(to, o.to)
                && Internal.equals(code, o.code);
    }

    @Override
    public int hashCode() {
        // Uses the hashCode cache from Message; 0 means unset, so a computed hash of 0 is
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (from != null ? from.hashCode() : 0);
            result = result * 37 + (to != null ? to.hashCode() : 0);
            result = result * 37 + (code != null ? code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public ConfirmCodeC2sReqBuilder newBuilder() {
        ConfirmCodeC2sReqBuilder builder = new ConfirmCodeC2sReqBuilder();
        builder.from = from;
        builder.to = to;
        builder.code = code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (from != null) builder.append(", from=").append(from);
        if (to != null) builder.append(", to=").append(to);
        if (code != null) builder.append(", code=").append(code);
        return TextBuilder.wrap(builder, 0, 2, "ConfirmCodeC2sReq{", '}');
    }

    public static final class ConfirmCodeC2sReqBuilder extends Message.Builder<ConfirmCodeC2sReq, ConfirmCodeC2sReqBuilder> {
        public Long from;

        public Long to;

        public String code;

        public ConfirmCodeC2sReqBuilder() {
        }

        /**
         * Each setter stores the value and returns this, so calls chain, for example
         * setFrom(1L).setTo(2L).setCode(c).build().
         */
        public ConfirmCodeC2sReqBuilder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public ConfirmCodeC2sReqBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        public ConfirmCodeC2sReqBuilder setTo(Long to) {
            this.to = to;
            return this;
        }

        @Override
        public ConfirmCodeC2sReq build() {
            return new ConfirmCodeC2sReq(from, to, code, super.buildUnknownFields());
        }
    }

    public static final class ConfirmCodeC2sReqAdapter extends ProtoAdapter<ConfirmCodeC2sReq> {
        public ConfirmCodeC2sReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ConfirmCodeC2sReq.class);
        }

        @Override
        public int encodedSize(ConfirmCodeC2sReq value) {
            // Null fields add nothing. Example: from 1 and to 2 each cost a key byte and a
            // one-byte varint, 2 bytes apiece; a six-character ASCII code costs key, length and 6
            // bytes, 8; the total is 12 with no unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ConfirmCodeC2sReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.code);
            // Unknown fields follow tag 3, so a round trip keeps them but can reorder them behind
            // the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ConfirmCodeC2sReq decode(ProtoReader reader) throws IOException {
            ConfirmCodeC2sReqBuilder builder = new ConfirmCodeC2sReqBuilder();
            long token = reader.beginMessage();
            // nextTag gives -1 at the end of this message; a repeated tag calls the same setter
            // again, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setFrom(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setTo(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setCode(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Tags other than 1 to 3 are decoded by their wire encoding and kept on
                        // the builder for unknownFields() and re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ConfirmCodeC2sReq redact(ConfirmCodeC2sReq value) {
            // Only unknown fields are cleared; from, to and code are kept as they are.
            ConfirmCodeC2sReqBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
