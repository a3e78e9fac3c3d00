/*
 * Helpers that drive the app the way a user and the system would under Robolectric, shared by the
 * start tests. launch resolves and opens the launcher activity. The tap helpers click views and
 * hand off to next, which collects the intents the app started and opens the last of them through
 * open. open keeps a static task list of controllers so that earlier screens are paused, stopped
 * or destroyed as the system would do it. Every helper ends in settle, which runs the main looper
 * between short sleeps so background work can post its results.
 */
package com.xiaomi.mitime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.mitime.activity.LoginActivity;
import com.xiaomi.mitime.activity.MakeCallActivity;
import com.xiaomi.passport.ui.internal.AddAccountActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import accountsdk.account.SignInServer;

/**
 * Starts the app the way Android does: the manifest's Application (App), then the activity that
 * answers MAIN/LAUNCHER, created, started and resumed; prints the texts the first screen shows.
 * With -Dmitime.account=&lt;digits&gt; it goes on as a user would: the sign-in service stand-in
 * (accountsdk.account.SignInServer) holds that account with the password PASSWORD; the run agrees to the
 * privacy consent, taps the account sign-in, types the ID and password into the passport screen, taps sign
 * in and prints each screen reached.
 * Surefire does not pick it up by itself: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** The password the sign-in service holds the run's account with. */
    static final String PASSWORD = "mitime2020";

    /**
     * With no account property set, only the first screen is printed. With one, each screen
     * reached on the way to home is printed in turn.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Activity screen = launch();
        print(screen);
        String account = System.getProperty("mitime.account");
        // An empty property is treated like no property at all.
        if (account != null && !account.isEmpty()) {
            SignInServer.addAccount(account, PASSWORD, null);
            print(screen = agree((MakeCallActivity) screen));
            print(screen = signIn((LoginActivity) screen));
            print(screen = passport((AddAccountActivity) screen, account, PASSWORD));
        }
    }

    /**
     * Creates the manifest's content providers, as Android does at process start (Robolectric makes
     * them only when first asked for).
     */
    static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills in the providers array, and GET_META_DATA adds each provider's
        // meta-data, which create(info) passes on.
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo info : providers) {
            // Each provider is created with its manifest info, so its authority and meta-data
            // match what the app declares.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** The MAIN/LAUNCHER intent resolved through the package manager, built up to resumed. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Providers are made before the first activity, in the order Android follows at process
        // start.
        installProviders();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // The resolved component is set explicitly, because open reads getComponent to load the
        // activity class.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = open(main);
        // The done check is always false, so this simply runs the looper for the whole second to
        // let start-up work settle.
        settle(() -> false, 1000);
        return activity;
    }

    /** The activities open, oldest first, as the system's task holds them. */
    static final List<ActivityController<? extends Activity>> task = new ArrayList<>();

    /**
     * Opens the activity the intent names over the ones open: those finished are destroyed, a
     * CLEAR_TASK intent destroys them all, the others are paused and stopped.
     */
    static Activity open(Intent intent) throws Exception {
        // The flags are tested as a bit mask, so other flags set on the intent do not hide
        // CLEAR_TASK.
        boolean clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        // Iterates over a copy, because destroyed controllers are removed from task inside the
        // loop.
        for (ActivityController<? extends Activity> below : new ArrayList<>(task)) {
            Activity a = below.get();
            // Entries that are already destroyed are skipped and stay in the list.
            if (!a.isDestroyed()) {
                // Every live activity below is paused and stopped first, so destroy always starts
                // from the stopped state.
                below.pause().stop();
                if (clear || a.isFinishing()) {
                    below.destroy();
                    task.remove(below);
                }
            }
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        task.add(controller);
        // setup takes the new activity through create, start and resume, so it is returned as the
        // visible screen.
        return controller.setup().get();
    }

    /** Taps Agree on the privacy consent; the screen it leads to. */
    static Activity agree(MakeCallActivity home) throws Exception {
        home.privacyDialog.okView.performClick();
        return next(home);
    }

    /** Ticks the agreement and taps the account sign-in; the screen it leads to. */
    static Activity signIn(LoginActivity login) throws Exception {
        login.radioImage.performClick();
        login.accountLoginView.performClick();
        return next(login);
    }

    /** Types the ID and password into the passport screen and taps sign in; the screen it leads to. */
    static Activity passport(AddAccountActivity passport, String id, String password) throws Exception {
        ((TextView) passport.findViewById(app.account.passport.ui.R.id.passport_user_id)).setText(id);
        ((TextView) passport.findViewById(app.account.passport.ui.R.id.passport_password)).setText(password);
        passport.findViewById(app.account.passport.ui.R.id.passport_sign_in).performClick();
        return next(passport);
    }

    /** Runs the main thread until the app starts one of its activities, and opens that one. */
    static Activity next(Activity from) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        settle(() -> {
            // Drains every started intent on each poll, dropping those with no component or aimed
            // at another package.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
                    started.add(i);
                }
            }
            return !started.isEmpty();
        }, 10_000);
        // Nothing started within ten seconds means the screen stayed. The caller gets the same
        // activity back, which tests use to spot a step that did not move on.
        if (started.isEmpty()) {
            return from;
        }
        // When several activities were started, only the last one, the one on top, is opened.
        Activity activity = open(started.get(started.size() - 1));
        settle(() -> false, 1000);
        return activity;
    }

    /** Lets background work and what it posts to the main thread run, until done or the time is up. */
    static void settle(BooleanSupplier done, long ms) throws InterruptedException {
        // The time limit is wall-clock: idle runs what is already posted, and each sleep gives
        // background threads time to post more.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // One last idle after time runs out, so work posted during the final sleep still runs even
        // when done never became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's visible texts, then those of each dialog showing over it. */
    static List<String> print(Activity activity) {
        List<String> out = new ArrayList<>();
        // A finishing activity is marked, so a printout shows a screen that is on its way out.
        out.add("screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        texts(activity.getWindow().getDecorView(), out);
        // The shown-dialog list can still hold dismissed dialogs, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.add("dialog: " + dialog.getClass().getSimpleName());
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        out.forEach(System.out::println);
        return out;
    }

    /**
     * Walks the view tree depth first and adds each non-blank text, with line breaks turned into
     * spaces and a two-space indent. A view that is not visible hides its whole subtree.
     */
    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
