/*
 * An immutable value passed from the service to the sign-in screen, which shows image while the
 * user types the answer.
 */
package app.account.login;

import android.graphics.Bitmap;

/**
 * A captcha the service asked for: its image (null when it could not be loaded), its key (ick) and the
 * address it was loaded from.
 */
public class Captcha {
    public final Bitmap image;
    public final String ick;
    public final String url;

    public Captcha(Bitmap image, String ick, String url) {
        this.image = image;
        this.ick = ick;
        this.url = url;
    }
}
