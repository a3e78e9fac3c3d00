// Stand-in for the sign-in SDK's string table of its settings screens (the maker's account SDK, not served).
package app.passport.account.ui;

import com.xiaomi.mitime.R;

public final class Strings {
    public static final int set_success = R.string.passport_set_success;

    private Strings() {
    }
}
