// Stand-in for the sign-in SDK's ActivatorPhoneManager (the maker's account SDK, not served): the query of the
// phone numbers the carrier vouches for on this device, and the retry interval of that query.
package app.phone.activator;

import android.content.Context;

import java.util.List;

import accountsdk.account.data.ActivatorPhoneInfo;
import app.task.CallbackFutureTask;

public class ActivatorPhoneManager {
    public final Context context;
    public final ThreeParams threeParams;
    public CallbackFutureTask<List<ActivatorPhoneInfo>> task;

    public ActivatorPhoneManager(Context context) {
        this.context = context.getApplicationContext();
        this.threeParams = new ThreeParams(this.context);
    }

    /** Settings of the carrier query, kept in the app's preferences. */
    public static class ThreeParams {
        private final Context context;

        ThreeParams(Context context) {
            this.context = context;
        }

        public void setInterval(int seconds) {
            context.getSharedPreferences("activator_phone", Context.MODE_PRIVATE).edit()
                    .putInt("retry_interval", seconds).apply();
        }

        public int getInterval() {
            return context.getSharedPreferences("activator_phone", Context.MODE_PRIVATE).getInt("retry_interval", 0);
        }
    }
}
