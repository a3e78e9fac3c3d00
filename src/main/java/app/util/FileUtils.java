/*
 * Gathers static helpers for app storage paths, permission checks and a small engine that asks for
 * runtime permissions. The storage getters only build path strings under the external storage root
 * or the app's external files dir, and create nothing. A PermissionRequest runs from request(),
 * which sorts held permissions out and queues the rest. next() then takes the head of the queue
 * either to an explanation dialog or straight to PermissionChecker, whose Observable is answered
 * at once or later by PermissionResultFragment's onRequestPermissionsResult. Each outcome comes
 * back to onResult or onCancelled, which remove and count the head, until finish() reports once to
 * the PermissionCallback; pendingRequests holds the unfinished requests on the main thread, and
 * clearPendingRequests() cancels them all.
 */
package app.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.tracking.OneTrackAdapter;
import app.ui.dialog.MyAlertDialog;
import app.ui.dialog.PrePermissionDialog;

import com.xiaomi.mitime.App;
import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.WebViewActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * App storage paths, runtime and MIUI permission checks, the permission request flow, and a few
 * small helpers the passport screens share.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Single I/O thread, set up by App in the main process.
     */
    public static ExecutorService sIoExecutor;

    /**
     * Permission requests that have started and not yet told their callback the outcome.
     */
    public static final List<PermissionRequest> pendingRequests = new ArrayList<>();

    /**
     * Only names the thread; the caller starts it and decides whether it is a daemon.
     */
    public static Thread newIoThread(Runnable runnable) {
        return new Thread(runnable, "mitime-io");
    }

    /**
     * sub under the external storage root, so callers may cut the
     * Environment.getExternalStorageDirectory() prefix off to get a path relative to it.
     */
    public static String getExternalPath(String sub) {
        // sub is appended as given, so "Download/a.txt" gives <root>/Download/a.txt, while a sub
        // that starts with a separator would double it.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + sub;
    }

    /**
     * {@code <external files dir>/share/}, the folder the download manager writes cacheApk into
     * (setDestinationInExternalFilesDir with "share/cacheApk").
     */
    public static String getRootPath() {
        // getExternalFilesDir(null) is the app's own folder on external storage, which the app can
        // write without a storage permission.
        File filesDir = App.getAppContext().getExternalFilesDir(null);
        // The trailing separator lets getDirectory append a name directly: getDirectory("logs")
        // gives .../share/logs.
        return new File(filesDir, "share").getAbsolutePath() + File.separator;
    }

    /**
     * Returns the same string as getRootPath(), trailing separator included.
     */
    public static String getStorageDir() {
        return getRootPath();
    }

    /**
     * A named folder under the root path. It is not created here.
     */
    public static String getDirectory(String name) {
        return getRootPath() + name;
    }

    /**
     * File joins the two parts with exactly one separator and drops a trailing one on dir, so
     * joinPath("/a/", "b") gives "/a/b".
     */
    public static String joinPath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    /**
     * Two lower-case hex digits per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] digits = "0123456789abcdef".toCharArray();
        // The output is exactly twice the input length, and an empty array gives an empty string.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xf undoes sign extension. For example, the byte 0xA3 is -93, -93 >> 4 is -6
            // and -6 & 0xf is 10, which gives 'a'; -93 & 0xf is 3, so the result is "a3".
            sb.append(digits[(b >> 4) & 0xf]).append(digits[b & 0xf]);
        }
        return sb.toString();
    }

    /**
     * MIUI keeps extra permissions as AppOps codes (10020 wake-up, 10021 disable keyguard). Other
     * systems have no such codes, so the check passes there.
     */
    public static boolean checkPermission(Context context, int op) {
        // Off the isMiui systems every op counts as allowed, without any lookup.
        if (!CommonUtils.isMiui) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // The int-op overload of checkOpNoThrow is reached by reflection; it returns a mode
            // instead of throwing when the op is refused.
            Method checkOp = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) checkOp.invoke(appOps, op, Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED passes. Any other mode, such as MODE_IGNORED or MODE_DEFAULT,
            // counts as a refusal.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A missing method, a failed invoke or a null result (which fails when unboxed) all
            // end here as refused, so the check never answers true after an error.
            Log.w(TAG, "checkPermission op " + op, e);
            return false;
        }
    }

    /**
     * MIUI's own permission editor for this app, else the system app-details page.
     */
    public static Intent permissionSettingsIntent(Context context) {
        Intent intent;
        if (CommonUtils.isMiui) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", context.getPackageName());
        } else {
            // The package:<name> uri selects this app's details page.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a non-activity context needs a new task, or startActivity
        // throws. Started from an activity, the page joins the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void openPermissionSettings(Context context) {
        context.startActivity(permissionSettingsIntent(context));
    }

    /**
     * Sends the user to the permission settings page to allow what was refused.
     */
    public static void requestPermissions(Context context) {
        openPermissionSettings(context);
    }

    /**
     * Same page, started for a result, so the activity sees requestCode in onActivityResult when
     * the user comes back.
     */
    public static void requestPermissions(Activity activity, int requestCode) {
        // Passing the activity keeps FLAG_ACTIVITY_NEW_TASK off, and that is what lets the result
        // come back to onActivityResult.
        activity.startActivityForResult(permissionSettingsIntent(activity), requestCode);
    }

    public static boolean hasPermission(Context context, PermissionType type) {
        // The overlay grant is a special setting rather than a runtime grant, so
        // checkSelfPermission would not show it; Settings.canDrawOverlays is used instead.
        if (type == PermissionType.SYSTEM_ALERT_WINDOW) {
            return hasOverlayPermission(context);
        }
        // Every other type checks its android.permission.* string; for example, CAMERA checks
        // android.permission.CAMERA.
        return ContextCompat.checkSelfPermission(context, type.permission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether an accepted call can go on as audio: the microphone is allowed.
     */
    public static boolean hasPermissions(Activity activity) {
        return hasRecordPermission(activity);
    }

    public static boolean hasAccountPermission(Context context) {
        return hasPermission(context, PermissionType.GET_ACCOUNTS);
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, PermissionType.CAMERA);
    }

    public static boolean hasContactsPermission(Context context) {
        return hasPermission(context, PermissionType.READ_CONTACTS);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermission(context, PermissionType.READ_PHONE_STATE);
    }

    public static boolean hasRecordPermission(Context context) {
        return hasPermission(context, PermissionType.RECORD_AUDIO);
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, PermissionType.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasAudioPermission(Context context) {
        return hasRecordPermission(context);
    }

    /**
     * Drawing over other apps needs no grant before API 23.
     */
    public static boolean hasOverlayPermission(Context context) {
        // Settings.canDrawOverlays exists only from API 23, so the version check has to come
        // first.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Whether the float window may restart its video: the camera is allowed.
     */
    public static boolean isAvailable(Context context) {
        return hasCameraPermission(context);
    }

    /**
     * Keeping the screen on takes a wake lock, which needs WAKE_LOCK.
     */
    public static boolean isScreenOnEnabled(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The user's screen-off timeout in ms (30 s when the setting is missing).
     */
    public static int getScreenOnTimeout(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
    }

    /**
     * Ends every pending permission request without a callback and closes its dialog. Results
     * that arrive later are ignored.
     */
    public static void clearPendingRequests() {
        // Iterates over a copy because cancel() removes each request from pendingRequests;
        // iterating the live list while it shrinks would throw.
        for (PermissionRequest request : new ArrayList<>(pendingRequests)) {
            request.cancel();
        }
        pendingRequests.clear();
    }

    /**
     * Only clears the pending permission requests.
     */
    public static void reset() {
        clearPendingRequests();
    }

    /**
     * -3 is NormalRefreshLayout's refreshing state; in every other state a released header
     * scrolls back.
     */
    public static boolean needsScrollBack(int refreshState) {
        return refreshState != -3;
    }

    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        // commit() throws once the activity has saved its state, so call this before
        // onSaveInstanceState.
        fragmentManager.beginTransaction().add(containerId, fragment).commit();
    }

    /**
     * Opens url in the app's web page screen, closing the calling activity when finishActivity
     * is set.
     */
    public static void openUrl(Activity activity, String url, boolean finishActivity) {
        WebViewActivity.start(activity, url);
        if (finishActivity) {
            activity.finish();
        }
    }

    public static void trackEvent(String event) {
        // No properties are attached; OneTrackAdapter gets null params.
        OneTrackAdapter.track(event, null);
    }

    public static void logEvent(String event) {
        trackEvent(event);
    }

    public static void reportPasswordResult(Context context, boolean success, int code) {
        reportResult("change_password_result", success, code);
    }

    public static void reportUserInfoResult(Context context, boolean success, int code) {
        reportResult("user_info_result", success, code);
    }

    /**
     * For example, reportPasswordResult(ctx, false, 3) tracks change_password_result with the
     * params {success=false, code=3}.
     */
    private static void reportResult(String event, boolean success, int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("success", success);
        params.put("code", code);
        OneTrackAdapter.track(event, params);
    }

    /**
     * Constant names are the platform permission suffixes: "android.permission." + name().
     */
    public enum PermissionType {
        CAMERA(R.string.permission_name_camera),
        GET_ACCOUNTS(R.string.permission_name_get_accounts),
        READ_CONTACTS(R.string.permission_name_read_contacts),
        READ_EXTERNAL_STORAGE(R.string.permission_name_read_external_storage),
        READ_PHONE_STATE(R.string.permission_name_read_phone_state),
        RECORD_AUDIO(R.string.permission_name_record_audio),
        SYSTEM_ALERT_WINDOW(R.string.permission_name_system_alert_window);

        /**
         * String resource naming the permission to the user.
         */
        public final int labelRes;

        PermissionType(int labelRes) {
            this.labelRes = labelRes;
        }

        /**
         * For example, RECORD_AUDIO gives android.permission.RECORD_AUDIO, so renaming a constant
         * changes the permission it stands for.
         */
        public String permission() {
            return "android.permission." + name();
        }

        /**
         * The reverse of permission(): a linear scan that returns null for any string with no
         * matching constant, so callers must handle null, as PermissionChecker does.
         */
        public static PermissionType of(String permission) {
            for (PermissionType type : values()) {
                if (type.permission().equals(permission)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Told how a PermissionRequest ends. requestPermission(Context) is the "open settings" choice
     * offered after a permission was refused for good; showRationale() runs when the request
     * shows its explanation dialog.
     */
    public interface PermissionCallback {
        void requestPermission(Context context);

        void onPermissionGranted();

        void onPermissionDenied();

        void showRationale();
    }

    /**
     * Asks for the given permissions one after another on the activity (or the context, when that
     * is an activity), then tells the callback once: onPermissionGranted or onPermissionDenied.
     * Must be started on the main thread.
     */
    public static class PermissionRequest {
        /**
         * Gets exactly one of onPermissionGranted and onPermissionDenied, and nothing at all when
         * cancel() ends the request.
         */
        public final PermissionCallback callback;
        /**
         * The order here is the order in which the permissions are asked.
         */
        public final PermissionType[] types;
        /**
         * Either activity or context may be set. host() prefers activity, and request() fills
         * context from the host when context is null.
         */
        public Activity activity;
        public Context context;
        /**
         * The request's own dialogs: the explanation before each system prompt and, after a
         * refusal the system will not ask about again, the offer to open settings. When false the
         * system prompt comes at once and a refusal goes straight to the callback.
         */
        public boolean showRationale = true;
        /**
         * Leaves the explanation out unless the user has refused this permission before (the
         * settings offer stays).
         */
        public boolean skipRationale;
        /**
         * Permissions already held are sorted out before anything is shown; when every one is
         * held the callback hears onPermissionGranted at once. When false every listed permission
         * goes through the checker in turn, which answers at once for a held one.
         */
        public boolean checkFirst = true;
        /**
         * Granted only when every permission is granted, and the first refusal ends the request.
         * When false the rest are still asked and one grant is enough.
         */
        public boolean requireAll = true;
        /**
         * A refusal does not stop the request: the remaining permissions are still asked.
         */
        public boolean keepOnDeny;
        /**
         * Built from the host in request() when it is not set already. Without an activity it
         * stays null, and next() then only reports what is already held.
         */
        public PermissionChecker permissionChecker;

        /**
         * The permissions still to be asked. The head is the one in progress, and it is removed
         * only when its outcome arrives.
         */
        public final ArrayDeque<PermissionType> queue = new ArrayDeque<>();
        /**
         * Counts the permissions found already held by checkFirst as well as those granted by
         * prompts.
         */
        public int grantedCount;
        public int deniedCount;
        /**
         * The request's dialog that is showing now, if any.
         */
        public Dialog dialog;
        /**
         * Set by finish() and cancel(). Every entry point returns early once it is set, so late
         * results and dialog dismissals do nothing.
         */
        public boolean finished;

        public PermissionRequest(PermissionCallback callback, PermissionType[] types) {
            this.callback = callback;
            this.types = types;
        }

        /**
         * Returns null when neither activity nor context is an activity; the dialogs and the
         * checker need a non-null host.
         */
        public Activity host() {
            if (activity != null) {
                return activity;
            }
            return context instanceof Activity ? (Activity) context : null;
        }

        /**
         * Call this once per request, because the queue and the counters are not reset between
         * calls.
         */
        public void request() {
            Activity host = host();
            if (context == null) {
                // context falls back to the host, so at least one of activity and context must be
                // set for the permission checks.
                context = host;
            }
            if (permissionChecker == null && host != null) {
                permissionChecker = new PermissionChecker(host);
            }
            // Registered before any dialog or prompt appears, so clearPendingRequests() can cancel
            // the request at any step.
            pendingRequests.add(this);
            for (PermissionType type : types) {
                // Example: with types [CAMERA, RECORD_AUDIO], CAMERA held and checkFirst set,
                // grantedCount becomes 1 and only RECORD_AUDIO is queued. When all are held the
                // queue is empty and next() finishes granted.
                if (checkFirst && hasPermission(context, type)) {
                    grantedCount++;
                } else {
                    queue.add(type);
                }
            }
            next();
        }

        public void next() {
            if (finished) {
                return;
            }
            // peek, not poll: the head stays queued until onResult or onCancelled takes it.
            PermissionType type = queue.peek();
            if (type == null) {
                // With requireAll, any refusal means denied. Otherwise the request is granted when
                // something was granted or nothing was refused, so an empty types array is granted
                // either way. One grant plus one refusal gives true without requireAll and false
                // with it.
                finish(requireAll ? deniedCount == 0 : grantedCount > 0 || deniedCount == 0);
                return;
            }
            if (permissionChecker == null) {
                // Without an activity nothing can be asked; only what is held counts.
                onResult(hasPermission(context, type));
                return;
            }
            // A held permission needs no explanation; the checker answers it at once.
            if (showRationale && !hasPermission(context, type) && (!skipRationale || wasRefusedBefore(type))) {
                // With skipRationale set, the explanation appears only when the platform reports
                // an earlier refusal.
                showPrePermissionDialog(type);
            } else {
                // Each call makes a new Observable and subscribes at once. An answer for a held
                // permission, or below API 23, arrives synchronously inside subscribe; otherwise
                // it arrives later from the fragment.
                permissionChecker.request(type.permission())
                        .subscribe(this::onResult, error -> {
                            // A failed prompt is logged and counted as a refusal, so the request
                            // still finishes.
                            PermissionRequestCallback.onError(error);
                            onResult(false);
                        });
            }
        }

        public boolean wasRefusedBefore(PermissionType type) {
            // Returns true only after an earlier refusal without don't-ask-again, and false both
            // before the first prompt and after a permanent refusal. onResult relies on this to
            // read false right after a refusal as "refused for good". Needs a non-null host.
            return ActivityCompat.shouldShowRequestPermissionRationale(host(), type.permission());
        }

        public void showPrePermissionDialog(PermissionType type) {
            Activity host = host();
            PrePermissionDialog prePermissionDialog = new PrePermissionDialog(host);
            PermissionRequestCallback requestCallback = new PermissionRequestCallback(this, type.permission(), prePermissionDialog);
            prePermissionDialog.callback = requestCallback;
            prePermissionDialog.setOnDismissListener(requestCallback);
            // Cleared so the dismiss listener can tell an OK that went on to ask
            // (PermissionChecker.request sets requested again) from a plain close, which counts as
            // a refusal.
            permissionChecker.requested = null;
            // Stored so that cancel() can dismiss it.
            dialog = prePermissionDialog;
            prePermissionDialog.show();
            prePermissionDialog.setContent(R.string.app_name, type.labelRes);
            callback.showRationale();
        }

        /**
         * The outcome for the permission at the head of the queue.
         */
        public void onResult(boolean granted) {
            if (finished) {
                return;
            }
            // poll removes the head whether it was granted or not; type is null only if the queue
            // was already empty.
            PermissionType type = queue.poll();
            if (granted) {
                grantedCount++;
                next();
                return;
            }
            deniedCount++;
            // After a fresh refusal, a false wasRefusedBefore means the system will not ask again,
            // so the settings offer is shown and its dismissal continues through afterDenial.
            // Without a checker, no settings offer is made.
            if (showRationale && type != null && permissionChecker != null && !wasRefusedBefore(type)) {
                showSettingsDialog(type);
            } else {
                afterDenial();
            }
        }

        /**
         * The explanation dialog was closed without asking.
         */
        public void onCancelled() {
            if (finished) {
                return;
            }
            // No settings offer is made here, because the system prompt was never shown.
            queue.poll();
            deniedCount++;
            afterDenial();
        }

        public void afterDenial() {
            if (finished) {
                return;
            }
            // With keepOnDeny, or without requireAll, the remaining permissions are still asked.
            // next() then decides from the counts, so requireAll with keepOnDeny still ends
            // denied.
            if (requireAll && !keepOnDeny) {
                finish(false);
            } else {
                next();
            }
        }

        public void showSettingsDialog(PermissionType type) {
            Activity host = host();
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(host);
            builder.alertParams.title = host.getString(R.string.permission_first_dialog_title);
            builder.alertParams.message = host.getString(R.string.permission_settings_dialog,
                    host.getString(R.string.app_name), host.getString(type.labelRes));
            // "Open now" hands the host to callback.requestPermission. Neither button continues
            // the request itself; the dismiss handler does that.
            builder.setPositiveButton(host.getString(R.string.open_now),
                    (dialogInterface, which) -> callback.requestPermission(host));
            builder.setNegativeButton(host.getString(R.string.ignore), null);
            // The PanelDismissHandler goes in alertParams.listOptions and runs afterDenial however
            // the dialog closes.
            builder.alertParams.listOptions = new PanelDismissHandler(this);
            MyAlertDialog settingsDialog = builder.create();
            dialog = settingsDialog;
            settingsDialog.show();
        }

        public void finish(boolean granted) {
            // finished is set before the callback runs, so anything the callback triggers on this
            // request does nothing.
            finished = true;
            pendingRequests.remove(this);
            if (granted) {
                callback.onPermissionGranted();
            } else {
                callback.onPermissionDenied();
            }
        }

        public void cancel() {
            // Marks the request finished before dismissing, so the dismiss listeners' onCancelled
            // and afterDenial return early and no callback fires.
            finished = true;
            pendingRequests.remove(this);
            Dialog open = dialog;
            dialog = null;
            if (open != null && open.isShowing()) {
                open.dismiss();
            }
        }

        /**
         * Ties the explanation dialog to its request. Its OK button asks through
         * request.permissionChecker; closing it any other way counts as a refusal.
         */
        public static class PermissionRequestCallback implements PrePermissionDialog.Callback, DialogInterface.OnDismissListener {
            public final PermissionRequest request;
            public final String permission;
            public final Dialog dialog;

            public PermissionRequestCallback(PermissionRequest request, String permission, Dialog dialog) {
                this.request = request;
                this.permission = permission;
                this.dialog = dialog;
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears request.dialog only while it still points at this dialog, so a settings
                // dialog shown in the meantime keeps its place.
                if (request.dialog == dialog) {
                    request.dialog = null;
                }
                // requested equals this permission only when the checker was asked after
                // showPrePermissionDialog cleared it. In that case the prompt's result drives the
                // request, and the dismissal is not a refusal.
                if (!permission.equals(request.permissionChecker.requested)) {
                    request.onCancelled();
                }
            }

            public static void onError(Throwable error) {
                // Only logs the error; the caller counts the refusal.
                Log.e(TAG, "permission request failed", error);
            }
        }

        /**
         * Watches the settings offer: whichever way it closes, the refusal then goes on.
         */
        public static class PanelDismissHandler implements MyAlertDialog.DismissCallback {
            public final PermissionRequest request;

            public PanelDismissHandler(PermissionRequest request) {
                this.request = request;
            }

            public void beforeDismiss() {
                // The request no longer holds the dialog that is closing, so cancel() will not
                // dismiss it again.
                request.dialog = null;
            }

            public void onDismiss() {
                // Continues after the refusal that led to the offer, and does nothing if the
                // request was cancelled.
                request.afterDenial();
            }
        }
    }

    /**
     * Runtime permission prompt for one activity. A held permission answers true at once;
     * otherwise the system prompt is shown through a headless fragment, which gets the result.
     */
    public static class PermissionChecker {
        public final Activity activity;
        /**
         * The permission last handed to request().
         */
        public String requested;

        public PermissionChecker(Activity activity) {
            this.activity = activity;
        }

        public Observable<Boolean> request(String permission) {
            // Set when request() is called, not at subscription, so PermissionRequestCallback sees
            // it as soon as the ask begins.
            requested = permission;
            // The body runs again on every subscription, so each subscriber gets a fresh check.
            return Observable.create(emitter -> {
                PermissionType type = PermissionType.of(permission);
                // Known types go through hasPermission, so the overlay grant is read through
                // canDrawOverlays; unknown strings use checkSelfPermission directly.
                boolean held = type != null ? hasPermission(activity, type)
                        : ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                // Below API 23 there is no runtime prompt, so the current grant is the answer,
                // whether true or false.
                if (held || Build.VERSION.SDK_INT < 23) {
                    emitter.onNext(held);
                    emitter.onComplete();
                    return;
                }
                // The emitter waits in the fragment until the system reports back.
                PermissionResultFragment.of(activity).ask(permission, emitter);
            });
        }
    }

    /**
     * Added to the activity without a view to receive onRequestPermissionsResult.
     */
    public static class PermissionResultFragment extends Fragment {
        /**
         * The same tag finds the fragment again, so one instance per activity serves every prompt.
         */
        public static final String FRAGMENT_TAG = "app.util.FileUtils.PermissionResultFragment";

        /**
         * Emitters keyed by request code; each one is removed when its result arrives.
         */
        public final SparseArray<ObservableEmitter<Boolean>> waiting = new SparseArray<>();
        public int nextRequestCode = 1;

        public static PermissionResultFragment of(Activity activity) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            PermissionResultFragment fragment = (PermissionResultFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new PermissionResultFragment();
                // commitAllowingStateLoss adds the fragment even after the activity has saved its
                // state, and executePendingTransactions attaches it now, because
                // requestPermissions needs an attached fragment.
                fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            return fragment;
        }

        public void ask(String permission, ObservableEmitter<Boolean> emitter) {
            int requestCode = nextRequestCode;
            // Codes cycle 1, 2, ... 255 and then back to 1 (255 % 255 + 1 = 1), so code 0 is never
            // used.
            nextRequestCode = nextRequestCode % 0xff + 1;
            waiting.put(requestCode, emitter);
            requestPermissions(new String[]{permission}, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Boolean> emitter = waiting.get(requestCode);
            // Removed before answering, so each emitter is answered at most once; a code with no
            // emitter is ignored.
            waiting.remove(requestCode);
            if (emitter == null) {
                return;
            }
            // One permission is asked per code, so only the first result is read. An empty result
            // counts as refused.
            emitter.onNext(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            emitter.onComplete();
        }
    }
}
