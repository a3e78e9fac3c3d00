/*
 * A Wire protobuf request with two optional uint64 ids, from (tag 1) and to (tag 2), with any
 * unknown fields carried through. The adapter encodes the tags in order and decodes them back into
 * the builder, which newBuilder also fills for copies. equals, hashCode and toString treat a null
 * field as absent.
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

/**
 * Asks the server for the confirmation code between two ids. Both fields are optional.
 */
public final class GetConfirmCodeC2sReq extends Message<GetConfirmCodeC2sReq, GetConfirmCodeC2sReq.GetConfirmCodeC2sReqBuilder> {
    public static final ProtoAdapter<GetConfirmCodeC2sReq> ADAPTER = new GetConfirmCodeC2sReqAdapter();

    /**
     * decode leaves an absent from null, not 0.
     */
    public static final Long DEFAULT_FROM = 0L;

    public static final Long DEFAULT_TO = 0L;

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
     * A null id means the field is absent, and it is not written.
     */
    public GetConfirmCodeC2sReq(Long from, Long to, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetConfirmCodeC2sReq)) return false;
        GetConfirmCodeC2sReq o = (GetConfirmCodeC2sReq) other;
        // Unknown fields count in equality, so the same ids with different extra tags compare
        // unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(from, o.from)
                && Internal.equals(to, o.to);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 marks not computed, so a
        // true 0 hash is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (from != null ? from.hashCode() : 0);
            result = result * 37 + (to != null ? to.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public GetConfirmCodeC2sReqBuilder newBuilder() {
        GetConfirmCodeC2sReqBuilder builder = new GetConfirmCodeC2sReqBuilder();
        builder.from = from;
        builder.to = to;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Absent ids are left out of the text; present ones get a separator before
        // TextBuilder.wrap adds the type name and the braces.
        if (from != null) builder.append(", from=").append(from);
        if (to != null) builder.append(", to=").append(to);
        return TextBuilder.wrap(builder, 0, 2, "GetConfirmCodeC2sReq{", '}');
    }

    public static final class GetConfirmCodeC2sReqBuilder extends Message.Builder<GetConfirmCodeC2sReq, GetConfirmCodeC2sReqBuilder> {
        public Long from;

        public Long to;

        public GetConfirmCodeC2sReqBuilder() {
        }

        @Override
        public GetConfirmCodeC2sReq build() {
            return new GetConfirmCodeC2sReq(from, to, super.buildUnknownFields());
        }
    }

    public static final class GetConfirmCodeC2sReqAdapter extends ProtoAdapter<GetConfirmCodeC2sReq> {
        public GetConfirmCodeC2sReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetConfirmCodeC2sReq.class);
        }

        @Override
        public int encodedSize(GetConfirmCodeC2sReq value) {
            // Example: from 1 and to 2 take 1 key byte and 1 varint byte each, 4 bytes in all. An
            // id above 127 needs a second varint byte, and a negative Long, read as a large
            // unsigned value, needs 10.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetConfirmCodeC2sReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to);
            // Unknown fields go last, after the known tags, matching encodedSize.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetConfirmCodeC2sReq decode(ProtoReader reader) throws IOException {
            GetConfirmCodeC2sReqBuilder builder = new GetConfirmCodeC2sReqBuilder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1 at this message's end; a tag seen twice keeps its
            // last value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.from = ProtoAdapter.UINT64.decode(reader); break;
                    case 2: builder.to = ProtoAdapter.UINT64.decode(reader); break;
                    default: {
                        // An unknown tag is decoded by its wire type and stored, so it survives a
                        // re-encode.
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
        public GetConfirmCodeC2sReq redact(GetConfirmCodeC2sReq value) {
            // With no redacted fields, redaction only strips the unknown fields.
            GetConfirmCodeC2sReqBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
