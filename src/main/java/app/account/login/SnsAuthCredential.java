/*
 * Keeps the provider, app id and token fixed, while state is a mutable extra that starts null.
 * SnsAuthService reads only the provider and the token.
 */
package app.account.login;

/**
 * The answer of an SNS platform's sign-in: which provider, the app id it was asked with, and its token.
 */
public class SnsAuthCredential extends AuthCredential {
    public final String provider;
    public final String appId;
    public final String token;
    public String state;

    public SnsAuthCredential(String provider, String appId, String token) {
        this.provider = provider;
        this.appId = appId;
        this.token = token;
    }
}
