/*
 * Checks the generated protobuf message classes by encoding and decoding. A request with nested,
 * repeated and enum fields must survive a round trip with equal value, equal hash and identical
 * bytes. An enum number the schema does not define must be kept as unknown bytes rather than
 * dropped.
 */
package com.xiaomi.channel.voipsdk.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo;
import com.xiaomi.channel.voipsdk.proto.Account.UserInfo;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecord;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecordAction;
import com.xiaomi.channel.voipsdk.proto.CallRecord.CallRecordRequest;

import java.util.Arrays;
import java.util.Collections;

import okio.ByteString;

import org.junit.Test;

public class WireMessagesTest {

    /**
     * One user has an empty nested device and the other has the highest uint64 mid. Both sit in a
     * record inside the request, so one round trip covers nesting, lists, enums and the sign of
     * large values.
     */
    @Test
    public void roundTripKeepsNestedRepeatedAndEnumFields() throws Exception {
        UserInfo alice = new UserInfo.Builder().setUuid(7L).setNickname("alice")
                .setDevice(new DeviceInfo.Builder().build()).build();
        UserInfo bob = new UserInfo.Builder().setUuid(8L).setMid(-1L).build(); // uint64 2^64-1
        CallRecord record = new CallRecord.Builder().setId("r1").setTimeLong(42).setTimestamp(1_600_000_000_000L)
                .addAllUsers(Arrays.asList(alice, bob)).build();
        CallRecordRequest request = new CallRecordRequest.Builder().setAction(CallRecordAction.QUERY)
                .setAppid(3).setVuid(7L).addAllRecords(Collections.singletonList(record)).setTimestamp(5L).build();

        byte[] bytes = request.toByteArray();
        CallRecordRequest decoded = CallRecordRequest.ADAPTER.decode(bytes);

        assertEquals(request, decoded);
        assertEquals(request.hashCode(), decoded.hashCode());
        assertEquals(CallRecordAction.QUERY, decoded.action);
        assertEquals(bob, decoded.records.get(0).users.get(1));
        // encodedSize is worked out separately from encoding, so it has to match the real byte
        // count of the same message.
        assertEquals(bytes.length, CallRecordRequest.ADAPTER.encodedSize(request));
        // Encoding the decoded copy must give back exactly the original bytes, which shows
        // decoding lost nothing.
        assertArrayEquals(bytes, decoded.encode());
    }

    @Test
    public void unknownEnumValueIsKeptAsUnknownField() throws Exception {
        // vuid (tag 3) = 7, then action (tag 1) = 99, which CallRecordAction does not define.
        ByteString unknownAction = ByteString.of((byte) 0x08, (byte) 99);
        byte[] bytes = new byte[] {0x18, 7, 0x08, 99};

        CallRecordRequest decoded = CallRecordRequest.ADAPTER.decode(bytes);

        // The undefined number leaves action unset instead of failing the decode, while the known
        // vuid field is still read.
        assertNull(decoded.action);
        assertEquals(Long.valueOf(7L), decoded.vuid);
        assertEquals(unknownAction, decoded.unknownFields());
        // Known fields are written first and unknown ones after them, so this order survives as is.
        assertArrayEquals(bytes, decoded.encode());
        assertEquals(bytes.length, CallRecordRequest.ADAPTER.encodedSize(decoded));
    }
}
