/*
 * A Wire protobuf message with an optional uint64 uid (tag 1) and an optional bool supportControl
 * (tag 2), plus unknown fields kept for round trips. The adapter writes and reads the two tags and
 * copies unknown tags through. The builder is how both decode and newBuilder create instances.
 * equals, hashCode and toString all treat a null field as absent.
 */
package app.account.wire;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;
import app.text.TextBuilder;

/**
 * Push telling the controlled side that the controller (uid) was verified and whether
 * remote control is supported. Both fields are optional.
 */
public final class ControllerVerifiedPush extends Message<ControllerVerifiedPush, ControllerVerifiedPush.ControllerVerifiedPushBuilder> {
    public static final ProtoAdapter<ControllerVerifiedPush> ADAPTER = new ControllerVerifiedPushAdapter();

    /**
     * decode leaves an absent uid null rather than setting this value.
     */
    public static final Long DEFAULT_UID = 0L;

    public static final Boolean DEFAULT_SUPPORT = false;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean supportControl;

    /**
     * A null field means absent; unknownFields holds the bytes of tags this class does not know,
     * and they are written back unchanged.
     */
    public ControllerVerifiedPush(Long uid, Boolean supportControl, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.supportControl = supportControl;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ControllerVerifiedPush)) return false;
        ControllerVerifiedPush o = (ControllerVerifiedPush) other;
        // Unknown fields take part in equality, so two messages with the same uid and flag but
        // different extra tags are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uid, o.uid)
                && Internal.equals(supportControl, o.supportControl);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a hash that really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (supportControl != null ? supportControl.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public ControllerVerifiedPushBuilder newBuilder() {
        ControllerVerifiedPushBuilder builder = new ControllerVerifiedPushBuilder();
        builder.uid = uid;
        builder.supportControl = supportControl;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only present fields appear, each preceded by a separator; TextBuilder.wrap adds the type
        // name and the braces.
        if (uid != null) builder.append(", uid=").append(uid);
        if (supportControl != null) builder.append(", supportControl=").append(supportControl);
        return TextBuilder.wrap(builder, 0, 2, "ControllerVerifiedPush{", '}');
    }

    public static final class ControllerVerifiedPushBuilder extends Message.Builder<ControllerVerifiedPush, ControllerVerifiedPushBuilder> {
        public Long uid;

        public Boolean supportControl;

        public ControllerVerifiedPushBuilder() {
        }

        @Override
        public ControllerVerifiedPush build() {
            return new ControllerVerifiedPush(uid, supportControl, super.buildUnknownFields());
        }
    }

    public static final class ControllerVerifiedPushAdapter extends ProtoAdapter<ControllerVerifiedPush> {
        public ControllerVerifiedPushAdapter() {
            // Declared length-delimited because a message is embedded in another as a
            // length-prefixed field.
            super(FieldEncoding.LENGTH_DELIMITED, ControllerVerifiedPush.class);
        }

        @Override
        public int encodedSize(ControllerVerifiedPush value) {
            // Null fields add 0 bytes. Example: uid 300 takes 1 key byte plus 2 varint bytes, and
            // supportControl true takes 1 key byte plus 1 byte, so 5 bytes before the unknown
            // fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.supportControl)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ControllerVerifiedPush value) throws IOException {
            // Written in tag order with unknown fields last, so encodedSize and encode agree byte
            // for byte.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.supportControl);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ControllerVerifiedPush decode(ProtoReader reader) throws IOException {
            ControllerVerifiedPushBuilder builder = new ControllerVerifiedPushBuilder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; a repeated tag overwrites the earlier
            // value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.uid = ProtoAdapter.UINT64.decode(reader); break;
                    case 2: builder.supportControl = ProtoAdapter.BOOL.decode(reader); break;
                    default: {
                        // An unknown tag is read with the raw adapter of its wire type and kept,
                        // so a re-encode writes it again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ControllerVerifiedPush redact(ControllerVerifiedPush value) {
            // No field is marked redacted, so redaction only drops the unknown fields.
            ControllerVerifiedPushBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
