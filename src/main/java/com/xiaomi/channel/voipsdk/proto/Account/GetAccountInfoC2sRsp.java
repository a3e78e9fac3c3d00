/*
 * Response message with a uint32 retCode, a repeated list of BindAccountDetailItem messages and a
 * uint32 reqInterval. ADAPTER's decode adds each tag-2 entry to the Builder's mutable list, and
 * build passes that list to the constructor, which stores it through Internal.immutableCopyOf.
 * equals, hashCode and toString treat the list alongside the scalar fields. Unrecognised tags are
 * kept as unknownFields for re-encoding. The list has no has method: an empty list means no items
 * were sent.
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
 * Bound accounts plus the interval the client should wait before asking again.
 */
public final class GetAccountInfoC2sRsp extends Message<GetAccountInfoC2sRsp, GetAccountInfoC2sRsp.Builder> {
    public static final ProtoAdapter<GetAccountInfoC2sRsp> ADAPTER = new ProtoAdapter_GetAccountInfoC2sRsp();
    public static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_RETCODE = 0;
    public static final Integer DEFAULT_REQINTERVAL = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer retCode;
    /**
     * Each element is written as its own tag-2 length-delimited record, and decode keeps the order
     * in which the records arrive.
     */
    @WireField(adapter = "com.xiaomi.channel.voipsdk.proto.Account.BindAccountDetailItem#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<BindAccountDetailItem> items;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer reqInterval;

    public GetAccountInfoC2sRsp(Integer retCode, List<BindAccountDetailItem> items, Integer reqInterval) {
        this(retCode, items, reqInterval, ByteString.EMPTY);
    }

    /**
     * The builder and the decoder both end here with their collected unknown bytes. The shorter
     * constructor supplies ByteString.EMPTY.
     */
    public GetAccountInfoC2sRsp(Integer retCode, List<BindAccountDetailItem> items, Integer reqInterval, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // Internal.immutableCopyOf stores a read-only copy, so the builder's list can keep
        // changing after build() without affecting this message.
        this.items = Internal.immutableCopyOf("items", items);
        this.reqInterval = reqInterval;
    }

    public static final GetAccountInfoC2sRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    /**
     * Returns the stored list itself, with no default substituted. After a build through Builder
     * it is at least empty, never null.
     */
    public List<BindAccountDetailItem> getItemsList() {
        return this.items;
    }

    /**
     * An absent interval reads as 0, so use hasReqInterval to tell "not sent" from an explicit 0.
     */
    public Integer getReqInterval() {
        return this.reqInterval == null ? DEFAULT_REQINTERVAL : this.reqInterval;
    }

    public boolean hasReqInterval() {
        return this.reqInterval != null;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // Internal.copyOf gives the builder its own mutable list, so adding items there leaves
        // this message's read-only list untouched.
        builder.items = Internal.copyOf("items", this.items);
        builder.reqInterval = this.reqInterval;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetAccountInfoC2sRsp)) {
            return false;
        }
        GetAccountInfoC2sRsp o = (GetAccountInfoC2sRsp) other;
        // List equality is element by element in order, so the same items in a different order
        // make two responses unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(this.retCode, o.retCode)
                && this.items.equals(o.items)
                && Internal.equals(this.reqInterval, o.reqInterval);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            // The list's hashCode is used without a null check, because the list field is always
            // assigned from a copied list.
            result = result * 37 + this.items.hashCode();
            result = result * 37 + (this.reqInterval != null ? this.reqInterval.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) builder.append(", retCode=").append(this.retCode);
        // An empty list is omitted in the same way as an absent scalar field.
        if (!this.items.isEmpty()) builder.append(", items=").append(this.items);
        if (this.reqInterval != null) builder.append(", reqInterval=").append(this.reqInterval);
        return TextBuilder.wrap(builder, 0, 2, "GetAccountInfoC2sRsp{", '}');
    }

    public static final class Builder extends Message.Builder<GetAccountInfoC2sRsp, Builder> {
        public Integer retCode;
        /**
         * The list starts empty and mutable, so the decoder can append to it directly without
         * calling addAllItems.
         */
        public List<BindAccountDetailItem> items = Internal.newMutableList();
        public Integer reqInterval;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Null elements are checked for before anything is appended, so a list containing null
         * adds nothing. Repeated calls append to the list rather than replace it.
         */
        public Builder addAllItems(List<BindAccountDetailItem> items) {
            Internal.checkElementsNotNull(items);
            this.items.addAll(items);
            return this;
        }

        public Builder setReqInterval(Integer reqInterval) {
            this.reqInterval = reqInterval;
            return this;
        }

        @Override
        public GetAccountInfoC2sRsp build() {
            // The mutable builder list is passed in, and the constructor copies it.
            return new GetAccountInfoC2sRsp(this.retCode, this.items, this.reqInterval, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GetAccountInfoC2sRsp extends ProtoAdapter<GetAccountInfoC2sRsp> {
        public ProtoAdapter_GetAccountInfoC2sRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetAccountInfoC2sRsp.class);
        }

        @Override
        public int encodedSize(GetAccountInfoC2sRsp value) {
            // asRepeated sums the tagged size of each element, so an empty list adds 0 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + BindAccountDetailItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.items)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.reqInterval)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetAccountInfoC2sRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            BindAccountDetailItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.items);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.reqInterval);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetAccountInfoC2sRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    // Each tag-2 occurrence appends one decoded item, unlike the scalar tags,
                    // where the last value wins. Input with two tag-2 records and one tag-1 record
                    // yields two items and one retCode.
                    case 2: builder.items.add(BindAccountDetailItem.ADAPTER.decode(reader)); break;
                    case 3: builder.setReqInterval(ProtoAdapter.UINT32.decode(reader)); break;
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
        public GetAccountInfoC2sRsp redact(GetAccountInfoC2sRsp value) {
            Builder builder = value.newBuilder();
            // Each item in the builder's list is replaced by its redacted form, then the
            // response's own unknown fields are dropped.
            Internal.redactElements(builder.items, BindAccountDetailItem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
