/*
 * Receives an id string through a ValueCallback and compares it with the signed-in account's
 * Xiaomi id. A match starts account closing on the AuthenticationActivity, and a mismatch shows a
 * failure toast. Each of the three outcomes is logged.
 */
package app.crop;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import app.call.AppRuntime;
import app.log.Logger;

import app.util.ToastUtils;
import app.voip.core.AccountManagerImpl;

import com.xiaomi.mitime.R;
import com.xiaomi.mitime.activity.AuthenticationActivity;

public class AuthenticationCallback implements ValueCallback {
    public final AuthenticationActivity activity;

    public AuthenticationCallback(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        // A value that is not a String throws ClassCastException here.
        String str = (String) value;
        String message;
        if (TextUtils.isEmpty(str)) {
            message = "authentication, id is empty";
        } else if (str.equals(String.valueOf(((AccountManagerImpl) AppRuntime.getInstance().accountManager).getXiaomiId()))) {
            AuthenticationActivity.callCloseAccount(this.activity);
            message = "authentication success";
        } else {
            ToastUtils.showToastRes(R.string.authentication_fail);
            message = "authentication fail!!";
        }
        Logger.debug("AuthenticationActivity", message);
    }
}
