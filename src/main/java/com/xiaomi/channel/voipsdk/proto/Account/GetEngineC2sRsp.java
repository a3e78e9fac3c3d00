/*
 * Response message holding a uint32 retCode, an optional nested EngineChoiceParam and a repeated
 * list of EngineItemInfo entries. ADAPTER's decode loop fills a Builder, passing tag 2 to
 * EngineChoiceParam.ADAPTER and each tag-3 record to EngineItemInfo.ADAPTER, so every nested
 * message keeps its own unknown fields. build stores the item list through
 * Internal.immutableCopyOf. An absent retCode reads as 0 and absent params as a freshly built
 * empty EngineChoiceParam; hasRetCode and hasParams tell these apart from values actually sent.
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
 * Engine weights plus one EngineItemInfo per queried uid.
 */
public final class GetEngineC2sRsp extends Message<GetEngineC2sRsp, GetEngineC2sRsp.Builder> {
    public static final ProtoAdapter<GetEngineC2sRsp> ADAPTER = new ProtoAdapter_GetEngineC2sRsp();
    public static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_RETCODE = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer retCode;
    /**
     * Tag 2 carries a nested length-delimited message. The field is null when the server sent
     * none.
     */
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.Account.EngineChoiceParam#ADAPTER", tag = 2)
    public final EngineChoiceParam params;
    /**
     * Each EngineItemInfo is written as its own tag-3 record, and decode keeps the arrival order.
     */
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.Account.EngineItemInfo#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<EngineItemInfo> items;

    public GetEngineC2sRsp(Integer retCode, EngineChoiceParam params, List<EngineItemInfo> items) {
        this(retCode, params, items, ByteString.EMPTY);
    }

    /**
     * The constructor stores a read-only copy of the items and attaches the unknown bytes passed
     * in by the builder or the decoder.
     */
    public GetEngineC2sRsp(Integer retCode, EngineChoiceParam params, List<EngineItemInfo> items, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.params = params;
        this.items = Internal.immutableCopyOf("items", items);
    }

    public static final GetEngineC2sRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public EngineChoiceParam getParams() {
        // When params is absent, each call builds a new empty EngineChoiceParam. Two calls return
        // equal objects that are never the same instance, so compare them with equals.
        return this.params == null ? new EngineChoiceParam.Builder().build() : this.params;
    }

    public boolean hasParams() {
        return this.params != null;
    }

    /**
     * Returns the stored list directly. It is empty, not null, when no tag-3 records arrived.
     */
    public List<EngineItemInfo> getItemsList() {
        return this.items;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // params is shared by reference, while items gets a fresh mutable copy so builder edits
        // cannot reach this response.
        builder.params = this.params;
        builder.items = Internal.copyOf("items", this.items);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetEngineC2sRsp)) {
            return false;
        }
        GetEngineC2sRsp o = (GetEngineC2sRsp) other;
        // Comparison recurses into EngineChoiceParam.equals, and then into the items in order,
        // including each item's unknown bytes.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.retCode, o.retCode)
                && Internal.equals(this.params, o.params)
                && this.items.equals(o.items);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            // A null params contributes 0, so a response without params hashes the same way as one
            // with the field unset.
            result = result * 37 + (this.params != null ? this.params.hashCode() : 0);
            result = result * 37 + this.items.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) builder.append(", retCode=").append(this.retCode);
        // params is printed through its own toString, nested inside this message's text.
        if (this.params != null) builder.append(", params=").append(this.params);
        if (!this.items.isEmpty()) builder.append(", items=").append(this.items);
        return TextBuilder.wrap(builder, 0, 2, "GetEngineC2sRsp{", '}');
    }

    public static final class Builder extends Message.Builder<GetEngineC2sRsp, Builder> {
        public Integer retCode;
        public EngineChoiceParam params;
        public List<EngineItemInfo> items = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Passing null removes params, so the encoding leaves out tag 2 and getParams falls back
         * to the empty default.
         */
        public Builder setParams(EngineChoiceParam params) {
            this.params = params;
            return this;
        }

        /**
         * A null element fails before anything is appended, and repeated calls add to the existing
         * list.
         */
        public Builder addAllItems(List<EngineItemInfo> items) {
            Internal.checkElementsNotNull(items);
            this.items.addAll(items);
            return this;
        }

        @Override
        public GetEngineC2sRsp build() {
            return new GetEngineC2sRsp(this.retCode, this.params, this.items, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GetEngineC2sRsp extends ProtoAdapter<GetEngineC2sRsp> {
        public ProtoAdapter_GetEngineC2sRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetEngineC2sRsp.class);
        }

        @Override
        public int encodedSize(GetEngineC2sRsp value) {
            // The nested message's size includes its key and length prefix, while a null params
            // adds 0. Each item is measured separately with its own tag.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + EngineChoiceParam.ADAPTER.encodedSizeWithTag(2, value.params)
                    + EngineItemInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.items)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetEngineC2sRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            EngineChoiceParam.ADAPTER.encodeWithTag(writer, 2, value.params);
            EngineItemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.items);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetEngineC2sRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    // If tag 2 appears more than once, setParams keeps only the last decoded
                    // value; the earlier values are not merged into it.
                    case 2: builder.setParams(EngineChoiceParam.ADAPTER.decode(reader)); break;
                    // Each tag-3 record appends one decoded EngineItemInfo.
                    case 3: builder.items.add(EngineItemInfo.ADAPTER.decode(reader)); break;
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
        public GetEngineC2sRsp redact(GetEngineC2sRsp value) {
            Builder builder = value.newBuilder();
            // params is redacted only when present. Each item is then replaced by its redacted
            // form, and the response's own unknown fields are dropped.
            if (builder.params != null) builder.params = EngineChoiceParam.ADAPTER.redact(builder.params);
            Internal.redactElements(builder.items, EngineItemInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
