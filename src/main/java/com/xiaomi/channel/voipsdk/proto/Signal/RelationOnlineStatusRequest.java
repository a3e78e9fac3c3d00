/*
 * Defines a protobuf request with one sender id, fromVuid in field 1, and a list of target ids,
 * vuids as repeated field 2, all unsigned 64-bit. Callers fill a Builder with setFromVuid and
 * addAllVuids, call build, and then call toByteArray, which hands the message to ADAPTER. The
 * constructor stores an immutable copy of the list, while Builder and newBuilder work on their own
 * mutable lists, so edits to a builder do not reach a message already built. Decoding appends one
 * id for each tag-2 entry and keeps unknown tags for re-encoding.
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
import java.util.List;

public final class RelationOnlineStatusRequest extends Message<RelationOnlineStatusRequest, RelationOnlineStatusRequest.Builder> {
    public static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fromVuid;

    /**
     * Repeated field: it is empty when no ids were given, and its order is kept in the bytes and
     * in equals.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED, tag = 2)
    public final List<Long> vuids;

    public static final ProtoAdapter<RelationOnlineStatusRequest> ADAPTER = new ProtoAdapter_RelationOnlineStatusRequest();

    public static final Long DEFAULT_FROMVUID = 0L;

    public RelationOnlineStatusRequest(Long fromVuid, List<Long> vuids) {
        this(fromVuid, vuids, ByteString.EMPTY);
    }

    public RelationOnlineStatusRequest(Long fromVuid, List<Long> vuids, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fromVuid = fromVuid;
        // Stored as an immutable copy, so later changes to the caller's or the builder's list do
        // not affect this message.
        this.vuids = Internal.immutableCopyOf("vuids", vuids);
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RelationOnlineStatusRequest)) {
            return false;
        }
        RelationOnlineStatusRequest relationOnlineStatusRequest = (RelationOnlineStatusRequest) obj;
        // List equality depends on order, so the same ids in a different order make unequal
        // requests.
        return unknownFields().equals(relationOnlineStatusRequest.unknownFields()) && Internal.equals(this.fromVuid, relationOnlineStatusRequest.fromVuid) && this.vuids.equals(relationOnlineStatusRequest.vuids);
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // vuids is hashed without a null check because the constructor's copy puts a list in
        // place; fromVuid 2 gives (U * 37 + 2) * 37 + listHash, where U is the unknown-field hash.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.fromVuid != null ? this.fromVuid.hashCode() : 0)) * 37) + this.vuids.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.fromVuid != null) {
            sb.append(", fromVuid=");
            sb.append(this.fromVuid);
        }
        // An empty list is left out; fromVuid 5 with vuids [1, 2] prints
        // RelationOnlineStatusRequest{fromVuid=5, vuids=[1, 2]}.
        if (!this.vuids.isEmpty()) {
            sb.append(", vuids=");
            sb.append(this.vuids);
        }
        StringBuilder replace = sb.replace(0, 2, "RelationOnlineStatusRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // fromVuid 5 with vuids [10, 20] encodes to 6 bytes: two for field 1 and two for each id,
        // since each id is its own tag-2 entry.
        return ADAPTER.encode(this);
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fromVuid = this.fromVuid;
        // A new mutable copy, since the message's own list cannot be changed.
        builder.vuids = Internal.copyOf("vuids", this.vuids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RelationOnlineStatusRequest, Builder> {
        public Long fromVuid;
        /**
         * Starts empty and mutable so that decode and addAllVuids can append to it; the builder
         * has no setter for the whole list.
         */
        public List<Long> vuids = Internal.newMutableList();

        /**
         * Appends to the list, so ids set before this call are kept. The new list is checked for
         * null elements first.
         */
        public Builder addAllVuids(List<Long> vuids) {
            Internal.checkElementsNotNull(vuids);
            this.vuids.addAll(vuids);
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public RelationOnlineStatusRequest build() {
            return new RelationOnlineStatusRequest(this.fromVuid, this.vuids, super.buildUnknownFields());
        }

        public Builder setFromVuid(Long fromVuid) {
            this.fromVuid = fromVuid;
            return this;
        }
    }

    public static final class ProtoAdapter_RelationOnlineStatusRequest extends ProtoAdapter<RelationOnlineStatusRequest> {
        public ProtoAdapter_RelationOnlineStatusRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, RelationOnlineStatusRequest.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(RelationOnlineStatusRequest relationOnlineStatusRequest) {
            // The repeated adapter adds one keyed entry for each id; an empty list adds 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, relationOnlineStatusRequest.fromVuid) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(2, relationOnlineStatusRequest.vuids) + relationOnlineStatusRequest.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter protoWriter, RelationOnlineStatusRequest relationOnlineStatusRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, relationOnlineStatusRequest.fromVuid);
            // Each id is written with its own tag-2 key, in list order.
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(protoWriter, 2, relationOnlineStatusRequest.vuids);
            protoWriter.writeBytes(relationOnlineStatusRequest.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public RelationOnlineStatusRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    if (nextTag == 1) {
                        builder.setFromVuid(ProtoAdapter.UINT64.decode(protoReader));
                    } else if (nextTag != 2) {
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        // Appends straight to the builder's list, one id for each tag-2 entry, so
                        // duplicates and the order in the bytes are kept.
                        builder.vuids.add(ProtoAdapter.UINT64.decode(protoReader));
                    }
                } else {
                    // Ends the message scope before build copies the gathered ids into the
                    // message's immutable list.
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public RelationOnlineStatusRequest redact(RelationOnlineStatusRequest relationOnlineStatusRequest) {
            Builder newBuilder = relationOnlineStatusRequest.newBuilder();
            newBuilder.clearUnknownFields();
            // Only unknown fields are removed; fromVuid and every id in vuids are kept.
            return newBuilder.build();
        }
    }
}
