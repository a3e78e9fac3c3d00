// Stand-in for the sign-in SDK's id table (the maker's account SDK, not served): its view ids, kept in the app's R.
package app.account;

public final class IdRes {
    public static final int fragment_main = R.id.fragment_main;

    private IdRes() {
    }
}
