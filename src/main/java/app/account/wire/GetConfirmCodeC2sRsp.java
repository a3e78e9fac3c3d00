/*
 * Holds the reply to a confirm-code request as an immutable Wire protobuf message: field 1 is an
 * unsigned 32-bit result code and field 2 the code string, and either may be null. The nested
 * builder collects values, and build() turns them into a message. The adapter writes the fields in
 * tag order, then any unknown fields it kept, and reads them back through the same builder.
 * Unknown tags are kept on decode and written again on encode, so extra fields survive a round
 * trip; redact drops only those unknown fields.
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
 * Result code and, on success, the confirmation code. Both fields are optional.
 */
public final class GetConfirmCodeC2sRsp extends Message<GetConfirmCodeC2sRsp, GetConfirmCodeC2sRsp.GetConfirmCodeC2sRspBuilder> {
    public static final ProtoAdapter<GetConfirmCodeC2sRsp> ADAPTER = new GetConfirmCodeC2sRspAdapter();

    /**
     * The constructor and the decoder never apply these defaults. A field absent on the wire stays
     * null rather than becoming 0 or "".
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_CODE = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String code;

    public GetConfirmCodeC2sRsp(Integer retCode, String code, ByteString unknownFields) {
        // The Message base class serializes this message through the adapter passed here.
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.code = code;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetConfirmCodeC2sRsp)) return false;
        GetConfirmCodeC2sRsp o = (GetConfirmCodeC2sRsp) other;
        // Unknown fields count toward equality. Two messages with the same retCode and code but
        // different extra tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(code, o.code);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose real hash is 0 is recomputed on every call, with the same result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null field adds 0. For example, retCode 0 and code null give u*37*37, where u is
            // the unknown-fields hash, because Integer 0 also hashes to 0.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (code != null ? code.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public GetConfirmCodeC2sRspBuilder newBuilder() {
        GetConfirmCodeC2sRspBuilder builder = new GetConfirmCodeC2sRspBuilder();
        builder.retCode = retCode;
        builder.code = code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Null fields are skipped, and each present one is appended with a leading ", ". The text
        // then goes to TextBuilder.wrap with the class-name prefix and the closing brace.
        if (retCode != null) builder.append(", retCode=").append(retCode);
        if (code != null) builder.append(", code=").append(code);
        return TextBuilder.wrap(builder, 0, 2, "GetConfirmCodeC2sRsp{", '}');
    }

    public static final class GetConfirmCodeC2sRspBuilder extends Message.Builder<GetConfirmCodeC2sRsp, GetConfirmCodeC2sRspBuilder> {
        public Integer retCode;

        public String code;

        public GetConfirmCodeC2sRspBuilder() {
        }

        @Override
        public GetConfirmCodeC2sRsp build() {
            // buildUnknownFields gathers what addUnknownField and addUnknownFields collected, so
            // those fields are carried into the message.
            return new GetConfirmCodeC2sRsp(retCode, code, super.buildUnknownFields());
        }
    }

    public static final class GetConfirmCodeC2sRspAdapter extends ProtoAdapter<GetConfirmCodeC2sRsp> {
        public GetConfirmCodeC2sRspAdapter() {
            // LENGTH_DELIMITED is used because the message travels inside other messages as a byte
            // block.
            super(FieldEncoding.LENGTH_DELIMITED, GetConfirmCodeC2sRsp.class);
        }

        @Override
        public int encodedSize(GetConfirmCodeC2sRsp value) {
            // Null fields are skipped by both the size and encode calls, so a missing field costs
            // no bytes. This total must match exactly what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.code)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetConfirmCodeC2sRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.code);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetConfirmCodeC2sRsp decode(ProtoReader reader) throws IOException {
            GetConfirmCodeC2sRspBuilder builder = new GetConfirmCodeC2sRspBuilder();
            // beginMessage and endMessage bracket the loop, and nextTag returns -1 when this
            // message's bytes run out.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.retCode = ProtoAdapter.UINT32.decode(reader); break;
                    case 2: builder.code = ProtoAdapter.STRING.decode(reader); break;
                    default: {
                        // An unknown tag is read with the raw adapter for its wire type and kept
                        // as is, so encode can write it back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // endMessage must follow the loop so the reader resumes in the enclosing message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetConfirmCodeC2sRsp redact(GetConfirmCodeC2sRsp value) {
            // Neither field is marked for redaction, so both are kept; only the unknown fields are
            // cleared.
            GetConfirmCodeC2sRspBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
