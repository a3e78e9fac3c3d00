// Stand-in for the DrariRo long-connection SDK (not served): one in-process connection of one device to
// the backend stand-in (com.mi.drariro.sdk.server.LocalServer). There is no socket and the access-point
// addresses the app configures are not used: requests are handed to the server object, answers to
// asynchronous sends and server pushes come back through the IPacketListener. DrariRoClient and
// DrariRoClientIpc are the app's own connection; a test drives another device with `new DrariRoConnection()`.
package com.mi.drariro.sdk.client;

import android.text.TextUtils;
import android.util.Log;

import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.base.Global;
import com.mi.drariro.sdk.base.os.info.NetworkDash;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DrariRoConnection {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int LOGIN_NONE = 0;
    public static final int LOGIN_DONE = 2;

    /** Endpoint.login results. */
    public static final int LOGIN_OK = 0;
    public static final int LOGIN_TOKEN_REFUSED = 1;
    public static final int LOGIN_ACCOUNT_CLOSED = 2;

    /** closeByServer reasons: a drop is reconnected, the other two end the login (IEventListener type). */
    public static final int CLOSE_DROPPED = 0;
    public static final int CLOSE_REPLACED = 1;
    public static final int CLOSE_ACCOUNT_CLOSED = 2;

    public static final int DEFAULT_TIMEOUT_MS = 10 * 1000;
    public static final long RECONNECT_DELAY_MS = 2 * 1000;
    private static final String TAG = "DrariRo";

    /**
     * The server side as the connection sees it. Calls come from the connection's thread (async sends,
     * login) or from the caller's thread (sync sends); the server serialises them.
     */
    public interface Endpoint {
        /** Returns LOGIN_OK, LOGIN_TOKEN_REFUSED or LOGIN_ACCOUNT_CLOSED. */
        int login(DrariRoConnection connection, long uid, String serviceToken, String securityKey);

        /** The answer to one request, or null when there is none. */
        PacketData handle(DrariRoConnection connection, PacketData request);

        /** The connection went away on the client's side. */
        void disconnected(DrariRoConnection connection);
    }

    private static final DrariRoObserver NO_OBSERVER = new DrariRoObserver() {
    };
    private static final Set<DrariRoConnection> sStarted = new CopyOnWriteArraySet<>();
    private static final AtomicInteger sIds = new AtomicInteger(1);
    private static volatile Endpoint sEndpoint;

    private final String name;
    private final ScheduledExecutorService worker;
    private final Object lock = new Object();
    private volatile DrariRoObserver observer;
    private volatile IEventListener eventListener;
    private volatile IPacketListener packetListener;
    private volatile int connectState = STATE_DISCONNECTED;
    private volatile int loginState = LOGIN_NONE;
    private volatile int logLevel = Log.INFO;
    private volatile boolean autoReconnect = true;

    // Guarded by lock: what init / initUseChannelMode asked for.
    private boolean started;
    private boolean channelMode;
    private long uid;
    private String serviceToken;
    private String securityKey;

    // Touched only on the worker thread.
    private long loggedUid;
    private String loggedToken;
    private final ArrayDeque<Cached> cache = new ArrayDeque<>();
    private ScheduledFuture<?> reconnect;

    private static final class Cached {
        final PacketData packet;
        final long expiresAt;

        Cached(PacketData packet, long expiresAt) {
            this.packet = packet;
            this.expiresAt = expiresAt;
        }
    }

    public DrariRoConnection() {
        this("DrariRoConnection-" + sIds.getAndIncrement());
    }

    protected DrariRoConnection(String name) {
        this.name = name;
        this.worker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Replaces the server every connection talks to (the default is LocalServer.get(), found by name so
     * that this client compiles without it).
     */
    public static void setEndpoint(Endpoint endpoint) {
        sEndpoint = endpoint;
    }

    public static Endpoint getEndpoint() {
        Endpoint endpoint = sEndpoint;
        if (endpoint == null) {
            try {
                endpoint = (Endpoint) Class.forName("com.mi.drariro.sdk.server.LocalServer").getMethod("get").invoke(null);
                sEndpoint = endpoint;
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e(TAG, "no server: " + e);
            }
        }
        return endpoint;
    }

    public String getName() {
        return name;
    }

    /**
     * The uid this connection is logged in as, 0 when it is not.
     */
    public long getUid() {
        return loginState == LOGIN_DONE ? loggedUid : 0;
    }

    public void setDrariroStateObserver(DrariRoObserver observer) {
        this.observer = observer;
    }

    public void setEventListener(IEventListener listener) {
        this.eventListener = listener;
    }

    public void setPacketListener(IPacketListener listener) {
        this.packetListener = listener;
    }

    public void setDrariroLogLevel(int level) {
        this.logLevel = level;
    }

    /**
     * @param manual true: stay down after a drop until init is called again; false: reconnect by itself
     */
    public void enableConnectModeManual(boolean manual) {
        autoReconnect = !manual;
    }

    public int getDrariRoConnectState() {
        return connectState;
    }

    public boolean isDrariRoLogined() {
        return loginState == LOGIN_DONE;
    }

    /**
     * Connects (when initSocket) and logs in as userId with the service token. Calling it again with the
     * same credentials while logged in does nothing; new credentials log in again.
     *
     * @param extra unused by the in-process client
     */
    public void init(String userId, String serviceToken, String securityKey, Object extra, boolean initSocket) {
        long id;
        try {
            id = TextUtils.isEmpty(userId) ? 0 : Long.parseLong(userId.trim());
        } catch (NumberFormatException e) {
            id = 0;
        }
        synchronized (lock) {
            this.uid = id;
            this.serviceToken = serviceToken;
            this.securityKey = securityKey;
            this.channelMode = false;
            if (!initSocket) {
                return;
            }
            started = true;
        }
        sStarted.add(this);
        worker.execute(this::connectNow);
    }

    /**
     * Opens an anonymous connection that only serves the requests the server allows without a login.
     */
    protected void startChannel() {
        synchronized (lock) {
            channelMode = true;
            started = true;
        }
        sStarted.add(this);
        worker.execute(this::connectNow);
    }

    /**
     * Closes this connection from the client's side; it stays down until init is called again.
     */
    public void disconnect() {
        synchronized (lock) {
            started = false;
        }
        sStarted.remove(this);
        worker.execute(() -> closeNow(CLOSE_DROPPED, true));
    }

    public void sendAsync(PacketData packet) {
        sendAsync(packet, DEFAULT_TIMEOUT_MS);
    }

    /**
     * Sends in the background; the answer (if any) arrives through the packet listener. While the
     * connection is not ready a cached packet waits (validTime ms, or timeoutMs without one) and others
     * are dropped.
     */
    public void sendAsync(PacketData packet, int timeoutMs) {
        packet.ensureSeq();
        worker.execute(() -> {
            if (isReady()) {
                exchange(packet);
            } else if (packet.isNeedCached()) {
                int keep = packet.getValidTime() > 0 ? packet.getValidTime() : timeoutMs;
                cache.add(new Cached(packet, System.currentTimeMillis() + keep));
                log(Log.DEBUG, "cached until connected: " + packet);
            } else {
                log(Log.INFO, "not connected, dropped: " + packet);
            }
        });
    }

    /**
     * Waits up to timeoutMs for the connection to be ready, then returns the server's answer; null on
     * timeout or when the server has no answer.
     */
    public PacketData sendSync(PacketData packet, int timeoutMs) {
        packet.ensureSeq();
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (lock) {
            long left;
            while (!isReady() && (left = deadline - System.currentTimeMillis()) > 0) {
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
        if (!isReady()) {
            log(Log.INFO, "timeout waiting for connection: " + packet);
            return null;
        }
        Endpoint endpoint = getEndpoint();
        return endpoint == null ? null : endpoint.handle(this, packet);
    }

    /**
     * Called by the server: hands a push (or a late answer) to the packet listener, on this connection's
     * thread, in order.
     */
    public void deliver(PacketData packet) {
        worker.execute(() -> dispatch(packet));
    }

    /**
     * Called by the server when it ends this connection (it has already forgotten it).
     */
    public void closeByServer(int reason) {
        worker.execute(() -> closeNow(reason, false));
    }

    /**
     * NetworkDash: losing the network drops every started connection, getting it back reconnects them.
     */
    public static void onNetworkChanged(boolean available) {
        for (DrariRoConnection c : sStarted) {
            c.worker.execute(() -> {
                if (!available && c.connectState != STATE_DISCONNECTED) {
                    c.closeNow(CLOSE_DROPPED, true);
                } else if (available && c.connectState == STATE_DISCONNECTED && c.autoReconnect) {
                    c.connectNow();
                }
            });
        }
    }

    /**
     * Tells the observer the client core is up (DrariRoClient does this when its observer is set).
     */
    void notifyServiceConnected() {
        worker.execute(() -> observer().onServiceConnected(Global.elapsedSinceInit()));
    }

    private boolean isReady() {
        boolean channel;
        synchronized (lock) {
            channel = channelMode;
        }
        return channel ? connectState == STATE_CONNECTED : loginState == LOGIN_DONE;
    }

    private void connectNow() {
        Endpoint endpoint = getEndpoint();
        if (endpoint == null) {
            observer().onInternalError(1, "no server");
            return;
        }
        long id;
        String token;
        String key;
        boolean channel;
        synchronized (lock) {
            if (!started) {
                return;
            }
            id = uid;
            token = serviceToken;
            key = securityKey;
            channel = channelMode;
        }
        if (!NetworkDash.isNetworkAvailable()) {
            log(Log.INFO, "no network, waiting");
            return;
        }
        if (reconnect != null) {
            reconnect.cancel(false);
            reconnect = null;
        }
        if (connectState != STATE_CONNECTED) {
            setConnectState(STATE_CONNECTING);
            setConnectState(STATE_CONNECTED);
        }
        if (channel) {
            flushCache();
            return;
        }
        if (id <= 0 || TextUtils.isEmpty(token)) {
            IEventListener l = eventListener;
            if (l != null) {
                l.onEventGetServiceToken();
            }
            return;
        }
        if (loginState == LOGIN_DONE) {
            if (id == loggedUid && token.equals(loggedToken)) {
                return;
            }
            endpoint.disconnected(this);
            setLoginState(LOGIN_NONE);
        }
        int result = endpoint.login(this, id, token, key);
        log(Log.INFO, "login " + id + " -> " + result);
        if (result == LOGIN_OK) {
            loggedUid = id;
            loggedToken = token;
            setLoginState(LOGIN_DONE);
            flushCache();
        } else if (result == LOGIN_TOKEN_REFUSED) {
            IEventListener l = eventListener;
            if (l != null) {
                l.onEventServiceTokenExpired();
            }
        } else {
            closeNow(CLOSE_ACCOUNT_CLOSED, true);
        }
    }

    private void closeNow(int reason, boolean tellServer) {
        if (tellServer && connectState != STATE_DISCONNECTED) {
            Endpoint endpoint = getEndpoint();
            if (endpoint != null) {
                endpoint.disconnected(this);
            }
        }
        loggedUid = 0;
        loggedToken = null;
        setLoginState(LOGIN_NONE);
        setConnectState(STATE_DISCONNECTED);
        if (reason == CLOSE_DROPPED) {
            scheduleReconnect();
            return;
        }
        synchronized (lock) {
            started = false;
        }
        sStarted.remove(this);
        IEventListener l = eventListener;
        if (l != null) {
            l.onEventKickedByServer(reason);
        }
    }

    private void scheduleReconnect() {
        boolean wanted;
        synchronized (lock) {
            wanted = started;
        }
        if (wanted && autoReconnect && reconnect == null) {
            reconnect = worker.schedule(() -> {
                reconnect = null;
                if (connectState == STATE_DISCONNECTED) {
                    connectNow();
                }
            }, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void exchange(PacketData packet) {
        Endpoint endpoint = getEndpoint();
        PacketData answer = endpoint == null ? null : endpoint.handle(this, packet);
        // Only good answers reach the listener: the handlers parse the data without looking at the codes.
        if (answer != null && answer.getMnsCode() == 0) {
            dispatch(answer);
        } else if (answer != null) {
            log(Log.INFO, "refused: " + answer + " " + answer.getMnsErrorMsg());
        }
    }

    private void flushCache() {
        long now = System.currentTimeMillis();
        while (!cache.isEmpty() && isReady()) {
            Cached c = cache.poll();
            if (c.expiresAt >= now) {
                exchange(c.packet);
            } else {
                log(Log.INFO, "cache expired: " + c.packet);
            }
        }
    }

    private void dispatch(PacketData packet) {
        IPacketListener l = packetListener;
        if (l == null) {
            log(Log.INFO, "no packet listener, dropped: " + packet);
            return;
        }
        ArrayList<PacketData> list = new ArrayList<>(1);
        list.add(packet);
        l.onReceive(list);
    }

    private void setConnectState(int state) {
        int old = connectState;
        if (old == state) {
            return;
        }
        synchronized (lock) {
            connectState = state;
            lock.notifyAll();
        }
        observer().onServerStateUpdate(old, state);
    }

    private void setLoginState(int state) {
        if (loginState == state) {
            return;
        }
        synchronized (lock) {
            loginState = state;
            lock.notifyAll();
        }
        observer().onLoginStateUpdate(state);
    }

    private DrariRoObserver observer() {
        DrariRoObserver o = observer;
        return o != null ? o : NO_OBSERVER;
    }

    private void log(int priority, String msg) {
        if (priority >= logLevel) {
            Log.println(priority, TAG, name + ": " + msg);
        }
    }

    @Override
    public String toString() {
        return name + "{uid=" + loggedUid + ", state=" + connectState + "/" + loginState + "}";
    }
}
