// Stand-in for the sign-in SDK's AccountSdk (the maker's account SDK, not served): the context the SDK was started
// with and the user space the app runs in.
package core.app.account.sdk;

import android.content.Context;
import android.os.Process;

public final class AccountSdk {
    /** Android gives each user (MIUI "space") a range of this many uids. */
    private static final int PER_USER_RANGE = 100000;
    private static volatile Context applicationContext;

    private AccountSdk() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getUserSpaceId() {
        return String.valueOf(Process.myUid() / PER_USER_RANGE);
    }

    public static String getDefaultUserSpaceId() {
        return "0";
    }
}
