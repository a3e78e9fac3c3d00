/*
 * Runs the main dialing screen. It puts a privacy-consent step first. Once the runtime has
 * initialized, it sends users who are not logged in to LoginActivity; otherwise it requests
 * permissions, builds the header, device list, call log and dial pad, and registers listeners on
 * PeerConnectionManager and ListenerDispatcher. Device and call-log loads run asynchronously, each
 * callback clears its own refreshing flag, and refreshIfIdle ends pull-to-refresh only when both
 * flags are clear. A VIEW deep link with a targetid query parameter is stashed in
 * SharedState.objectCache across login and event-poster startup, and then becomes a remote-call
 * dialog. EventBus subscribers refresh devices, the nickname and the avatar, resume a deferred
 * remote request, and cancel the switch timeout started by requestSwitch.
 */
package com.xiaomi.mitime.activity;

import app.call.AppRuntime;
import app.call.listener.CallDataStore;
import app.call.listener.ParticipantSource;
import app.call.listener.ValueCallback2;
import app.call.model.CallParticipant;
import app.call.model.CallSession;
import app.call.model.ParticipantState;
import app.base.ActionBarHelper;
import app.base.BaseActivity;
import app.base.DialogHelper;
import app.base.FlagHolder;
import app.base.LabelHolder;
import app.base.Marker;
import app.base.PeerConnectionManager;
import app.base.TitleHolder;
import app.ui.adapter.DeviceListAdapter;
import app.miot.MiotCache;
import app.crop.CopyClickListener;
import app.crop.MakeCallAudioPermissionCallback;
import app.crop.MakeCallCallback;
import app.crop.MakeCallClickListener;
import app.crop.MakeCallEventListener;
import app.crop.MakeCallInitPermissionCallback;
import app.crop.MakeCallItemClickListener;
import app.crop.MakeCallItemClickListener2;
import app.crop.MakeCallMilinkListener;
import app.crop.MakeCallPermissionCallback;
import app.crop.MakeCallScrollListener;
import app.crop.MakeCallSettingsListener;
import app.crop.MakeCallTargetCallback;
import app.crop.PrivacyDialogCallback;
import app.rxutil.EventBusPoster;
import app.rxutil.RxUtils;
import app.tracking.OneTrackAdapter;
import app.ui.dialog.ForceDialog;
import app.ui.dialog.PrivacyDialog;
import app.ui.dialog.ToRemoteDialog;
import app.veldano.ListenerDispatcher;
import app.image.ImageLoader;
import app.log.Logger;
import app.prefs.Preferences;
import app.manager.InitManager;
import app.manager.SessionState;
import app.util.CommonUtils;
import app.util.DeviceStatusTimer;
import app.util.DisplayUtils;
import app.util.FileUtils;
import app.util.OaidHelper;
import app.util.PrivacyPolicyUtils;
import app.util.SharedState;
import app.util.ToastUtils;
import app.text.TextBuilder;


import app.voip.core.AccountManagerImpl;
import app.voip.core.CallOperator;
import app.voip.core.VeldaNoDiscovery;
import app.voip.core.UserInfoProvider;
import app.drariro.adapter.DrariroAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.dial.ItemDial;
import com.xiaomi.mitime.view.NormalRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeCallActivity extends BaseActivity {
    /**
     * Selects which of miniDial and dialPlate updateDialPlate shows; dialNumber sets it back to
     * false after a successful participant lookup.
     */
    public boolean dialPlateShown = false;
    /**
     * Filled from the deep link's targetid parameter in showRemoteDialog and read by
     * startRemoteCall, which rejects it while empty.
     */
    public String targetId = "";
    public ImageView userIcon;
    public TextView currentUser;
    public TextView currentDevice;
    public LinearLayout idContent;
    public TextView currentId;
    public ImageView miniDial;
    public RecyclerView mainPage;
    public DeviceListAdapter mainPageAdapter;
    public ItemDial dialPlate;
    public NormalRefreshLayout refreshLayout;
    public RelativeLayout normalLayout;
    public RelativeLayout privacyLayout;
    public PrivacyDialog privacyDialog;
    public ForceDialog bottomDialog;
    public ToRemoteDialog remoteDialog;
    /**
     * Added to PeerConnectionManager in initMainView and removed in onDestroy; it stays null if
     * onCreate or the login check returned before setup.
     */
    public CallDataStore drariroListener;
    /**
     * Added to ListenerDispatcher in initMainView and removed in onDestroy, with the same null
     * case as drariroListener.
     */
    public MakeCallEventListener nearFieldListener;
    /**
     * Set when showRemoteDialog defers a deep link; onDrariroConnect consumes it once, and
     * onDestroy clears it.
     */
    public boolean needRestartRemote = false;
    /**
     * Set only when a device page arrives with no online participant to list; onDrariroConnect
     * reloads devices while it is false.
     */
    public boolean devicesLoaded = false;
    /**
     * Set once any non-null call-log result arrives; after that, the refresh listener,
     * initMainView and onDrariroConnect no longer reload the log.
     */
    public boolean callLogLoaded = false;
    /**
     * devicesRefreshing and callLogRefreshing each mark a load in flight; refreshIfIdle waits
     * until both are false.
     */
    public boolean devicesRefreshing = false;
    public boolean callLogRefreshing = false;

    public RelativeLayout userContent;
    /**
     * Holds the number last passed to requestSwitch.
     */
    public long switchTime;
    /**
     * Pending three-second switch-failure check from requestSwitch. It is disposed when a new
     * switch starts, or when an ActionBarHelper event arrives while SessionState.mode is nonzero.
     */
    public Disposable timeoutTask = null;

    /**
     * Resolves the launch intent, preferring the one stashed under key_intent over getIntent(),
     * and when it is a VIEW link shows ToRemoteDialog for its targetid. A cached value of another
     * type makes Intent.class.cast throw, the empty catch swallows it, and intent falls back to
     * getIntent().
     */
    public final void showRemoteDialog(boolean isNuwa) {
        Intent intent = null;
        Object cached = SharedState.objectCache.get("key_intent");
        try {
            intent = (Intent) Intent.class.cast(cached);
        } catch (Exception e) {
        }
        if (intent == null) {
            intent = getIntent();
        }
        // A VIEW deep link that arrives before the event poster is active is deferred, not shown.
        // The cached intent is kept, and onDrariroConnect resumes the flow through
        // needRestartRemote.
        boolean isRemoteLaunch = !EventBusPoster.instance.active
                && intent != null
                && "android.intent.action.VIEW".equals(intent.getAction());
        if (isRemoteLaunch) {
            this.needRestartRemote = true;
            return;
        }
        // The stash is removed only on the path that is not deferred, so a deferred link survives
        // until onDrariroConnect retries it.
        SharedState.objectCache.remove("key_intent");
        // Intents that are not VIEW end here with no dialog, after the stash is already gone.
        if (intent == null || !"android.intent.action.VIEW".equals(intent.getAction())) {
            return;
        }
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            Uri data = intent.getData();
            Logger.debug("MakeCallActivity", "showToRemoteDialog queryString: " + data.getQuery());
            // For example, a link whose query is targetid=12345 sets targetId to "12345"; a link
            // without that parameter leaves targetId null, which startRemoteCall treats as empty.
            this.targetId = data.getQueryParameter("targetid");
        }
        // The dialog and its MakeCallTargetCallback are built once and reused, so the isNuwa
        // passed on the first call stays bound to the callback on later calls.
        if (this.remoteDialog == null) {
            this.remoteDialog = new ToRemoteDialog(this);
            this.remoteDialog.target = new MakeCallTargetCallback(this, isNuwa);
        }
        this.remoteDialog.show();
        ToRemoteDialog toRemoteDialog = this.remoteDialog;
        String targetId = this.targetId;
        // The detail text is filled only when the dialog exposes mDetail; the to_remote_content
        // string gets targetId inserted through String.format.
        if (toRemoteDialog.mDetail != null) {
            toRemoteDialog.mDetail.setText(String.format(App.getAppContext()
                            .getResources().getString(R.string.to_remote_content),
                    targetId));
        }
    }

    /**
     * Refuses an empty targetId, or one equal to the signed-in account's uuid, with the
     * dial_myself_fail toast. Otherwise it starts the remote-control call: targetId "42" with uuid
     * 42 is refused, while "43" reaches CallActivity.startRemoteControlCall with 43L.
     */
    public final void startRemoteCall(boolean isNuwa) {
        Logger.info("MakeCallActivity", "startRemoteCall targetId: " + this.targetId);
        if (TextUtils.isEmpty(this.targetId) || this.targetId.equals(String.valueOf(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid()))) {
            Logger.error("MakeCallActivity", "startRemoteCall targetId is invalid !!");
            ToastUtils.showToastRes(R.string.dial_myself_fail);
            return;
        }
        // targetId must parse as a long here; otherwise no call is started.
        long targetUid;
        try {
            targetUid = Long.parseLong(this.targetId);
        } catch (NumberFormatException e) {
            // A non-numeric targetId shows the same toast as the self-dial case.
            Logger.error("MakeCallActivity", "startRemoteCall targetId is invalid !!");
            ToastUtils.showToastRes(R.string.dial_myself_fail);
            return;
        }
        CallActivity.startRemoteControlCall(this, targetUid, isNuwa);
    }

    /**
     * Uses the same lookup as showRemoteDialog, stash first and then getIntent(), but only reads:
     * key_intent stays in place and the result tells only whether the action is VIEW.
     */
    public final boolean isRemoteIntent() {
        Intent intent = null;
        Object cached = SharedState.objectCache.get("key_intent");
        try {
            intent = (Intent) Intent.class.cast(cached);
        } catch (Exception e) {
        }
        if (intent == null) {
            intent = getIntent();
        }
        if (intent != null && "android.intent.action.VIEW".equals(intent.getAction())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OaidHelper.InstanceHolder.INSTANCE.loadOaid(this);
        setContentView(R.layout.layout_make_call_activity);

        this.normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);
        this.privacyLayout = (RelativeLayout) findViewById(R.id.privacy_layout);

        // Until the first-run consent flag is stored, only the privacy layout shows and
        // PrivacyDialogCallback decides what follows; onCreate returns without the server version
        // check.
        boolean privacyOnce = Preferences.getBoolean("pref_key_privacy_once_new", false);
        Logger.info("MakeCallActivity", "needShowPrivacy privacyOnce : " + privacyOnce);

        if (!privacyOnce) {
            this.normalLayout.setVisibility(View.GONE);
            this.privacyLayout.setVisibility(View.VISIBLE);

            this.privacyDialog = new PrivacyDialog(this);
            this.privacyDialog.setListener(new PrivacyDialogCallback(this));
            this.privacyDialog.setCanceledOnTouchOutside(false);
            this.privacyDialog.show();
            return;
        }

        // When consent was already given, the policy version is checked with the server. onSuccess
        // hides both layouts until initMainView's init callback shows normalLayout, while
        // onUpdateRequired shows the update dialog with the server text.
        PrivacyPolicyUtils.PrivacyUpdateCallback updateCallback = new PrivacyPolicyUtils.PrivacyUpdateCallback() {
            @Override
            public void onSuccess(String currentTime) {
                MakeCallActivity.this.normalLayout.setVisibility(View.GONE);
                MakeCallActivity.this.privacyLayout.setVisibility(View.GONE);
                initMainView();
            }

            @Override
            public void onUpdateRequired(String currentTime, String serverTime) {
                MakeCallActivity.this.normalLayout.setVisibility(View.GONE);
                MakeCallActivity.this.privacyLayout.setVisibility(View.VISIBLE);
                showPrivacyDialog(serverTime);
            }
        };
        // requestPrivacyUpdate supplies the result string, and handlePrivacyUpdate routes it to
        // one of the two callbacks above.
        RxUtils.subscribeWithCallback(
                () -> PrivacyPolicyUtils.requestPrivacyUpdate(MakeCallActivity.this),
                (result) -> PrivacyPolicyUtils.handlePrivacyUpdate(updateCallback, (String) result));
    }

    /**
     * Shows the policy-update dialog. Disagreeing dismisses it and finishes the activity; agreeing
     * records consent, clears pref_key_privacy_need_show_update and continues into initMainView.
     */
    public final void showPrivacyDialog(String serverTime) {
        this.privacyDialog = new PrivacyDialog(this);
        this.privacyDialog.listener = new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onDisagree() {
                MakeCallActivity.this.privacyDialog.dismiss();
                MakeCallActivity.this.finish();
            }

            @Override
            public void onAgree() {
                MakeCallActivity.this.privacyDialog.dismiss();
                PrivacyPolicyUtils.agreePrivacy(MakeCallActivity.this);
                Preferences.putBoolean("pref_key_privacy_need_show_update", false);
                MakeCallActivity.this.initMainView();
            }
        };
        this.privacyDialog.setCanceledOnTouchOutside(false);
        this.privacyDialog.show();
        // The serverTime string passed to onUpdateRequired becomes the dialog's content text.
        this.privacyDialog.contentView.setText(serverTime);
    }

    /**
     * All setup waits for AppRuntime.whenInitialized, and the callback ignores its success
     * argument. Any login status other than 1 leads to LoginActivity, and this instance finishes
     * before any view setup runs.
     */
    public final void initMainView() {
        AppRuntime.getInstance().whenInitialized(success -> {
            Logger.error("MakeCallActivity", "init call afterInit");

            if (((AccountManagerImpl) AppRuntime.getInstance().
                    accountManager).getLoginStatus() != 1) {
                Logger.error("MakeCallActivity", "afterInit no account");
                // A remote deep link is stashed so it can still be found after login finishes;
                // other launch intents are not, or the stash would hide a later link.
                if (getIntent() != null && "android.intent.action.VIEW".equals(getIntent().getAction())) {
                    Intent intent = getIntent();
                    SharedState.objectCache.put("key_intent", intent);
                }
                LoginActivity.launch(this, false);
                finish();
                return;
            }
            Logger.error("MakeCallActivity", "afterInit has account");
            boolean isRemote = isRemoteIntent();
            // GET_ACCOUNTS follows the optional remote-call permissions
            int accountIndex = 3;
            // Sizes: a remote launch needs READ_PHONE_STATE, RECORD_AUDIO and CAMERA (3 slots),
            // any other launch only READ_PHONE_STATE (1 slot). isMiui or hasMiCloud adds one slot,
            // giving 4 or 2, with GET_ACCOUNTS at index 3 or 1.
            int count = isRemote ? 3 : 1;
            FileUtils.PermissionType[] permissionArr = new FileUtils.PermissionType
                    [(CommonUtils.isMiui || CommonUtils.hasMiCloud) ? count + 1
                    : count];

            permissionArr[0] = FileUtils.PermissionType.READ_PHONE_STATE;
            // Indexes 1 and 2 exist only when the isRemoteIntent call that sized the array also
            // saw a VIEW intent.
            if (isRemoteIntent()) {
                permissionArr[1] = FileUtils.PermissionType.RECORD_AUDIO;
                permissionArr[2] = FileUtils.PermissionType.CAMERA;
            } else {
                accountIndex = 1;
            }
            if (CommonUtils.isMiui || CommonUtils.hasMiCloud) {
                permissionArr[accountIndex] = FileUtils.PermissionType.GET_ACCOUNTS;
            }
            MakeCallInitPermissionCallback callback = new MakeCallInitPermissionCallback(this);
            FileUtils.PermissionRequest request = new FileUtils.PermissionRequest(callback, permissionArr);
            request.showRationale = false;
            request.requireAll = false;
            request.context = this;
            request.request();
            // initAfterPrivacy runs only after both consent and login, right after the permission
            // request is sent.
            InitManager.initAfterPrivacy();
            this.normalLayout.setVisibility(View.VISIBLE);
            this.privacyLayout.setVisibility(View.GONE);


            this.userContent = (RelativeLayout) findViewById(R.id.user_content);
            ((ViewGroup.MarginLayoutParams) this.userContent.getLayoutParams()).topMargin = DisplayUtils.statusBarHeight;
            this.userIcon = (ImageView) findViewById(R.id.user_icon);
            this.currentUser = (TextView) findViewById(R.id.current_user);
            this.currentDevice = (TextView) findViewById(R.id.current_device);
            this.idContent = (LinearLayout) findViewById(R.id.id_content);
            this.currentId = (TextView) findViewById(R.id.current_id);
            ImageView more = (ImageView) findViewById(R.id.more);
            // The "more" menu leads to the screens not otherwise reached from here.
            more.setOnClickListener(v -> {
                PopupMenu menu = new PopupMenu(this, v);
                menu.getMenu().add(0, 0, 0, R.string.remote_assistance);
                menu.getMenu().add(0, 1, 1, R.string.about);
                menu.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == 0) {
                        RemoteAssistanceActivity.start(this);
                    } else {
                        AboutActivity.start(this, false);
                    }
                    return true;
                });
                menu.show();
            });
            this.mainPage = (RecyclerView) findViewById(R.id.main_page);
            this.mainPage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            this.mainPageAdapter = new DeviceListAdapter();
            this.mainPage.setAdapter(this.mainPageAdapter);
            // Row taps go to MakeCallItemClickListener; the adapter also holds the call-log
            // sub-adapter that addCallLog appends to.
            this.mainPageAdapter.callListener = new MakeCallItemClickListener(this);
            this.mainPage.setOnScrollListener(new MakeCallScrollListener(this));
            this.miniDial = (ImageView) findViewById(R.id.mini_dial_plate);
            this.dialPlate = (ItemDial) findViewById(R.id.dial_plate);
            this.refreshLayout = (NormalRefreshLayout) findViewById(R.id.refresh_layout);
            // Pull-to-refresh always reloads devices but reloads the call log only if it has never
            // loaded. Each load clears its own flag and calls refreshIfIdle, so the spinner stops
            // after the slower one.
            this.refreshLayout.setOnRefreshListener(() -> {
                this.devicesRefreshing = true;
                updateMyDevices();
                if (!this.callLogLoaded) {
                    this.callLogRefreshing = true;
                    updateCallLog();
                }
            });
            // The runtime's peerManager is pointed at the process-wide PeerConnectionManager
            // before any listener is added to it.
            AppRuntime.getInstance().peerManager = PeerConnectionManager.instance;
            SessionState sessionState = SessionState.SingletonHolder.instance;


            MakeCallSettingsListener makeCallSettingsListener = new MakeCallSettingsListener(this);

            // The settings listener is registered once per process through SessionState; the
            // drariro listener below is per activity and is removed in onDestroy.
            if (sessionState.settings == null) {
                sessionState.settings = makeCallSettingsListener;
                PeerConnectionManager.instance.addListener(makeCallSettingsListener);
            }

            this.drariroListener = new MakeCallMilinkListener(this);
            PeerConnectionManager.instance.addListener(this.drariroListener);

            AppRuntime.getInstance().eventPoster = EventBusPoster.instance;
            // Connection and login state are copied from DrariroAdapter into the runtime state
            // holder once, here.
            AppRuntime.getInstance().getStateHolder().setConnected(DrariroAdapter.getInstance().isConnected());
            AppRuntime.getInstance().getStateHolder().setLoggedIn(DrariroAdapter.getInstance().isLoggedIn());

            MiotCache.Holder.INSTANCE.loadDeviceInfo();


            // A bare DialogHelper is posted on the default EventBus; no handler in this class
            // receives it.
            EventBus.getDefault().post(new DialogHelper());

            this.userContent.setOnClickListener(v -> UserInfoActivity.start((Context) this));
            this.currentUser.setText(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getNickname());
            this.currentDevice.setText(Build.MODEL);
            // currentId shows the device_id label followed by the account uuid; taps on idContent
            // go to CopyClickListener.
            this.currentId.setText(getString(R.string.device_id) + ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid());
            ImageLoader loadIcon = ImageLoader.load(this.userIcon, ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getAvatar());
            loadIcon.placeholder(R.drawable.default_icon);
            loadIcon.error(R.drawable.default_icon);
            loadIcon.circleCrop();
            loadIcon.into();
            this.idContent.setVisibility(View.VISIBLE);
            this.idContent.setOnClickListener(new CopyClickListener(this));
            // The first loads run like a refresh but do not set the refreshing flags, so
            // refreshIfIdle called from their callbacks finishes the refresh layout at once.
            updateMyDevices();
            if (!this.callLogLoaded) {
                updateCallLog();
            }
            this.dialPlate.setPadListener(new MakeCallItemClickListener2(this));
            // The no-op listener makes dialPlate clickable, so taps on empty pad area stop there
            // instead of reaching the views beneath.
            this.dialPlate.setOnClickListener(v -> { });
            this.miniDial.setOnClickListener(new MakeCallClickListener(this));

            ListenerDispatcher dispatcher = ListenerDispatcher.INSTANCE;
            AppRuntime.getInstance().listenerDispatcher = dispatcher;

            this.nearFieldListener = new MakeCallEventListener(this);
            dispatcher.addListener(this.nearFieldListener);

            ((VeldaNoDiscovery) AppRuntime.getInstance().veldaNoDiscovery).startAdvertising();
        }); // end whenInitialized
    }

    /**
     * Wakes the screen for the configured timeout, and only when the screen-on setting is enabled.
     */
    public void applyScreenOn() {
        if (FileUtils.isScreenOnEnabled(this)) {
            keepScreenOn(FileUtils.getScreenOnTimeout(this));
        }
    }

    /**
     * Fetches call records with the flag true, and the callback clears callLogRefreshing first so
     * the spinner can stop even on failure. A null pair means failure: the adapter gets
     * setCallLogs(false, null) and callLogLoaded stays false, so the next refresh retries.
     */
    public final void updateCallLog() {
        ((CallOperator) AppRuntime.getInstance().callTag).getRecords(true, (ValueCallback2<Pair<List<CallSession>, Boolean>>) pair -> {
            Logger.error("MakeCallActivity", "updateCallLog done");
            this.callLogRefreshing = false;
            refreshIfIdle();

            if (pair == null) {
                Logger.error("MakeCallActivity", "updateCallLog network is wrong");
                this.mainPageAdapter.setCallLogs(false, null);
                return;
            }
            this.callLogLoaded = true;

            List callSessions = (List) pair.first;
            boolean isLoad = ((Boolean) pair.second).booleanValue();
            // A null or empty list reaches the adapter as null with true, the same call a failure
            // makes with false.
            if (callSessions == null || callSessions.isEmpty()) {
                this.mainPageAdapter.setCallLogs(true, null);
            } else {
                this.mainPageAdapter.setCallLogs(true, callSessions);
            }
        });
    }

    /**
     * Loads the participants bound to the current account and sorts them for the device list. It
     * needs mainPageAdapter, which initMainView creates, and an active EventBusPoster; when the
     * poster is inactive it reports failure at once and clears devicesRefreshing.
     */
    public final void updateMyDevices() {
        ValueCallback2<ParticipantSource.ParticipantPage> myDevicesCallback = new ValueCallback2<ParticipantSource.ParticipantPage>() {
            @Override
            public void accept(ParticipantSource.ParticipantPage page) {
                Logger.error("MakeCallActivity", "updateMyDevices done");
                devicesRefreshing = false;
                refreshIfIdle();

                // On failure, and only while the activity is resumed, DeviceStatusTimer schedules
                // another refresh with 3.
                if (page == null) {
                    Logger.error("MakeCallActivity", "updateMyDevices network is wrong");
                    mainPageAdapter.setDevices(false, null, null);
                    if (resumed) {
                        DeviceStatusTimer.scheduleRefresh(3);
                    }
                    return;
                }

                Logger.error("MakeCallActivity", TextBuilder.start("updateMyDevices autoUpdateInterval : ").append(page.total).toString());
                // On success, page.total is passed to the timer as the interval for the next
                // scheduled refresh, again only while resumed.
                if (resumed) {
                    DeviceStatusTimer.scheduleRefresh(page.total);
                }

                List<ParticipantState> online = new ArrayList<>();
                List<ParticipantState> inCall = new ArrayList<>();
                List<ParticipantState> offline = new ArrayList<>();

                // Every participant except the signed-in account is sorted into a bucket: offline
                // ones apart, online ones with status 16 into inCall, the rest into online. For
                // example, online A with status 16, online B with status 0 and offline C give
                // sorted [A, B] and offline [C].
                for (ParticipantState p : page.participants) {
                    if (p.participant.uuid == ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid()) continue;
                    if (!p.online) {
                        offline.add(p);
                    } else if (p.status == 16) {
                        inCall.add(p);
                    } else {
                        online.add(p);
                    }
                }

                List<ParticipantState> sorted = new ArrayList<>();
                sorted.addAll(inCall);
                sorted.addAll(online);

                // Offline participants are passed on only when at least one participant is online;
                // otherwise both lists go as null and devicesLoaded is set.
                if (page.participants.isEmpty() || sorted.size() <= 0) {
                    devicesLoaded = true;
                    mainPageAdapter.setDevices(true, null, null);
                    return;
                }
                mainPageAdapter.setDevices(true, sorted, offline);
            }
        };

        if (this.mainPageAdapter == null) {
            Logger.error("MakeCallActivity", "updateMyDevices mainPageAdapter is null, return");
            return;
        }
        if (!EventBusPoster.instance.active) {
            this.mainPageAdapter.setDevices(false, null, null);
            this.devicesRefreshing = false;
            refreshIfIdle();
            return;
        }
        ParticipantSource source = AppRuntime.getInstance().participantSource;
        long uuid = ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid();
        ((UserInfoProvider) source).getBindUids(uuid, myDevicesCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.error("MakeCallActivity", TextBuilder.start("onResume status : ").append(SessionState.SingletonHolder.instance.mode).toString());
        // Posted to the main handler, so it runs after this resume returns. With the app in the
        // foreground, mode 101 and a pendingInfo, it opens the outgoing-call screen and clears
        // pendingInfo so it fires only once.
        App.mainHandler.post(() -> {
            if (appForeground) {
                SessionState sessionState = SessionState.SingletonHolder.instance;
                if (sessionState.mode == 101 && sessionState.pendingInfo != null) {
                    Logger.error("MakeCallActivity", "onResume ring");
                    CallActivity.startOutgoingCall(this, SessionState.SingletonHolder.instance.pendingInfo);
                    SessionState.SingletonHolder.instance.pendingInfo = null;
                }
            }
        });
        // Devices reload here only when no timer delay is pending; onStop resets delaySeconds to
        // 0, so a return from the background always reloads.
        if (!(DeviceStatusTimer.delaySeconds != 0)) {
            Logger.error("MakeCallActivity", "onResume updateMyDevices");
            updateMyDevices();
        }
    }

    @Override
    public void onStop() {
        // Cancels the device-status timer and zeroes its delay, which stops scheduled reloads
        // while the activity is hidden and makes the next onResume fetch devices.
        super.onStop();
        if (DeviceStatusTimer.timer != null) {
            DeviceStatusTimer.timer.cancel();
            DeviceStatusTimer.timer = null;
        }
        DeviceStatusTimer.delaySeconds = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the per-activity listeners are removed here; the settings listener held in
        // SessionState stays registered.
        PeerConnectionManager.instance.removeListener(this.drariroListener);
        ListenerDispatcher.INSTANCE.removeListener(this.nearFieldListener);
        this.needRestartRemote = false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrariroConnect(FlagHolder event) {
        Logger.error("MakeCallActivity", event.enabled ? "已连接" : "连接中断");
        if (event.enabled) {
            if (((AccountManagerImpl) AppRuntime.getInstance().accountManager).getLoginStatus() != 1) {
                Logger.error("MakeCallActivity", "drariro connected but no account, return");
                return;
            }
            if (!this.devicesLoaded) {
                updateMyDevices();
            }
            if (!this.callLogLoaded) {
                updateCallLog();
            }
            Logger.error("MakeCallActivity", TextBuilder.start("needRestartRemote : ").append(this.needRestartRemote).toString());
            if (this.needRestartRemote) {
                // The flag is cleared before the request, so a second connect event does not
                // request again.
                this.needRestartRemote = false;
                FileUtils.PermissionType[] types = new FileUtils.PermissionType[] {
                        FileUtils.PermissionType.RECORD_AUDIO
                };
                MakeCallAudioPermissionCallback callback = new MakeCallAudioPermissionCallback(this);
                FileUtils.PermissionRequest req = new FileUtils.PermissionRequest(callback, types);
                req.showRationale = true;
                req.context = this;
                req.request();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionBarHelper event) {
        // While SessionState.mode is 0 the pending timeout is left to run, so it can still show
        // switch_fail; otherwise it is cancelled.
        if (SessionState.SingletonHolder.instance.mode == 0) return;
        if (this.timeoutTask != null && !this.timeoutTask.isDisposed()) {
            this.timeoutTask.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Marker event) {
        // Any non-null Marker reloads the device list.
        if (event == null) {
            return;
        }
        Logger.error("MakeCallActivity", "RefreshDeviceStatusEvent updateMyDevices");
        updateMyDevices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LabelHolder event) {
        // Puts event.label into the nickname view. It does nothing when the event or the view is
        // null; the view is null until initMainView's init callback assigns it.
        if (event != null) {
            TextView textView = this.currentUser;
            if (textView != null) {
                textView.setText(event.label);
                return;
            }
            return;
        }
        return;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleHolder event) {
        Logger.error("MakeCallActivity", "uploadUserAvatar event : " + event);
        if (event == null) {
            return;
        }
        // Reloads the avatar from event.title with the same placeholder, error image and circle
        // crop as initMainView; it is skipped before userIcon is assigned.
        if (this.userIcon != null) {
            Logger.error("MakeCallActivity", "uploadUserAvatar reload");
            ImageLoader loadIcon = ImageLoader.load(this.userIcon, event.title);
            loadIcon.placeholder(R.drawable.default_icon);
            loadIcon.error(R.drawable.default_icon);
            loadIcon.circleCrop();
            loadIcon.into();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Swaps between the full dial pad and the mini button; hiding the pad also clears its input,
     * so a reopened pad starts empty.
     */
    public final void updateDialPlate() {
        if (this.dialPlateShown) {
            this.miniDial.setVisibility(View.GONE);
            this.dialPlate.setVisibility(View.VISIBLE);
            return;
        }
        this.miniDial.setVisibility(View.VISIBLE);
        this.dialPlate.clearInput();
        this.dialPlate.setVisibility(View.GONE);
    }

    public void addCallLog(CallSession callSession) {
        // Appends one session to the call-log list; the call is ignored until mainPageAdapter
        // exists.
        if (this.mainPageAdapter == null) {
            return;
        }
        List arrayList = Collections.singletonList(callSession);
        this.mainPageAdapter.callLogAdapter.addData(arrayList);
    }

    public final void refreshIfIdle() {
        // refreshLayout is assigned in initMainView before the first load starts, and each load's
        // callback comes here.
        if (!this.callLogRefreshing && !this.devicesRefreshing) {
            this.refreshLayout.finishRefreshing();
        }
    }

    /**
     * Builds the permission list for a dial: RECORD_AUDIO always, plus CAMERA when type is 1, so
     * type 1 asks for two and any other type for one. keepOnDeny is set, and MakeCallCallback
     * receives the number and type to continue the dial.
     */
    public final void requestCallPermissions(int type, String number) {
        FileUtils.PermissionType[] types;
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(FileUtils.PermissionType.RECORD_AUDIO);
        if (type == 1) {
            arrayList.add(FileUtils.PermissionType.CAMERA);
        }
        types = (FileUtils.PermissionType[]) arrayList.toArray(new FileUtils.PermissionType[arrayList.size()]);
        MakeCallCallback callback = new MakeCallCallback(this, number, type);
        FileUtils.PermissionRequest req = new FileUtils.PermissionRequest(callback, types);
        req.context = this;
        req.keepOnDeny = true;
        req.request();
    }

    /**
     * Checks in this order: SessionState.failed, network, empty number, self-dial, each failure
     * showing a toast throttled to 500 ms. The number is then parsed as a uid and looked up; only
     * a participant with miId above 0 reaches startIncomingCall, with the flag type != 0, after
     * which the dial pad collapses.
     */
    public void dialNumber(String number, int type) {
        if (SessionState.SingletonHolder.instance.failed) {
            ToastUtils.showToastThrottled(getResources().getString(R.string.in_call), 500L);
            return;
        }
        boolean isNetworkAvailable = true;
        if (!app.utils.CommonUtils.isNetworkAvailable(this)) {
            isNetworkAvailable = false;
        }
        if (isNetworkAvailable) {
            if (TextUtils.isEmpty(number)) {
                ToastUtils.showToastThrottled(getResources().getString(R.string.dial_none), 500L);
            } else {
                long targetUid = Long.valueOf(number);
                boolean isSelf = targetUid == ((AccountManagerImpl) AppRuntime.getInstance().accountManager).getUuid();
                if (isSelf) {
                    ToastUtils.showToastThrottled(getResources().getString(R.string.dial_myself_fail), 500L);
                } else {
                    ValueCallback2<CallParticipant> callback2 = new ValueCallback2<CallParticipant>() {
                        @Override
                        public void accept(CallParticipant participant) {
                            int toastRes;

                            // null maps to the offline warning and miId 0 or below to
                            // dial_num_wrong; -1 marks the success case, which shows no toast.
                            if (participant == null) {
                                toastRes = R.string.network_offline_warning;
                            } else if (participant.miId > 0L) {
                                toastRes = -1;
                            } else {
                                toastRes = R.string.dial_num_wrong;
                            }
                            if (toastRes != -1) {
                                ToastUtils.showToastThrottled(getResources().getString(toastRes), 500L);
                                return;
                            }
                            CallActivity.startIncomingCall(MakeCallActivity.this, targetUid, type != 0);
                            dialPlateShown = false;
                            updateDialPlate();
                        }
                    };

                    ParticipantSource source = AppRuntime.getInstance().participantSource;
                    ((UserInfoProvider) source).getUserInfo(targetUid, callback2);
                }
            }
        } else {
            ToastUtils.showToastThrottled(getResources().getString(R.string.network_offline_warning), 500L);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MakeCallActivity.class);
        // The activity starts in a fresh task and any existing task is cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void callWithPermissions(MakeCallActivity activity, int i, String number) {
        activity.requestCallPermissions(i, number);
    }

    public static void showRemoteDialogFor(MakeCallActivity activity, boolean isNuwa) {
        activity.showRemoteDialog(isNuwa);
    }

    public static ForceDialog getBottomDialog(MakeCallActivity activity) {
        return activity.bottomDialog;
    }

    public static ToRemoteDialog getRemoteDialog(MakeCallActivity activity) {
        return activity.remoteDialog;
    }

    public static void startRemoteCallFor(MakeCallActivity activity, boolean isNuwa) {
        activity.startRemoteCall(isNuwa);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void requestCameraPermission() {
        MakeCallPermissionCallback callback = new MakeCallPermissionCallback(this);
        FileUtils.PermissionRequest req = new FileUtils.PermissionRequest(callback,
                new FileUtils.PermissionType[]{FileUtils.PermissionType.CAMERA});
        req.showRationale = false;
        req.context = this;
        req.request();
    }

    /**
     * Returns true at once when the screen is already on. Otherwise it acquires a wake lock with
     * the given flags and a timeout of delay milliseconds, releases it right away, and returns
     * false.
     */
    public boolean keepScreenOn(int delay) {
        PowerManager powerManager = (PowerManager) getSystemService("power");
        boolean isScreenOn = powerManager.isScreenOn();
        Logger.error("MakeCallActivity", "screenOn : " + isScreenOn);
        if (isScreenOn) {
            return true;
        }
        PowerManager.WakeLock lock = powerManager.newWakeLock(268435466, "bright");
        lock.acquire(delay);
        lock.release();
        return false;
    }

    /**
     * Stores the number, tracks request_switch and asks CallOperator to switch with argument 16.
     * Any earlier timeout is disposed first, so only one runs; after 3000 ms it shows switch_fail
     * if SessionState.mode is still 0, unless an ActionBarHelper event has disposed it.
     */
    public static void requestSwitch(MakeCallActivity makeCallActivity, long number) {
        makeCallActivity.switchTime = number;
        Logger.debug("OneTrackAdapter", "track request switch");
        OneTrackAdapter.track("request_switch", null);
        ((CallOperator) AppRuntime.getInstance().callTag).requestSwitch(number, 16);
        if ((makeCallActivity.timeoutTask != null) && (!makeCallActivity.timeoutTask.isDisposed())) {
            makeCallActivity.timeoutTask.dispose();
        }
        makeCallActivity.timeoutTask = RxUtils.runOnMainDelayed(() -> {
            if (SessionState.SingletonHolder.instance.mode == 0) {
                ToastUtils.showToastOrEmpty(R.string.switch_fail);
            }
        }, 3000L);
    }
}
