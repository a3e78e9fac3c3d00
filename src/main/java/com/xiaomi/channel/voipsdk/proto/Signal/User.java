/*
 * Holds one call participant as an immutable protobuf message with five optional fields, encoded
 * and decoded through the Wire library; a field is null when it was absent. The nested
 * ProtoAdapter_User writes fields 1 to 5 in tag order and then any unknown bytes. Its decode loop
 * fills a Builder tag by tag and ends with build. Getters put the static defaults in place of
 * absent fields, while the has methods report whether a value was actually present. newBuilder and
 * build carry unknown fields along, so data under unrecognized tags survives a decode and
 * re-encode unless redact clears it.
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

public final class User extends Message<User, User.Builder> {
    /**
     * Created during class initialization, before any instance exists. Both constructors hand it
     * to the superclass, and parseFrom and toByteArray go through it.
     */
    public static final ProtoAdapter<User> ADAPTER = new ProtoAdapter_User();

    public static final long serialVersionUID = 0L;

    /**
     * Set in the static block below. getAccountType returns it when field 1 is absent, and also
     * when the received number had no AccountType constant, because decode leaves the field null
     * in that case.
     */
    public static final AccountType DEFAULT_ACCOUNTTYPE;

    public static final String DEFAULT_ACCOUNTID = "";

    public static final Long DEFAULT_VUID;

    public static final Integer DEFAULT_CONNSTATUS;

    public static final String DEFAULT_PHONENUM = "";

    static {
        DEFAULT_ACCOUNTTYPE = AccountType.UNDEFINE;
        DEFAULT_VUID = 0L;
        DEFAULT_CONNSTATUS = 0;
    }

    /**
     * Null when tag 1 was absent or carried a number with no AccountType constant; that number is
     * kept among the unknown fields instead.
     */
    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.voipsdk.proto.Signal.AccountType#ADAPTER"
    )
    public final AccountType accountType;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String accountId;

    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so a value above Long.MAX_VALUE reads
     * back negative.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long vuid;

    /**
     * Unsigned 32-bit on the wire but held in a signed Integer: a sent value of 4294967295 reads
     * back as -1.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer connStatus;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String phoneNum;

    public User(AccountType accountType, String accountId, Long vuid, Integer connStatus, String phoneNum) {
        this(accountType, accountId, vuid, connStatus, phoneNum, ByteString.EMPTY);
    }

    /**
     * Fields are stored as given, nulls included. unknownFields holds the raw bytes of
     * unrecognized tags so that encode can write them back.
     */
    public User(AccountType accountType, String accountId, Long vuid, Integer connStatus, String phoneNum, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.accountType = accountType;
        this.accountId = accountId;
        this.vuid = vuid;
        this.connStatus = connStatus;
        this.phoneNum = phoneNum;
    }

    public static final User parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Falls back to the empty default, so an absent id and an id sent as empty look the same here;
     * hasAccountId tells them apart.
     */
    public String getAccountId() {
        return (this.accountId == null) ? DEFAULT_ACCOUNTID : this.accountId;
    }

    public AccountType getAccountType() {
        return (this.accountType == null) ? DEFAULT_ACCOUNTTYPE : this.accountType;
    }

    public Integer getConnStatus() {
        return (this.connStatus == null) ? DEFAULT_CONNSTATUS : this.connStatus;
    }

    public String getPhoneNum() {
        return (this.phoneNum == null) ? DEFAULT_PHONENUM : this.phoneNum;
    }

    public Long getVuid() {
        return (this.vuid == null) ? DEFAULT_VUID : this.vuid;
    }

    public boolean hasAccountId() {
        return (this.accountId != null);
    }

    public boolean hasAccountType() {
        return (this.accountType != null);
    }

    public boolean hasConnStatus() {
        return (this.connStatus != null);
    }

    public boolean hasPhoneNum() {
        return (this.phoneNum != null);
    }

    /**
     * Example: a User built with vuid 0L gives hasVuid true and getVuid 0, while one built with
     * vuid null gives false and the same 0.
     */
    public boolean hasVuid() {
        return (this.vuid != null);
    }

    /**
     * Hands over every field and the unknown bytes, so build on the returned builder yields an
     * equal message. This instance's fields are final, so later builder changes cannot alter it.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.accountType = this.accountType;
        builder.accountId = this.accountId;
        builder.vuid = this.vuid;
        builder.connStatus = this.connStatus;
        builder.phoneNum = this.phoneNum;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Mutable counterpart of User. Its fields start null, meaning absent, and each setter returns
     * this for chaining; build accepts any mix of set and unset fields.
     */
    public static final class Builder extends Message.Builder<User, Builder> {
        public String accountId;

        public AccountType accountType;

        public Integer connStatus;

        public String phoneNum;

        public Long vuid;

        /**
         * buildUnknownFields gathers whatever was added through addUnknownField or
         * addUnknownFields into the byte string that the message keeps.
         */
        public User build() {
            return new User(this.accountType, this.accountId, this.vuid, this.connStatus, this.phoneNum, super.buildUnknownFields());
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setAccountType(AccountType accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder setConnStatus(Integer connStatus) {
            this.connStatus = connStatus;
            return this;
        }

        public Builder setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder setVuid(Long vuid) {
            this.vuid = vuid;
            return this;
        }
    }

    public static final class ProtoAdapter_User extends ProtoAdapter<User> {
        public ProtoAdapter_User() {
            // LENGTH_DELIMITED means a User embedded in another message is written as a
            // length-prefixed field.
            super(FieldEncoding.LENGTH_DELIMITED, User.class);
        }

        /**
         * Sums the per-field sizes, and a null field adds nothing. Example: accountId "abc" alone
         * costs 5 bytes: one key byte for tag 2, one length byte and three characters. The sum
         * must match what encode writes.
         */
        public int encodedSize(User user) {
            return (AccountType.ADAPTER.encodedSizeWithTag(1, user.accountType) + ProtoAdapter.STRING.encodedSizeWithTag(2, user.accountId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, user.vuid) + ProtoAdapter.UINT32.encodedSizeWithTag(4, user.connStatus) + ProtoAdapter.STRING.encodedSizeWithTag(5, user.phoneNum) + user.unknownFields().size());
        }

        /**
         * Writes in tag order, then the raw unknown bytes. A re-encoded message therefore places
         * unknown fields after the known ones, whatever their original position.
         */
        public void encode(ProtoWriter writer, User user) throws IOException {
            AccountType.ADAPTER.encodeWithTag(writer, 1, user.accountType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, user.accountId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, user.vuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, user.connStatus);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, user.phoneNum);
            writer.writeBytes(user.unknownFields());
        }

        /**
         * No field here is marked for redaction, so only unknown fields are dropped and all five
         * known values carry over.
         */
        public User redact(User user) {
            Builder builder = user.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * beginMessage and endMessage bracket this message's bytes, and the token must be passed
         * back so that a nested read stops at its own limit. nextTag returns -1 at the end of the
         * message, which ends the loop. When a tag repeats, the later value overwrites the earlier
         * one.
         */
        public User decode(ProtoReader reader) throws IOException {
            long token = reader.beginMessage();
            User.Builder builder = new User.Builder();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    if (tag != 1) {
                        if (tag != 2) {
                            if (tag != 3) {
                                if (tag != 4) {
                                    if (tag != 5) {
                                        // Any other tag is read raw according to its wire encoding
                                        // and kept, so fields from a newer sender are preserved
                                        // rather than rejected.
                                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                                        continue;
                                    }
                                    builder.setPhoneNum(ProtoAdapter.STRING.decode(reader));
                                    continue;
                                }
                                builder.setConnStatus(ProtoAdapter.UINT32.decode(reader));
                                continue;
                            }
                            builder.setVuid(ProtoAdapter.UINT64.decode(reader));
                            continue;
                        }
                        builder.setAccountId(ProtoAdapter.STRING.decode(reader));
                        continue;
                    }
                    // Example: tag 1 carrying 99 with no matching AccountType constant throws. The
                    // number is kept as a VARINT unknown field under tag 1 and accountType stays
                    // null, so getAccountType returns UNDEFINE and re-encoding still emits 99.
                    try {
                        builder.setAccountType(AccountType.ADAPTER.decode(reader));
                        continue;
                    } catch (ProtoAdapter.EnumConstantNotFoundException enumConstantNotFoundException) {
                        int value = enumConstantNotFoundException.value;
                        builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(value));
                        continue;
                    }
                }
                reader.endMessage(token);
                return builder.build();
            }
        }
    }

    /**
     * Lists only the fields that are present, each preceded by ", ". Positions 0 to 2, where the
     * first separator sits, are passed to TextBuilder.replaceAndAppend together with the "User{"
     * prefix and the closing brace.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.accountType != null) {
            stringBuilder.append(", accountType=");
            stringBuilder.append(this.accountType);
        }
        if (this.accountId != null) {
            stringBuilder.append(", accountId=");
            stringBuilder.append(this.accountId);
        }
        if (this.vuid != null) {
            stringBuilder.append(", vuid=");
            stringBuilder.append(this.vuid);
        }
        if (this.connStatus != null) {
            stringBuilder.append(", connStatus=");
            stringBuilder.append(this.connStatus);
        }
        if (this.phoneNum != null) {
            stringBuilder.append(", phoneNum=");
            stringBuilder.append(this.phoneNum);
        }
        return TextBuilder.replaceAndAppend(stringBuilder, 0, 2, "User{", '}');
    }

    /**
     * Unknown fields take part in equality: two Users with the same five values but different
     * unrecognized bytes are not equal. Internal.equals counts two nulls as equal.
     */
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this)
            return true;
        if (!(other instanceof User))
            return false;
        User user = (User) other;
        if (!unknownFields().equals(user.unknownFields()) || !Internal.equals(this.accountType, user.accountType) || !Internal.equals(this.accountId, user.accountId) || !Internal.equals(this.vuid, user.vuid) || !Internal.equals(this.connStatus, user.connStatus) || !Internal.equals(this.phoneNum, user.phoneNum))
            equal = false;
        return equal;
    }

    /**
     * Computed once and cached in the inherited hashCode field, where 0 means not yet computed; a
     * message whose hash really is 0 recomputes it on every call. Example: if the unknown bytes
     * hashed to 1 and all five fields were null, the result is 37^5 = 69343957.
     */
    public int hashCode() {
        int cached = this.hashCode;
        int result = cached;
        if (cached == 0) {
            result = unknownFields().hashCode() * 37;
            AccountType accountType = this.accountType;
            int accountTypeHash = (accountType != null) ? accountType.hashCode() : 0;
            String str = this.accountId;
            int accountIdHash = (str != null) ? str.hashCode() : 0;
            Long vuid = this.vuid;
            int vuidHash = (vuid != null) ? vuid.hashCode() : 0;
            Integer connStatus = this.connStatus;
            int connStatusHash = (connStatus != null) ? connStatus.hashCode() : 0;
            str = this.phoneNum;
            result = ((((((result + accountTypeHash) * 37 + accountIdHash) * 37 + vuidHash) * 37 + connStatusHash) * 37) + ((str != null) ? str.hashCode() : 0));
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Encodes through ADAPTER; parseFrom on the returned bytes rebuilds an equal User, unknown
     * fields included.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
