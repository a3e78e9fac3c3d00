/*
 * Models a client-to-server login request with three optional fields: an unsigned 64-bit mid at
 * tag 1, and two strings, miServiceToken at tag 2 and sid at tag 3. Instances are immutable, and
 * newBuilder() copies every field plus any unknown fields into a mutable Builder. Builder.build()
 * accepts any combination of null fields, so the nested adapter's decode never fails for missing
 * tags. On encoding, null fields are left out entirely. toByteArray() turns a request into the
 * bytes to send, and the adapter also reads such bytes back, keeping unknown tags.
 */
package com.xiaomi.channel.voipsdk.proto.Account;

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

public final class MiSsoLoginC2sReq extends Message<MiSsoLoginC2sReq, MiSsoLoginC2sReq.Builder> {
    /**
     * Shared adapter, handed to the superclass and used by toByteArray() to encode.
     */
    public static final ProtoAdapter<MiSsoLoginC2sReq> ADAPTER = new MiSsoLoginC2sReq.ProtoAdapter_MiSsoLoginC2sReq();
    public static final long serialVersionUID = 0;
    public static final Long DEFAULT_MID = 0L;
    public static final String DEFAULT_MISERVICETOKEN = "";
    public static final String DEFAULT_SID = "";
    /**
     * mid is written as an unsigned varint, so a negative Long stands for a value of 2^63 or more
     * on the wire.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long mid;
    /**
     * Both strings are encoded as UTF-8 with a length prefix. A null string is omitted from the
     * bytes, while an empty string is written as a zero-length field.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String miServiceToken;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sid;

    public MiSsoLoginC2sReq(Long mid, String miServiceToken, String sid) {
        // Starts with no unknown fields, so the encoded bytes hold only the non-null known fields.
        this(mid, miServiceToken, sid, ByteString.EMPTY);
    }

    public MiSsoLoginC2sReq(Long mid, String miServiceToken, String sid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.mid = mid;
        this.miServiceToken = miServiceToken;
        this.sid = sid;
    }

    @Override
    public MiSsoLoginC2sReq.Builder newBuilder() {
        MiSsoLoginC2sReq.Builder builder = new MiSsoLoginC2sReq.Builder();
        builder.mid = this.mid;
        builder.miServiceToken = this.miServiceToken;
        builder.sid = this.sid;
        // Carrying the unknown fields lets a rebuilt request re-encode the extra tags it was
        // decoded with.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MiSsoLoginC2sReq)) {
            return false;
        } else {
            MiSsoLoginC2sReq o = (MiSsoLoginC2sReq) other;
            // Unknown fields are compared first, then each field in tag order. Internal.equals
            // treats two nulls as equal, so requests missing the same fields can still match.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!Internal.equals(this.mid, o.mid) ? false : (!Internal.equals(this.miServiceToken, o.miServiceToken) ? false : Internal.equals(this.sid, o.sid)));
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each null field adds 0 before the next multiply. For example, with unknown-field
            // hash h, mid 2 and both strings null: (37h + 2) * 37 = 1369h + 74, then * 37 = 50653h
            // + 2738, wrapping on int overflow.
            result = result * 37 + (this.mid != null ? this.mid.hashCode() : 0);
            result = result * 37 + (this.miServiceToken != null ? this.miServiceToken.hashCode() : 0);
            result = result * 37 + (this.sid != null ? this.sid.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Null fields are left out of the text; only the fields that are set are appended.
        if (this.mid != null) {
            builder.append(", mid=").append(this.mid);
        }

        if (this.miServiceToken != null) {
            builder.append(", miServiceToken=").append(this.miServiceToken);
        }

        if (this.sid != null) {
            builder.append("").append(this.sid);
        }

        return TextBuilder.close(builder, 0, 2, "", '}');
    }

    public byte[] toByteArray() {
        // Encodes with the shared adapter. The array length equals ADAPTER.encodedSize(this).
        return ADAPTER.encode(this);
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MiSsoLoginC2sReq, MiSsoLoginC2sReq.Builder> {
        public Long mid;
        public String miServiceToken;
        public String sid;

        public Builder() {
        }

        public MiSsoLoginC2sReq.Builder setMid(Long mid) {
            this.mid = mid;
            return this;
        }

        public MiSsoLoginC2sReq.Builder setMiServiceToken(String miServiceToken) {
            this.miServiceToken = miServiceToken;
            return this;
        }

        public MiSsoLoginC2sReq.Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        @Override
        public MiSsoLoginC2sReq build() {
            // No field is checked, so every field may be null. Nulls stay null and are skipped
            // when encoding.
            return new MiSsoLoginC2sReq(this.mid, this.miServiceToken, this.sid, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_MiSsoLoginC2sReq extends ProtoAdapter<MiSsoLoginC2sReq> {
        public ProtoAdapter_MiSsoLoginC2sReq() {
            super(FieldEncoding.LENGTH_DELIMITED, MiSsoLoginC2sReq.class);
        }

        @Override
        public int encodedSize(MiSsoLoginC2sReq value) {
            // A null field adds 0. A string adds its tag, its length prefix and its UTF-8 byte
            // count, which may exceed its char count for non-ASCII text.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.mid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.miServiceToken) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiSsoLoginC2sReq value) throws IOException {
            // Fields are written in ascending tag order, with the unknown bytes last. This must
            // match the total computed by encodedSize().
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.mid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.miServiceToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiSsoLoginC2sReq decode(ProtoReader reader) throws IOException {
            MiSsoLoginC2sReq.Builder builder = new MiSsoLoginC2sReq.Builder();
            long token = reader.beginMessage();

            while (true) {
                // A tag of -1 means the message's bytes are used up. The token from beginMessage()
                // closes that scope before build() runs.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value through its setter, so the
                        // last occurrence of each tag wins.
                        builder.setMid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setMiServiceToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setSid(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 3 are decoded by their wire type and kept on the
                        // builder rather than discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public MiSsoLoginC2sReq redact(MiSsoLoginC2sReq value) {
            MiSsoLoginC2sReq.Builder builder = value.newBuilder();
            // Only unknown fields are dropped; mid, miServiceToken and sid are copied unchanged
            // into the returned request.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
