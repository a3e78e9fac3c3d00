/*
 * Checks the fee stat path against the local backend, with a wrapping endpoint that can leave stat
 * requests unanswered. A stat row is saved before upload sends it and deleted only after the
 * server answers. The test signs in, installs the wrapper and waits until online. It uploads one
 * answered and one unanswered stat, then drops and restores the network to check that the stored
 * row is resent after login. The wrapper also records how many rows were saved when each stat was
 * sent.
 */
package fee.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.drariro.LocalBackend;
import app.drariro.adapter.DrariroAdapter;

import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.client.DrariRoConnection;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Stat.ActionType;
import com.xiaomi.channel.voipsdk.proto.Stat.ScribeStatRequest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeeStatTaskTest extends LocalBackend {

    /** The local server, able to leave stat requests unanswered; counts the saved rows it is sent with. */
    static class StatServer implements DrariRoConnection.Endpoint {
        final DrariRoConnection.Endpoint server;
        /**
         * Both fields are volatile because the test thread sets answerStats and reads rowsWhenSent
         * while handle may run on the connection's thread; rowsWhenSent stays -1 until a stat
         * request arrives.
         */
        volatile boolean answerStats = true;
        volatile long rowsWhenSent = -1;

        StatServer(DrariRoConnection.Endpoint server) {
            this.server = server;
        }

        @Override
        public int login(DrariRoConnection connection, long uid, String serviceToken, String securityKey) {
            return server.login(connection, uid, serviceToken, securityKey);
        }

        @Override
        public PacketData handle(DrariRoConnection connection, PacketData request) {
            // Only stat requests are counted and may go unanswered; every other command passes
            // straight to the real server, so login and the rest keep working.
            if ("voip.assist.scribestat".equals(request.getCommand())) {
                // The row count is taken at the moment of sending, which shows whether the row was
                // saved before the request left.
                rowsWhenSent = BaseStatTask.getDao().count();
                if (!answerStats) {
                    // Returning null without calling the server means the server never records
                    // this stat, and the client gets no answer for it.
                    return null;
                }
            }
            return server.handle(connection, request);
        }

        @Override
        public void disconnected(DrariRoConnection connection) {
            server.disconnected(connection);
        }
    }

    /**
     * Builds an INTO_ROOM stat with audio and video both on. The timestamp is a minute in the
     * past, so a resend that kept its original time can be told apart from one stamped anew.
     */
    private static FeeStatTask task(long roomId, long sessionId) {
        FeeStatTask task = new FeeStatTask();
        task.action = ActionType.INTO_ROOM;
        task.timestamp = System.currentTimeMillis() - 60_000;
        task.roomId = roomId;
        task.sessionId = sessionId;
        task.avFlags = new FeeStatTask.StatFlags();
        task.avFlags.audioEnabled = true;
        task.avFlags.videoEnabled = true;
        return task;
    }

    /**
     * Returns the first stat the server received from uuid for the room, or null if none arrived.
     */
    private ScribeStatRequest received(long uuid, long roomId) {
        List<ScribeStatRequest> stats = server.stats(uuid);
        for (ScribeStatRequest s : stats) {
            if (s.roomid == roomId) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void statRowIsSavedSentDeletedAndResentAfterReconnect() {
        DeviceLoginC2sRsp login = registerDevice(7101);
        storeAccount(login, login.passToken);
        StatServer statServer = new StatServer(server);
        // The wrapper must be installed before accountPrepared, so the login and every later
        // request go through it.
        DrariRoConnection.setEndpoint(statServer);
        accountPrepared();
        waitFor("logged in", LocalBackend::online);

        // Saved before it is sent, deleted once the server has it.
        task(11, 22).upload();
        // One saved row when the request left, and none afterwards, shows the row is written
        // before sending and deleted after the answer.
        assertEquals(1, statServer.rowsWhenSent);
        assertEquals(0, BaseStatTask.getDao().count());
        ScribeStatRequest sent = received(login.uuid, 11);
        assertEquals(22L, (long) sent.sessionid);
        // With both audio and video on, the sent stat must carry an avType of 12.
        assertEquals(12, (int) sent.avType);

        // Not answered: the row stays.
        statServer.answerStats = false;
        FeeStatTask unsent = task(33, 44);
        // Without an answer the row stays saved, and the server has nothing for room 33.
        unsent.upload();
        assertEquals(1, BaseStatTask.getDao().count());
        assertEquals(null, received(login.uuid, 33));

        // After a reconnect and login the row is sent again, with its time, and deleted.
        statServer.answerStats = true;
        // Turning the network off and back on forces a disconnect and a fresh login, after which
        // the saved row must go out again.
        setNetwork(false);
        waitFor("disconnected", () -> !DrariroAdapter.getInstance().isConnected());
        setNetwork(true);
        // Both conditions are needed: the row is deleted and the server has received room 33.
        waitFor("row resent and deleted", () -> BaseStatTask.getDao().count() == 0 && received(login.uuid, 33) != null);
        ScribeStatRequest resent = received(login.uuid, 33);
        assertEquals(44L, (long) resent.sessionid);
        // The resent stat keeps the time the event was first recorded, not the time it was resent.
        assertEquals(unsent.timestamp, (long) resent.scribeTs);
        assertTrue(ActionType.INTO_ROOM == resent.actionType);
    }
}
