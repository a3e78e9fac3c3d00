/*
 * Base type; subclasses add the fields each sign-in method needs.
 */
package app.account.login;

/**
 * What a sign-in is asked with; userId names the account when the credential knows it.
 */
public class AuthCredential {
    public String userId;
}
