/*
 * Gives each test a freshly wired app: startBackend points AppRuntime at the test context and
 * UiFlags, starts the SDK's Global, drops the cached database session and account store, resets
 * the local server and registers a new GlobalSubscriber. stopBackend disconnects every Device, the
 * app's own connection and the subscriber, then turns the network back on. Device stands for
 * another phone with its own connection to the same server, recording pushes for tests to await.
 * The helpers sign devices in, store accounts, fake providers and network state, and poll with
 * waitFor, which also runs the main looper.
 */
package app.drariro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import app.account.AccountManager2;
import app.account.MyUserInfoManager;
import app.call.AppRuntime;
import app.call.listener.VideoCallback;
import app.db.DbManager;
import app.drariro.adapter.DrariroAdapter;
import app.events.AccountPreparedEvent;
import app.events.GlobalSubscriber;
import app.room.status.SignalHandler;
import app.voip.call.CallSignalSender;
import app.voip.call.CallStateManager;
import app.voip.engine.EngineManager;

import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.base.Global;
import com.mi.drariro.sdk.base.os.info.NetworkDash;
import com.mi.drariro.sdk.client.DrariRoClient;
import com.mi.drariro.sdk.client.DrariRoConnection;
import com.mi.drariro.sdk.data.ClientAppInfo;
import com.mi.drariro.sdk.server.LocalServer;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceInfo;
import com.xiaomi.channel.voipsdk.proto.Account.DeviceLoginC2sRsp;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalAction;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalPush;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalRequest;
import com.xiaomi.channel.voipsdk.proto.Signal.SignalResponse;

import db.dao.UserAccount;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the app has after App.onCreate and BaseInitTask, set up afresh for each test as in a new process
 * (the tests run on a plain Application, so App's whole start-up stays out of the way): the runtime
 * context, the SDK's Global, a fresh database and account store, a fresh local server, and
 * GlobalSubscriber on EventBus. The UI's connection flags (AppRuntime's state holder) are recorded.
 */
public abstract class LocalBackend {
    /**
     * Upper bound for each waitFor; a condition not met within 10 seconds fails the test.
     */
    protected static final long WAIT_MS = 10_000;

    protected Context context;
    protected LocalServer server;
    /**
     * Installed as AppRuntime's eventPoster in startBackend, so the app's connection flags land
     * here.
     */
    protected final UiFlags ui = new UiFlags();

    /** What AppRuntime.getStateHolder() forwards: connected as speaker-on, logged in as hands-free. */
    public static class UiFlags implements VideoCallback {
        /**
         * volatile so a flag set by the app on another thread is seen by a polling test.
         */
        public volatile boolean connected;
        public volatile boolean loggedIn;

        @Override
        public void setState(int state) {
        }

        @Override
        public void setHandsFree(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }

        @Override
        public void setSpeakerOn(boolean connected) {
            this.connected = connected;
        }
    }

    /** App.onCreate registers one SignalHandler on the dispatcher; one per sandbox here. */
    private static final SignalHandler SIGNALS = new SignalHandler();

    /**
     * Every Device adds itself here on creation so stopBackend can disconnect it.
     */
    private final List<Device> devices = new ArrayList<>();

    /** Another phone: its own long connection to the server, with every push it got. */
    protected class Device {
        public final long uuid;
        public final DrariRoConnection connection = new DrariRoConnection();
        /**
         * Copy-on-write so await can remove from it while iterating, and the listener can add
         * while a test reads.
         */
        public final List<PacketData> pushes = new CopyOnWriteArrayList<>();

        public Device(DeviceLoginC2sRsp login) {
            uuid = login.uuid;
            // Only push packets are kept; replies to requests are not recorded.
            connection.setPacketListener(packets -> {
                for (PacketData p : packets) {
                    if (p.isPushPacket()) {
                        pushes.add(p);
                    }
                }
            });
            connection.init(String.valueOf(uuid), login.serviceToken, login.securityKey, null, true);
            devices.add(this);
            // The constructor blocks until the server has logged this connection in, so a new
            // Device is ready to use.
            waitFor("device logged in", connection::isDrariRoLogined);
        }

        public byte[] request(String command, byte[] body) {
            // Waits up to 5000 ms for the reply packet and returns its body.
            return connection.sendSync(new PacketData(command, body), 5000).getData();
        }

        public SignalResponse signal(SignalAction action, long roomId, SignalRequest.Builder b) {
            SignalRequest r = b.setAction(action).setFromVuid(uuid).setRoomId(roomId)
                    .setSignalSeq(uuid + "-" + System.nanoTime()).build();
            try {
                // Sent under the command LocalServer derives from the action, with the reply
                // decoded as a SignalResponse; an IOException fails the test.
                return SignalResponse.ADAPTER.decode(request(LocalServer.signalCommand(action), r.encode()));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        /** Takes the first push of the command that the test accepts. */
        public <T> T await(String what, String command, Decoder<T> decoder, Matcher<T> accept) {
            AtomicReference<T> found = new AtomicReference<>();
            waitFor(what, () -> {
                for (PacketData p : pushes) {
                    if (command.equals(p.getCommand())) {
                        try {
                            T value = decoder.decode(p.getData());
                            if (accept.test(value)) {
                                // The matched push is removed so a later await for the same
                                // command waits for a new one.
                                pushes.remove(p);
                                found.set(value);
                                return true;
                            }
                        } catch (Exception e) {
                            // A decode error or a throwing matcher fails the test at once rather
                            // than waiting out the timeout.
                            throw new AssertionError(e);
                        }
                    }
                }
                return false;
            });
            return found.get();
        }

        public SignalPush awaitSignal(SignalAction action) {
            // Accepts the first push of the action's signal command, whatever its content.
            return await("device gets " + action, LocalServer.signalCommand(action), SignalPush.ADAPTER::decode,
                    push -> true);
        }
    }

    protected interface Decoder<T> {
        T decode(byte[] bytes) throws IOException;
    }

    protected interface Matcher<T> {
        boolean test(T value) throws Exception;
    }

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppRuntime runtime = AppRuntime.getInstance();
        runtime.context = context;
        runtime.eventPoster = ui;
        // The same 10018 that freshCalls puts in AppRuntime.appId.
        Global.init(context, new ClientAppInfo.Builder(10018).build());
        // Every test gets its own database file, so the process-wide session is opened again.
        Field session = DbManager.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(null, null);
        AccountManager2.instance = null;
        // Read after the session is cleared, so the profile DAO belongs to this test's database.
        MyUserInfoManager.instance.userInfoDao = DbManager.getDaoSession(context).getOwnUserInfoDao();
        MyUserInfoManager.instance.userInfo = null;
        server = LocalServer.reset();
        DrariroAdapter.getInstance().useChannelMode = true;
        // A new subscriber per test; stopBackend unregisters and drops it, so one from an earlier
        // test never sees this test's events.
        GlobalSubscriber.instance = new GlobalSubscriber();
        EventBus.getDefault().register(GlobalSubscriber.instance);
    }

    @After
    public void stopBackend() {
        for (Device device : devices) {
            device.connection.disconnect();
        }
        EventBus.getDefault().unregister(GlobalSubscriber.instance);
        GlobalSubscriber.instance = null;
        // The app's own client connection is closed as well as the devices'.
        DrariRoClient.getConnection().disconnect();
        // A test may have cut the network with setNetwork(false); it is restored for the next
        // test.
        setNetwork(true);
    }

    /** The process-wide call objects start over, as in a new process, with the app's signal handler on. */
    protected static void freshCalls() {
        // Not run by startBackend; tests that place calls call it themselves.
        AppRuntime runtime = AppRuntime.getInstance();
        runtime.appId = 10018;
        SignalHandler.processedSignalSeqs.clear();
        CallSignalSender.instance.cancelTimer();
        CallStateManager.instance = null;
        EngineManager.instance = new EngineManager();
        DrariroAdapter.getInstance().packetListener.registerHandler(SIGNALS);
        runtime.engineOverride.enabled = false;
    }

    /** A device signed in on the server, as the sign-in screen's device login leaves it. */
    protected DeviceLoginC2sRsp registerDevice(long mid) {
        // Always type 1, category 1, with the login id "lid-" plus the id.
        DeviceInfo device = new DeviceInfo.Builder().setDeviceType(1).setDeviceCategory(1).build();
        return server.registerDevice(mid, "lid-" + mid, device);
    }

    /** Stores the signed-in account and reads it back, as the app does at start. */
    protected UserAccount storeAccount(DeviceLoginC2sRsp login, String passToken) {
        UserAccount account = new UserAccount(login.uuid, 1, "mi-token", login.serviceToken, login.securityKey,
                passToken, false, 1);
        DbManager.getDaoSession(context).getUserAccountDao().insertOrReplace(account);
        // Read back through loadFromDb, so the returned account is the one AccountManager2 loaded,
        // not the object built here.
        AccountManager2.getInstance().loadFromDb();
        return AccountManager2.getInstance().account;
    }

    /** A device signed in on the server, stored on this phone and brought online as start-up does. */
    protected DeviceLoginC2sRsp onlineAs(long mid) {
        DeviceLoginC2sRsp login = registerDevice(mid);
        storeAccount(login, login.passToken);
        // The account must be stored and loaded before this event, since the event is what
        // start-up sends once the stored account is restored.
        accountPrepared();
        waitFor("logged in", LocalBackend::online);
        return login;
    }

    /** What start-up does once the stored account is restored. */
    protected void accountPrepared() {
        // Posted on the default EventBus, where startBackend registered GlobalSubscriber.
        EventBus.getDefault().post(new AccountPreparedEvent());
    }

    protected void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Up installs a connected Wi-Fi network as the active one; down leaves no active network
        // at all.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Called after the shadow changes so the SDK's network state is refreshed from the new
        // value.
        NetworkDash.updateNetworkState();
    }

    /** A content provider of the phone (contacts, media store) that answers each query by its projection. */
    protected static void provide(String authority, Function<String[], Cursor> rows) {
        // Every query on this authority gets rows.apply(projection), whatever the Uri, selection
        // or sort; writes do nothing and report nothing changed.
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                return rows.apply(projection);
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** Waits until the app has started a screen of the given class; returns the latest such start. */
    protected static Intent started(Class<?> target) {
        AtomicReference<Intent> found = new AtomicReference<>();
        waitFor(target.getSimpleName() + " started", () -> {
            Intent next;
            // Drains every started activity recorded so far; non-matching ones are discarded, and
            // a later match replaces an earlier one.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    found.set(next);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Runs the main looper (EventBus MAIN handlers, Rx results) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            // The main looper is idled on every poll, before the condition check, so posted work
            // can run and satisfy it.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition already met never fails
            // even after a long stall.
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                // Sleeps 10 ms between polls, giving other threads time to post work.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static boolean online() {
        // Both must hold: a connection that is up but not yet logged in counts as offline.
        return DrariroAdapter.getInstance().isConnected() && DrariroAdapter.getInstance().isLoggedIn();
    }
}
