/*
 * Bridges an RxUtils result callback to a ValueCallback: it casts the result to ServiceToken and
 * forwards only its serviceToken string.
 */
package app.login;

import app.rxutil.RxUtils;
import passport.token.ServiceToken;

import android.webkit.ValueCallback;

public final class ValueCallbackAdapter implements RxUtils.ResultCallback {
    private final ValueCallback callback;

    @Override
    public final void accept(Object result) {
        this.callback.onReceiveValue(((ServiceToken)result).serviceToken);
    }

    public ValueCallbackAdapter(ValueCallback callback) {
        this.callback = callback;
    }
}
