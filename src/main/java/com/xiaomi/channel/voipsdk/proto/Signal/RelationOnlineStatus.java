/*
 * Defines a protobuf record that pairs an unsigned 64-bit vuid in field 1 with an unsigned 32-bit
 * score in field 2, both optional. toByteArray and parseFrom both go through the shared ADAPTER.
 * Its encode writes present fields in tag order, and its decode loop fills a Builder until the
 * reader reports the end. The getters replace a missing field with 0, while the has methods report
 * whether it was set. Unknown tags read during decode are kept and written back on the next
 * encode.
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

public final class RelationOnlineStatus extends Message<RelationOnlineStatus, RelationOnlineStatus.Builder> {
    public static final long serialVersionUID = 0;

    /**
     * Boxed so that an unset score stays null and is left out of the encoding; getScore returns 0
     * instead.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer score;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long vuid;

    public static final ProtoAdapter<RelationOnlineStatus> ADAPTER = new ProtoAdapter_RelationOnlineStatus();

    public static final Long DEFAULT_VUID = 0L;
    public static final Integer DEFAULT_SCORE = 0;

    /**
     * Starts with no unknown fields, the usual form for messages created in code.
     */
    public RelationOnlineStatus(Long vuid, Integer score) {
        this(vuid, score, ByteString.EMPTY);
    }

    public RelationOnlineStatus(Long vuid, Integer score, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.vuid = vuid;
        this.score = score;
    }

    public static final RelationOnlineStatus parseFrom(byte[] bytes) throws IOException {
        // An empty array decodes to an instance with both fields null, because the first nextTag
        // already returns -1.
        return ADAPTER.decode(bytes);
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RelationOnlineStatus)) {
            return false;
        }
        RelationOnlineStatus relationOnlineStatus = (RelationOnlineStatus) obj;
        // Equality needs identical unknown fields as well as matching vuid and score, each
        // compared null-safely.
        return unknownFields().equals(relationOnlineStatus.unknownFields()) && Internal.equals(this.vuid, relationOnlineStatus.vuid) && Internal.equals(this.score, relationOnlineStatus.score);
    }

    public Integer getScore() {
        Integer num = this.score;
        return num != null ? num : DEFAULT_SCORE;
    }

    public Long getVuid() {
        Long l = this.vuid;
        // Returns DEFAULT_VUID, 0, when vuid is null, so a missing id and id 0 read alike here.
        return l != null ? l : DEFAULT_VUID;
    }

    public boolean hasScore() {
        return this.score != null;
    }

    public boolean hasVuid() {
        return this.vuid != null;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Computed as (U * 37 + vuidHash) * 37 + scoreHash, where U is the unknown-field hash;
        // vuid 3 and score 4 give (U * 37 + 3) * 37 + 4. The result is cached, with 0 meaning not
        // yet computed.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.vuid != null ? this.vuid.hashCode() : 0)) * 37) + (this.score != null ? this.score.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.vuid != null) {
            sb.append(", vuid=");
            sb.append(this.vuid);
        }
        if (this.score != null) {
            sb.append(", score=");
            sb.append(this.score);
        }
        // vuid 3 with no score gives RelationOnlineStatus{vuid=3}; the first entry's leading comma
        // and space are replaced by the prefix.
        StringBuilder replace = sb.replace(0, 2, "RelationOnlineStatus{");
        replace.append('}');
        return replace.toString();
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.vuid = this.vuid;
        builder.score = this.score;
        // The unknown fields go into the builder so that build can reproduce them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public byte[] toByteArray() {
        // vuid 1 and score 150 encode to 5 bytes: a key and one varint byte for field 1, then a
        // key and two varint bytes for field 2.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<RelationOnlineStatus, Builder> {
        public Integer score;
        public Long vuid;

        @Override // com.squareup.wire.Message.Builder
        public RelationOnlineStatus build() {
            return new RelationOnlineStatus(this.vuid, this.score, super.buildUnknownFields());
        }

        public Builder setScore(Integer score) {
            this.score = score;
            return this;
        }

        public Builder setVuid(Long vuid) {
            this.vuid = vuid;
            return this;
        }
    }

    public static final class ProtoAdapter_RelationOnlineStatus extends ProtoAdapter<RelationOnlineStatus> {
        public ProtoAdapter_RelationOnlineStatus() {
            super(FieldEncoding.LENGTH_DELIMITED, RelationOnlineStatus.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(RelationOnlineStatus relationOnlineStatus) {
            // A null field adds 0; the total must equal the number of bytes encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, relationOnlineStatus.vuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, relationOnlineStatus.score) + relationOnlineStatus.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter protoWriter, RelationOnlineStatus relationOnlineStatus) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, relationOnlineStatus.vuid);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, relationOnlineStatus.score);
            protoWriter.writeBytes(relationOnlineStatus.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public RelationOnlineStatus decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    // Tag 1 sets vuid and tag 2 sets score; a later duplicate tag overwrites the
                    // earlier value.
                    if (nextTag == 1) {
                        builder.setVuid(ProtoAdapter.UINT64.decode(protoReader));
                    } else if (nextTag != 2) {
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        // Unrecognised tags are decoded raw for their wire type and kept, so
                        // re-encoding does not lose them.
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        builder.setScore(ProtoAdapter.UINT32.decode(protoReader));
                    }
                } else {
                    // Closes the message scope opened by beginMessage before building the result.
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public RelationOnlineStatus redact(RelationOnlineStatus relationOnlineStatus) {
            Builder newBuilder = relationOnlineStatus.newBuilder();
            // Drops unknown fields only; vuid and score are copied unchanged.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
