/*
 * Call-invite listener that routes each invite to a live home screen when there is one: a single
 * invite either starts CallActivity at once or is parked in SessionState behind a notification,
 * and a group invite always starts CallActivity. liveActivity is asked again on every event, since
 * the screen that made the listener may be gone by then.
 */
package app.crop;

import app.base.BaseActivity;
import app.base.PeerConnectionManager;
import app.call.model.CallState;
import app.log.Logger;
import app.manager.SessionState;
import app.notify.NotificationHelper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.CallActivity;
import com.xiaomi.mitime.activity.MakeCallActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The process-wide call invite listener (kept in SessionState.settings for as long as the process
 * lives). It holds the home screen only weakly and otherwise the application context.
 */
public class MakeCallSettingsListener extends PeerConnectionManager.EventListener {
    private static final String TAG = "MakeCallSettingsListener";

    /**
     * Application context, so notifications and fallback launches do not depend on the activity
     * staying alive.
     */
    public final Context context;
    /**
     * Weak, so this long-lived listener does not keep a destroyed home screen in memory.
     */
    public final WeakReference<MakeCallActivity> activityRef;

    public MakeCallSettingsListener(MakeCallActivity activity) {
        this.context = activity.getApplicationContext();
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * The home screen that is still alive: the one that made this listener, or else the one App
     * last saw resumed.
     */
    public final MakeCallActivity liveActivity() {
        MakeCallActivity activity = activityRef.get();
        // A finishing screen counts as gone; the fallback gives null when App's main activity is
        // missing or of another type.
        if (activity == null || activity.isFinishing()) {
            Activity main = App.getMainActivity();
            activity = main instanceof MakeCallActivity ? (MakeCallActivity) main : null;
        }
        return activity;
    }

    /**
     * An incoming call rings at once while the app is in front. Otherwise it is parked in
     * SessionState (mode 101 with pendingInfo), which the home screen replays on resume, and a
     * notification leads there.
     */
    @Override
    public void onInvite(CallState callState) {
        Logger.i(TAG, "onInvite from " + callState.timestamp + " mode " + callState.count);
        MakeCallActivity activity = liveActivity();
        // Both must hold; a home screen in the background, or the app in front with no home
        // screen, takes the parked path below.
        if (BaseActivity.appForeground && activity != null) {
            CallActivity.startOutgoingCall(activity, callState);
            return;
        }
        SessionState sessionState = SessionState.SingletonHolder.instance;
        // pendingInfo is filled before the mode changes, so the state already holds the call once
        // it reads 101.
        sessionState.pendingInfo = callState;
        sessionState.setMode(101);

        NotificationHelper.NotificationBuilder notificationBuilder = new NotificationHelper.NotificationBuilder(1006);
        notificationBuilder.builder.setContentTitle(context.getString(CallActivity.isVideoCallType(callState.count)
                ? R.string.require_for_video_call : R.string.require_for_audio_call));
        Intent intent = new Intent(context, MakeCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tap only opens MakeCallActivity, with no extras; the call itself is picked up from
        // SessionState. Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for
        // every invite.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.builder.setContentIntent(pendingIntent);
        notificationBuilder.setLevel(4);
        notificationBuilder.applyDefaults().show();

        // Even for a parked invite, a live home screen is asked to turn the screen on.
        if (activity != null) {
            activity.applyScreenOn();
        }
    }

    /**
     * A call handed over from another device (group invite). It is joined without asking for
     * permissions when it answers this device's own pull request, still pending on the home
     * screen.
     */
    @Override
    public void onInviteGroup(CallState callState, List<Long> uidList) {
        MakeCallActivity activity = liveActivity();
        // ownRequest is true only while a live screen's timeoutTask exists and is not disposed;
        // with no live screen it is always false.
        boolean ownRequest = activity != null && activity.timeoutTask != null && !activity.timeoutTask.isDisposed();
        Logger.i(TAG, "onInviteGroup from " + callState.timestamp + " own request " + ownRequest);
        // With no live screen the call is started from the application context instead.
        CallActivity.startInviteCall(activity != null ? activity : context, callState, uidList, !ownRequest);
    }
}
