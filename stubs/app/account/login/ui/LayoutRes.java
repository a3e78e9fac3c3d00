// Stand-in for the sign-in SDK's layout table of its web page screen (the maker's account SDK, not served).
package app.account.login.ui;

import app.account.R;

public final class LayoutRes {
    public static final int passport_webview_layout = R.layout.passport_webview_layout;

    private LayoutRes() {
    }
}
