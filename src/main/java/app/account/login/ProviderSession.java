/*
 * Holds one provider's login session: a provider name and fixed session id given at construction,
 * plus access and refresh tokens that callers may set later.
 */
package app.account.login;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProviderSession {
    @NotNull
    public String provider;

    @NotNull
    public final String sessionId;

    @Nullable
    public String accessToken;

    @Nullable
    public String refreshToken;


    public ProviderSession(@NotNull String provider, @NotNull  String sid) {
        super();
        this.provider = provider;
        this.sessionId = sid;
    }
}
