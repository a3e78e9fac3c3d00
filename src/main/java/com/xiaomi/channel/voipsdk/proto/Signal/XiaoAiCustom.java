/*
 * Models a protobuf message made of an optional unsigned type code and a repeated list of
 * OffLinePush entries. Each entry is itself a message with three unsigned 64-bit values and a
 * string, and all of it is encoded with the Wire library. Decoding walks the outer tags and hands
 * each tag-2 payload to OffLinePush.ADAPTER, which reads inside the bounds the outer reader set,
 * then appends the result to the builder's list in wire order. Encoding mirrors this: type first,
 * then every entry under tag 2, then the raw unknown bytes. The built message keeps its list
 * through Internal.immutableCopyOf, while newBuilder gives the builder a list that redact and
 * addAllPush change in place before the next build.
 */
package com.xiaomi.channel.voipsdk.proto.Signal;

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
import java.util.ArrayList;
import java.util.List;

public final class XiaoAiCustom extends Message<XiaoAiCustom, XiaoAiCustom.Builder> {
    public static final ProtoAdapter<XiaoAiCustom> ADAPTER = new ProtoAdapter_XiaoAiCustom();

    public static final long serialVersionUID = 0L;

    /**
     * getType returns this when tag 1 was absent, so an absent type and a type sent as 0 both read
     * as 0; hasType tells them apart.
     */
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer type;

    /**
     * Holds one element for each occurrence of tag 2, in the order they arrived. To change the
     * entries, build a new message through newBuilder.
     */
    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.voipsdk.proto.Signal.XiaoAiCustom$OffLinePush#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<OffLinePush> push;

    public XiaoAiCustom(Integer type, List<OffLinePush> push) {
        this(type, push, ByteString.EMPTY);
    }

    /**
     * type is stored as given, but push is stored as Internal.immutableCopyOf returns it rather
     * than as passed; the "push" argument names the field for that helper.
     */
    public XiaoAiCustom(Integer type, List<OffLinePush> push, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.push = Internal.immutableCopyOf("push", push);
    }

    public static final XiaoAiCustom parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns the stored list itself, or a fresh empty ArrayList when the field is null. Adding to
     * that fresh list does not change this message.
     */
    public List<OffLinePush> getPushList() {
        if (this.push == null)
            return new ArrayList<OffLinePush>();
        return this.push;
    }

    public Integer getType() {
        return (this.type == null) ? DEFAULT_TYPE : this.type;
    }

    /**
     * Checks only whether the list reference is set, so a present but empty list still gives true.
     */
    public boolean hasPushList() {
        return (this.push != null);
    }

    public boolean hasType() {
        return (this.type != null);
    }

    /**
     * Unlike type, the list passes through Internal.copyOf before it reaches the builder. redact
     * and addAllPush later modify the builder's list in place.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.push = Internal.copyOf("push", this.push);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * One element of the repeated push field. Its four optional fields are null when absent, and
     * it follows the same getter, builder and adapter pattern as the outer type.
     */
    public static final class OffLinePush extends Message<OffLinePush, OffLinePush.Builder> {
        public static final ProtoAdapter<OffLinePush> ADAPTER = new ProtoAdapter_OffLinePush();

        public static final long serialVersionUID = 0L;

        /**
         * Zero for the three numeric fields and the empty string for regId; each is returned by
         * its getter when the field is absent.
         */
        public static final Long DEFAULT_MIID = 0L;

        public static final Long DEFAULT_CLIENTID = 0L;

        public static final String DEFAULT_REGID = "";

        public static final Long DEFAULT_VUID = 0L;

        /**
         * Unsigned 64-bit on the wire but held in a signed Long, as are clientId and vuid:
         * 18446744073709551615 reads back as -1.
         */
        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#UINT64"
        )
        public final Long miId;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#UINT64"
        )
        public final Long clientId;

        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String regId;

        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#UINT64"
        )
        public final Long vuid;

        public OffLinePush(Long miId, Long clientId, String regId, Long vuid) {
            this(miId, clientId, regId, vuid, ByteString.EMPTY);
        }

        public OffLinePush(Long miId, Long clientId, String regId, Long vuid, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.miId = miId;
            this.clientId = clientId;
            this.regId = regId;
            this.vuid = vuid;
        }

        public static final OffLinePush parseFrom(byte[] data) throws IOException {
            return ADAPTER.decode(data);
        }

        public Long getClientId() {
            return (this.clientId == null) ? DEFAULT_CLIENTID : this.clientId;
        }

        public Long getMiId() {
            return (this.miId == null) ? DEFAULT_MIID : this.miId;
        }

        /**
         * Gives "" both when regId is absent and when it was sent empty; hasRegId separates the
         * two cases.
         */
        public String getRegId() {
            return (this.regId == null) ? DEFAULT_REGID : this.regId;
        }

        public Long getVuid() {
            return (this.vuid == null) ? DEFAULT_VUID : this.vuid;
        }

        public boolean hasClientId() {
            return (this.clientId != null);
        }

        public boolean hasMiId() {
            return (this.miId != null);
        }

        public boolean hasRegId() {
            return (this.regId != null);
        }

        public boolean hasVuid() {
            return (this.vuid != null);
        }

        /**
         * Hands over all four fields and the unknown bytes, so building unchanged yields an equal
         * entry.
         */
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.miId = this.miId;
            builder.clientId = this.clientId;
            builder.regId = this.regId;
            builder.vuid = this.vuid;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Only present fields appear, each preceded by ", ". Positions 0 to 2 go to
         * TextBuilder.replaceAndAppend together with the "OffLinePush{" prefix and the closing
         * brace.
         */
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            if (this.miId != null) {
                stringBuilder.append(", miId=");
                stringBuilder.append(this.miId);
            }
            if (this.clientId != null) {
                stringBuilder.append(", clientId=");
                stringBuilder.append(this.clientId);
            }
            if (this.regId != null) {
                stringBuilder.append(", regId=");
                stringBuilder.append(this.regId);
            }
            if (this.vuid != null) {
                stringBuilder.append(", vuid=");
                stringBuilder.append(this.vuid);
            }
            return TextBuilder.replaceAndAppend(stringBuilder, 0, 2, "OffLinePush{", '}');
        }

        /**
         * Unknown bytes count toward equality alongside the four fields; Internal.equals counts
         * two nulls as equal.
         */
        public boolean equals(Object other) {
            boolean equal = true;
            if (other == this)
                return true;
            if (!(other instanceof OffLinePush))
                return false;
            OffLinePush push = (OffLinePush) other;
            if (!unknownFields().equals(push.unknownFields()) || !Internal.equals(this.miId, push.miId) || !Internal.equals(this.clientId, push.clientId) || !Internal.equals(this.regId, push.regId) || !Internal.equals(this.vuid, push.vuid))
                equal = false;
            return equal;
        }

        /**
         * Cached the same way as the outer hash, with 0 meaning not yet computed. Example: if the
         * unknown bytes hashed to 1 and all fields were null, the result is 37^4 = 1874161; with
         * vuid 5L instead, Long.hashCode(5) adds 5, giving 1874166.
         */
        public int hashCode() {
            int result = this.hashCode;
            if (result == 0) {
                int base = unknownFields().hashCode() * 37;
                Long miId = this.miId;
                int withMiId = (base + ((miId != null) ? miId.hashCode() : 0)) * 37;
                Long clientId = this.clientId;
                int withClientId = (withMiId + ((clientId != null) ? clientId.hashCode() : 0)) * 37;
                String regId = this.regId;
                int withRegId = (withClientId + ((regId != null) ? regId.hashCode() : 0)) * 37;
                Long vuid = this.vuid;
                result = withRegId + ((vuid != null) ? vuid.hashCode() : 0);
                this.hashCode = result;
            }
            return result;
        }

        public byte[] toByteArray() {
            return ADAPTER.encode(this);
        }

        /**
         * Fields start null (absent) and setters chain; build accepts any combination of set and
         * unset fields.
         */
        public static final class Builder extends Message.Builder<XiaoAiCustom.OffLinePush, Builder> {
            public Long clientId;

            public Long miId;

            public String regId;

            public Long vuid;

            /**
             * buildUnknownFields collects the unknown fields added to this builder into the bytes
             * the entry keeps.
             */
            public XiaoAiCustom.OffLinePush build() {
                return new XiaoAiCustom.OffLinePush(this.miId, this.clientId, this.regId, this.vuid, super.buildUnknownFields());
            }

            public Builder setClientId(Long clientId) {
                this.clientId = clientId;
                return this;
            }

            public Builder setMiId(Long miId) {
                this.miId = miId;
                return this;
            }

            public Builder setRegId(String regId) {
                this.regId = regId;
                return this;
            }

            public Builder setVuid(Long vuid) {
                this.vuid = vuid;
                return this;
            }
        }

        /**
         * LENGTH_DELIMITED: each entry travels as a length-prefixed payload under tag 2 of the
         * outer message.
         */
        public static final class ProtoAdapter_OffLinePush extends ProtoAdapter<XiaoAiCustom.OffLinePush> {
            public ProtoAdapter_OffLinePush() {
                super(FieldEncoding.LENGTH_DELIMITED, XiaoAiCustom.OffLinePush.class);
            }

            /**
             * Must match encode byte for byte, since the outer adapter uses this size as the
             * length prefix. Example: miId 300 alone costs 3 bytes, one key byte (8) and two
             * varint bytes; adding clientId 1 brings the total to 5.
             */
            public int encodedSize(XiaoAiCustom.OffLinePush push) {
                return (ProtoAdapter.UINT64.encodedSizeWithTag(1, push.miId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, push.clientId) + ProtoAdapter.STRING.encodedSizeWithTag(3, push.regId) + ProtoAdapter.UINT64.encodedSizeWithTag(4, push.vuid) + push.unknownFields().size());
            }

            /**
             * Writes fields in tag order, then the raw unknown bytes, so unknown fields end up
             * last on re-encode.
             */
            public void encode(ProtoWriter writer, XiaoAiCustom.OffLinePush push) throws IOException {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, push.miId);
                ProtoAdapter.UINT64.encodeWithTag(writer, 2, push.clientId);
                ProtoAdapter.STRING.encodeWithTag(writer, 3, push.regId);
                ProtoAdapter.UINT64.encodeWithTag(writer, 4, push.vuid);
                writer.writeBytes(push.unknownFields());
            }

            /**
             * No field of this entry is marked for redaction, so only its unknown fields are
             * removed.
             */
            public XiaoAiCustom.OffLinePush redact(XiaoAiCustom.OffLinePush push) {
                XiaoAiCustom.OffLinePush.Builder builder = push.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }

            /**
             * The token ties this read to the length-limited region the outer decoder opened, so
             * nextTag returns -1 at the entry's end, not at the end of the outer message.
             */
            public XiaoAiCustom.OffLinePush decode(ProtoReader reader) throws IOException {
                long token = reader.beginMessage();
                XiaoAiCustom.OffLinePush.Builder builder = new XiaoAiCustom.OffLinePush.Builder();
                while (true) {
                    int tag = reader.nextTag();
                    if (tag != -1) {
                        if (tag != 1) {
                            if (tag != 2) {
                                if (tag != 3) {
                                    if (tag != 4) {
                                        // Unrecognized tags are read raw by their wire encoding
                                        // and kept as unknown fields.
                                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                                        continue;
                                    }
                                    builder.setVuid(ProtoAdapter.UINT64.decode(reader));
                                    continue;
                                }
                                builder.setRegId(ProtoAdapter.STRING.decode(reader));
                                continue;
                            }
                            builder.setClientId(ProtoAdapter.UINT64.decode(reader));
                            continue;
                        }
                        builder.setMiId(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    }
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }
    }

    /**
     * The constructor starts push as an empty mutable list so that addAllPush and the decoder's
     * push.add can append without a null check; type starts null.
     */
    public static final class Builder extends Message.Builder<XiaoAiCustom, XiaoAiCustom.Builder> {
        public List<XiaoAiCustom.OffLinePush> push;

        public Integer type;

        public Builder() {
            this.push = Internal.newMutableList();
        }

        /**
         * Appends the given elements to the held list. A null element is rejected here, before
         * build.
         */
        public Builder addAllPush(List<XiaoAiCustom.OffLinePush> push) {
            Internal.checkElementsNotNull(push);
            this.push.addAll(push);
            return this;
        }

        /**
         * type may still be null. The list passed is whatever the builder holds at the time of the
         * call, and the message stores it through immutableCopyOf.
         */
        public XiaoAiCustom build() {
            return new XiaoAiCustom(this.type, this.push, super.buildUnknownFields());
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }
    }

    /**
     * The outer adapter. It delegates each entry to OffLinePush.ADAPTER and adds its own handling
     * of tag 1 and of unknown bytes.
     */
    public static final class ProtoAdapter_XiaoAiCustom extends ProtoAdapter<XiaoAiCustom> {
        public ProtoAdapter_XiaoAiCustom() {
            super(FieldEncoding.LENGTH_DELIMITED, XiaoAiCustom.class);
        }

        /**
         * asRepeated sizes every entry as its own tag-2 field with a length prefix, and an empty
         * list adds 0. Example: type 2 alone costs 2 bytes, key byte 8 plus one value byte.
         */
        public int encodedSize(XiaoAiCustom custom) {
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, custom.type) + XiaoAiCustom.OffLinePush.ADAPTER.asRepeated().encodedSizeWithTag(2, custom.push) + custom.unknownFields().size());
        }

        /**
         * Entries are written in list order, each under tag 2, so decode rebuilds the same order.
         */
        public void encode(ProtoWriter writer, XiaoAiCustom custom) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, custom.type);
            XiaoAiCustom.OffLinePush.ADAPTER.asRepeated().encodeWithTag(writer, 2, custom.push);
            writer.writeBytes(custom.unknownFields());
        }

        /**
         * Each entry is replaced by its redacted form from OffLinePush.ADAPTER, which strips its
         * unknown fields, and then the outer unknown fields are cleared; type and every entry's
         * values remain.
         */
        public XiaoAiCustom redact(XiaoAiCustom custom) {
            Builder builder = custom.newBuilder();
            Internal.redactElements(builder.push, XiaoAiCustom.OffLinePush.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * Fields may arrive interleaved in any order; the loop handles each tag as it comes and
         * builds once nextTag returns -1.
         */
        public XiaoAiCustom decode(ProtoReader reader) throws IOException {
            long token = reader.beginMessage();
            XiaoAiCustom.Builder builder = new XiaoAiCustom.Builder();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    if (tag != 1) {
                        if (tag != 2) {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            continue;
                        }
                        // Each occurrence appends a new entry and never merges with an earlier
                        // one. Example: bytes containing tag 2 three times yield a list of three
                        // entries in arrival order.
                        builder.push.add(XiaoAiCustom.OffLinePush.ADAPTER.decode(reader));
                        continue;
                    }
                    // A second tag 1 overwrites the first.
                    builder.setType(ProtoAdapter.UINT32.decode(reader));
                    continue;
                }
                reader.endMessage(token);
                return builder.build();
            }
        }
    }

    /**
     * The scalar type appears only when set, and the list only when it is non-empty. The
     * "XiaoAiCustom{" prefix replaces positions 0 to 2 through TextBuilder.replaceAndAppend, as in
     * the nested type.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.type != null) {
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
        }
        if (!this.push.isEmpty()) {
            stringBuilder.append(", push=");
            stringBuilder.append(this.push);
        }
        return TextBuilder.replaceAndAppend(stringBuilder, 0, 2, "XiaoAiCustom{", '}');
    }

    /**
     * List equality compares elements pairwise in order, so the same entries in a different order
     * make two messages unequal. Unknown bytes count as well.
     */
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this)
            return true;
        if (!(other instanceof XiaoAiCustom))
            return false;
        XiaoAiCustom custom = (XiaoAiCustom) other;
        if (!unknownFields().equals(custom.unknownFields()) || !Internal.equals(this.type, custom.type) || !this.push.equals(custom.push))
            equal = false;
        return equal;
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning not computed. Example: if the unknown
     * bytes hashed to 1, type were 2 and the list were empty (hash 1 under the List contract), the
     * result is (37 + 2) * 37 + 1 = 1444.
     */
    public int hashCode() {
        int cached = this.hashCode;
        int result = cached;
        if (cached == 0) {
            int base = unknownFields().hashCode() * 37;
            Integer type = this.type;
            result = ((base + ((type != null) ? type.hashCode() : 0)) * 37 + this.push.hashCode());
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Encodes through ADAPTER; parseFrom on these bytes rebuilds an equal message with the entries
     * in the same order.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
