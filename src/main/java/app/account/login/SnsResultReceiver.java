/*
 * Broadcast receiver that reports a social sign-in result to AddAccountActivity. Only an
 * "sns_result" extra equal to "ok" counts as success.
 */
package app.account.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.passport.ui.internal.AddAccountActivity;

public final class SnsResultReceiver extends BroadcastReceiver {
    public final AddAccountActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            // areEqual is null-safe, so a missing extra counts as failure instead of throwing.
            boolean success = kotlin.jvm.internal.Intrinsics.areEqual(intent.getStringExtra("sns_result"), "ok");
            AddAccountActivity.onSnsResult(activity, success);
            // On failure, the activity is closed only if it says it should be, and only after
            // onSnsResult has already run.
            if (!success && activity.shouldFinishOnSnsFailure()) {
                activity.finishOnSnsFailure();
            }
        }
    }

    public SnsResultReceiver(AddAccountActivity addAccountActivity) {
        this.activity = addAccountActivity;
    }
}
