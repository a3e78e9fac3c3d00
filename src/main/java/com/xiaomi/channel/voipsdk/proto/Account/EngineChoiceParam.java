/*
 * Holds an immutable protobuf message with two optional doubles under tags 1 and 2, encoded and
 * decoded with Wire. A Builder gathers the values, and build() creates the message along with any
 * unknown-field bytes. The nested adapter writes each set value as a fixed 64-bit double in tag
 * order and reads values back into a Builder. Unrecognised tags are kept so they can be written
 * out again. toByteArray and parseFrom are the byte-array entry points to that adapter, and the
 * getters substitute 0.0 when a value is unset.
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

public final class EngineChoiceParam extends Message<EngineChoiceParam, EngineChoiceParam.Builder> {
    public static final ProtoAdapter<EngineChoiceParam> ADAPTER = new ProtoAdapter_EngineChoiceParam();
    public static final Double DEFAULT_AGORA = Double.valueOf(0.0d);
    /**
     * DEFAULT_TENCENT is the same Double object as DEFAULT_AGORA.
     */
    public static final Double DEFAULT_TENCENT = DEFAULT_AGORA;
    public static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#DOUBLE", tag = 1)
    public final Double agora;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#DOUBLE", tag = 2)
    public final Double tencent;

    public static final class Builder extends Message.Builder<EngineChoiceParam, Builder> {

        public Double agora;

        public Double tencent;

        @Override
        public EngineChoiceParam build() {
            // build does no checking, so a value that was never set stays null in the message.
            return new EngineChoiceParam(this.agora, this.tencent, super.buildUnknownFields());
        }

        public Builder setAgora(Double agora) {
            this.agora = agora;
            return this;
        }

        public Builder setTencent(Double tencent) {
            this.tencent = tencent;
            return this;
        }
    }

    public static final class ProtoAdapter_EngineChoiceParam extends ProtoAdapter<EngineChoiceParam> {
        public ProtoAdapter_EngineChoiceParam() {
            super(FieldEncoding.LENGTH_DELIMITED, EngineChoiceParam.class);
        }

        @Override
        public int encodedSize(EngineChoiceParam engineChoiceParam) {
            // A DOUBLE costs one key byte plus 8 fixed bytes for tags 1 and 2, so with both values
            // set and no unknown fields the size is 9 + 9 = 18 bytes; a null value adds 0.
            return ProtoAdapter.DOUBLE.encodedSizeWithTag(1, engineChoiceParam.agora) + ProtoAdapter.DOUBLE.encodedSizeWithTag(2, engineChoiceParam.tencent) + engineChoiceParam.unknownFields().size();
        }

        @Override
        public EngineChoiceParam decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setAgora(ProtoAdapter.DOUBLE.decode(protoReader));
                } else if (nextTag != 2) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setTencent(ProtoAdapter.DOUBLE.decode(protoReader));
                }
            }
        }

        @Override
        public void encode(ProtoWriter protoWriter, EngineChoiceParam engineChoiceParam) throws IOException {
            // Null values are skipped, and unknown bytes are appended after both known fields.
            ProtoAdapter.DOUBLE.encodeWithTag(protoWriter, 1, engineChoiceParam.agora);
            ProtoAdapter.DOUBLE.encodeWithTag(protoWriter, 2, engineChoiceParam.tencent);
            protoWriter.writeBytes(engineChoiceParam.unknownFields());
        }

        @Override
        public EngineChoiceParam redact(EngineChoiceParam engineChoiceParam) {
            // Only the unknown fields are dropped; agora and tencent are kept as they are.
            Builder newBuilder = engineChoiceParam.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public EngineChoiceParam(Double agora, Double tencent) {
        this(agora, tencent, ByteString.EMPTY);
    }

    public EngineChoiceParam(Double agora, Double tencent, ByteString byteCodec) {
        super(ADAPTER, byteCodec);
        this.agora = agora;
        this.tencent = tencent;
    }

    public static final EngineChoiceParam parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Encodes through ADAPTER, and parseFrom turns the resulting bytes back into a message.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EngineChoiceParam)) {
            return false;
        }
        EngineChoiceParam engineChoiceParam = (EngineChoiceParam) obj;
        // Internal.equals compares with Double.equals, so NaN equals NaN while 0.0 and -0.0 are
        // unequal; unknown fields must match too.
        if (unknownFields().equals(engineChoiceParam.unknownFields()) && Internal.equals(this.agora, engineChoiceParam.agora) && Internal.equals(this.tencent, engineChoiceParam.tencent)) {
            return true;
        }
        return false;
    }

    public Double getAgora() {
        Double agora = this.agora;
        // An unset agora reads as 0.0; hasAgora tells this apart from an explicit 0.0.
        return agora == null ? DEFAULT_AGORA : agora;
    }

    public Double getTencent() {
        Double tencent = this.tencent;
        return tencent == null ? DEFAULT_TENCENT : tencent;
    }

    public boolean hasAgora() {
        return this.agora != null;
    }

    public boolean hasTencent() {
        return this.tencent != null;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // With both values null the result is unknownFields().hashCode() * 37 * 37, which is 1369
        // times that hash.
        int unknownHash = unknownFields().hashCode() * 37;
        Double agora = this.agora;
        int tencentHash = 0;
        int agoraHash = (unknownHash + (agora != null ? agora.hashCode() : 0)) * 37;
        Double tencent = this.tencent;
        if (tencent != null) {
            tencentHash = tencent.hashCode();
        }
        int result = agoraHash + tencentHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.agora = this.agora;
        builder.tencent = this.tencent;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        // No field is printed unconditionally here; each value appears only when it is set.
        StringBuilder sb = new StringBuilder();
        if (this.agora != null) {
            sb.append(", agora=");
            sb.append(this.agora);
        }
        if (this.tencent != null) {
            sb.append(", tencent=");
            sb.append(this.tencent);
        }
        // swaps the leading ", " for the type name and closes the brace
        return TextBuilder.finish(sb, 0, 2, "EngineChoiceParam{", '}');
    }
}
