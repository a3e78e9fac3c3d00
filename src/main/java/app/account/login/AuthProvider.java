/*
 * Each provider is shown as one button. The screen starts it with startLogin and later passes the
 * activity result to handleActivityResult.
 */
package app.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A sign-in through another platform (QQ, Weibo, a web SNS page): its button icon, the request code its
 * screen answers with, its app id, how to start it and how to take its answer.
 */
public abstract class AuthProvider {
    /**
     * Used as the button's content description in PasswordAuthStep.
     */
    public final String name;

    protected AuthProvider(String name) {
        this.name = name;
    }

    public abstract int getIconRes();

    public abstract int getLoginType();

    public abstract String getAppId(Context context);

    public abstract void startLogin(Activity activity);

    public abstract void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
