/*
 * Holds the call stack's shared objects in one singleton, reachable through three accessor names.
 * Its public fields get default implementations when the class loads, and start-up code may
 * reassign them. peerManager, eventPoster and listenerDispatcher are the routes events take out to
 * the UI. It also gates work on start-up: whenInitialized queues callbacks until setInitialized
 * gives the result, then replays them on the main thread. AvSettings reads the engine's live mute
 * and capture state on every call.
 */
package app.call;

import android.app.Application;
import android.content.Context;

import app.call.listener.CallController;
import app.base.PeerConnectionManager;
import app.call.listener.CallDataStore;
import app.call.listener.CallEventListener;
import app.call.listener.CallTag;
import app.call.listener.CallbackHolder;
import app.call.listener.LoginStatusListener;
import app.call.listener.ParticipantMarker;
import app.call.listener.ParticipantSource;
import app.call.listener.ValueCallback2;
import app.call.listener.VideoCallback;
import app.call.model.CallConfig;
import app.call.model.CallSettings;
import app.rxutil.RxUtils;
import app.veldano.VeldaNoListener;
import app.voip.core.AccountManagerImpl;
import app.voip.core.CallOperator;
import app.voip.core.DrariroTunnel;
import app.voip.core.UserInfoProvider;
import app.voip.core.VeldaNoDiscovery;
import app.voip.core.VoipEngineProxy;
import app.voip.call.CallStateManager;
import app.voip.engine.BaseEngineTalker;
import app.voip.engine.EngineManager;
import app.voip.engine.EngineTalker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide registry of the call services. App fills in the context, app id and configs at
 * start-up; MakeCallActivity hands in the UI-side listeners once its main view is set up. The
 * service objects (account, call operator, engine, user lookup, discovery, tunnel) are created here
 * once and live as long as the process.
 */
public class AppRuntime {

    /**
     * The instance is created eagerly at class load, so all three getters return the same object
     * on every thread.
     */
    private static final AppRuntime INSTANCE = new AppRuntime();

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    public static AppRuntime instance() {
        return INSTANCE;
    }

    public static AppRuntime get() {
        return INSTANCE;
    }

    /**
     * context and application stay null until start-up fills them in; getContext and the float
     * window read context directly.
     */
    public Context context;
    public Application application;
    public int appId;

    /**
     * The runtime call configuration; {@link #getConfig()} returns it.
     */
    public CallConfig callConfig = new CallConfig();
    public CallSettings callSettings;

    /**
     * The account facade. Callers cast it to the account interface they need.
     */
    public Object accountManager = new AccountManagerImpl();
    /**
     * These objects are built while the runtime instance is built, before context is set. Their
     * constructors therefore run while context is still null.
     */
    public CallTag callTag = new CallOperator();
    public CallController mediaEngine = new VoipEngineProxy();
    public ParticipantSource participantSource = UserInfoProvider.INSTANCE;
    public ParticipantMarker veldaNoDiscovery = VeldaNoDiscovery.instance;
    public CallbackHolder callbackHolder = new DrariroTunnel();

    /**
     * Set by MakeCallActivity. Call events from the signaling side go to peerManager, which starts
     * as the PeerConnectionManager hub.
     */
    public VideoCallback eventPoster;
    public CallEventListener listenerDispatcher;
    /**
     * Reassigning this field redirects getCallEvents, getCallManager and eventDispatcher at once,
     * since all three return it.
     */
    public CallDataStore peerManager = PeerConnectionManager.instance;

    public final Flags flags = new Flags();
    public final DebugOptions debugOptions = new DebugOptions();
    public final EngineOverride engineOverride = new EngineOverride();
    public final AvSettings avSettings = new AvSettings();

    private final DeviceIdentity deviceInfo = new DeviceIdentity();
    private final CallRole callSession = new CallRole();
    private final DrariroState drariroState = new DrariroState();

    /**
     * This list is also the lock for initDone and initSuccess, which are only read or written
     * inside synchronized(initCallbacks).
     */
    private final List<ValueCallback2<Boolean>> initCallbacks = new ArrayList<>();
    private boolean initDone;
    private boolean initSuccess;

    public Context getContext() {
        return context;
    }

    /**
     * Told by the account store when the login status leaves 1. Nothing in the app reacts to that
     * yet, so it does nothing; it is never null.
     */
    private final LoginStatusListener loginStatusListener = loginStatus -> { };

    public LoginStatusListener getLoginStatusListener() {
        return loginStatusListener;
    }

    public CallConfig getConfig() {
        return callConfig;
    }

    /**
     * Where nearby-device discovery reports go (on to listenerDispatcher).
     */
    public VeldaNoListener getVeldaNoListener() {
        return VeldaNoListener.INSTANCE;
    }

    public CallDataStore getCallEvents() {
        return peerManager;
    }

    public CallDataStore getCallManager() {
        return peerManager;
    }

    public CallDataStore eventDispatcher() {
        return peerManager;
    }

    public DeviceIdentity getDeviceInfo() {
        return deviceInfo;
    }

    public CallRole getCallSession() {
        return callSession;
    }

    public CallRole getSession() {
        return callSession;
    }

    private final Reporter reporter = new Reporter();

    public Reporter getReporter() {
        return reporter;
    }

    /**
     * Where the media engines and their proxy report failures, as (type, code, message). Reports go
     * to the log: report for a call that could not be carried out, reportError for an engine error.
     */
    public static class Reporter {

        public void report(int type, int code, String message) {
            // The message is built by string concatenation, so a null message is logged as "null".
            app.log.Logger.warn("Reporter", "type " + type + ", code " + code + ": " + message);
        }

        public void reportError(int type, int code, String message) {
            app.log.Logger.error("Reporter", "type " + type + ", code " + code + ": " + message);
        }

        /**
         * The engine has delivered its first statistics of a call.
         */
        public void onStatisticsStarted() {
            app.log.Logger.info("Reporter", "engine statistics started");
        }
    }

    public DrariroState getDrariroState() {
        return drariroState;
    }

    public DrariroState getStateHolder() {
        return drariroState;
    }

    /**
     * Group-room events (the CallEvents types) are posted on the default EventBus. getEngine() and
     * engineHandle() are one poster under the two names the group code casts to.
     */
    private final RoomEventPoster roomEvents = new RoomEventPoster();

    public EventEngine getEngine() {
        return roomEvents;
    }

    public EngineHandle engineHandle() {
        return roomEvents;
    }

    public interface EventEngine {
        void dispatch(Object event);
    }

    public interface EngineHandle {
        void dispatch(Object event);
    }

    private static class RoomEventPoster implements EventEngine, EngineHandle {
        @Override
        public void dispatch(Object event) {
            // Which thread each subscriber runs on depends on that subscriber's EventBus thread
            // mode, not on this poster.
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Runs the callback on the main thread once start-up initialization has finished, with its
     * result. After that, it runs right away (inline when already on the main thread).
     */
    public void whenInitialized(ValueCallback2<Boolean> callback) {
        boolean success;
        // The check and the add share setInitialized's lock. A callback can't be added after the
        // pending list was copied and then never run.
        synchronized (initCallbacks) {
            if (!initDone) {
                initCallbacks.add(callback);
                return;
            }
            // The result is copied out so the callback is scheduled without holding the lock.
            success = initSuccess;
        }
        // A late registration gets the stored result. After setInitialized(false), for example,
        // every later callback receives false.
        RxUtils.runOnMain(() -> callback.accept(success));
    }

    public void runAfterInit(ValueCallback2<Boolean> callback) {
        whenInitialized(callback);
    }

    /**
     * Marks start-up initialization as finished and runs the callbacks waiting for it.
     */
    public void setInitialized(boolean success) {
        List<ValueCallback2<Boolean>> pending;
        synchronized (initCallbacks) {
            initDone = true;
            initSuccess = success;
            // Copying and then clearing lets the loop below run without the lock. A second
            // setInitialized call finds the list empty and only overwrites the stored result.
            pending = new ArrayList<>(initCallbacks);
            initCallbacks.clear();
        }
        for (ValueCallback2<Boolean> callback : pending) {
            // Every queued callback receives the same success value from this call.
            RxUtils.runOnMain(() -> callback.accept(success));
        }
    }

    /**
     * Long-connection state. Each change goes to the event poster: connected as setSpeakerOn,
     * logged in as setHandsFree. Nothing is posted while no poster is set.
     */
    public class DrariroState {

        public void setConnected(boolean connected) {
            // The poster is read once into a local, so a concurrent reset of eventPoster between
            // the null check and the call cannot turn into a null dereference.
            VideoCallback poster = eventPoster;
            if (poster != null) {
                poster.setSpeakerOn(connected);
            }
        }

        public void setLoggedIn(boolean loggedIn) {
            VideoCallback poster = eventPoster;
            if (poster != null) {
                poster.setHandsFree(loggedIn);
            }
        }
    }

    /**
     * This device's identity as sent with the device login.
     */
    public static class DeviceIdentity {
        public int category;
        public int type;
        public String miJiaDid;
        public String lid;
    }

    /**
     * The role of this side in a remote-control session: 0 controlling, 1 back to the video call.
     */
    public static class CallRole {
        public int role;
    }

    /**
     * User flag that turns on verbose logging.
     */
    public static class Flags {
        public boolean enabled;
    }

    public static class DebugOptions {
        public boolean enabled;
        /**
         * showViewDebug is boxed, so it can be null as well as true or false, and readers must
         * check for null.
         */
        public Boolean showDebugView;
    }

    /**
     * When enabled and useAgora is set, it decides the RTC engine instead of the server.
     */
    public static class EngineOverride {
        public boolean enabled;
        public Boolean useAgora;
    }

    /**
     * The call's media state when read: the engine talker's local mute flags (isLocalAudioMuted is the
     * audio's, isLocalVideoMuted the video's), the call type, and its capture source (the screen while
     * this side is controlled).
     */
    public static class AvSettings {
        public boolean isAudioDisabled() {
            return getInstance().mediaEngine.isLocalAudioMuted();
        }

        public boolean isVideoDisabled() {
            // A call that is not a video call always reports video as disabled, whatever the mute
            // flag says.
            return !CallStateManager.getInstance().isVideoCall() || getInstance().mediaEngine.isLocalVideoMuted();
        }

        public boolean isScreenDisabled() {
            EngineTalker talker = EngineManager.instance.engineTalker;
            // This is true unless the current talker is a BaseEngineTalker whose source is the
            // screen. A null talker, or any other talker type, counts as screen disabled.
            return !(talker instanceof BaseEngineTalker && ((BaseEngineTalker) talker).isScreenShareSource());
        }

        public boolean isCameraDisabled() {
            // During a video call in which this side is controlled, isScreenDisabled is false, so
            // the camera reports disabled even with video unmuted.
            return isVideoDisabled() || !isScreenDisabled();
        }
    }
}
