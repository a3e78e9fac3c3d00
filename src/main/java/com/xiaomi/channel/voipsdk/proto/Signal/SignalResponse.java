/*
 * Defines the immutable Wire protobuf message for a signalling response, with its wire adapter and
 * a mutable Builder. Decoding runs through ProtoAdapter_SignalResponse.decode, which fills a
 * Builder tag by tag and calls build(). That passes every field, plus any unknown fields it kept,
 * to the full constructor. Encoding walks the fields in tag order and appends the kept unknown
 * fields at the end, and encodedSize must add up the same fields so the two agree. Getters turn an
 * absent field into a default value, while the has methods report whether it was set. newBuilder
 * and redact copy a message back into a Builder so it can be changed or stripped.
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

/**
 * Every message field is a nullable boxed value or an object, so null means the field was absent
 * on the wire, not zero or empty. The getters below swap null for the DEFAULT_ constants or an
 * empty value.
 */
public final class SignalResponse extends Message<SignalResponse, SignalResponse.Builder> {
    /**
     * The string defaults are empty strings. The getters return an "" literal directly rather than
     * these constants, so changing a constant here does not change what getEngine and the other
     * string getters return.
     */
    public static final String DEFAULT_ENGINE = "";

    public static final String DEFAULT_ENGINESS = "";

    public static final String DEFAULT_ERRORMSG = "";

    public static final String DEFAULT_MEDIAACC = "";

    public static final String DEFAULT_SESSIONID = "";

    public static final String DEFAULT_SIGNALACC = "";

    public static final String DEFAULT_SIGNALSEQ = "";

    /**
     * Kept at 0L so serialised forms of this class stay compatible across builds that add or
     * reorder members.
     */
    public static final long serialVersionUID = 0L;

    /**
     * Shared singleton adapter. The constructor hands it to Message, and parseFrom, the nested
     * messages' encodes and the generic Wire machinery all go through it.
     */
    public static final ProtoAdapter<SignalResponse> ADAPTER = new ProtoAdapter_SignalResponse();

    /**
     * The fallback for action is the UNKNOWN constant. getAction does not use it; it returns what
     * a fresh SignalAction.Builder builds instead.
     */
    public static final SignalAction DEFAULT_ACTION = SignalAction.UNKNOWN;

    public static final Long DEFAULT_ROOMID = 0L;

    public static final Integer DEFAULT_ERRORCODE = 0;

    /**
     * The Long defaults chain one to another: DEFAULT_TOVUID, DEFAULT_TIMESTAMP, DEFAULT_GROUPID
     * and DEFAULT_SINGLEROOMID all end at DEFAULT_ROOMID, so each is the same 0L. Changing
     * DEFAULT_ROOMID would move all five.
     */
    public static final Long DEFAULT_TOVUID = DEFAULT_ROOMID;

    public static final Long DEFAULT_TIMESTAMP = DEFAULT_TOVUID;

    public static final Long DEFAULT_GROUPID = DEFAULT_TIMESTAMP;

    public static final Long DEFAULT_SINGLEROOMID = DEFAULT_GROUPID;

    /**
     * DEFAULT_GROUPINVITETYPE, and DEFAULT_MODE after it, take their value from DEFAULT_ERRORCODE,
     * so all three are 0.
     */
    public static final Integer DEFAULT_GROUPINVITETYPE = DEFAULT_ERRORCODE;

    /**
     * An empty ByteString stands for absent bytes; getGslbInfo does not read this constant.
     */
    public static final ByteString DEFAULT_GSLBINFO = ByteString.EMPTY;

    public static final EventNotifyType DEFAULT_EVENTNOTIFYTYPE = EventNotifyType.NONE;

    /**
     * A missing isCustomMode reads as false through getIsCustomMode. hasIsCustomMode still tells
     * "absent" apart from an explicit false.
     */
    public static final Boolean DEFAULT_ISCUSTOMMODE = false;

    public static final Integer DEFAULT_MODE = DEFAULT_GROUPINVITETYPE;

    @WireField(tag = 1, adapter = "com.xiaomi.channel.voipsdk.proto.Signal.SignalAction#ADAPTER")
    public final SignalAction action;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String signalSeq;

    /**
     * Tags marked UINT64 and UINT32 are unsigned on the wire but stored in signed Long and
     * Integer. A value above the signed maximum reads back as negative in Java.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long roomId;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer errorCode;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errorMsg;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long toVuid;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String engine;

    /**
     * The REPEATED label means each occurrence of tag 8 adds one User to the list. After
     * construction the list is the result of Internal.immutableCopyOf, not the caller's list.
     */
    @WireField(tag = 8, adapter = "com.xiaomi.channel.voipsdk.proto.Signal.User#ADAPTER", label = WireField.Label.REPEATED)
    public final List<User> members;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long groupId;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long singleRoomId;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer groupInviteType;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String mediaAcc;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String signalAcc;

    @WireField(tag = 15, adapter = "com.xiaomi.channel.voipsdk.proto.Signal.RoomStatus#ADAPTER", label = WireField.Label.REPEATED)
    public final List<RoomStatus> roomStatuses;

    /**
     * The repeated UINT64 field is read one value per tag occurrence through case 16 of decode.
     */
    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> blackVuid;

    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionId;

    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String engineSS;

    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString gslbInfo;

    /**
     * The tags jump from 19 to 24. Tags 20 to 23 have no field here, so decode sends them to the
     * default branch, where they are kept as unknown fields and written back out by encode.
     */
    @WireField(tag = 24, adapter = "com.xiaomi.channel.voipsdk.proto.Signal.EventNotifyType#ADAPTER")
    public final EventNotifyType eventNotifyType;

    @WireField(tag = 25, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isCustomMode;

    /**
     * A nested message. redact is the only place that treats it differently from the plain fields:
     * it runs it through ExtCustom.ADAPTER.redact.
     */
    @WireField(tag = 26, adapter = "com.xiaomi.channel.voipsdk.proto.Signal.ExtCustom#ADAPTER")
    public final ExtCustom custom;

    @WireField(tag = 27, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer mode;

    @Override
    public String toString() {
        // Builds a ", name=value" piece only for fields that are non-null, or for lists that are
        // non-empty. For example, with only action=X and roomId=5 set, the result is
        // "SignalResponse{action=X, roomId=5}".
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
        if (this.errorCode != null) {
            builder.append(", errorCode=");
            builder.append(this.errorCode);
        }
        if (this.errorMsg != null) {
            builder.append(", errorMsg=");
            builder.append(this.errorMsg);
        }
        if (this.toVuid != null) {
            builder.append(", toVuid=");
            builder.append(this.toVuid);
        }
        if (this.engine != null) {
            builder.append(", engine=");
            builder.append(this.engine);
        }
        // The list fields are read without a null check. They were set through
        // Internal.immutableCopyOf in the constructor, and toString, equals and hashCode all rely
        // on that.
        if (!this.members.isEmpty()) {
            builder.append(", members=");
            builder.append(this.members);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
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
        if (this.mediaAcc != null) {
            builder.append(", mediaAcc=");
            builder.append(this.mediaAcc);
        }
        if (this.signalAcc != null) {
            builder.append(", signalAcc=");
            builder.append(this.signalAcc);
        }
        if (!this.roomStatuses.isEmpty()) {
            builder.append(", roomStatuses=");
            builder.append(this.roomStatuses);
        }
        if (!this.blackVuid.isEmpty()) {
            builder.append(", blackVuid=");
            builder.append(this.blackVuid);
        }
        if (this.sessionId != null) {
            builder.append(", sessionId=");
            builder.append(this.sessionId);
        }
        if (this.engineSS != null) {
            builder.append(", engineSS=");
            builder.append(this.engineSS);
        }
        if (this.gslbInfo != null) {
            builder.append(", gslbInfo=");
            builder.append(this.gslbInfo);
        }
        if (this.eventNotifyType != null) {
            builder.append(", eventNotifyType=");
            builder.append(this.eventNotifyType);
        }
        if (this.isCustomMode != null) {
            builder.append(", isCustomMode=");
            builder.append(this.isCustomMode);
        }
        if (this.custom != null) {
            builder.append(", custom=");
            builder.append(this.custom);
        }
        if (this.mode != null) {
            builder.append(", mode=");
            builder.append(this.mode);
        }
        // replaces the leading ", " with the message name and closes the brace
        return TextBuilder.replaceAndAppend(builder, 0, 2, "SignalResponse{", '}');
    }

    public SignalResponse(SignalAction action, String signalSeq, Long roomId, Integer errorCode, String errorMsg, Long toVuid, String engine, List<User> members, Long timestamp, Long groupId, Long singleRoomId, Integer groupInviteType, String mediaAcc, String signalAcc, List<RoomStatus> roomStatuses, List<Long> blackVuid, String sessionId, String engineSS, ByteString gslbInfo, EventNotifyType eventNotifyType, Boolean isCustomMode, ExtCustom custom, Integer mode) {
        // For callers with no unknown fields to keep; this passes ByteString.EMPTY.
        this(action, signalSeq, roomId, errorCode, errorMsg, toVuid, engine, members, timestamp, groupId, singleRoomId, groupInviteType, mediaAcc, signalAcc, roomStatuses, blackVuid, sessionId, engineSS, gslbInfo, eventNotifyType, isCustomMode, custom, mode, ByteString.EMPTY);
    }

    /**
     * Main constructor that every path uses: build() calls it with the builder's unknown fields,
     * and the shorter overload calls it with ByteString.EMPTY. The scalar fields are stored as
     * given, with no validation or defaulting, so a null argument stays null and shows up as
     * "absent" in the has methods.
     */
    public SignalResponse(SignalAction action, String signalSeq, Long roomId, Integer errorCode, String errorMsg, Long toVuid, String engine, List<User> members, Long timestamp, Long groupId, Long singleRoomId, Integer groupInviteType, String mediaAcc, String signalAcc, List<RoomStatus> roomStatuses, List<Long> blackVuid, String sessionId, String engineSS, ByteString gslbInfo, EventNotifyType eventNotifyType, Boolean isCustomMode, ExtCustom custom, Integer mode, ByteString unknownFields) {
        // Message keeps the adapter and the unknown fields. unknownFields() later returns these
        // bytes for equals, hashCode, encode and newBuilder.
        super(ADAPTER, unknownFields);
        this.action = action;
        this.signalSeq = signalSeq;
        this.roomId = roomId;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.toVuid = toVuid;
        this.engine = engine;
        // Each of the three repeated fields passes through Internal.immutableCopyOf with its field
        // name. The field name is the label Wire uses if the list is rejected.
        this.members = Internal.immutableCopyOf("members", members);
        this.timestamp = timestamp;
        this.groupId = groupId;
        this.singleRoomId = singleRoomId;
        this.groupInviteType = groupInviteType;
        this.mediaAcc = mediaAcc;
        this.signalAcc = signalAcc;
        this.roomStatuses = Internal.immutableCopyOf("roomStatuses", roomStatuses);
        this.blackVuid = Internal.immutableCopyOf("blackVuid", blackVuid);
        this.sessionId = sessionId;
        this.engineSS = engineSS;
        this.gslbInfo = gslbInfo;
        this.eventNotifyType = eventNotifyType;
        this.isCustomMode = isCustomMode;
        this.custom = custom;
        this.mode = mode;
    }

    /**
     * Decodes a whole byte array as one SignalResponse through ADAPTER. Malformed or cut-off bytes
     * surface as the IOException declared here.
     */
    public static final SignalResponse parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Two messages are equal only if their unknown fields match as well as every known field. So a
     * message that kept an unrecognised tag does not equal one with the same known values and no
     * extras.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignalResponse)) {
            return false;
        }
        SignalResponse signalResponse = (SignalResponse) obj;
        // Internal.equals treats two nulls as equal, so a field absent on both sides matches. The
        // lists are compared with List.equals, which looks at order and each element.
        return unknownFields().equals(signalResponse.unknownFields()) && Internal.equals(this.action, signalResponse.action) && Internal.equals(this.signalSeq, signalResponse.signalSeq) && Internal.equals(this.roomId, signalResponse.roomId) && Internal.equals(this.errorCode, signalResponse.errorCode) && Internal.equals(this.errorMsg, signalResponse.errorMsg) && Internal.equals(this.toVuid, signalResponse.toVuid) && Internal.equals(this.engine, signalResponse.engine) && this.members.equals(signalResponse.members) && Internal.equals(this.timestamp, signalResponse.timestamp) && Internal.equals(this.groupId, signalResponse.groupId) && Internal.equals(this.singleRoomId, signalResponse.singleRoomId) && Internal.equals(this.groupInviteType, signalResponse.groupInviteType) && Internal.equals(this.mediaAcc, signalResponse.mediaAcc) && Internal.equals(this.signalAcc, signalResponse.signalAcc) && this.roomStatuses.equals(signalResponse.roomStatuses) && this.blackVuid.equals(signalResponse.blackVuid) && Internal.equals(this.sessionId, signalResponse.sessionId) && Internal.equals(this.engineSS, signalResponse.engineSS) && Internal.equals(this.gslbInfo, signalResponse.gslbInfo) && Internal.equals(this.eventNotifyType, signalResponse.eventNotifyType) && Internal.equals(this.isCustomMode, signalResponse.isCustomMode) && Internal.equals(this.custom, signalResponse.custom) && Internal.equals(this.mode, signalResponse.mode);
    }

    /**
     * The getters never return null. For an absent field each one gives a fallback: the DEFAULT_
     * constant, "", a new empty ArrayList, or an object from the type's Builder. Use the matching
     * has method to tell "absent" from "set to the default".
     */
    public SignalAction getAction() {
        SignalAction action = this.action;
        // When action is null, a fresh object comes from SignalAction.Builder on every call, so
        // two calls do not return the same instance.
        return action == null ? new SignalAction.Builder().build() : action;
    }

    /**
     * When the list exists, the list returned is the stored immutableCopyOf result, so callers
     * should not try to add to it. Only the null fallback is a new mutable ArrayList.
     */
    public List<Long> getBlackVuidList() {
        List<Long> blackVuid = this.blackVuid;
        return blackVuid == null ? new ArrayList<>() : blackVuid;
    }

    public ExtCustom getCustom() {
        ExtCustom custom = this.custom;
        return custom == null ? new ExtCustom.Builder().build() : custom;
    }

    public String getEngine() {
        String engine = this.engine;
        return engine == null ? "" : engine;
    }

    public String getEngineSS() {
        String engineSS = this.engineSS;
        return engineSS == null ? "" : engineSS;
    }

    /**
     * Returns the boxed DEFAULT_ERRORCODE (0) when absent. So a response whose errorCode was never
     * sent reads the same as one that explicitly carried 0.
     */
    public Integer getErrorCode() {
        Integer errorCode = this.errorCode;
        return errorCode == null ? DEFAULT_ERRORCODE : errorCode;
    }

    public String getErrorMsg() {
        String errorMsg = this.errorMsg;
        return errorMsg == null ? "" : errorMsg;
    }

    /**
     * Like getAction, an absent eventNotifyType gives a newly built object from
     * EventNotifyType.Builder, not DEFAULT_EVENTNOTIFYTYPE.
     */
    public EventNotifyType getEventNotifyType() {
        EventNotifyType eventNotifyType = this.eventNotifyType;
        return eventNotifyType == null ? new EventNotifyType.Builder().build() : eventNotifyType;
    }

    public Long getGroupId() {
        Long groupId = this.groupId;
        return groupId == null ? DEFAULT_GROUPID : groupId;
    }

    public Integer getGroupInviteType() {
        Integer groupInviteType = this.groupInviteType;
        return groupInviteType == null ? DEFAULT_GROUPINVITETYPE : groupInviteType;
    }

    public ByteString getGslbInfo() {
        ByteString gslbInfo = this.gslbInfo;
        // When absent this builds a new empty ByteString on each call rather than returning
        // DEFAULT_GSLBINFO.
        return gslbInfo == null ? ByteString.of(new byte[0]) : gslbInfo;
    }

    public Boolean getIsCustomMode() {
        Boolean isCustomMode = this.isCustomMode;
        return isCustomMode == null ? DEFAULT_ISCUSTOMMODE : isCustomMode;
    }

    public String getMediaAcc() {
        String mediaAcc = this.mediaAcc;
        return mediaAcc == null ? "" : mediaAcc;
    }

    /**
     * Same fallback pattern as getBlackVuidList: the stored list when present, otherwise a new
     * empty ArrayList.
     */
    public List<User> getMembersList() {
        List<User> members = this.members;
        return members == null ? new ArrayList<>() : members;
    }

    public Integer getMode() {
        Integer mode = this.mode;
        return mode == null ? DEFAULT_MODE : mode;
    }

    public Long getRoomId() {
        Long roomId = this.roomId;
        return roomId == null ? DEFAULT_ROOMID : roomId;
    }

    public List<RoomStatus> getRoomStatusesList() {
        List<RoomStatus> roomStatuses = this.roomStatuses;
        return roomStatuses == null ? new ArrayList<>() : roomStatuses;
    }

    public String getSessionId() {
        String sessionId = this.sessionId;
        return sessionId == null ? "" : sessionId;
    }

    public String getSignalAcc() {
        String signalAcc = this.signalAcc;
        return signalAcc == null ? "" : signalAcc;
    }

    public String getSignalSeq() {
        String signalSeq = this.signalSeq;
        return signalSeq == null ? "" : signalSeq;
    }

    public Long getSingleRoomId() {
        Long singleRoomId = this.singleRoomId;
        return singleRoomId == null ? DEFAULT_SINGLEROOMID : singleRoomId;
    }

    public Long getTimestamp() {
        Long timestamp = this.timestamp;
        return timestamp == null ? DEFAULT_TIMESTAMP : timestamp;
    }

    public Long getToVuid() {
        Long toVuid = this.toVuid;
        return toVuid == null ? DEFAULT_TOVUID : toVuid;
    }

    /**
     * Each has method tests only whether the field is non-null. An explicit zero, false or empty
     * string set through the builder still counts as present.
     */
    public boolean hasAction() {
        return this.action != null;
    }

    public boolean hasBlackVuidList() {
        return this.blackVuid != null;
    }

    public boolean hasCustom() {
        return this.custom != null;
    }

    public boolean hasEngine() {
        return this.engine != null;
    }

    public boolean hasEngineSS() {
        return this.engineSS != null;
    }

    public boolean hasErrorCode() {
        return this.errorCode != null;
    }

    public boolean hasErrorMsg() {
        return this.errorMsg != null;
    }

    public boolean hasEventNotifyType() {
        return this.eventNotifyType != null;
    }

    public boolean hasGroupId() {
        return this.groupId != null;
    }

    public boolean hasGroupInviteType() {
        return this.groupInviteType != null;
    }

    public boolean hasGslbInfo() {
        return this.gslbInfo != null;
    }

    public boolean hasIsCustomMode() {
        return this.isCustomMode != null;
    }

    public boolean hasMediaAcc() {
        return this.mediaAcc != null;
    }

    /**
     * For the three list fields this checks the list reference, not its size, so an empty list
     * that is present still returns true.
     */
    public boolean hasMembersList() {
        return this.members != null;
    }

    public boolean hasMode() {
        return this.mode != null;
    }

    public boolean hasRoomId() {
        return this.roomId != null;
    }

    public boolean hasRoomStatusesList() {
        return this.roomStatuses != null;
    }

    public boolean hasSessionId() {
        return this.sessionId != null;
    }

    public boolean hasSignalAcc() {
        return this.signalAcc != null;
    }

    public boolean hasSignalSeq() {
        return this.signalSeq != null;
    }

    public boolean hasSingleRoomId() {
        return this.singleRoomId != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public boolean hasToVuid() {
        return this.toVuid != null;
    }

    /**
     * Combines the unknown fields and every field with the 37-multiplier scheme. For example, with
     * unknown-field hash U and only action set with hash A, the value is U*37+A after the action
     * step. Each null field then adds 0 and each empty list adds 1 (the empty List hash) after a
     * further *37. The int arithmetic wraps on overflow.
     */
    @Override
    public int hashCode() {
        // The hashCode field comes from Message and caches the value, with 0 meaning "not yet
        // computed". A message whose real hash is 0 recomputes it on every call, but still gets
        // the same answer, because the fields are final.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.action != null ? this.action.hashCode() : 0);
            result = result * 37 + (this.signalSeq != null ? this.signalSeq.hashCode() : 0);
            result = result * 37 + (this.roomId != null ? this.roomId.hashCode() : 0);
            result = result * 37 + (this.errorCode != null ? this.errorCode.hashCode() : 0);
            result = result * 37 + (this.errorMsg != null ? this.errorMsg.hashCode() : 0);
            result = result * 37 + (this.toVuid != null ? this.toVuid.hashCode() : 0);
            result = result * 37 + (this.engine != null ? this.engine.hashCode() : 0);
            result = result * 37 + this.members.hashCode();
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            result = result * 37 + (this.groupId != null ? this.groupId.hashCode() : 0);
            result = result * 37 + (this.singleRoomId != null ? this.singleRoomId.hashCode() : 0);
            result = result * 37 + (this.groupInviteType != null ? this.groupInviteType.hashCode() : 0);
            result = result * 37 + (this.mediaAcc != null ? this.mediaAcc.hashCode() : 0);
            result = result * 37 + (this.signalAcc != null ? this.signalAcc.hashCode() : 0);
            result = result * 37 + this.roomStatuses.hashCode();
            result = result * 37 + this.blackVuid.hashCode();
            result = result * 37 + (this.sessionId != null ? this.sessionId.hashCode() : 0);
            result = result * 37 + (this.engineSS != null ? this.engineSS.hashCode() : 0);
            result = result * 37 + (this.gslbInfo != null ? this.gslbInfo.hashCode() : 0);
            result = result * 37 + (this.eventNotifyType != null ? this.eventNotifyType.hashCode() : 0);
            result = result * 37 + (this.isCustomMode != null ? this.isCustomMode.hashCode() : 0);
            result = result * 37 + (this.custom != null ? this.custom.hashCode() : 0);
            result = result * 37 + (this.mode != null ? this.mode.hashCode() : 0);
            // Storing the cache is safe without locking: every thread computes the same value from
            // the same final fields.
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Copies every field back into a new Builder so a changed message can be built without
     * touching this one. build() on an unchanged builder gives a message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.action = this.action;
        builder.signalSeq = this.signalSeq;
        builder.roomId = this.roomId;
        builder.errorCode = this.errorCode;
        builder.errorMsg = this.errorMsg;
        builder.toVuid = this.toVuid;
        builder.engine = this.engine;
        // Internal.copyOf gives the builder its own mutable lists. Adding to builder.members
        // therefore goes into the builder's list rather than into this message's immutable one.
        builder.members = Internal.copyOf("members", this.members);
        builder.timestamp = this.timestamp;
        builder.groupId = this.groupId;
        builder.singleRoomId = this.singleRoomId;
        builder.groupInviteType = this.groupInviteType;
        builder.mediaAcc = this.mediaAcc;
        builder.signalAcc = this.signalAcc;
        builder.roomStatuses = Internal.copyOf("roomStatuses", this.roomStatuses);
        builder.blackVuid = Internal.copyOf("blackVuid", this.blackVuid);
        builder.sessionId = this.sessionId;
        builder.engineSS = this.engineSS;
        builder.gslbInfo = this.gslbInfo;
        builder.eventNotifyType = this.eventNotifyType;
        builder.isCustomMode = this.isCustomMode;
        builder.custom = this.custom;
        builder.mode = this.mode;
        // Unknown fields are carried over too, so a decode, newBuilder, build round trip keeps the
        // unrecognised tags it was given.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Implements the wire format for SignalResponse. encodedSize, encode and decode must all cover
     * the same tags with the same adapters; redact produces a stripped copy.
     */
    public static final class ProtoAdapter_SignalResponse extends ProtoAdapter<SignalResponse> {
        public ProtoAdapter_SignalResponse() {
            // LENGTH_DELIMITED: when this message is nested in another, it is written as a length
            // prefix followed by its bytes, and that length comes from encodedSize.
            super(FieldEncoding.LENGTH_DELIMITED, SignalResponse.class);
        }

        /**
         * The sum must equal the exact bytes that encode writes, or the length prefix of an
         * enclosing message would be wrong. A null field adds nothing. For example, errorCode=5
         * under tag 4 costs one key byte ((4<<3)|0 = 32) plus one varint byte, 2 bytes in all.
         */
        @Override
        public int encodedSize(SignalResponse signalResponse) {
            int encodedSize = SignalAction.ADAPTER.encodedSizeWithTag(1, signalResponse.action);
            encodedSize += ProtoAdapter.STRING.encodedSizeWithTag(2, signalResponse.signalSeq);
            encodedSize += ProtoAdapter.UINT64.encodedSizeWithTag(3, signalResponse.roomId);
            encodedSize += ProtoAdapter.UINT32.encodedSizeWithTag(4, signalResponse.errorCode);
            encodedSize += ProtoAdapter.STRING.encodedSizeWithTag(5, signalResponse.errorMsg);
            encodedSize += ProtoAdapter.UINT64.encodedSizeWithTag(6, signalResponse.toVuid);
            encodedSize += ProtoAdapter.STRING.encodedSizeWithTag(7, signalResponse.engine);
            encodedSize += User.ADAPTER.asRepeated().encodedSizeWithTag(8, signalResponse.members);
            encodedSize += ProtoAdapter.UINT64.encodedSizeWithTag(9, signalResponse.timestamp);
            encodedSize += ProtoAdapter.UINT64.encodedSizeWithTag(10, signalResponse.groupId);
            encodedSize += ProtoAdapter.UINT64.encodedSizeWithTag(11, signalResponse.singleRoomId);
            encodedSize += ProtoAdapter.UINT32.encodedSizeWithTag(12, signalResponse.groupInviteType);
            encodedSize += ProtoAdapter.STRING.encodedSizeWithTag(13, signalResponse.mediaAcc);
            encodedSize += ProtoAdapter.STRING.encodedSizeWithTag(14, signalResponse.signalAcc);
            encodedSize += RoomStatus.ADAPTER.asRepeated().encodedSizeWithTag(15, signalResponse.roomStatuses);
            encodedSize += ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(16, signalResponse.blackVuid);
            encodedSize += ProtoAdapter.STRING.encodedSizeWithTag(17, signalResponse.sessionId);
            encodedSize += ProtoAdapter.STRING.encodedSizeWithTag(18, signalResponse.engineSS);
            encodedSize += ProtoAdapter.BYTES.encodedSizeWithTag(19, signalResponse.gslbInfo);
            encodedSize += EventNotifyType.ADAPTER.encodedSizeWithTag(24, signalResponse.eventNotifyType);
            encodedSize += ProtoAdapter.BOOL.encodedSizeWithTag(25, signalResponse.isCustomMode);
            encodedSize += ExtCustom.ADAPTER.encodedSizeWithTag(26, signalResponse.custom);
            encodedSize += ProtoAdapter.UINT32.encodedSizeWithTag(27, signalResponse.mode);
            // The unknown fields are counted by their raw byte length, because encode writes them
            // back unchanged.
            return signalResponse.unknownFields().size() + encodedSize;
        }

        /**
         * Reads tags until the end of this message, writing each known one into a Builder, and
         * keeps anything it cannot map so a later encode can pass it on.
         */
        @Override
        public SignalResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage marks this message's bounds inside the reader. The
            // endMessage call after the loop must receive it back, or the reader's nesting state
            // is left open.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                // nextTag returns -1 once the bytes of this message run out, which is the only
                // exit from the loop.
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    // An enum number with no matching SignalAction constant throws
                    // EnumConstantNotFoundException. Catching it keeps decoding going instead of
                    // failing the whole message.
                    case 1:
                        try {
                            builder.setAction(SignalAction.ADAPTER.decode(protoReader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The unmatched number is kept as an unknown VARINT field under the
                            // same tag, and action keeps whatever it held before (null if this is
                            // the first occurrence). encode later writes that number back after
                            // the known fields.
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // Single-value fields go through setters, so if a tag appears more than
                        // once, the last occurrence wins and earlier values are overwritten.
                        builder.setSignalSeq(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 3:
                        builder.setRoomId(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 4:
                        builder.setErrorCode(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 5:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 6:
                        builder.setToVuid(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 7:
                        builder.setEngine(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 8:
                        // Repeated fields add each occurrence to the builder's list in arrival
                        // order, so three tag-8 entries become a three-element members list.
                        builder.members.add(User.ADAPTER.decode(protoReader));
                        break;
                    case 9:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 10:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 11:
                        builder.setSingleRoomId(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 12:
                        builder.setGroupInviteType(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 13:
                        builder.setMediaAcc(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 14:
                        builder.setSignalAcc(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 15:
                        builder.roomStatuses.add(RoomStatus.ADAPTER.decode(protoReader));
                        break;
                    case 16:
                        // Each blackVuid occurrence reads one UINT64 value and adds it to the
                        // builder's list.
                        builder.blackVuid.add(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 17:
                        builder.setSessionId(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 18:
                        builder.setEngineSS(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 19:
                        builder.setGslbInfo(ProtoAdapter.BYTES.decode(protoReader));
                        break;
                    // Same fallback as tag 1: an unknown EventNotifyType number is kept as a
                    // VARINT unknown field under tag 24, and eventNotifyType is left unchanged.
                    case 24:
                        try {
                            builder.setEventNotifyType(EventNotifyType.ADAPTER.decode(protoReader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 25:
                        builder.setIsCustomMode(ProtoAdapter.BOOL.decode(protoReader));
                        break;
                    case 26:
                        builder.setCustom(ExtCustom.ADAPTER.decode(protoReader));
                        break;
                    case 27:
                        builder.setMode(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    // Tags with no case here, including 20 to 23 and anything above 27, are not
                    // dropped. Their bytes are read according to the encoding they were sent with
                    // and added to the unknown fields.
                    default:
                        // The field encoding (varint, fixed32, fixed64 or length-delimited) has to
                        // be peeked before reading, because it decides which raw adapter can
                        // consume the value and move the reader past it.
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            // Closes the bounds opened by beginMessage; this has to come after the loop and before
            // build().
            protoReader.endMessage(beginMessage);
            // build() hands the accumulated unknown fields to the constructor along with the
            // decoded values.
            return builder.build();
        }

        /**
         * Writes the fields in ascending tag order. Null fields write nothing, and each list
         * writes one tagged entry per element. The unknown fields are written last, whatever their
         * place in the original input, so re-encoding a decoded message can move those bytes.
         */
        @Override
        public void encode(ProtoWriter protoWriter, SignalResponse signalResponse) throws IOException {
            SignalAction.ADAPTER.encodeWithTag(protoWriter, 1, signalResponse.action);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, signalResponse.signalSeq);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 3, signalResponse.roomId);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 4, signalResponse.errorCode);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, signalResponse.errorMsg);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 6, signalResponse.toVuid);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 7, signalResponse.engine);
            User.ADAPTER.asRepeated().encodeWithTag(protoWriter, 8, signalResponse.members);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 9, signalResponse.timestamp);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 10, signalResponse.groupId);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 11, signalResponse.singleRoomId);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 12, signalResponse.groupInviteType);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 13, signalResponse.mediaAcc);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 14, signalResponse.signalAcc);
            RoomStatus.ADAPTER.asRepeated().encodeWithTag(protoWriter, 15, signalResponse.roomStatuses);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(protoWriter, 16, signalResponse.blackVuid);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 17, signalResponse.sessionId);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 18, signalResponse.engineSS);
            ProtoAdapter.BYTES.encodeWithTag(protoWriter, 19, signalResponse.gslbInfo);
            EventNotifyType.ADAPTER.encodeWithTag(protoWriter, 24, signalResponse.eventNotifyType);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 25, signalResponse.isCustomMode);
            ExtCustom.ADAPTER.encodeWithTag(protoWriter, 26, signalResponse.custom);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 27, signalResponse.mode);
            // The raw unknown-field bytes are appended as is. This is the part that encodedSize
            // counts with unknownFields().size().
            protoWriter.writeBytes(signalResponse.unknownFields());
        }

        /**
         * Returns a copy with nested messages redacted and unknown fields removed. The scalar,
         * string and bytes fields are copied unchanged by newBuilder and left that way.
         */
        @Override
        public SignalResponse redact(SignalResponse signalResponse) {
            Builder newBuilder = signalResponse.newBuilder();
            // Each element of the two nested-message lists is replaced with its own adapter's
            // redacted form, in place in the builder's mutable copy.
            Internal.redactElements(newBuilder.members, User.ADAPTER);
            Internal.redactElements(newBuilder.roomStatuses, RoomStatus.ADAPTER);
            // custom is optional, so it is only redacted when present; a null stays null.
            ExtCustom extCustom = newBuilder.custom;
            if (extCustom != null) {
                newBuilder.custom = ExtCustom.ADAPTER.redact(extCustom);
            }
            // Unknown fields are dropped because their contents cannot be checked field by field.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * A mutable, non-thread-safe collector for SignalResponse. Its public fields can be assigned
     * directly or through the chaining setters, and decode writes into them before build() turns
     * them into an immutable message.
     */
    public static final class Builder extends Message.Builder<SignalResponse, Builder> {
        /**
         * A single-value field left null here becomes an absent field in the built message: its
         * has method returns false and its getter falls back to the default.
         */
        public SignalAction action;

        public ExtCustom custom;

        public String engine;

        public String engineSS;

        public Integer errorCode;

        public String errorMsg;

        public EventNotifyType eventNotifyType;

        public Long groupId;

        public Integer groupInviteType;

        public ByteString gslbInfo;

        public Boolean isCustomMode;

        public String mediaAcc;

        public Integer mode;

        public Long roomId;

        public String sessionId;

        public String signalAcc;

        public String signalSeq;

        public Long singleRoomId;

        public Long timestamp;

        public Long toVuid;

        /**
         * The lists start as empty mutable lists so decode and the addAll methods can add to them
         * without a null check. Assigning null to one of these public fields would break those
         * adds.
         */
        public List<User> members = Internal.newMutableList();

        public List<RoomStatus> roomStatuses = Internal.newMutableList();

        public List<Long> blackVuid = Internal.newMutableList();

        /**
         * Appends to the builder's list. Null elements are rejected first.
         */
        public Builder addAllBlackVuid(List<Long> blackVuid) {
            Internal.checkElementsNotNull(blackVuid);
            this.blackVuid.addAll(blackVuid);
            return this;
        }

        /**
         * Same rule as addAllBlackVuid: it appends and rejects null elements.
         */
        public Builder addAllMembers(List<User> members) {
            Internal.checkElementsNotNull(members);
            this.members.addAll(members);
            return this;
        }

        /**
         * Same rule as addAllBlackVuid: it appends and rejects null elements.
         */
        public Builder addAllRoomStatuses(List<RoomStatus> roomStatuses) {
            Internal.checkElementsNotNull(roomStatuses);
            this.roomStatuses.addAll(roomStatuses);
            return this;
        }

        /**
         * Can be called more than once. Each call passes the builder's current lists and values to
         * the constructor, which runs them through Internal.immutableCopyOf.
         */
        @Override
        public SignalResponse build() {
            // buildUnknownFields gathers whatever was added with addUnknownField or
            // addUnknownFields, such as the enum fallbacks and unmapped tags from decode.
            return new SignalResponse(this.action, this.signalSeq, this.roomId, this.errorCode, this.errorMsg, this.toVuid, this.engine, this.members, this.timestamp, this.groupId, this.singleRoomId, this.groupInviteType, this.mediaAcc, this.signalAcc, this.roomStatuses, this.blackVuid, this.sessionId, this.engineSS, this.gslbInfo, this.eventNotifyType, this.isCustomMode, this.custom, this.mode, super.buildUnknownFields());
        }

        /**
         * Each setter stores the value as given, null included, and returns this so calls can be
         * chained; passing null clears the field.
         */
        public Builder setAction(SignalAction action) {
            this.action = action;
            return this;
        }

        public Builder setCustom(ExtCustom custom) {
            this.custom = custom;
            return this;
        }

        public Builder setEngine(String engine) {
            this.engine = engine;
            return this;
        }

        public Builder setEngineSS(String engineSS) {
            this.engineSS = engineSS;
            return this;
        }

        public Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public Builder setEventNotifyType(EventNotifyType eventNotifyType) {
            this.eventNotifyType = eventNotifyType;
            return this;
        }

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setGroupInviteType(Integer groupInviteType) {
            this.groupInviteType = groupInviteType;
            return this;
        }

        public Builder setGslbInfo(ByteString gslbInfo) {
            this.gslbInfo = gslbInfo;
            return this;
        }

        public Builder setIsCustomMode(Boolean isCustomMode) {
            this.isCustomMode = isCustomMode;
            return this;
        }

        public Builder setMediaAcc(String mediaAcc) {
            this.mediaAcc = mediaAcc;
            return this;
        }

        public Builder setMode(Integer mode) {
            this.mode = mode;
            return this;
        }

        public Builder setRoomId(Long roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setSignalAcc(String signalAcc) {
            this.signalAcc = signalAcc;
            return this;
        }

        public Builder setSignalSeq(String signalSeq) {
            this.signalSeq = signalSeq;
            return this;
        }

        public Builder setSingleRoomId(Long singleRoomId) {
            this.singleRoomId = singleRoomId;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setToVuid(Long toVuid) {
            this.toVuid = toVuid;
            return this;
        }
    }
}
