/*
 * Eager singleton with no state; each call writes one debug line and reads Logger.debugEnabled at
 * that moment to choose between the full body and its length.
 */
package app.device;

import app.log.Logger;

/**
 * Logs decrypted response bodies of signed requests. They carry tokens, so a body is written only
 * while Logger.debugEnabled is set; otherwise just its length.
 */
public final class ResponseLogger {
    private static final ResponseLogger INSTANCE = new ResponseLogger();

    private ResponseLogger() {
    }

    public static ResponseLogger getInstance() {
        return INSTANCE;
    }

    public void logResponseDecryptedBody(String body) {
        if (Logger.debugEnabled) {
            Logger.debug("ResponseLogger", "decrypted response: " + body);
        } else {
            // A null body is logged as 0 chars instead of failing.
            Logger.debug("ResponseLogger", "decrypted response of " + (body == null ? 0 : body.length()) + " chars");
        }
    }
}
