/*
 * Holds the voice-code request URL, built once from PassportEnv.accountUrlBase when the class
 * loads.
 */
package app.account.login;

import app.account.core.data.PassportEnv;

public class VoiceCodeConstants {
    public static final String voiceCodeUrl = PassportEnv.accountUrlBase
            + "/pass/getCode/voice?icodeType=antispam";
}
