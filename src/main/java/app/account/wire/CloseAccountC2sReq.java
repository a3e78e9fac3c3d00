/*
 * Carries a request holding two unsigned 64-bit ids, vuid and mid, and a string lid as an
 * immutable Wire protobuf message on tags 1 to 3. CloseAccountC2sReqBuilder gathers values, and
 * build() turns them plus buffered unknown fields into a message; newBuilder() copies a message
 * back for edits. The shared ADAPTER does the byte work: encodedSize and encode visit tags 1, 2, 3
 * and then the unknown fields, and decode fills a fresh builder until the message ends. Fields
 * absent from the input stay null rather than taking the DEFAULT_ values.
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

public final class CloseAccountC2sReq extends Message<CloseAccountC2sReq, CloseAccountC2sReq.CloseAccountC2sReqBuilder> {
    public static final ProtoAdapter<CloseAccountC2sReq> ADAPTER = new CloseAccountC2sReqAdapter();

    public static final Long DEFAULT_VUID = 0L;

    public static final Long DEFAULT_MID = 0L;

    /**
     * Unsigned on the wire but held in a signed Long, so ids above Long.MAX_VALUE read back
     * negative, and a negative value encodes as a ten-byte varint.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long vuid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String lid;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long mid;

    public CloseAccountC2sReq(Long vuid, String lid, Long mid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.vuid = vuid;
        this.lid = lid;
        this.mid = mid;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CloseAccountC2sReq)) return false;
        CloseAccountC2sReq o = (CloseAccountC2sReq) other;
        // Unknown fields take part, so two requests with equal vuid, lid and mid but different
        // unrecognised tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(vuid, o.vuid)
                && Internal.equals(lid, o.lid)
                && Internal.equals(mid, o.mid);
    }

    @Override
    public int hashCode() {
        // hashCode is the cache inherited from Message; 0 means not yet computed, so a hash that
        // really comes out as 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (vuid != null ? vuid.hashCode() : 0);
            result = result * 37 + (lid != null ? lid.hashCode() : 0);
            result = result * 37 + (mid != null ? mid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public CloseAccountC2sReqBuilder newBuilder() {
        CloseAccountC2sReqBuilder builder = new CloseAccountC2sReqBuilder();
        builder.vuid = vuid;
        builder.lid = lid;
        builder.mid = mid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (vuid != null) builder.append(", vuid=").append(vuid);
        if (lid != null) builder.append(", lid=").append(lid);
        if (mid != null) builder.append(", mid=").append(mid);
        return TextBuilder.wrap(builder, 0, 2, "CloseAccountC2sReq{", '}');
    }

    public static final class CloseAccountC2sReqBuilder extends Message.Builder<CloseAccountC2sReq, CloseAccountC2sReqBuilder> {
        public Long vuid;

        public String lid;

        public Long mid;

        public CloseAccountC2sReqBuilder() {
        }


        @Override
        public CloseAccountC2sReq build() {
            return new CloseAccountC2sReq(vuid, lid, mid, super.buildUnknownFields());
        }
    }

    public static final class CloseAccountC2sReqAdapter extends ProtoAdapter<CloseAccountC2sReq> {
        public CloseAccountC2sReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CloseAccountC2sReq.class);
        }

        @Override
        public int encodedSize(CloseAccountC2sReq value) {
            // Null fields cost nothing. Example: vuid 300 takes a one-byte key and a two-byte
            // varint, 3 bytes; lid "abc" takes key, length and three UTF-8 bytes, 5 bytes; with
            // mid null and no unknown fields the total is 8.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.vuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.lid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.mid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CloseAccountC2sReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.vuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.lid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.mid);
            // Unknown fields are written after tag 3, so a decode-then-encode round trip keeps
            // them but may move them behind the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CloseAccountC2sReq decode(ProtoReader reader) throws IOException {
            CloseAccountC2sReqBuilder builder = new CloseAccountC2sReqBuilder();
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up; a repeated tag overwrites
            // the earlier value, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.vuid = ProtoAdapter.UINT64.decode(reader); break;
                    case 2: builder.lid = ProtoAdapter.STRING.decode(reader); break;
                    case 3: builder.mid = ProtoAdapter.UINT64.decode(reader); break;
                    default: {
                        // Other tags are read according to their wire encoding and stored on the
                        // builder, so they come back through unknownFields() and encode.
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
        public CloseAccountC2sReq redact(CloseAccountC2sReq value) {
            // Only unknown fields are dropped; vuid, lid and mid pass through unchanged.
            CloseAccountC2sReqBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
