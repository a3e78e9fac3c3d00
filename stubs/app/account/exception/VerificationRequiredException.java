// Stand-in for the sign-in SDK's VerificationRequiredException (the maker's account SDK, not served): the password
// was right but a second step is due; step1Token names the half-done sign-in.
package app.account.exception;

import app.account.core.data.model.LoginExtra;

public class VerificationRequiredException extends Exception {
    public final String step1Token;
    public final LoginExtra metaLoginData;

    public VerificationRequiredException(String step1Token, LoginExtra metaLoginData) {
        super("verification required");
        this.step1Token = step1Token;
        this.metaLoginData = metaLoginData;
    }
}
