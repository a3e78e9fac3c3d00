// Stand-in for the sign-in SDK's string table (the maker's account SDK, not served): its texts, kept in the app's R.
package app.account;

public final class StringRes {
    public static final int sns_bind_limit = R.string.sns_bind_limit;

    private StringRes() {
    }
}
