/*
 * Defines the protobuf reply paired with the token request: an unsigned 32-bit ret in field 1, a
 * string st in field 2 and an unsigned 32-bit appId in field 3, all optional. parseFrom hands
 * bytes to ADAPTER, whose decode loop fills a Builder tag by tag; build then calls the full
 * constructor. Readers can use the raw nullable fields, the has methods that report whether a
 * field is present, or the getters that substitute defaults. Through the getters an absent field
 * and an explicit zero look the same, while the has methods still tell them apart.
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

public final class GetTencentyunTokenRsp extends Message<GetTencentyunTokenRsp, GetTencentyunTokenRsp.Builder> {
    public static final long serialVersionUID = 0;

    /**
     * Declared first but carries tag 3, so it is encoded last; the order of fields in the bytes
     * follows the adapter, not the order of declaration.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer appId;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String st;

    public static final ProtoAdapter<GetTencentyunTokenRsp> ADAPTER = new ProtoAdapter_GetTencentyunTokenRsp();

    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_ST = "";
    /**
     * Shares the DEFAULT_RET object, so both defaults are the Integer 0.
     */
    public static final Integer DEFAULT_APPID = DEFAULT_RET;

    public GetTencentyunTokenRsp(Integer ret, String st, Integer appId) {
        this(ret, st, appId, ByteString.EMPTY);
    }

    public GetTencentyunTokenRsp(Integer ret, String st, Integer appId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.st = st;
        this.appId = appId;
    }

    public static final GetTencentyunTokenRsp parseFrom(byte[] bytes) throws IOException {
        // Delegates to ADAPTER.decode; bytes that fail to decode surface as the declared
        // IOException.
        return ADAPTER.decode(bytes);
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetTencentyunTokenRsp)) {
            return false;
        }
        GetTencentyunTokenRsp getTencentyunTokenRsp = (GetTencentyunTokenRsp) obj;
        // Compares the unknown fields first, then each known field null-safely; all four must
        // match.
        return unknownFields().equals(getTencentyunTokenRsp.unknownFields()) && Internal.equals(this.ret, getTencentyunTokenRsp.ret) && Internal.equals(this.st, getTencentyunTokenRsp.st) && Internal.equals(this.appId, getTencentyunTokenRsp.appId);
    }

    public Integer getAppId() {
        Integer num = this.appId;
        // Falls back to 0 when field 3 was absent from the bytes or never set; use hasAppId to
        // tell that case apart from a real 0.
        return num != null ? num : DEFAULT_APPID;
    }

    public Integer getRet() {
        Integer num = this.ret;
        return num != null ? num : DEFAULT_RET;
    }

    public String getSt() {
        String str = this.st;
        // Returns the empty string for a missing st, never null.
        return str != null ? str : "";
    }

    public boolean hasAppId() {
        // Checks the raw field; decode sets it only when tag 3 was actually read.
        return this.appId != null;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasSt() {
        return this.st != null;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds in unknownFields, ret, st and appId in that order, multiplying by 37 between
        // steps. With ret 1, st null and appId 2 the result is ((U * 37 + 1) * 37 + 0) * 37 + 2,
        // where U is the unknown-field hash.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.st != null ? this.st.hashCode() : 0)) * 37) + (this.appId != null ? this.appId.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.ret != null) {
            sb.append(", ret=");
            sb.append(this.ret);
        }
        if (this.st != null) {
            sb.append(", st=");
            sb.append(this.st);
        }
        if (this.appId != null) {
            sb.append(", appId=");
            sb.append(this.appId);
        }
        // With ret 0 and appId 9 and no st, the result is GetTencentyunTokenRsp{ret=0, appId=9}.
        StringBuilder replace = sb.replace(0, 2, "GetTencentyunTokenRsp{");
        replace.append('}');
        return replace.toString();
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.st = this.st;
        builder.appId = this.appId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetTencentyunTokenRsp, Builder> {
        public Integer appId;
        public Integer ret;
        public String st;

        @Override // com.squareup.wire.Message.Builder
        public GetTencentyunTokenRsp build() {
            return new GetTencentyunTokenRsp(this.ret, this.st, this.appId, super.buildUnknownFields());
        }

        public Builder setAppId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setSt(String st) {
            this.st = st;
            return this;
        }
    }

    public static final class ProtoAdapter_GetTencentyunTokenRsp extends ProtoAdapter<GetTencentyunTokenRsp> {
        public ProtoAdapter_GetTencentyunTokenRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTencentyunTokenRsp.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(GetTencentyunTokenRsp getTencentyunTokenRsp) {
            // Take ret 0, st of three ASCII characters and appId null. The size is 2 for ret (key
            // plus varint 0), plus 5 for st (key, length 3, three bytes), plus 0 for appId: 7
            // bytes, plus any unknown fields. It must match what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, getTencentyunTokenRsp.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, getTencentyunTokenRsp.st) + ProtoAdapter.UINT32.encodedSizeWithTag(3, getTencentyunTokenRsp.appId) + getTencentyunTokenRsp.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter protoWriter, GetTencentyunTokenRsp getTencentyunTokenRsp) throws IOException {
            // Writes the fields in tag order 1, 2, 3; a null field is skipped entirely, so an
            // unset ret produces no bytes rather than a zero.
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, getTencentyunTokenRsp.ret);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, getTencentyunTokenRsp.st);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, getTencentyunTokenRsp.appId);
            protoWriter.writeBytes(getTencentyunTokenRsp.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public GetTencentyunTokenRsp decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    // Tags 1, 2 and 3 map to ret, st and appId; a repeated tag overwrites the
                    // earlier value.
                    if (nextTag == 1) {
                        builder.setRet(ProtoAdapter.UINT32.decode(protoReader));
                    } else if (nextTag != 2) {
                        if (nextTag != 3) {
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            // Tags other than 1 to 3 are kept as unknown fields with their
                            // original wire type.
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                        } else {
                            builder.setAppId(ProtoAdapter.UINT32.decode(protoReader));
                        }
                    } else {
                        builder.setSt(ProtoAdapter.STRING.decode(protoReader));
                    }
                } else {
                    // Reaching -1 means the message ended; endMessage restores the reader's outer
                    // limit before the reply is built.
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public GetTencentyunTokenRsp redact(GetTencentyunTokenRsp getTencentyunTokenRsp) {
            Builder newBuilder = getTencentyunTokenRsp.newBuilder();
            // Only unknown fields are stripped; ret, st and appId are copied unchanged.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
