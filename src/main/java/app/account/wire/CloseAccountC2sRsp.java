/*
 * Carries a single unsigned 32-bit value, retCode on tag 1, as an immutable Wire protobuf message.
 * The builder gathers retCode and unknown fields for build(), and newBuilder() copies a message
 * back into a builder. ADAPTER writes retCode followed by the unknown fields, and it reads bytes
 * into a fresh builder until the message ends. Input without tag 1 decodes to retCode null, not
 * DEFAULT_RETCODE.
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

public final class CloseAccountC2sRsp extends Message<CloseAccountC2sRsp, CloseAccountC2sRsp.CloseAccountC2sRspBuilder> {
    public static final ProtoAdapter<CloseAccountC2sRsp> ADAPTER = new CloseAccountC2sRspAdapter();

    public static final Integer DEFAULT_RETCODE = 0;

    /**
     * UINT32 is held in a signed Integer: a wire value above Integer.MAX_VALUE reads back as a
     * negative number.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    public CloseAccountC2sRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CloseAccountC2sRsp)) return false;
        CloseAccountC2sRsp o = (CloseAccountC2sRsp) other;
        // Equality also compares unknown fields, so replies with the same retCode but different
        // unrecognised tags differ.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode);
    }

    @Override
    public int hashCode() {
        // Cached in the hashCode field inherited from Message; 0 marks it as unset, so a real hash
        // of 0 is recomputed each time.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public CloseAccountC2sRspBuilder newBuilder() {
        CloseAccountC2sRspBuilder builder = new CloseAccountC2sRspBuilder();
        builder.retCode = retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retCode != null) builder.append(", retCode=").append(retCode);
        return TextBuilder.wrap(builder, 0, 2, "CloseAccountC2sRsp{", '}');
    }

    public static final class CloseAccountC2sRspBuilder extends Message.Builder<CloseAccountC2sRsp, CloseAccountC2sRspBuilder> {
        public Integer retCode;

        public CloseAccountC2sRspBuilder() {
        }

        @Override
        public CloseAccountC2sRsp build() {
            return new CloseAccountC2sRsp(retCode, super.buildUnknownFields());
        }
    }

    public static final class CloseAccountC2sRspAdapter extends ProtoAdapter<CloseAccountC2sRsp> {
        public CloseAccountC2sRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CloseAccountC2sRsp.class);
        }

        @Override
        public int encodedSize(CloseAccountC2sRsp value) {
            // A non-null retCode is written even when it is 0: a key byte plus one varint byte, 2
            // bytes. A retCode of 300 costs 3 bytes, and null costs nothing beyond the unknown
            // fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CloseAccountC2sRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CloseAccountC2sRsp decode(ProtoReader reader) throws IOException {
            CloseAccountC2sRspBuilder builder = new CloseAccountC2sRspBuilder();
            long token = reader.beginMessage();
            // Loops until nextTag signals the end with -1; a repeated tag 1 leaves the last value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.retCode = ProtoAdapter.UINT32.decode(reader); break;
                    default: {
                        // Any tag other than 1 is kept as an unknown field so encode can write it
                        // back out.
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
        public CloseAccountC2sRsp redact(CloseAccountC2sRsp value) {
            // Drops only the unknown fields; retCode is kept.
            CloseAccountC2sRspBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
