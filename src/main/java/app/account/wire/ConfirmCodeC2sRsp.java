/*
 * Carries one unsigned 32-bit value, retCode on tag 1, as an immutable Wire protobuf message.
 * ConfirmCodeC2sRspBuilder holds retCode and any unknown fields until build(), and newBuilder()
 * copies a message back for changes. ADAPTER encodes retCode and then the unknown fields. It
 * decodes by filling a fresh builder until the message ends, so a missing tag 1 leaves retCode
 * null rather than DEFAULT_RETCODE.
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

public final class ConfirmCodeC2sRsp extends Message<ConfirmCodeC2sRsp, ConfirmCodeC2sRsp.ConfirmCodeC2sRspBuilder> {
    public static final ProtoAdapter<ConfirmCodeC2sRsp> ADAPTER = new ConfirmCodeC2sRspAdapter();

    public static final Integer DEFAULT_RETCODE = 0;

    /**
     * A signed Integer holds an unsigned wire value, so anything above Integer.MAX_VALUE reads
     * back negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    public ConfirmCodeC2sRsp(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ConfirmCodeC2sRsp)) return false;
        ConfirmCodeC2sRsp o = (ConfirmCodeC2sRsp) other;
        // Unrecognised fields are compared too, so two replies with the same retCode can be
        // unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result; 0 counts as not computed, so a genuine
        // hash of 0 is rebuilt on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public ConfirmCodeC2sRspBuilder newBuilder() {
        ConfirmCodeC2sRspBuilder builder = new ConfirmCodeC2sRspBuilder();
        builder.retCode = retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retCode != null) builder.append(", retCode=").append(retCode);
        return TextBuilder.wrap(builder, 0, 2, "ConfirmCodeC2sRsp{", '}');
    }

    public static final class ConfirmCodeC2sRspBuilder extends Message.Builder<ConfirmCodeC2sRsp, ConfirmCodeC2sRspBuilder> {
        public Integer retCode;

        public ConfirmCodeC2sRspBuilder() {
        }

        @Override
        public ConfirmCodeC2sRsp build() {
            return new ConfirmCodeC2sRsp(retCode, super.buildUnknownFields());
        }
    }

    public static final class ConfirmCodeC2sRspAdapter extends ProtoAdapter<ConfirmCodeC2sRsp> {
        public ConfirmCodeC2sRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ConfirmCodeC2sRsp.class);
        }

        @Override
        public int encodedSize(ConfirmCodeC2sRsp value) {
            // retCode 0 is still encoded when non-null: one key byte plus one varint byte, 2
            // bytes. Null adds nothing beyond the unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ConfirmCodeC2sRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ConfirmCodeC2sRsp decode(ProtoReader reader) throws IOException {
            ConfirmCodeC2sRspBuilder builder = new ConfirmCodeC2sRspBuilder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1; if tag 1 appears twice, the later value replaces the
            // earlier.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.retCode = ProtoAdapter.UINT32.decode(reader); break;
                    default: {
                        // Other tags are preserved as unknown fields and written back after
                        // retCode by encode.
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
        public ConfirmCodeC2sRsp redact(ConfirmCodeC2sRsp value) {
            // Strips the unknown fields and keeps retCode.
            ConfirmCodeC2sRspBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
