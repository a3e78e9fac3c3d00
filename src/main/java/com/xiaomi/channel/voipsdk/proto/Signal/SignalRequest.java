/*
 * Holds one signalling request as an immutable Wire protobuf message and converts it to and from
 * the protobuf wire format. A Builder collects values through setters, the addAll methods or
 * direct field writes, and build() passes them to the constructor in tag order. ADAPTER's encode
 * and encodedSize write the fields by tag number, and decode reads tags back into a fresh Builder.
 * Tags the class does not know, and enum numbers its enum types cannot map, are kept as unknown
 * fields so they survive a decode and encode round trip. newBuilder() copies a message back into a
 * Builder for editing, and redact() uses it to make a copy with nested messages redacted and
 * unknown fields dropped.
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

public final class SignalRequest extends Message<SignalRequest, SignalRequest.Builder> {
    /**
     * Shared codec for this message. The constructor hands it to Message's constructor, and
     * toByteArray, decode and any enclosing message's encoding all go through it.
     */
    public static final ProtoAdapter<SignalRequest> ADAPTER = new ProtoAdapter_SignalRequest();
    /**
     * The DEFAULT_ constants record a default for each optional field. build() and decode pass
     * builder values through unchanged, so a field that was never set or never received is null in
     * the message, not its DEFAULT_ value. Code that reads a field has to handle null itself.
     */
    public static final AccountType DEFAULT_FROMACCOUNTTYPE = AccountType.UNDEFINE;
    public static final AccountType DEFAULT_TOACCOUNTTYPE = AccountType.UNDEFINE;
    public static final Long DEFAULT_FROMVUID = 0L;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Integer DEFAULT_GROUPINVITETYPE = 0;
    public static final Integer DEFAULT_MODE = 0;
    public static final Long DEFAULT_ROOMID = 0L;
    public static final Long DEFAULT_SINGLEROOMID = 0L;
    public static final long serialVersionUID = 0;
    /**
     * Enum-typed fields (AccountType, SignalAction, EventNotifyType) are decoded through their own
     * ADAPTERs. A wire number those adapters cannot map does not land here; it goes into
     * unknownFields and leaves this field null.
     */
    @WireField(
            adapter = "com.xiaomi.channel.voipsdk.proto.Signal.AccountType#ADAPTER",
            tag = 4
    )
    public final AccountType fromAccountType;
    /**
     * UINT64 values live in a signed Long, so a wire value above Long.MAX_VALUE reads back as a
     * negative Long.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 8
    )
    public final Long fromVuid;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 11
    )
    public final Long groupId;
    /**
     * UINT32 values live in a signed Integer, so a wire value above Integer.MAX_VALUE reads back
     * negative. For example, 3000000000 becomes -1294967296 (3000000000 minus 4294967296). Print
     * or compare such values as unsigned if large values can occur.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 13
    )
    public final Integer groupInviteType;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 14
    )
    public final Integer mode;
    @WireField(
            adapter = "com.xiaomi.channel.voipsdk.proto.Signal.EventNotifyType#ADAPTER",
            tag = 22
    )
    public final EventNotifyType eventNotifyType;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    public final String fromId;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 7
    )
    public final String toId;
    @WireField(
            adapter = "com.xiaomi.channel.voipsdk.proto.Signal.SignalAction#ADAPTER",
            tag = 1
    )
    public final SignalAction action;
    /**
     * Tag 33 is above 15, so its key takes two bytes on the wire: (33 << 3) | 2 = 266, which needs
     * a two-byte varint.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 33
    )
    public final String password;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 9
    )
    public final String engine;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String signalSeq;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 3
    )
    public final Long roomId;
    @WireField(
            adapter = "com.xiaomi.channel.voipsdk.proto.Signal.AccountType#ADAPTER",
            tag = 6
    )
    public final AccountType toAccountType;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 16
    )
    public final String sessionId;
    /**
     * BOOL fields are Boolean objects, so null means the field is absent, which is different from
     * false. encode writes only a non-null value.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 34
    )
    public final Boolean isForceCancel;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 28
    )
    public final Boolean isCustomMode;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 17
    )
    public final String clientPassThrough;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 20
    )
    public final Integer color;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 12
    )
    public final Long singleRoomId;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 32
    )
    public final Boolean enableNonRoomPush;
    @WireField(
            adapter = "com.xiaomi.channel.voipsdk.proto.Signal.SignalAction#ADAPTER",
            tag = 19
    )
    public final SignalAction pushAckType;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 26
    )
    public final Long switch_from_Id;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 30
    )
    public final Boolean enablePushTo;
    /**
     * Repeated message field. encode writes each User as its own tag-10 entry, and decode appends
     * one User per tag-10 entry it meets, keeping the wire order.
     */
    @WireField(
            adapter = "com.xiaomi.channel.voipsdk.proto.Signal.User#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 10

    )
    public final List<User> toUsers;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 18
    )
    public final String engineInfo;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 31
    )
    public final Integer version;
    @WireField(
            adapter = "com.xiaomi.channel.voipsdk.proto.Signal.ExtCustom#ADAPTER",
            tag = 29
    )
    public final ExtCustom custom;
    /**
     * Repeated UINT64 field with no packed flag in its annotation. encode writes one tag-15 varint
     * per element, and decode reads a single value per tag-15 occurrence.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED,
            tag = 15
    )
    public final List<Long> checkRoomIds;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 27
    )
    public final Integer switch_callWay;
    public static final SignalAction DEFAULT_ACTION = SignalAction.UNKNOWN;
    public static final String DEFAULT_SIGNALSEQ = "";
    public static final String DEFAULT_FROMID = "";
    public static final String DEFAULT_TOID = "";
    public static final String DEFAULT_ENGINE = "";
    public static final String DEFAULT_SESSIONID = "";
    public static final String DEFAULT_CLIENTPASSTHROUGH = "";
    public static final String DEFAULT_ENGINEINFO = "";
    public static final Integer DEFAULT_COLOR = 0;
    public static final EventNotifyType DEFAULT_EVENTNOTIFYTYPE = EventNotifyType.NONE;
    public static final Long DEFAULT_SWITCH_FROM_ID = 0L;
    public static final Integer DEFAULT_SWITCH_CALLWAY = 0;
    public static final Boolean DEFAULT_ISCUSTOMMODE = false;
    public static final Boolean DEFAULT_ENABLEPUSHTO = false;
    public static final Integer DEFAULT_VERSION = 0;
    public static final Boolean DEFAULT_ENABLENONROOMPUSH = false;
    public static final String DEFAULT_PASSWORD = "";
    public static final Boolean DEFAULT_ISFORCECANCEL = false;
    public static final SignalAction DEFAULT_PUSHACKTYPE = SignalAction.UNKNOWN;
    /**
     * Convenience constructor for messages with no unknown fields; it delegates with
     * ByteString.EMPTY. The 30 arguments are positional and follow tag order 1 to 20, then 22,
     * then 26 to 34. Neighbouring parameters often share a type, such as runs of String or Long,
     * so swapped arguments compile silently and send a value under the wrong tag.
     */
    public SignalRequest(SignalAction action, String signalSeq, Long roomId, AccountType fromAccountType, String fromId, AccountType toAccountType, String toId, Long fromVuid, String engine, List<User> toUsers, Long groupId, Long singleRoomId, Integer groupInviteType, Integer mode, List<Long> checkRoomIds, String sessionId, String clientPassThrough, String engineInfo, SignalAction pushAckType, Integer color, EventNotifyType eventNotifyType, Long switch_from_Id, Integer switch_callWay, Boolean isCustomMode, ExtCustom custom, Boolean enablePushTo, Integer version, Boolean enableNonRoomPush, String password, Boolean isForceCancel) {
        this(action, signalSeq, roomId, fromAccountType, fromId, toAccountType, toId, fromVuid, engine, toUsers, groupId, singleRoomId, groupInviteType, mode, checkRoomIds, sessionId, clientPassThrough, engineInfo, pushAckType, color, eventNotifyType, switch_from_Id, switch_callWay, isCustomMode, custom, enablePushTo, version, enableNonRoomPush, password, isForceCancel, ByteString.EMPTY);
    }

    /**
     * Full constructor, used by build() and therefore by decode. unknownFields carries the bytes
     * for tags or enum numbers this class could not map, and Message keeps them so they can be
     * encoded again.
     */
    public SignalRequest(SignalAction action, String signalSeq, Long roomId, AccountType fromAccountType, String fromId, AccountType toAccountType, String toId, Long fromVuid, String engine, List<User> toUsers, Long groupId, Long singleRoomId, Integer groupInviteType, Integer mode, List<Long> checkRoomIds, String sessionId, String clientPassThrough, String engineInfo, SignalAction pushAckType, Integer color, EventNotifyType eventNotifyType, Long switch_from_Id, Integer switch_callWay, Boolean isCustomMode, ExtCustom custom, Boolean enablePushTo, Integer version, Boolean enableNonRoomPush, String password, Boolean isForceCancel, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.action = action;
        this.signalSeq = signalSeq;
        this.roomId = roomId;
        this.fromAccountType = fromAccountType;
        this.fromId = fromId;
        this.toAccountType = toAccountType;
        this.toId = toId;
        this.fromVuid = fromVuid;
        this.engine = engine;
        // Both repeated fields go through Internal.immutableCopyOf. equals, hashCode and toString
        // call methods on toUsers and checkRoomIds without a null check, so these two fields are
        // treated as non-null lists. Every scalar field, by contrast, may be null.
        this.toUsers = Internal.immutableCopyOf("toUsers", toUsers);
        this.groupId = groupId;
        this.singleRoomId = singleRoomId;
        this.groupInviteType = groupInviteType;
        this.mode = mode;
        this.checkRoomIds = Internal.immutableCopyOf("checkRoomIds", checkRoomIds);
        this.sessionId = sessionId;
        this.clientPassThrough = clientPassThrough;
        this.engineInfo = engineInfo;
        this.pushAckType = pushAckType;
        this.color = color;
        this.eventNotifyType = eventNotifyType;
        this.switch_from_Id = switch_from_Id;
        this.switch_callWay = switch_callWay;
        this.isCustomMode = isCustomMode;
        this.custom = custom;
        this.enablePushTo = enablePushTo;
        this.version = version;
        this.enableNonRoomPush = enableNonRoomPush;
        this.password = password;
        this.isForceCancel = isForceCancel;
    }

    /**
     * Two messages are equal when their unknown-field bytes match and all 30 fields match. Lists
     * are compared element by element in order, so the same users in a different order make the
     * messages unequal. Unknown fields count too: a message decoded with an extra tag 21 is not
     * equal to one built without it, even if every named field agrees.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SignalRequest)) {
            return false;
        } else {
            SignalRequest request = (SignalRequest) other;
            // The && chain stops at the first mismatch. unknownFields is compared first, so
            // messages that differ there are rejected before any field comparison.
            if (this.unknownFields().equals(request.unknownFields()) && Internal.equals(this.action, request.action) && Internal.equals(this.signalSeq, request.signalSeq) && Internal.equals(this.roomId, request.roomId) && Internal.equals(this.fromAccountType, request.fromAccountType) && Internal.equals(this.fromId, request.fromId) && Internal.equals(this.toAccountType, request.toAccountType) && Internal.equals(this.toId, request.toId) && Internal.equals(this.fromVuid, request.fromVuid) && Internal.equals(this.engine, request.engine) && this.toUsers.equals(request.toUsers) && Internal.equals(this.groupId, request.groupId) && Internal.equals(this.singleRoomId, request.singleRoomId) && Internal.equals(this.groupInviteType, request.groupInviteType) && Internal.equals(this.mode, request.mode) && this.checkRoomIds.equals(request.checkRoomIds) && Internal.equals(this.sessionId, request.sessionId) && Internal.equals(this.clientPassThrough, request.clientPassThrough) && Internal.equals(this.engineInfo, request.engineInfo) && Internal.equals(this.pushAckType, request.pushAckType) && Internal.equals(this.color, request.color) && Internal.equals(this.eventNotifyType, request.eventNotifyType) && Internal.equals(this.switch_from_Id, request.switch_from_Id) && Internal.equals(this.switch_callWay, request.switch_callWay) && Internal.equals(this.isCustomMode, request.isCustomMode) && Internal.equals(this.custom, request.custom) && Internal.equals(this.enablePushTo, request.enablePushTo) && Internal.equals(this.version, request.version) && Internal.equals(this.enableNonRoomPush, request.enableNonRoomPush) && Internal.equals(this.password, request.password) && Internal.equals(this.isForceCancel, request.isForceCancel)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Computes a polynomial with multiplier 37 over unknownFields and then each field in tag
     * order, treating null as 0. The result is cached in the inherited hashCode field. Reordering
     * the lines below changes the resulting value.
     */
    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        // 0 means the hash has not been computed yet. A message whose hash really is 0 is
        // therefore recomputed on every call: the result is the same, it just is not cached. Two
        // threads may both compute it, each from the same final fields.
        if (hashCode != 0) {
            return hashCode;
        } else {
            hashCode = this.unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, and int
            // overflow wraps around. For example, with a running value of 1 and an action whose
            // hash is 5, this line gives 1*37+5 = 42. If signalSeq is null, the next line gives
            // 42*37+0 = 1554.
            hashCode = hashCode * 37 + (this.action != null ? this.action.hashCode() : 0);
            hashCode = hashCode * 37 + (this.signalSeq != null ? this.signalSeq.hashCode() : 0);
            hashCode = hashCode * 37 + (this.roomId != null ? this.roomId.hashCode() : 0);
            hashCode = hashCode * 37 + (this.fromAccountType != null ? this.fromAccountType.hashCode() : 0);
            hashCode = hashCode * 37 + (this.fromId != null ? this.fromId.hashCode() : 0);
            hashCode = hashCode * 37 + (this.toAccountType != null ? this.toAccountType.hashCode() : 0);
            hashCode = hashCode * 37 + (this.toId != null ? this.toId.hashCode() : 0);
            hashCode = hashCode * 37 + (this.fromVuid != null ? this.fromVuid.hashCode() : 0);
            hashCode = hashCode * 37 + (this.engine != null ? this.engine.hashCode() : 0);
            // An empty list contributes the List contract's empty-list hash, which is 1, not 0. So
            // an empty toUsers adds something to the sum, unlike a null scalar.
            hashCode = hashCode * 37 + this.toUsers.hashCode();
            hashCode = hashCode * 37 + (this.groupId != null ? this.groupId.hashCode() : 0);
            hashCode = hashCode * 37 + (this.singleRoomId != null ? this.singleRoomId.hashCode() : 0);
            hashCode = hashCode * 37 + (this.groupInviteType != null ? this.groupInviteType.hashCode() : 0);
            hashCode = hashCode * 37 + (this.mode != null ? this.mode.hashCode() : 0);
            hashCode = hashCode * 37 + this.checkRoomIds.hashCode();
            hashCode = hashCode * 37 + (this.sessionId != null ? this.sessionId.hashCode() : 0);
            hashCode = hashCode * 37 + (this.clientPassThrough != null ? this.clientPassThrough.hashCode() : 0);
            hashCode = hashCode * 37 + (this.engineInfo != null ? this.engineInfo.hashCode() : 0);
            hashCode = hashCode * 37 + (this.pushAckType != null ? this.pushAckType.hashCode() : 0);
            hashCode = hashCode * 37 + (this.color != null ? this.color.hashCode() : 0);
            hashCode = hashCode * 37 + (this.eventNotifyType != null ? this.eventNotifyType.hashCode() : 0);
            hashCode = hashCode * 37 + (this.switch_from_Id != null ? this.switch_from_Id.hashCode() : 0);
            hashCode = hashCode * 37 + (this.switch_callWay != null ? this.switch_callWay.hashCode() : 0);
            hashCode = hashCode * 37 + (this.isCustomMode != null ? this.isCustomMode.hashCode() : 0);
            hashCode = hashCode * 37 + (this.custom != null ? this.custom.hashCode() : 0);
            hashCode = hashCode * 37 + (this.enablePushTo != null ? this.enablePushTo.hashCode() : 0);
            hashCode = hashCode * 37 + (this.version != null ? this.version.hashCode() : 0);
            hashCode = hashCode * 37 + (this.enableNonRoomPush != null ? this.enableNonRoomPush.hashCode() : 0);
            hashCode = hashCode * 37 + (this.password != null ? this.password.hashCode() : 0);
            hashCode = hashCode * 37 + (this.isForceCancel != null ? this.isForceCancel.hashCode() : 0);
            // The cache is written only after the full sum is built, so another caller sees either
            // 0 and recomputes, or the finished value.
            this.hashCode = hashCode;
            return hashCode;
        }
    }

    /**
     * Copies every field back into a fresh Builder, so the usual edit path is
     * message.newBuilder().setX(...).build(). The two lists pass through Internal.copyOf. Scalar
     * values, including the nested custom message, are assigned as they are.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.action = this.action;
        builder.signalSeq = this.signalSeq;
        builder.roomId = this.roomId;
        builder.fromAccountType = this.fromAccountType;
        builder.fromId = this.fromId;
        builder.toAccountType = this.toAccountType;
        builder.toId = this.toId;
        builder.fromVuid = this.fromVuid;
        builder.engine = this.engine;
        builder.toUsers = Internal.copyOf("toUsers", this.toUsers);
        builder.groupId = this.groupId;
        builder.singleRoomId = this.singleRoomId;
        builder.groupInviteType = this.groupInviteType;
        builder.mode = this.mode;
        builder.checkRoomIds = Internal.copyOf("checkRoomIds", this.checkRoomIds);
        builder.sessionId = this.sessionId;
        builder.clientPassThrough = this.clientPassThrough;
        builder.engineInfo = this.engineInfo;
        builder.pushAckType = this.pushAckType;
        builder.color = this.color;
        builder.eventNotifyType = this.eventNotifyType;
        builder.switch_from_Id = this.switch_from_Id;
        builder.switch_callWay = this.switch_callWay;
        builder.isCustomMode = this.isCustomMode;
        builder.custom = this.custom;
        builder.enablePushTo = this.enablePushTo;
        builder.version = this.version;
        builder.enableNonRoomPush = this.enableNonRoomPush;
        builder.password = this.password;
        builder.isForceCancel = this.isForceCancel;
        // Without this call, a decoded message carrying unknown tags would lose them on a
        // newBuilder().build() round trip. redact() removes them afterwards on purpose with
        // clearUnknownFields.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Serializes through ADAPTER. The bytes hold the named fields in ascending tag order, followed
     * by the raw unknown-field bytes, as written by ProtoAdapter_SignalRequest.encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Builds a debug string that lists only the fields that are set, skipping nulls and empty
     * lists. Each entry is prefixed with ", ", and at the end the leading two characters are
     * swapped for the class name. For example, with only roomId=7 set the buffer holds ",
     * roomId=7", which becomes "SignalRequest{roomId=7}". Unknown fields are not printed.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.action != null) {
            builder.append(", action=");
            builder.append(this.action);
        }

        if (this.signalSeq != null) {
            builder.append(", signalSeq=");
            builder.append(this.signalSeq);
        }

        if (this.roomId != null) {
            builder.append(", roomId=");
            builder.append(this.roomId);
        }

        if (this.fromAccountType != null) {
            builder.append(", fromAccountType=");
            builder.append(this.fromAccountType);
        }

        if (this.fromId != null) {
            builder.append(", fromId=");
            builder.append(this.fromId);
        }

        if (this.toAccountType != null) {
            builder.append(", toAccountType=");
            builder.append(this.toAccountType);
        }

        if (this.toId != null) {
            builder.append(", toId=");
            builder.append(this.toId);
        }

        if (this.fromVuid != null) {
            builder.append(", fromVuid=");
            builder.append(this.fromVuid);
        }

        if (this.engine != null) {
            builder.append(", engine=");
            builder.append(this.engine);
        }

        // Lists are printed only when non-empty, through List.toString, which calls each element's
        // toString in turn.
        if (!this.toUsers.isEmpty()) {
            builder.append(", toUsers=");
            builder.append(this.toUsers);
        }

        if (this.groupId != null) {
            builder.append(", groupId=");
            builder.append(this.groupId);
        }

        if (this.singleRoomId != null) {
            builder.append(", singleRoomId=");
            builder.append(this.singleRoomId);
        }

        if (this.groupInviteType != null) {
            builder.append(", groupInviteType=");
            builder.append(this.groupInviteType);
        }

        if (this.mode != null) {
            builder.append(", mode=");
            builder.append(this.mode);
        }

        if (!this.checkRoomIds.isEmpty()) {
            builder.append(", checkRoomIds=");
            builder.append(this.checkRoomIds);
        }

        if (this.sessionId != null) {
            builder.append(", sessionId=");
            builder.append(this.sessionId);
        }

        if (this.clientPassThrough != null) {
            builder.append(", clientPassThrough=");
            builder.append(this.clientPassThrough);
        }

        if (this.engineInfo != null) {
            builder.append(", engineInfo=");
            builder.append(this.engineInfo);
        }

        if (this.pushAckType != null) {
            builder.append(", pushAckType=");
            builder.append(this.pushAckType);
        }

        if (this.color != null) {
            builder.append(", color=");
            builder.append(this.color);
        }

        if (this.eventNotifyType != null) {
            builder.append(", eventNotifyType=");
            builder.append(this.eventNotifyType);
        }

        if (this.switch_from_Id != null) {
            builder.append(", switch_from_Id=");
            builder.append(this.switch_from_Id);
        }

        if (this.switch_callWay != null) {
            builder.append(", switch_callWay=");
            builder.append(this.switch_callWay);
        }

        if (this.isCustomMode != null) {
            builder.append(", isCustomMode=");
            builder.append(this.isCustomMode);
        }

        if (this.custom != null) {
            builder.append(", custom=");
            builder.append(this.custom);
        }

        if (this.enablePushTo != null) {
            builder.append(", enablePushTo=");
            builder.append(this.enablePushTo);
        }

        if (this.version != null) {
            builder.append(", version=");
            builder.append(this.version);
        }

        if (this.enableNonRoomPush != null) {
            builder.append(", enableNonRoomPush=");
            builder.append(this.enableNonRoomPush);
        }

        if (this.password != null) {
            builder.append(", password=");
            builder.append(this.password);
        }

        if (this.isForceCancel != null) {
            builder.append(", isForceCancel=");
            builder.append(this.isForceCancel);
        }

        // replace(0, 2, ...) removes the first ", ". When no field is set the buffer is empty;
        // StringBuilder.replace clamps the end index to the length, so the result is
        // "SignalRequest{}" with no exception.
        StringBuilder result = builder.replace(0, 2, "SignalRequest{");
        result.append('}');
        return result.toString();
    }

    /**
     * Mutable, unsynchronized holder for the values of one message. Scalar fields start null and
     * stay null unless set. The two lists start empty and grow through the addAll methods, through
     * decode, or through direct writes to the public fields. There is no setter for toUsers or
     * checkRoomIds, so replacing a list rather than appending to it means assigning the field.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SignalRequest, Builder> {
        public SignalAction action;
        public String clientPassThrough;
        public Integer color;
        public ExtCustom custom;
        public Boolean enableNonRoomPush;
        public Boolean enablePushTo;
        public String engine;
        public String engineInfo;
        public EventNotifyType eventNotifyType;
        public AccountType fromAccountType;
        public String fromId;
        public Long fromVuid;
        public Long groupId;
        public Integer groupInviteType;
        public Boolean isCustomMode;
        public Boolean isForceCancel;
        public Integer mode;
        public String password;
        public SignalAction pushAckType;
        public Long roomId;
        public String sessionId;
        public String signalSeq;
        public Long singleRoomId;
        public Integer switch_callWay;
        public Long switch_from_Id;
        public AccountType toAccountType;
        public String toId;
        public Integer version;
        /**
         * Each builder creates its own two lists here, so separate builders do not share list
         * state.
         */
        public List<User> toUsers = Internal.newMutableList();
        public List<Long> checkRoomIds = Internal.newMutableList();

        /**
         * Appends the given list to the current one. A null list or a null element is rejected
         * first.
         */
        public SignalRequest.Builder addAllCheckRoomIds(List<Long> checkRoomIds) {
            Internal.checkElementsNotNull(checkRoomIds);
            this.checkRoomIds.addAll(checkRoomIds);
            return this;
        }

        /**
         * Same rule as addAllCheckRoomIds: appends, and rejects a null list or elements.
         */
        public SignalRequest.Builder addAllToUsers(List<User> toUsers) {
            Internal.checkElementsNotNull(toUsers);
            this.toUsers.addAll(toUsers);
            return this;
        }

        /**
         * Passes every field positionally, in tag order, to the full constructor, together with
         * the unknown fields collected by addUnknownField or addUnknownFields. Each call builds a
         * new message from the builder's current state. The argument order here must match the
         * constructor's parameter order exactly.
         */
        @Override
        public SignalRequest build() {
            return new SignalRequest(this.action, this.signalSeq, this.roomId, this.fromAccountType, this.fromId, this.toAccountType, this.toId, this.fromVuid, this.engine, this.toUsers, this.groupId, this.singleRoomId, this.groupInviteType, this.mode, this.checkRoomIds, this.sessionId, this.clientPassThrough, this.engineInfo, this.pushAckType, this.color, this.eventNotifyType, this.switch_from_Id, this.switch_callWay, this.isCustomMode, this.custom, this.enablePushTo, this.version, this.enableNonRoomPush, this.password, this.isForceCancel, super.buildUnknownFields());
        }

        /**
         * The setters store the value as given, null included, and return this for chaining. None
         * of them validates or converts its input.
         */
        public SignalRequest.Builder setAction(SignalAction action) {
            this.action = action;
            return this;
        }

        public SignalRequest.Builder setClientPassThrough(String clientPassThrough) {
            this.clientPassThrough = clientPassThrough;
            return this;
        }

        public SignalRequest.Builder setColor(Integer color) {
            this.color = color;
            return this;
        }

        public SignalRequest.Builder setCustom(ExtCustom custom) {
            this.custom = custom;
            return this;
        }

        public SignalRequest.Builder setEnableNonRoomPush(Boolean enableNonRoomPush) {
            this.enableNonRoomPush = enableNonRoomPush;
            return this;
        }

        public SignalRequest.Builder setEnablePushTo(Boolean enablePushTo) {
            this.enablePushTo = enablePushTo;
            return this;
        }

        public SignalRequest.Builder setEngine(String engine) {
            this.engine = engine;
            return this;
        }

        public SignalRequest.Builder setEngineInfo(String engineInfo) {
            this.engineInfo = engineInfo;
            return this;
        }

        public SignalRequest.Builder setEventNotifyType(EventNotifyType eventNotifyType) {
            this.eventNotifyType = eventNotifyType;
            return this;
        }

        public SignalRequest.Builder setFromAccountType(AccountType fromAccountType) {
            this.fromAccountType = fromAccountType;
            return this;
        }

        public SignalRequest.Builder setFromId(String fromId) {
            this.fromId = fromId;
            return this;
        }

        public SignalRequest.Builder setFromVuid(Long fromVuid) {
            this.fromVuid = fromVuid;
            return this;
        }

        public SignalRequest.Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public SignalRequest.Builder setGroupInviteType(Integer groupInviteType) {
            this.groupInviteType = groupInviteType;
            return this;
        }

        public SignalRequest.Builder setIsCustomMode(Boolean isCustomMode) {
            this.isCustomMode = isCustomMode;
            return this;
        }

        public SignalRequest.Builder setIsForceCancel(Boolean isForceCancel) {
            this.isForceCancel = isForceCancel;
            return this;
        }

        public SignalRequest.Builder setMode(Integer mode) {
            this.mode = mode;
            return this;
        }

        public SignalRequest.Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public SignalRequest.Builder setPushAckType(SignalAction pushAckType) {
            this.pushAckType = pushAckType;
            return this;
        }

        public SignalRequest.Builder setRoomId(Long roomId) {
            this.roomId = roomId;
            return this;
        }

        public SignalRequest.Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public SignalRequest.Builder setSignalSeq(String signalSeq) {
            this.signalSeq = signalSeq;
            return this;
        }

        public SignalRequest.Builder setSingleRoomId(Long singleRoomId) {
            this.singleRoomId = singleRoomId;
            return this;
        }

        /**
         * These two setter names drop the underscores of the fields they set: setSwitchCallWay
         * writes switch_callWay, and setSwitchFromId writes switch_from_Id. decode calls them for
         * tags 27 and 26.
         */
        public SignalRequest.Builder setSwitchCallWay(Integer switchCallWay) {
            this.switch_callWay = switchCallWay;
            return this;
        }

        public SignalRequest.Builder setSwitchFromId(Long switchFromId) {
            this.switch_from_Id = switchFromId;
            return this;
        }

        public SignalRequest.Builder setToAccountType(AccountType toAccountType) {
            this.toAccountType = toAccountType;
            return this;
        }

        public SignalRequest.Builder setToId(String toId) {
            this.toId = toId;
            return this;
        }

        public SignalRequest.Builder setVersion(Integer version) {
            this.version = version;
            return this;
        }
    }

    /**
     * Codec for SignalRequest. FieldEncoding.LENGTH_DELIMITED means a message that nests this one
     * writes it as a length-prefixed field. That length comes from encodedSize, so encodedSize and
     * encode must agree byte for byte.
     */
    public static final class ProtoAdapter_SignalRequest extends ProtoAdapter<SignalRequest> {
        public ProtoAdapter_SignalRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SignalRequest.class);
        }

        /**
         * Sums each field's tagged size in the same tag order as encode, then adds the unknown
         * bytes. Tags 1 to 15 cost one key byte and tags 16 and up cost two. For example, tag 16
         * with wire type 2 gives the key (16 << 3) | 2 = 130, which is a two-byte varint.
         */
        @Override
        public int encodedSize(SignalRequest request) {
            int size = SignalAction.ADAPTER.encodedSizeWithTag(1, request.action);
            size += ProtoAdapter.STRING.encodedSizeWithTag(2, request.signalSeq);
            size += ProtoAdapter.UINT64.encodedSizeWithTag(3, request.roomId);
            size += AccountType.ADAPTER.encodedSizeWithTag(4, request.fromAccountType);
            size += ProtoAdapter.STRING.encodedSizeWithTag(5, request.fromId);
            size += AccountType.ADAPTER.encodedSizeWithTag(6, request.toAccountType);
            size += ProtoAdapter.STRING.encodedSizeWithTag(7, request.toId);
            size += ProtoAdapter.UINT64.encodedSizeWithTag(8, request.fromVuid);
            size += ProtoAdapter.STRING.encodedSizeWithTag(9, request.engine);
            // Repeated fields contribute the size of every element with its own tag. A field added
            // here but not to encode, or the reverse, makes the length prefix wrong for any
            // message that nests this one.
            size += User.ADAPTER.asRepeated().encodedSizeWithTag(10, request.toUsers);
            size += ProtoAdapter.UINT64.encodedSizeWithTag(11, request.groupId);
            size += ProtoAdapter.UINT64.encodedSizeWithTag(12, request.singleRoomId);
            size += ProtoAdapter.UINT32.encodedSizeWithTag(13, request.groupInviteType);
            size += ProtoAdapter.UINT32.encodedSizeWithTag(14, request.mode);
            size += ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(15, request.checkRoomIds);
            size += ProtoAdapter.STRING.encodedSizeWithTag(16, request.sessionId);
            size += ProtoAdapter.STRING.encodedSizeWithTag(17, request.clientPassThrough);
            size += ProtoAdapter.STRING.encodedSizeWithTag(18, request.engineInfo);
            size += SignalAction.ADAPTER.encodedSizeWithTag(19, request.pushAckType);
            size += ProtoAdapter.UINT32.encodedSizeWithTag(20, request.color);
            size += EventNotifyType.ADAPTER.encodedSizeWithTag(22, request.eventNotifyType);
            size += ProtoAdapter.UINT64.encodedSizeWithTag(26, request.switch_from_Id);
            size += ProtoAdapter.UINT32.encodedSizeWithTag(27, request.switch_callWay);
            size += ProtoAdapter.BOOL.encodedSizeWithTag(28, request.isCustomMode);
            size += ExtCustom.ADAPTER.encodedSizeWithTag(29, request.custom);
            size += ProtoAdapter.BOOL.encodedSizeWithTag(30, request.enablePushTo);
            size += ProtoAdapter.UINT32.encodedSizeWithTag(31, request.version);
            size += ProtoAdapter.BOOL.encodedSizeWithTag(32, request.enableNonRoomPush);
            size += ProtoAdapter.STRING.encodedSizeWithTag(33, request.password);
            size += ProtoAdapter.BOOL.encodedSizeWithTag(34, request.isForceCancel);
            // unknownFields already holds encoded bytes with their own keys, so only its raw
            // length is added. encode writes the same bytes at the end.
            return size + request.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order, skipping null scalars, then appends the
         * unknown-field bytes. decode does not depend on this order, but encodedSize must cover
         * exactly the same set of fields.
         */
        @Override
        public void encode(ProtoWriter writer, SignalRequest request) throws IOException {
            if (request.action != null) {
                SignalAction.ADAPTER.encodeWithTag(writer, 1, request.action);
            }

            if (request.signalSeq != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, request.signalSeq);
            }

            if (request.roomId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, request.roomId);
            }

            if (request.fromAccountType != null) {
                AccountType.ADAPTER.encodeWithTag(writer, 4, request.fromAccountType);
            }

            if (request.fromId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, request.fromId);
            }

            if (request.toAccountType != null) {
                AccountType.ADAPTER.encodeWithTag(writer, 6, request.toAccountType);
            }

            if (request.toId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, request.toId);
            }

            if (request.fromVuid != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 8, request.fromVuid);
            }

            if (request.engine != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 9, request.engine);
            }

            // The repeated fields are handed to the repeated adapter whole, with no null guard.
            // Each element becomes its own tag-10 entry, so an empty list writes nothing.
            User.ADAPTER.asRepeated().encodeWithTag(writer, 10, request.toUsers);
            if (request.groupId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 11, request.groupId);
            }

            if (request.singleRoomId != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 12, request.singleRoomId);
            }

            if (request.groupInviteType != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 13, request.groupInviteType);
            }

            if (request.mode != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 14, request.mode);
            }

            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 15, request.checkRoomIds);
            if (request.sessionId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 16, request.sessionId);
            }

            if (request.clientPassThrough != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 17, request.clientPassThrough);
            }

            if (request.engineInfo != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 18, request.engineInfo);
            }

            if (request.pushAckType != null) {
                SignalAction.ADAPTER.encodeWithTag(writer, 19, request.pushAckType);
            }

            if (request.color != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 20, request.color);
            }

            if (request.eventNotifyType != null) {
                EventNotifyType.ADAPTER.encodeWithTag(writer, 22, request.eventNotifyType);
            }

            ProtoAdapter.UINT64.encodeWithTag(writer, 26, request.switch_from_Id);
            if (request.switch_callWay != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 27, request.switch_callWay);
            }

            if (request.isCustomMode != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 28, request.isCustomMode);
            }

            if (request.custom != null) {
                ExtCustom.ADAPTER.encodeWithTag(writer, 29, request.custom);
            }

            if (request.enablePushTo != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 30, request.enablePushTo);
            }

            if (request.version != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 31, request.version);
            }

            if (request.enableNonRoomPush != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 32, request.enableNonRoomPush);
            }

            if (request.password != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 33, request.password);
            }

            if (request.isForceCancel != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 34, request.isForceCancel);
            }

            // Unknown fields go after every named field. A round trip can therefore move them
            // relative to named fields, for example a tag 21 that arrived between tags 20 and 22
            // ends up last, but the bytes themselves are kept.
            writer.writeBytes(request.unknownFields());
        }

        @Override
        public SignalRequest redact(SignalRequest request) {
            SignalRequest.Builder builder = request.newBuilder();
            // Replaces each element of the builder's toUsers with its redacted form, working on
            // the builder's list.
            Internal.redactElements(builder.toUsers, User.ADAPTER);
            // custom is optional, so it is redacted only when present. toUsers needs no such check
            // because it is a list.
            if (builder.custom != null) {
                builder.custom = ExtCustom.ADAPTER.redact(builder.custom);
            }

            // Dropping unknown fields also drops any enum numbers that decode could not map, since
            // decode stored those as unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * Reads one message into a fresh Builder. Fields may arrive in any order and any number of
         * times. A repeated scalar tag overwrites the earlier value, so the last one wins, while a
         * repeated list tag appends. Tags without a case, including 21 and 23 to 25, which have no
         * field here, are kept as unknown fields with their original wire type.
         */
        @Override
        public SignalRequest decode(ProtoReader reader) throws IOException {
            SignalRequest.Builder builder = new SignalRequest.Builder();
            // The token from beginMessage is handed back to endMessage once nextTag returns -1;
            // the two calls bracket this message's fields.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                FieldEncoding fieldEncoding;
                // -1 means this message has no more fields. Only then is the builder turned into a
                // SignalRequest.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    // For enum fields, a wire number with no matching constant makes the adapter
                    // throw EnumConstantNotFoundException carrying that number. The catch stores
                    // it as an unknown VARINT field under the same tag, so re-encoding writes it
                    // back. For example, tag 1 carrying 99 with no SignalAction for 99 leaves
                    // action null and unknownFields holding (1, VARINT, 99).
                    case 1:
                        try {
                            builder.setAction(SignalAction.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 2:
                        builder.setSignalSeq(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setRoomId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        try {
                            builder.setFromAccountType(AccountType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 5:
                        builder.setFromId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        try {
                            builder.setToAccountType(AccountType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 7:
                        builder.setToId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setFromVuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 9:
                        builder.setEngine(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        // Each tag-10 occurrence decodes one User and appends it. Three tag-10
                        // entries give a list of three in wire order.
                        builder.toUsers.add(User.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 12:
                        builder.setSingleRoomId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 13:
                        builder.setGroupInviteType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 14:
                        builder.setMode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 15:
                        // Reads one varint per tag-15 occurrence and appends it, matching how
                        // encode writes checkRoomIds.
                        builder.checkRoomIds.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 16:
                        builder.setSessionId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 17:
                        builder.setClientPassThrough(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 18:
                        builder.setEngineInfo(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 19:
                        try {
                            builder.setPushAckType(SignalAction.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 20:
                        builder.setColor(ProtoAdapter.UINT32.decode(reader));
                        break;
                    // Tags 21 and 23 to 25 have no field in this class and share the default path
                    // with any other unrecognised tag.
                    case 21:
                    case 23:
                    case 24:
                    case 25:
                    default:
                        // peekFieldEncoding gives the wire type of the pending field, and its
                        // rawProtoAdapter decodes the value in that raw form. addUnknownField
                        // keeps the tag, the type and the value, so encode emits the field again
                        // unchanged.
                        fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    // This case sits after default in the source, but switch matching is by value,
                    // so tag 22 still lands here.
                    case 22:
                        try {
                            builder.setEventNotifyType(EventNotifyType.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 26:
                        builder.setSwitchFromId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 27:
                        builder.setSwitchCallWay(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 28:
                        builder.setIsCustomMode(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 29:
                        builder.setCustom(ExtCustom.ADAPTER.decode(reader));
                        break;
                    case 30:
                        builder.setEnablePushTo(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 31:
                        builder.setVersion(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 32:
                        builder.setEnableNonRoomPush(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 33:
                        builder.setPassword(ProtoAdapter.STRING.decode(reader));
                        break;
                    // This is the last case in the switch, so falling off its end acts like a
                    // break and the loop moves on to the next tag.
                    case 34:
                        builder.setIsForceCancel(ProtoAdapter.BOOL.decode(reader));
                }
            }
        }
    }
}
