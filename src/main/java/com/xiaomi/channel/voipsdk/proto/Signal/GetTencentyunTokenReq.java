/*
 * Defines a protobuf request message with one optional unsigned 64-bit uid in field 1, built on
 * the Wire runtime. Callers create it through the constructor or the Builder and turn it into
 * bytes with toByteArray. The nested adapter held in ADAPTER does all the size counting, encoding
 * and decoding. Decoding reads tag by tag into a Builder and ends with build, so every instance
 * passes through one of the two constructors. Tags the message does not recognise survive a
 * decode-encode round trip as unknownFields.
 */
package com.xiaomi.channel.voipsdk.proto.Signal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetTencentyunTokenReq extends Message<GetTencentyunTokenReq, GetTencentyunTokenReq.Builder> {
    public static final long serialVersionUID = 0;

    /**
     * Boxed so that null can mean the field was never set; a null uid adds no bytes to the
     * encoding instead of being written as zero.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public static final ProtoAdapter<GetTencentyunTokenReq> ADAPTER = new ProtoAdapter_GetTencentyunTokenReq();

    public static final Long DEFAULT_UID = 0L;

    public GetTencentyunTokenReq(Long uid) {
        // Creates the message with no unknown fields, which suits messages built in code rather
        // than decoded.
        this(uid, ByteString.EMPTY);
    }

    public GetTencentyunTokenReq(Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER; uid 300 gives 3 bytes, one key byte for field 1 and two varint
        // bytes, followed by any unknown fields.
        return ADAPTER.encode(this);
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetTencentyunTokenReq)) {
            return false;
        }
        GetTencentyunTokenReq getTencentyunTokenReq = (GetTencentyunTokenReq) obj;
        // Unknown fields take part in equality, so two requests with the same uid differ if only
        // one was decoded with extra fields; Internal.equals counts two null uids as equal.
        return unknownFields().equals(getTencentyunTokenReq.unknownFields()) && Internal.equals(this.uid, getTencentyunTokenReq.uid);
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // hash that really is 0 is just recomputed on each call, which gives the same answer
        // because the fields are final.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // For uid 5 the result is U * 37 + 5, where U is the unknown-field hash; a null uid adds
        // 0.
        int hashCode = (unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.uid != null) {
            sb.append(", uid=");
            sb.append(this.uid);
        }
        // Each present field is written with a leading comma and space, and the first two
        // characters are then replaced by the prefix. uid 7 gives GetTencentyunTokenReq{uid=7},
        // and with no uid the empty text becomes GetTencentyunTokenReq{}.
        StringBuilder replace = sb.replace(0, 2, "GetTencentyunTokenReq{");
        replace.append('}');
        return replace.toString();
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        // Copying the unknown fields into the builder lets build reproduce them, so editing
        // through a builder keeps bytes that were not recognised.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetTencentyunTokenReq, Builder> {
        public Long uid;

        @Override // com.squareup.wire.Message.Builder
        public GetTencentyunTokenReq build() {
            return new GetTencentyunTokenReq(this.uid, super.buildUnknownFields());
        }

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }
    }

    public static final class ProtoAdapter_GetTencentyunTokenReq extends ProtoAdapter<GetTencentyunTokenReq> {
        public ProtoAdapter_GetTencentyunTokenReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTencentyunTokenReq.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(GetTencentyunTokenReq getTencentyunTokenReq) {
            // Must match what encode writes byte for byte; a null uid counts as 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getTencentyunTokenReq.uid) + getTencentyunTokenReq.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter protoWriter, GetTencentyunTokenReq getTencentyunTokenReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, getTencentyunTokenReq.uid);
            // Unknown fields are written raw after the known field.
            protoWriter.writeBytes(getTencentyunTokenReq.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public GetTencentyunTokenReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // nextTag returns -1 once the message's bytes are used up, which ends the loop.
                if (nextTag != -1) {
                    if (nextTag != 1) {
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        // Any tag other than 1 is read with the raw adapter for its wire type and
                        // kept, so re-encoding writes it back.
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        // If field 1 appears more than once, the last value wins because each read
                        // overwrites the builder's uid.
                        builder.setUid(ProtoAdapter.UINT64.decode(protoReader));
                    }
                } else {
                    // endMessage takes the token from beginMessage so the reader returns to the
                    // limits of the enclosing data.
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public GetTencentyunTokenReq redact(GetTencentyunTokenReq getTencentyunTokenReq) {
            Builder newBuilder = getTencentyunTokenReq.newBuilder();
            // Redaction here only drops unknown fields; uid is kept.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
