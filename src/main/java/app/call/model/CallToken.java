/*
 * Wraps the token passed to CallEventListener.onSessionInfo.
 */
package app.call.model;

public class CallToken {
    public String token;
}
