/*
 * Holds a reply made of an optional unsigned error code, an optional error message and a repeated
 * list of RelationOnlineStatus entries, and turns it into protobuf bytes and back through the Wire
 * runtime. Bytes go only through the nested adapter: parseFrom hands a byte array to
 * ADAPTER.decode, which fills a Builder tag by tag and then calls build. encode and encodedSize
 * walk the same three tags in the same order. Instances are immutable; to change one, call
 * newBuilder, which carries the fields and any unknown fields into a Builder.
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
import java.util.ArrayList;
import java.util.List;

public final class RelationOnlineStatusResponse extends Message<RelationOnlineStatusResponse, RelationOnlineStatusResponse.Builder> {
    /**
     * The one adapter instance, handed to every message through super(ADAPTER, ...) and used by
     * parseFrom.
     */
    public static final ProtoAdapter<RelationOnlineStatusResponse> ADAPTER = new ProtoAdapter_RelationOnlineStatusResponse();
    public static final Integer DEFAULT_ERRORCODE = 0;
    public static final String DEFAULT_ERRORMSG = "";
    public static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer errorCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String errorMsg;
    /**
     * Tag 3 is repeated: on the wire each element is its own tag-3 entry, and decode appends the
     * entries to the list in the order it reads them.
     */
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.Signal.RelationOnlineStatus#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<RelationOnlineStatus> status;

    public RelationOnlineStatusResponse(Integer num, String str, List<RelationOnlineStatus> list) {
        this(num, str, list, ByteString.EMPTY);
    }

    public RelationOnlineStatusResponse(Integer num, String str, List<RelationOnlineStatus> list, ByteString unknownFields) {
        // unknownFields keeps the bytes of tags this class does not know, so they survive when the
        // message is encoded again.
        super(ADAPTER, unknownFields);
        this.errorCode = num;
        this.errorMsg = str;
        this.status = Internal.immutableCopyOf("status", list);
    }

    public static final RelationOnlineStatusResponse parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RelationOnlineStatusResponse)) {
            return false;
        }
        RelationOnlineStatusResponse relationOnlineStatusResponse = (RelationOnlineStatusResponse) obj;
        // Two messages are equal only when their unknown-field bytes also match, so a message
        // decoded with an extra tag differs from one built with the same three fields.
        return unknownFields().equals(relationOnlineStatusResponse.unknownFields()) && Internal.equals(this.errorCode, relationOnlineStatusResponse.errorCode) && Internal.equals(this.errorMsg, relationOnlineStatusResponse.errorMsg) && this.status.equals(relationOnlineStatusResponse.status);
    }

    public Integer getErrorCode() {
        Integer num = this.errorCode;
        // An absent field reads as its default: a missing errorCode gives 0 here and getErrorMsg
        // gives an empty string. Use hasErrorCode and hasErrorMsg to tell an absent field from a
        // zero or empty one.
        return num == null ? DEFAULT_ERRORCODE : num;
    }

    public String getErrorMsg() {
        String str = this.errorMsg;
        return str == null ? "" : str;
    }

    public List<RelationOnlineStatus> getStatusList() {
        List<RelationOnlineStatus> list = this.status;
        return list == null ? new ArrayList<>() : list;
    }

    public boolean hasErrorCode() {
        return this.errorCode != null;
    }

    public boolean hasErrorMsg() {
        return this.errorMsg != null;
    }

    public boolean hasStatusList() {
        return this.status != null;
    }

    @Override
    public int hashCode() {
        // this.hashCode, inherited from Message, caches the result, with 0 meaning not yet
        // computed; a message whose hash really is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = (unknownFields().hashCode() * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0);
        int i2 = (hashCode * 37) + (this.errorMsg != null ? this.errorMsg.hashCode() : 0);
        int i3 = this.status.hashCode();
        this.hashCode = (i2 * 37) + i3;
        return this.hashCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.errorCode = this.errorCode;
        builder.errorMsg = this.errorMsg;
        // The builder's status list comes from Internal.copyOf, and addAllStatus appends to that
        // list.
        builder.status = Internal.copyOf("status", this.status);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        // Each present field is written with a leading ", ", and the replace then swaps those
        // first two characters for the class name and brace. With only errorCode 5 set, the text
        // becomes "RelationOnlineStatusResponse{errorCode=5}"; with nothing set, the buffer is
        // empty and the result is "RelationOnlineStatusResponse{}".
        StringBuilder sb = new StringBuilder();
        if (this.errorCode != null) {
            sb.append(", errorCode=");
            sb.append(this.errorCode);
        }
        if (this.errorMsg != null) {
            sb.append(", errorMsg=");
            sb.append(this.errorMsg);
        }
        // An empty status list is left out of the text, just as an absent scalar field is.
        if (!this.status.isEmpty()) {
            sb.append(", status=");
            sb.append(this.status);
        }
        StringBuilder replace = sb.replace(0, 2, "RelationOnlineStatusResponse{");
        replace.append('}');
        return replace.toString();
    }

    public static final class Builder extends Message.Builder<RelationOnlineStatusResponse, Builder> {
        public Integer errorCode;
        public String errorMsg;
        /**
         * Starts as an empty mutable list, so decode and addAllStatus can append to it without
         * creating it first.
         */
        public List<RelationOnlineStatus> status = Internal.newMutableList();

        /**
         * This appends to the current list. It checks the elements for null first.
         */
        public Builder addAllStatus(List<RelationOnlineStatus> list) {
            Internal.checkElementsNotNull(list);
            this.status.addAll(list);
            return this;
        }

        @Override
        public RelationOnlineStatusResponse build() {
            // build does no validation; super.buildUnknownFields() turns the unknown fields
            // collected through addUnknownField into bytes for the new message.
            return new RelationOnlineStatusResponse(this.errorCode, this.errorMsg, this.status, super.buildUnknownFields());
        }

        public Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }
    }

    public static final class ProtoAdapter_RelationOnlineStatusResponse extends ProtoAdapter<RelationOnlineStatusResponse> {
        public ProtoAdapter_RelationOnlineStatusResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, RelationOnlineStatusResponse.class);
        }

        @Override
        public int encodedSize(RelationOnlineStatusResponse relationOnlineStatusResponse) {
            // Sums the tag-plus-value size of each field, and a null field adds 0. For example,
            // errorCode 5 takes a key byte and a varint byte, and errorMsg "ok" takes a key byte,
            // a length byte and two bytes, giving 6 bytes before unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, relationOnlineStatusResponse.errorCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, relationOnlineStatusResponse.errorMsg) + RelationOnlineStatus.ADAPTER.asRepeated().encodedSizeWithTag(3, relationOnlineStatusResponse.status) + relationOnlineStatusResponse.unknownFields().size();
        }

        @Override
        public RelationOnlineStatusResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // beginMessage marks where this message starts; nextTag returns -1 once its end is
            // reached, and endMessage must get the same token back to close the read.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    // If a scalar tag repeats, the setter overwrites the earlier value, so the
                    // last errorCode or errorMsg read wins.
                    if (nextTag == 1) {
                        builder.setErrorCode(ProtoAdapter.UINT32.decode(protoReader));
                    } else if (nextTag == 2) {
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(protoReader));
                    } else if (nextTag != 3) {
                        // Any tag other than 1, 2 or 3 is read raw with its wire encoding and kept
                        // as an unknown field, so encode writes it back out.
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        // Each tag-3 entry is one nested RelationOnlineStatus; its own adapter
                        // decodes it and the result is appended.
                        builder.status.add(RelationOnlineStatus.ADAPTER.decode(protoReader));
                    }
                } else {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        @Override
        public void encode(ProtoWriter protoWriter, RelationOnlineStatusResponse relationOnlineStatusResponse) throws IOException {
            // Writes tags 1, 2 and 3 in order and then the stored unknown-field bytes, matching
            // the sizes summed in encodedSize; a null scalar or an empty list writes nothing.
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, relationOnlineStatusResponse.errorCode);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, relationOnlineStatusResponse.errorMsg);
            RelationOnlineStatus.ADAPTER.asRepeated().encodeWithTag(protoWriter, 3, relationOnlineStatusResponse.status);
            protoWriter.writeBytes(relationOnlineStatusResponse.unknownFields());
        }

        @Override
        public RelationOnlineStatusResponse redact(RelationOnlineStatusResponse relationOnlineStatusResponse) {
            Builder newBuilder = relationOnlineStatusResponse.newBuilder();
            // Replaces each status element with what RelationOnlineStatus.ADAPTER's redact
            // returns, then drops unknown fields; errorCode and errorMsg are kept as they are.
            Internal.redactElements(newBuilder.status, RelationOnlineStatus.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
