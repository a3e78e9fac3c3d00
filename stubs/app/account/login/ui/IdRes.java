// Stand-in for the sign-in SDK's id table of its web page screen (the maker's account SDK, not served).
package app.account.login.ui;

import app.account.R;

public final class IdRes {
    public static final int toolbar = R.id.toolbar;
    public static final int close_btn = R.id.close_btn;
    public static final int webview_container = R.id.webview_container;

    private IdRes() {
    }
}
