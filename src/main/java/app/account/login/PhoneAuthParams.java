/*
 * Names the phone of a sign-in either by a typed number or by carrier info, and picks which of the
 * two identifies it.
 */
package app.account.login;

import accountsdk.account.data.ActivatorPhoneInfo;

/**
 * The phone a sign-in is about: a typed number, or a number the carrier vouches for (thirdParty).
 */
public class PhoneAuthParams {
    public final String phone;
    public final ActivatorPhoneInfo thirdParty;

    public PhoneAuthParams(String phone, ActivatorPhoneInfo thirdParty) {
        this.phone = phone;
        this.thirdParty = thirdParty;
    }

    /** The id the SMS is sent for: the number, or the carrier's phone id. */
    public String contentId() {
        // A typed number wins even when carrier info is also set; with neither, the id is null.
        if (phone != null) {
            return phone;
        }
        return thirdParty != null ? thirdParty.phoneId : null;
    }
}
