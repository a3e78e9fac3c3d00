/*
 * SNS credential that takes provider, app id, token and state from an existing credential and adds
 * user info and an auto-login flag.
 */
package app.account.login;

import app.account.core.data.model.UserInfo;

public final class ThirdPartyCredential extends SnsAuthCredential {

    public final UserInfo userInfo;
    public final boolean autoLogin;

    public ThirdPartyCredential(SnsAuthCredential authCredential, UserInfo userInfo,
            boolean autoLogin) {
        super(authCredential.provider, authCredential.appId, authCredential.token);
        if (authCredential == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(authCredential, "originAuthCredential");
            throw null;
        }
        if (userInfo == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userInfo, "userInfo");
            throw null;
        }
        this.userInfo = userInfo;
        this.autoLogin = autoLogin;
        // State is copied separately because the super constructor takes only provider, app id and
        // token.
        this.state = authCredential.state;
    }
}
