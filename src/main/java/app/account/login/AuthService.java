/*
 * Subclasses return the sign-in as an AsyncTask, which does no work until a caller subscribes.
 */
package app.account.login;

import android.content.Context;

import accountsdk.account.data.AccountInfo;

/**
 * One way of signing in, registered in AuthRegistry under its provider name.
 */
public abstract class AuthService {
    public final String name;

    protected AuthService(String name) {
        this.name = name;
    }

    public abstract AsyncTask<AccountInfo> authenticate(Context context, AuthCredential credential);
}
