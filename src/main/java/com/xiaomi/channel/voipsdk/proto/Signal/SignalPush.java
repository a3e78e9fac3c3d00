/*
 * Holds one signaling push as an immutable protocol-buffer message on the Wire runtime, with a
 * Builder to assemble it and a ProtoAdapter that turns it into bytes and back. Incoming bytes go
 * through parseFrom into the adapter's decode, which feeds each recognised tag into a fresh
 * Builder and then calls build, which runs the full constructor. Outgoing messages go through
 * toByteArray into the adapter's encode, which writes each present field under its tag and then
 * the preserved unknown bytes. A null field counts as absent: the has methods test for that, while
 * the get methods hide it behind an empty or zero default. The constructor, equals, hashCode,
 * toString, newBuilder, build, decode, encode and encodedSize each name every field by hand, so
 * adding a field means touching all of them.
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

/**
 * Instances are never changed after construction; every field is final, and a change is made by
 * calling newBuilder, editing the builder and building again. equals, hashCode and toString call
 * methods on members without a null check, so they rely on the constructor always storing a list
 * there.
 */
public final class SignalPush extends Message<SignalPush, SignalPush.Builder> {
    /**
     * These defaults are never applied when a message is built, so an unset field stays null. The
     * number and flag getters return these constants for a null field, while the string getters
     * return a literal empty string instead.
     */
    public static final String DEFAULT_CLIENTPASSTHROUGH = "";
    public static final String DEFAULT_ENGINE = "";
    public static final String DEFAULT_FROMID = "";
    public static final String DEFAULT_MEDIAACC = "";
    public static final String DEFAULT_SESSIONID = "";
    public static final String DEFAULT_SIGNALACC = "";
    public static final String DEFAULT_SIGNALSEQ = "";
    public static final String DEFAULT_TOID = "";
    public static final long serialVersionUID = 0L;
    /**
     * The one codec for this type: it is handed to the Message superclass in the constructor, and
     * parseFrom and toByteArray call it directly.
     */
    public static final ProtoAdapter<SignalPush> ADAPTER = new ProtoAdapter_SignalPush();
    /**
     * getAction does not fall back to this constant; for a missing action it builds a new
     * SignalAction from that type's Builder.
     */
    public static final SignalAction DEFAULT_ACTION = SignalAction.UNKNOWN;
    public static final AccountType DEFAULT_FROMACCOUNTTYPE = AccountType.UNDEFINE;
    public static final Long DEFAULT_FROMVUID = 0L;
    public static final Integer DEFAULT_GROUPINVITETYPE = 0;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Boolean DEFAULT_ISCUSTOMMODE = false;
    public static final Boolean DEFAULT_ISFORCECANCEL = false;
    public static final Boolean DEFAULT_NEEDACK = false;
    public static final Integer DEFAULT_MODE = 0;
    public static final Long DEFAULT_ROOMID = 0L;
    public static final Long DEFAULT_SINGLEROOMID = 0L;
    public static final Integer DEFAULT_SWITCH_CALLWAY = 0;
    public static final Long DEFAULT_SWITCH_FROM_ID = 0L;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final AccountType DEFAULT_TOACCOUNTTYPE = AccountType.UNDEFINE;
    public static final Integer DEFAULT_VERSION = 0;
    /**
     * getGslbInfo does not return this instance for a missing value; it makes a new zero-length
     * ByteString, which equals this one by content.
     */
    public static final ByteString DEFAULT_GSLBINFO = ByteString.EMPTY;
    public static final EventNotifyType DEFAULT_EVENTNOTIFYTYPE = EventNotifyType.NONE;
    /**
     * Each tag here must match the case in decode and the tag used in encode and encodedSize. If
     * one of them is changed alone, a value is written under one number and read back under
     * another, or ends up among the unknown fields.
     */
    @WireField( adapter = "com.xiaomi.channel.voipsdk.proto.Signal.SignalAction#ADAPTER", tag = 1 )
    public final SignalAction action;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 20 )
    public final String clientPassThrough;
    @WireField( adapter = "com.xiaomi.channel.voipsdk.proto.Signal.ExtCustom#ADAPTER", tag = 29 )
    public final ExtCustom custom;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 16 )
    public final String engine;
    @WireField( adapter = "com.xiaomi.channel.voipsdk.proto.Signal.EventNotifyType#ADAPTER", tag = 26 )
    public final EventNotifyType eventNotifyType;
    @WireField( adapter = "com.xiaomi.channel.voipsdk.proto.Signal.AccountType#ADAPTER", tag = 4 )
    public final AccountType fromAccountType;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5 )
    public final String fromId;
    /**
     * UINT64 values travel in a signed Long, so a value on the wire above 2^63-1 shows up negative
     * in Java; the same holds for UINT32 fields held in Integer above 2^31-1.
     */
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 8 )
    public final Long fromVuid;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 12 )
    public final Long groupId;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 14 )
    public final Integer groupInviteType;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 21 )
    public final ByteString gslbInfo;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 28 )
    public final Boolean isCustomMode;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 31 )
    public final Boolean isForceCancel;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 17 )
    public final String mediaAcc;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 15 )
    public final Integer mode;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 9 )
    public final Boolean needAck;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 3 )
    public final Long roomId;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 19 )
    public final String sessionId;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 18 )
    public final String signalAcc;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2 )
    public final String signalSeq;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 13 )
    public final Long singleRoomId;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 27 )
    public final Integer switch_callWay;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 25 )
    public final Long switch_from_Id;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 11 )
    public final Long timestamp;
    @WireField( adapter = "com.xiaomi.channel.voipsdk.proto.Signal.AccountType#ADAPTER", tag = 6 )
    public final AccountType toAccountType;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7 )
    public final String toId;
    @WireField( adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 30 )
    public final Integer version;
    /**
     * Repeated field: decode appends one User for each tag-10 entry it meets, and encode writes
     * each list element as its own tag-10 entry, in list order.
     */
    @WireField( adapter = "com.xiaomi.channel.voipsdk.proto.Signal.User#ADAPTER", label = WireField.Label.REPEATED, tag = 10 )
    public final List<User> members;

    /**
     * Convenience constructor for code that has no unknown fields to carry; it passes an empty
     * ByteString so the message encodes only its known fields.
     */
    public SignalPush( SignalAction action, String signalSeq, Long roomId,
                       AccountType fromAccountType, String fromId, AccountType toAccountType,
                       String toId, Long fromVuid, Boolean needAck, List<User> members,
                       Long timestamp, Long groupId, Long singleRoomId, Integer groupInviteType,
                       Integer mode, String engine, String mediaAcc, String signalAcc,
                       String sessionId, String clientPassThrough, ByteString gslbInfo,
                       Long switch_from_Id, EventNotifyType eventNotifyType, Integer switch_callWay,
                       Boolean isCustomMode, ExtCustom custom, Integer version,
                       Boolean isForceCancel ) {
        this( action, signalSeq, roomId, fromAccountType, fromId, toAccountType, toId, fromVuid,
                needAck, members, timestamp, groupId, singleRoomId, groupInviteType, mode, engine,
                mediaAcc, signalAcc, sessionId, clientPassThrough, gslbInfo, switch_from_Id,
                eventNotifyType, switch_callWay, isCustomMode, custom, version, isForceCancel,
                ByteString.EMPTY );
    }

    public SignalPush( SignalAction action, String signalSeq, Long roomId,
                       AccountType fromAccountType, String fromId, AccountType toAccountType,
                       String toId, Long fromVuid, Boolean needAck, List<User> members,
                       Long timestamp, Long groupId, Long singleRoomId, Integer groupInviteType,
                       Integer mode, String engine, String mediaAcc, String signalAcc,
                       String sessionId, String clientPassThrough, ByteString gslbInfo,
                       Long switch_from_Id, EventNotifyType eventNotifyType, Integer switch_callWay,
                       Boolean isCustomMode, ExtCustom custom, Integer version,
                       Boolean isForceCancel, ByteString unknownFields ) {
        // The adapter and unknown bytes go to the superclass, which serves them back through
        // unknownFields(); encode appends those bytes, so fields this version does not know
        // survive a decode and re-encode.
        super( ADAPTER, unknownFields );
        this.action = action;
        this.signalSeq = signalSeq;
        this.roomId = roomId;
        this.fromAccountType = fromAccountType;
        this.fromId = fromId;
        this.toAccountType = toAccountType;
        this.toId = toId;
        this.fromVuid = fromVuid;
        this.needAck = needAck;
        // members is the only field not assigned as given; it goes through
        // Internal.immutableCopyOf, and every other method then treats the stored list as present.
        this.members = Internal.immutableCopyOf( "members", members );
        this.timestamp = timestamp;
        this.groupId = groupId;
        this.singleRoomId = singleRoomId;
        this.groupInviteType = groupInviteType;
        this.mode = mode;
        this.engine = engine;
        this.mediaAcc = mediaAcc;
        this.signalAcc = signalAcc;
        this.sessionId = sessionId;
        this.clientPassThrough = clientPassThrough;
        this.gslbInfo = gslbInfo;
        this.switch_from_Id = switch_from_Id;
        this.eventNotifyType = eventNotifyType;
        this.switch_callWay = switch_callWay;
        this.isCustomMode = isCustomMode;
        this.custom = custom;
        this.version = version;
        this.isForceCancel = isForceCancel;
    }

    /**
     * Decodes the whole array as one message. Fields whose tags do not appear stay null, and
     * malformed input surfaces as the IOException.
     */
    public static final SignalPush parseFrom( byte[] bytes ) throws IOException {
        return ADAPTER.decode( bytes );
    }

    /**
     * Two pushes are equal only if their unknown bytes and every known field match. A message
     * decoded with an extra tag 22 is therefore not equal to one built with the same known fields
     * but no unknown bytes.
     */
    public boolean equals( Object other ) {
        if ( other == this ) {
            return true;
        } else if ( !(other instanceof SignalPush) ) {
            return false;
        } else {
            SignalPush push = (SignalPush)other;
            // The double negation gives true only when no comparison reports a difference, and
            // evaluation stops at the first differing field. Internal.equals treats two nulls as
            // equal. The member lists are compared with List.equals, so the same Users in a
            // different order make the messages unequal.
            return !(!this.unknownFields().equals( push.unknownFields() ) ||
                    !Internal.equals( this.action, push.action ) ||
                    !Internal.equals( this.signalSeq, push.signalSeq ) ||
                    !Internal.equals( this.roomId, push.roomId ) ||
                    !Internal.equals( this.fromAccountType, push.fromAccountType ) ||
                    !Internal.equals( this.fromId, push.fromId ) ||
                    !Internal.equals( this.toAccountType, push.toAccountType ) ||
                    !Internal.equals( this.toId, push.toId ) ||
                    !Internal.equals( this.fromVuid, push.fromVuid ) ||
                    !Internal.equals( this.needAck, push.needAck ) ||
                    !this.members.equals( push.members ) ||
                    !Internal.equals( this.timestamp, push.timestamp ) ||
                    !Internal.equals( this.groupId, push.groupId ) ||
                    !Internal.equals( this.singleRoomId, push.singleRoomId ) ||
                    !Internal.equals( this.groupInviteType, push.groupInviteType ) ||
                    !Internal.equals( this.mode, push.mode ) ||
                    !Internal.equals( this.engine, push.engine ) ||
                    !Internal.equals( this.mediaAcc, push.mediaAcc ) ||
                    !Internal.equals( this.signalAcc, push.signalAcc ) ||
                    !Internal.equals( this.sessionId, push.sessionId ) ||
                    !Internal.equals( this.clientPassThrough, push.clientPassThrough ) ||
                    !Internal.equals( this.gslbInfo, push.gslbInfo ) ||
                    !Internal.equals( this.switch_from_Id, push.switch_from_Id ) ||
                    !Internal.equals( this.eventNotifyType, push.eventNotifyType ) ||
                    !Internal.equals( this.switch_callWay, push.switch_callWay ) ||
                    !Internal.equals( this.isCustomMode, push.isCustomMode ) ||
                    !Internal.equals( this.custom, push.custom ) ||
                    !Internal.equals( this.version, push.version ) ||
                    !Internal.equals( this.isForceCancel, push.isForceCancel ));
        }
    }

    public SignalAction getAction() {
        // For a missing action this builds a new object on each call, so two calls are equal by
        // content but are not the same instance; compare results with equals.
        return this.action == null ? new SignalAction.Builder().build() : this.action;
    }

    public String getClientPassThrough() {
        // A missing string and an empty string both come back as "", so only the matching has
        // method can tell an absent field from an empty one.
        return this.clientPassThrough == null ? "" : this.clientPassThrough;
    }

    public ExtCustom getCustom() {
        return this.custom == null ? new ExtCustom.Builder().build() : this.custom;
    }

    public String getEngine() {
        return this.engine == null ? "" : this.engine;
    }

    public EventNotifyType getEventNotifyType() {
        return this.eventNotifyType == null ? new EventNotifyType.Builder().build() :
                this.eventNotifyType;
    }

    public AccountType getFromAccountType() {
        return this.fromAccountType == null ? new AccountType.Builder().build() :
                this.fromAccountType;
    }

    public String getFromId() {
        return this.fromId == null ? "" : this.fromId;
    }

    public Long getFromVuid() {
        // As with the other number getters, an absent value and an explicit zero look the same
        // here: a push without fromVuid and one with fromVuid 0 both return 0L.
        return this.fromVuid == null ? DEFAULT_FROMVUID : this.fromVuid;
    }

    public Long getGroupId() {
        return this.groupId == null ? DEFAULT_GROUPID : this.groupId;
    }

    public Integer getGroupInviteType() {
        return this.groupInviteType == null ? DEFAULT_GROUPINVITETYPE : this.groupInviteType;
    }

    public ByteString getGslbInfo() {
        // Builds a new zero-length ByteString on each call when the field is absent, rather than
        // returning DEFAULT_GSLBINFO.
        return this.gslbInfo == null ? ByteString.of( new byte[0] ) : this.gslbInfo;
    }

    public Boolean getIsCustomMode() {
        return this.isCustomMode == null ? DEFAULT_ISCUSTOMMODE : this.isCustomMode;
    }

    public Boolean getIsForceCancel() {
        return this.isForceCancel == null ? DEFAULT_ISFORCECANCEL : this.isForceCancel;
    }

    public String getMediaAcc() {
        return this.mediaAcc == null ? "" : this.mediaAcc;
    }

    public List<User> getMembersList() {
        // Returns the stored list itself rather than a copy, so callers receive the message's own
        // list; the empty ArrayList is only a fallback for a null field.
        return this.members == null ? new ArrayList<>() : this.members;
    }

    public Integer getMode() {
        return this.mode == null ? DEFAULT_MODE : this.mode;
    }

    public Boolean getNeedAck() {
        return this.needAck == null ? DEFAULT_NEEDACK : this.needAck;
    }

    public Long getRoomId() {
        return this.roomId == null ? DEFAULT_ROOMID : this.roomId;
    }

    public String getSessionId() {
        return this.sessionId == null ? "" : this.sessionId;
    }

    public String getSignalAcc() {
        return this.signalAcc == null ? "" : this.signalAcc;
    }

    public String getSignalSeq() {
        return this.signalSeq == null ? "" : this.signalSeq;
    }

    public Long getSingleRoomId() {
        return this.singleRoomId == null ? DEFAULT_SINGLEROOMID : this.singleRoomId;
    }

    public Integer getSwitchCallWay() {
        return this.switch_callWay == null ? DEFAULT_SWITCH_CALLWAY : this.switch_callWay;
    }

    public Long getSwitchFromId() {
        return this.switch_from_Id == null ? DEFAULT_SWITCH_FROM_ID : this.switch_from_Id;
    }

    public Long getTimestamp() {
        return this.timestamp == null ? DEFAULT_TIMESTAMP : this.timestamp;
    }

    public AccountType getToAccountType() {
        return this.toAccountType == null ? new AccountType.Builder().build() : this.toAccountType;
    }

    public String getToId() {
        return this.toId == null ? "" : this.toId;
    }

    public Integer getVersion() {
        return this.version == null ? DEFAULT_VERSION : this.version;
    }

    public boolean hasAction() {
        // Presence tests mirror decoding: decode sets a field only when its tag appears. Bytes
        // that hold only tag 3 give hasRoomId true and every other has method false, except
        // hasMembersList.
        return null != this.action;
    }

    public boolean hasClientPassThrough() {
        return null != this.clientPassThrough;
    }

    public boolean hasCustom() {
        return null != this.custom;
    }

    public boolean hasEngine() {
        return null != this.engine;
    }

    public boolean hasEventNotifyType() {
        return null != this.eventNotifyType;
    }

    public boolean hasFromAccountType() {
        return null != this.fromAccountType;
    }

    public boolean hasFromId() {
        return null != this.fromId;
    }

    public boolean hasFromVuid() {
        return null != this.fromVuid;
    }

    public boolean hasGroupId() {
        return null != this.groupId;
    }

    public boolean hasGroupInviteType() {
        return null != this.groupInviteType;
    }

    public boolean hasGslbInfo() {
        return null != this.gslbInfo;
    }

    public boolean hasIsCustomMode() {
        return null != this.isCustomMode;
    }

    public boolean hasIsForceCancel() {
        return null != this.isForceCancel;
    }

    public boolean hasMediaAcc() {
        return null != this.mediaAcc;
    }

    public boolean hasMembersList() {
        // Checks for null only, not for emptiness, so a message with zero members still reports
        // true whenever a list was stored.
        return null != this.members;
    }

    public boolean hasMode() {
        return null != this.mode;
    }

    public boolean hasNeedAck() {
        return null != this.needAck;
    }

    public boolean hasRoomId() {
        return null != this.roomId;
    }

    public boolean hasSessionId() {
        return null != this.sessionId;
    }

    public boolean hasSignalAcc() {
        return null != this.signalAcc;
    }

    public boolean hasSignalSeq() {
        return null != this.signalSeq;
    }

    public boolean hasSingleRoomId() {
        return null != this.singleRoomId;
    }

    public boolean hasSwitchCallWay() {
        return null != this.switch_callWay;
    }

    public boolean hasSwitchFromId() {
        return null != this.switch_from_Id;
    }

    public boolean hasTimestamp() {
        return null != this.timestamp;
    }

    public boolean hasToAccountType() {
        return null != this.toAccountType;
    }

    public boolean hasToId() {
        return null != this.toId;
    }

    public boolean hasVersion() {
        return null != this.version;
    }

    /**
     * The hash is computed once and cached in the superclass's hashCode field, which is sound
     * because every field is final. The value 0 marks "not yet computed", so a message whose hash
     * works out to exactly 0 is simply recomputed on each call.
     */
    public int hashCode() {
        int result = this.hashCode;
        if ( result == 0 ) {
            // Each step multiplies the running value by 37 and adds the next field's hash, with 0
            // for null. Starting from the unknown-bytes hash h, a null action gives h*37, and then
            // a signalSeq with hash s gives h*1369 + s. Int overflow just wraps, which hashing
            // tolerates.
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.action != null ? this.action.hashCode() : 0);
            result = result * 37 + (this.signalSeq != null ? this.signalSeq.hashCode() : 0);
            result = result * 37 + (this.roomId != null ? this.roomId.hashCode() : 0);
            result = result * 37 + (this.fromAccountType != null ? this.fromAccountType.hashCode() :
                    0);
            result = result * 37 + (this.fromId != null ? this.fromId.hashCode() : 0);
            result = result * 37 + (this.toAccountType != null ? this.toAccountType.hashCode() :
                    0);
            result = result * 37 + (this.toId != null ? this.toId.hashCode() : 0);
            result = result * 37 + (this.fromVuid != null ? this.fromVuid.hashCode() : 0);
            result = result * 37 + (this.needAck != null ? this.needAck.hashCode() : 0);
            // No null check here, unlike the other fields, because the constructor always stores a
            // list.
            result = result * 37 + this.members.hashCode();
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            result = result * 37 + (this.groupId != null ? this.groupId.hashCode() : 0);
            result = result * 37 + (this.singleRoomId != null ? this.singleRoomId.hashCode() : 0);
            result = result * 37 + (this.groupInviteType != null ? this.groupInviteType.hashCode() :
                    0);
            result = result * 37 + (this.mode != null ? this.mode.hashCode() : 0);
            result = result * 37 + (this.engine != null ? this.engine.hashCode() : 0);
            result = result * 37 + (this.mediaAcc != null ? this.mediaAcc.hashCode() : 0);
            result = result * 37 + (this.signalAcc != null ? this.signalAcc.hashCode() : 0);
            result = result * 37 + (this.sessionId != null ? this.sessionId.hashCode() : 0);
            result = result * 37 + (this.clientPassThrough != null ? this.clientPassThrough
                    .hashCode() : 0);
            result = result * 37 + (this.gslbInfo != null ? this.gslbInfo.hashCode() : 0);
            result = result * 37 + (this.switch_from_Id != null ? this.switch_from_Id.hashCode() :
                    0);
            result = result * 37 + (this.eventNotifyType != null ? this.eventNotifyType.hashCode()
                    : 0);
            result = result * 37 + (this.switch_callWay != null ? this.switch_callWay.hashCode() :
                    0);
            result = result * 37 + (this.isCustomMode != null ? this.isCustomMode.hashCode() : 0);
            result = result * 37 + (this.custom != null ? this.custom.hashCode() : 0);
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            result = result * 37 + (this.isForceCancel != null ? this.isForceCancel.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Copies every field into a new Builder so a modified copy can be built while this message
     * stays as it is. members goes through Internal.copyOf so the builder holds its own list that
     * it can append to, separate from this message's list.
     */
    public SignalPush.Builder newBuilder() {
        SignalPush.Builder builder = new SignalPush.Builder();
        builder.action = this.action;
        builder.signalSeq = this.signalSeq;
        builder.roomId = this.roomId;
        builder.fromAccountType = this.fromAccountType;
        builder.fromId = this.fromId;
        builder.toAccountType = this.toAccountType;
        builder.toId = this.toId;
        builder.fromVuid = this.fromVuid;
        builder.needAck = this.needAck;
        builder.members = Internal.copyOf( "members", this.members );
        builder.timestamp = this.timestamp;
        builder.groupId = this.groupId;
        builder.singleRoomId = this.singleRoomId;
        builder.groupInviteType = this.groupInviteType;
        builder.mode = this.mode;
        builder.engine = this.engine;
        builder.mediaAcc = this.mediaAcc;
        builder.signalAcc = this.signalAcc;
        builder.sessionId = this.sessionId;
        builder.clientPassThrough = this.clientPassThrough;
        builder.gslbInfo = this.gslbInfo;
        builder.switch_from_Id = this.switch_from_Id;
        builder.eventNotifyType = this.eventNotifyType;
        builder.switch_callWay = this.switch_callWay;
        builder.isCustomMode = this.isCustomMode;
        builder.custom = this.custom;
        builder.version = this.version;
        builder.isForceCancel = this.isForceCancel;
        // Carrying the unknown bytes over means that build on the returned builder keeps fields
        // this version could not decode.
        builder.addUnknownFields( this.unknownFields() );
        return builder;
    }

    /**
     * Each present field is appended with a leading ", ", and the final replace swaps the first
     * two characters for the "SignalPush{" prefix. With only roomId 5 set, ", roomId=5" becomes
     * "SignalPush{roomId=5}". With nothing set, replace on the empty buffer gives "SignalPush{}".
     * Unknown bytes are never printed.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if ( this.action != null ) {
            builder.append( ", action=" ).append( this.action );
        }

        if ( this.signalSeq != null ) {
            builder.append( ", signalSeq=" ).append( this.signalSeq );
        }

        if ( this.roomId != null ) {
            builder.append( ", roomId=" ).append( this.roomId );
        }

        if ( this.fromAccountType != null ) {
            builder.append( ", fromAccountType=" ).append( this.fromAccountType );
        }

        if ( this.fromId != null ) {
            builder.append( ", fromId=" ).append( this.fromId );
        }

        if ( this.toAccountType != null ) {
            builder.append( ", toAccountType=" ).append( this.toAccountType );
        }

        if ( this.toId != null ) {
            builder.append( ", toId=" ).append( this.toId );
        }

        if ( this.fromVuid != null ) {
            builder.append( ", fromVuid=" ).append( this.fromVuid );
        }

        if ( this.needAck != null ) {
            builder.append( ", needAck=" ).append( this.needAck );
        }

        // The member list is printed only when it has entries, while the other fields are printed
        // whenever they are non-null.
        if ( !this.members.isEmpty() ) {
            builder.append( ", members=" ).append( this.members );
        }

        if ( this.timestamp != null ) {
            builder.append( ", timestamp=" ).append( this.timestamp );
        }

        if ( this.groupId != null ) {
            builder.append( ", groupId=" ).append( this.groupId );
        }

        if ( this.singleRoomId != null ) {
            builder.append( ", singleRoomId=" ).append( this.singleRoomId );
        }

        if ( this.groupInviteType != null ) {
            builder.append( ", groupInviteType=" ).append( this.groupInviteType );
        }

        if ( this.mode != null ) {
            builder.append( ", mode=" ).append( this.mode );
        }

        if ( this.engine != null ) {
            builder.append( ", engine=" ).append( this.engine );
        }

        if ( this.mediaAcc != null ) {
            builder.append( ", mediaAcc=" ).append( this.mediaAcc );
        }

        if ( this.signalAcc != null ) {
            builder.append( ", signalAcc=" ).append( this.signalAcc );
        }

        if ( this.sessionId != null ) {
            builder.append( ", sessionId=" ).append( this.sessionId );
        }

        if ( this.clientPassThrough != null ) {
            builder.append( ", clientPassThrough=" ).append( this.clientPassThrough );
        }

        if ( this.gslbInfo != null ) {
            builder.append( ", gslbInfo=" ).append( this.gslbInfo );
        }

        if ( this.switch_from_Id != null ) {
            builder.append( ", switch_from_Id=" ).append( this.switch_from_Id );
        }

        if ( this.eventNotifyType != null ) {
            builder.append( ", eventNotifyType=" ).append( this.eventNotifyType );
        }

        if ( this.switch_callWay != null ) {
            builder.append( ", switch_callWay=" ).append( this.switch_callWay );
        }

        if ( this.isCustomMode != null ) {
            builder.append( ", isCustomMode=" ).append( this.isCustomMode );
        }

        if ( this.custom != null ) {
            builder.append( ", custom=" ).append( this.custom );
        }

        if ( this.version != null ) {
            builder.append( ", version=" ).append( this.version );
        }

        if ( this.isForceCancel != null ) {
            builder.append( ", isForceCancel=" ).append( this.isForceCancel );
        }

        return builder.replace( 0, 2, "SignalPush{" ).append( '}' ).toString();
    }

    /**
     * Delegates to the adapter, which sizes the output with encodedSize and writes the fields
     * through encode. Null fields add no bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode( this );
    }

    /**
     * A mutable holder with public fields and chaining setters. Nothing is validated, so build
     * accepts any combination of null fields, and the builder can be reused or built more than
     * once.
     */
    public static final class Builder extends Message.Builder<SignalPush, SignalPush.Builder> {
        public SignalAction action;
        public String clientPassThrough;
        public ExtCustom custom;
        public String engine;
        public EventNotifyType eventNotifyType;
        public AccountType fromAccountType;
        public String fromId;
        public Long fromVuid;
        public Long groupId;
        public Integer groupInviteType;
        public ByteString gslbInfo;
        public Boolean isCustomMode;
        public Boolean isForceCancel;
        public String mediaAcc;
        public Integer mode;
        public Boolean needAck;
        public Long roomId;
        public String sessionId;
        public String signalAcc;
        public String signalSeq;
        public Long singleRoomId;
        public Integer switch_callWay;
        public Long switch_from_Id;
        public Long timestamp;
        public AccountType toAccountType;
        public String toId;
        public Integer version;
        public List<User> members;

        public Builder() {
            // The list starts empty but not null because decode appends to it directly and build
            // hands it on to the constructor.
            this.members = Internal.newMutableList();
        }

        /**
         * Appends to the Builder's list. Null elements are rejected before anything is stored.
         */
        public SignalPush.Builder addAllMembers( List<User> members ) {
            Internal.checkElementsNotNull( members );
            this.members.addAll(members);
            return this;
        }

        /**
         * No field is required: build passes the current values, nulls included, together with any
         * unknown bytes collected by addUnknownField during decoding.
         */
        public SignalPush build() {
            return new SignalPush( this.action, this.signalSeq, this.roomId, this.fromAccountType,
                    this.fromId, this.toAccountType, this.toId, this.fromVuid, this.needAck,
                    this.members, this.timestamp, this.groupId, this.singleRoomId,
                    this.groupInviteType, this.mode, this.engine, this.mediaAcc, this.signalAcc,
                    this.sessionId, this.clientPassThrough, this.gslbInfo, this.switch_from_Id,
                    this.eventNotifyType, this.switch_callWay, this.isCustomMode, this.custom,
                    this.version, this.isForceCancel, this.buildUnknownFields() );
        }

        /**
         * Every setter stores its argument as given and returns this for chaining. Passing null
         * clears the field, so it is skipped when encoding and its has method returns false.
         */
        public SignalPush.Builder setAction( SignalAction action ) {
            this.action = action;
            return this;
        }

        public SignalPush.Builder setClientPassThrough( String clientPassThrough ) {
            this.clientPassThrough = clientPassThrough;
            return this;
        }

        public SignalPush.Builder setCustom( ExtCustom custom ) {
            this.custom = custom;
            return this;
        }

        public SignalPush.Builder setEngine( String engine ) {
            this.engine = engine;
            return this;
        }

        public SignalPush.Builder setEventNotifyType( EventNotifyType eventNotifyType ) {
            this.eventNotifyType = eventNotifyType;
            return this;
        }

        public SignalPush.Builder setFromAccountType( AccountType fromAccountType ) {
            this.fromAccountType = fromAccountType;
            return this;
        }

        public SignalPush.Builder setFromId( String fromId ) {
            this.fromId = fromId;
            return this;
        }

        public SignalPush.Builder setFromVuid( Long fromVuid ) {
            this.fromVuid = fromVuid;
            return this;
        }

        public SignalPush.Builder setGroupId( Long groupId ) {
            this.groupId = groupId;
            return this;
        }

        public SignalPush.Builder setGroupInviteType( Integer groupInviteType ) {
            this.groupInviteType = groupInviteType;
            return this;
        }

        public SignalPush.Builder setGslbInfo( ByteString gslbInfo ) {
            this.gslbInfo = gslbInfo;
            return this;
        }

        public SignalPush.Builder setIsCustomMode( Boolean isCustomMode ) {
            this.isCustomMode = isCustomMode;
            return this;
        }

        public SignalPush.Builder setIsForceCancel( Boolean isForceCancel ) {
            this.isForceCancel = isForceCancel;
            return this;
        }

        public SignalPush.Builder setMediaAcc( String mediaAcc ) {
            this.mediaAcc = mediaAcc;
            return this;
        }

        public SignalPush.Builder setMode( Integer mode ) {
            this.mode = mode;
            return this;
        }

        public SignalPush.Builder setNeedAck( Boolean needAck ) {
            this.needAck = needAck;
            return this;
        }

        public SignalPush.Builder setRoomId( Long roomId ) {
            this.roomId = roomId;
            return this;
        }

        public SignalPush.Builder setSessionId( String sessionId ) {
            this.sessionId = sessionId;
            return this;
        }

        public SignalPush.Builder setSignalAcc( String signalAcc ) {
            this.signalAcc = signalAcc;
            return this;
        }

        public SignalPush.Builder setSignalSeq( String signalSeq ) {
            this.signalSeq = signalSeq;
            return this;
        }

        public SignalPush.Builder setSingleRoomId( Long singleRoomId ) {
            this.singleRoomId = singleRoomId;
            return this;
        }

        public SignalPush.Builder setSwitchCallWay( Integer switch_callWay ) {
            this.switch_callWay = switch_callWay;
            return this;
        }

        public SignalPush.Builder setSwitchFromId( Long switch_from_Id ) {
            this.switch_from_Id = switch_from_Id;
            return this;
        }

        public SignalPush.Builder setTimestamp( Long timestamp ) {
            this.timestamp = timestamp;
            return this;
        }

        public SignalPush.Builder setToAccountType( AccountType toAccountType ) {
            this.toAccountType = toAccountType;
            return this;
        }

        public SignalPush.Builder setToId( String toId ) {
            this.toId = toId;
            return this;
        }

        public SignalPush.Builder setVersion( Integer version ) {
            this.version = version;
            return this;
        }
    }

    /**
     * LENGTH_DELIMITED is the wire type used when this message is nested in another: the parent
     * writes its size, taken from encodedSize, before its bytes.
     */
    public static final class ProtoAdapter_SignalPush extends ProtoAdapter<SignalPush> {
        public ProtoAdapter_SignalPush() {
            super( FieldEncoding.LENGTH_DELIMITED, SignalPush.class );
        }

        /**
         * Reads one message between beginMessage and the matching endMessage, which must get the
         * same token before build is called. The loops are left only through the return at the end
         * of the message or a thrown exception.
         */
        public SignalPush decode( ProtoReader reader ) throws IOException {
            SignalPush.Builder builder = new SignalPush.Builder();
            long token = reader.beginMessage();

            while ( true ) {
                while ( true ) {
                    // -1 means the reader has reached the end of this message's bytes, not the end
                    // of the whole stream.
                    int tag = reader.nextTag();
                    if ( tag == -1 ) {
                        reader.endMessage( token );
                        return builder.build();
                    }

                    try {
                        switch ( tag ) {
                            case 1:
                                // If a scalar tag appears more than once, the later value
                                // overwrites the earlier one through its setter: roomId sent as 5
                                // and then as 9 decodes to 9.
                                builder.setAction( SignalAction.ADAPTER.decode( reader ) );
                                break;
                            case 2:
                                builder.setSignalSeq( ProtoAdapter.STRING.decode( reader ) );
                                break;
                            case 3:
                                builder.setRoomId( ProtoAdapter.UINT64.decode( reader ) );
                                break;
                            case 4:
                                builder.setFromAccountType( AccountType.ADAPTER.decode( reader ) );
                                break;
                            case 5:
                                builder.setFromId( ProtoAdapter.STRING.decode( reader ) );
                                break;
                            case 6:
                                builder.setToAccountType( AccountType.ADAPTER.decode( reader ) );
                                break;
                            case 7:
                                builder.setToId( ProtoAdapter.STRING.decode( reader ) );
                                break;
                            case 8:
                                builder.setFromVuid( ProtoAdapter.UINT64.decode( reader ) );
                                break;
                            case 9:
                                builder.setNeedAck( ProtoAdapter.BOOL.decode( reader ) );
                                break;
                            case 10:
                                // Members are appended straight to the builder's list instead of
                                // through a setter, so each tag-10 entry adds one User rather than
                                // replacing the previous one.
                                builder.members.add( User.ADAPTER.decode( reader ) );
                                break;
                            case 11:
                                builder.setTimestamp( ProtoAdapter.UINT64.decode( reader ) );
                                break;
                            case 12:
                                builder.setGroupId( ProtoAdapter.UINT64.decode( reader ) );
                                break;
                            case 13:
                                builder.setSingleRoomId( ProtoAdapter.UINT64.decode( reader ) );
                                break;
                            case 14:
                                builder.setGroupInviteType( ProtoAdapter.UINT32.decode( reader ) );
                                break;
                            case 15:
                                builder.setMode( ProtoAdapter.UINT32.decode( reader ) );
                                break;
                            case 16:
                                builder.setEngine( ProtoAdapter.STRING.decode( reader ) );
                                break;
                            case 17:
                                builder.setMediaAcc( ProtoAdapter.STRING.decode( reader ) );
                                break;
                            case 18:
                                builder.setSignalAcc( ProtoAdapter.STRING.decode( reader ) );
                                break;
                            case 19:
                                builder.setSessionId( ProtoAdapter.STRING.decode( reader ) );
                                break;
                            case 20:
                                builder.setClientPassThrough( ProtoAdapter.STRING.decode( reader ) );
                                break;
                            case 21:
                                builder.setGslbInfo( ProtoAdapter.BYTES.decode( reader ) );
                                break;
                            case 25:
                                builder.setSwitchFromId( ProtoAdapter.UINT64.decode( reader ) );
                                break;
                            case 26:
                                builder.setEventNotifyType( EventNotifyType.ADAPTER.decode( reader ) );
                                break;
                            case 27:
                                builder.setSwitchCallWay( ProtoAdapter.UINT32.decode( reader ) );
                                break;
                            case 28:
                                builder.setIsCustomMode( ProtoAdapter.BOOL.decode( reader ) );
                                break;
                            case 29:
                                builder.setCustom( ExtCustom.ADAPTER.decode( reader ) );
                                break;
                            case 30:
                                builder.setVersion( ProtoAdapter.UINT32.decode( reader ) );
                                break;
                            case 31:
                                builder.setIsForceCancel( ProtoAdapter.BOOL.decode( reader ) );
                                break;
                            default:
                                // Tags with no case here, such as 22 to 24 or anything above 31,
                                // are read with the raw adapter for their wire type and kept as
                                // unknown fields, and encode writes them back later.
                                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                Object value = fieldEncoding.rawProtoAdapter().decode( reader );
                                builder.addUnknownField( tag, fieldEncoding, value );
                        }
                    } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        // unknown enum values are kept as unknown varint fields
                        builder.addUnknownField( tag, FieldEncoding.VARINT,
                                (long)e.value );
                    }
                }
            }
        }

        /**
         * Writes the known fields in ascending tag order and then the unknown bytes, so
         * re-encoding a decoded message can put unknown fields after known ones even if they came
         * first in the input. The meaning stays the same.
         */
        public void encode( ProtoWriter writer, SignalPush value ) throws IOException {
            SignalAction.ADAPTER.encodeWithTag( writer, 1, value.action );
            ProtoAdapter.STRING.encodeWithTag( writer,
                    2, value.signalSeq );
            ProtoAdapter.UINT64.encodeWithTag( writer,
                    3, value.roomId );
            AccountType.ADAPTER.encodeWithTag( writer,
                    4, value.fromAccountType );
            ProtoAdapter.STRING.encodeWithTag( writer, 5,
                    value.fromId );
            AccountType.ADAPTER.encodeWithTag( writer,
                    6, value.toAccountType );
            ProtoAdapter.STRING.encodeWithTag( writer, 7,
                    value.toId );
            ProtoAdapter.UINT64.encodeWithTag( writer,
                    8, value.fromVuid );
            ProtoAdapter.BOOL.encodeWithTag( writer,
                    9, value.needAck );
            // asRepeated writes one tag-10 entry per User, which matches the one-per-entry append
            // in decode.
            User.ADAPTER.asRepeated().encodeWithTag( writer, 10,
                    value.members );
            ProtoAdapter.UINT64.encodeWithTag( writer,
                    11, value.timestamp );
            ProtoAdapter.UINT64.encodeWithTag( writer,
                    12, value.groupId );
            ProtoAdapter.UINT64.encodeWithTag( writer,
                    13, value.singleRoomId );
            ProtoAdapter.UINT32.encodeWithTag( writer,
                    14, value.groupInviteType );
            ProtoAdapter.UINT32.encodeWithTag( writer,
                    15, value.mode );
            ProtoAdapter.STRING.encodeWithTag( writer,
                    16, value.engine );
            ProtoAdapter.STRING.encodeWithTag( writer,
                    17, value.mediaAcc );
            ProtoAdapter.STRING.encodeWithTag( writer,
                    18, value.signalAcc );
            ProtoAdapter.STRING.encodeWithTag( writer,
                    19, value.sessionId );
            ProtoAdapter.STRING.encodeWithTag( writer,
                    20, value.clientPassThrough );
            ProtoAdapter.BYTES.encodeWithTag( writer,
                    21, value.gslbInfo );
            ProtoAdapter.UINT64.encodeWithTag( writer,
                    25, value.switch_from_Id );
            EventNotifyType.ADAPTER.encodeWithTag( writer, 26,
                    value.eventNotifyType );
            ProtoAdapter.UINT32.encodeWithTag( writer,
                    27, value.switch_callWay );
            ProtoAdapter.BOOL.encodeWithTag( writer, 28,
                    value.isCustomMode );
            ExtCustom.ADAPTER.encodeWithTag( writer, 29,
                    value.custom );
            ProtoAdapter.UINT32.encodeWithTag( writer,
                    30, value.version );
            ProtoAdapter.BOOL.encodeWithTag( writer,
                    31, value.isForceCancel );
            // The unknown bytes already contain their own tags and lengths, so they are copied as
            // they are, without a new key.
            writer.writeBytes( value.unknownFields() );
        }

        /**
         * Redaction is applied only to nested messages: each member and the custom extension go
         * through their own adapters, unknown bytes are dropped, and the top-level scalar fields
         * are kept unchanged because none of them is marked redacted.
         */
        public SignalPush redact( SignalPush value ) {
            SignalPush.Builder builder = value.newBuilder();
            Internal.redactElements( builder.members, User.ADAPTER );
            // The null check is needed because custom is optional and the nested adapter is given
            // a value only when one is present.
            if ( builder.custom != null ) {
                builder.custom = ExtCustom.ADAPTER.redact( builder.custom );
            }

            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * Must add up exactly what encode writes, with the same tags and adapters plus the unknown
         * bytes, because a parent writes this total as the length prefix. Tags 1 to 15 need a
         * one-byte key and higher tags need two. So roomId 5 alone costs 2 bytes, while
         * isForceCancel true alone costs 3 (key 248 needs a two-byte varint, plus one value byte).
         */
        public int encodedSize( SignalPush value ) {
            return SignalAction.ADAPTER.encodedSizeWithTag( 1, value.action ) +
                    ProtoAdapter.STRING.encodedSizeWithTag( 2, value.signalSeq ) +
                    ProtoAdapter.UINT64.encodedSizeWithTag( 3, value.roomId ) +
                    AccountType.ADAPTER.encodedSizeWithTag( 4, value.fromAccountType ) +
                    ProtoAdapter.STRING.encodedSizeWithTag( 5, value.fromId ) +
                    AccountType.ADAPTER.encodedSizeWithTag( 6, value.toAccountType ) +
                    ProtoAdapter.STRING.encodedSizeWithTag( 7, value.toId ) +
                    ProtoAdapter.UINT64.encodedSizeWithTag( 8, value.fromVuid ) +
                    ProtoAdapter.BOOL.encodedSizeWithTag( 9, value.needAck ) +
                    User.ADAPTER.asRepeated().encodedSizeWithTag( 10, value.members ) +
                    ProtoAdapter.UINT64.encodedSizeWithTag( 11, value.timestamp ) +
                    ProtoAdapter.UINT64.encodedSizeWithTag( 12, value.groupId ) +
                    ProtoAdapter.UINT64.encodedSizeWithTag( 13, value.singleRoomId ) +
                    ProtoAdapter.UINT32.encodedSizeWithTag( 14, value.groupInviteType ) +
                    ProtoAdapter.UINT32.encodedSizeWithTag( 15, value.mode ) +
                    ProtoAdapter.STRING.encodedSizeWithTag( 16, value.engine ) +
                    ProtoAdapter.STRING.encodedSizeWithTag( 17, value.mediaAcc ) +
                    ProtoAdapter.STRING.encodedSizeWithTag( 18, value.signalAcc ) +
                    ProtoAdapter.STRING.encodedSizeWithTag( 19, value.sessionId ) +
                    ProtoAdapter.STRING.encodedSizeWithTag( 20, value.clientPassThrough ) +
                    ProtoAdapter.BYTES.encodedSizeWithTag( 21, value.gslbInfo ) +
                    ProtoAdapter.UINT64.encodedSizeWithTag( 25, value.switch_from_Id ) +
                    EventNotifyType.ADAPTER.encodedSizeWithTag( 26, value.eventNotifyType ) +
                    ProtoAdapter.UINT32.encodedSizeWithTag( 27, value.switch_callWay ) +
                    ProtoAdapter.BOOL.encodedSizeWithTag( 28, value.isCustomMode ) +
                    ExtCustom.ADAPTER.encodedSizeWithTag( 29, value.custom ) +
                    ProtoAdapter.UINT32.encodedSizeWithTag( 30, value.version ) +
                    ProtoAdapter.BOOL.encodedSizeWithTag( 31, value.isForceCancel ) +
                    value.unknownFields().size();
        }
    }
}
