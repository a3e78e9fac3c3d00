/*
 * Request message naming the caller's uid and a repeated list of target uids, all uint64, in
 * Wire's protobuf form. The caller gathers targets on a Builder with addAllTargetUids, and build
 * stores them in the message; toByteArray and parseFrom then run ADAPTER's encode and decode.
 * Unknown tags read during decode are kept and written out again on encode. uid falls back to 0
 * when absent. The target list is never null once built through Builder, and is empty when no
 * target was given.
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
import java.util.List;

/**
 * Asks which call engines the given uids support.
 */
public final class GetEngineC2sReq extends Message<GetEngineC2sReq, GetEngineC2sReq.Builder> {
    public static final ProtoAdapter<GetEngineC2sReq> ADAPTER = new ProtoAdapter_GetEngineC2sReq();
    public static final long serialVersionUID = 0L;
    public static final Long DEFAULT_UID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uid;
    /**
     * asRepeated writes each target as a separate tag-2 varint. Order and duplicates are
     * preserved, and values of 2^63 and above read back as negative Longs.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED, tag = 2)
    public final List<Long> targetUids;

    public GetEngineC2sReq(Long uid, List<Long> targetUids) {
        this(uid, targetUids, ByteString.EMPTY);
    }

    /**
     * The constructor stores a read-only copy of the list and attaches the unknown bytes supplied
     * by the builder or the decoder.
     */
    public GetEngineC2sReq(Long uid, List<Long> targetUids, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.targetUids = Internal.immutableCopyOf("targetUids", targetUids);
    }

    public static final GetEngineC2sReq parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getUid() {
        return this.uid == null ? DEFAULT_UID : this.uid;
    }

    public boolean hasUid() {
        return this.uid != null;
    }

    /**
     * Returns the stored list directly. It is empty, not null, when no targets were added.
     */
    public List<Long> getTargetUidsList() {
        return this.targetUids;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        // The builder gets its own mutable copy of the targets, so adding to it leaves this
        // request unchanged.
        builder.targetUids = Internal.copyOf("targetUids", this.targetUids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetEngineC2sReq)) {
            return false;
        }
        GetEngineC2sReq o = (GetEngineC2sReq) other;
        // Targets are compared in order, so [1,2] and [2,1] make two requests unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.uid, o.uid)
                && this.targetUids.equals(o.targetUids);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.uid != null ? this.uid.hashCode() : 0);
            // The list hash is folded in without a null check, because the list field is always
            // set from a copy.
            result = result * 37 + this.targetUids.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) builder.append(", uid=").append(this.uid);
        // An empty target list is left out of the text, like an absent uid.
        if (!this.targetUids.isEmpty()) builder.append(", targetUids=").append(this.targetUids);
        return TextBuilder.wrap(builder, 0, 2, "GetEngineC2sReq{", '}');
    }

    public static final class Builder extends Message.Builder<GetEngineC2sReq, Builder> {
        public Long uid;
        /**
         * The list starts empty and mutable, so the decoder can append to it directly.
         */
        public List<Long> targetUids = Internal.newMutableList();

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        /**
         * A null element fails the check before anything is appended. Duplicates are kept, so
         * adding [5,5] sends 5 twice.
         */
        public Builder addAllTargetUids(List<Long> targetUids) {
            Internal.checkElementsNotNull(targetUids);
            this.targetUids.addAll(targetUids);
            return this;
        }

        @Override
        public GetEngineC2sReq build() {
            return new GetEngineC2sReq(this.uid, this.targetUids, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GetEngineC2sReq extends ProtoAdapter<GetEngineC2sReq> {
        public ProtoAdapter_GetEngineC2sReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetEngineC2sReq.class);
        }

        @Override
        public int encodedSize(GetEngineC2sReq value) {
            // For example, uid absent and targets [1,2,3] cost 3 × (1 key byte + 1 value byte) = 6
            // bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, value.targetUids)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetEngineC2sReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 2, value.targetUids);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetEngineC2sReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setUid(ProtoAdapter.UINT64.decode(reader)); break;
                    // Every tag-2 value read is appended, so the list rebuilds in wire order.
                    case 2: builder.targetUids.add(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetEngineC2sReq redact(GetEngineC2sReq value) {
            Builder builder = value.newBuilder();
            // No field is marked for redaction, so the result differs only by having no unknown
            // fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
