/*
 * Downloads the spoken captcha for the view's text, loads the returned audio file into the
 * supplied MediaPlayer, and stores the returned captcha key on the view. Returns Boolean false
 * when the download gives null, and Boolean true once the player is prepared. IOException from
 * setDataSource or prepare goes to the caller.
 */
package app.passport.settings;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Pair;

import app.log.Logger;

import com.xiaomi.passport.ui.internal.CaptchaView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class CaptchaSpeakerTask implements Callable {
    public final CaptchaView captchaView;
    public final MediaPlayer player;
    public final String text;

    public CaptchaSpeakerTask(CaptchaView captchaView, String text, MediaPlayer player) {
        this.captchaView = captchaView;
        this.text = text;
        this.player = player;
    }

    @Override
    public Object call() throws IOException {
        Context appContext = this.captchaView.getContext().getApplicationContext();
        Pair<File, String> contentPair = CaptchaView.downloadSpokenCaptcha(this.captchaView, appContext, this.text);
        if (contentPair == null) {
            Logger.log("CaptchaView", "speaker captcha null");
            return Boolean.valueOf(false);
        }

        // The pair's first element is the local audio file and the second is the captcha key.
        this.player.setDataSource(appContext, Uri.fromFile((File) contentPair.first));
        this.player.prepare();
        // The key is set only after prepare returns, so a failed prepare leaves the view's
        // previous key in place.
        CaptchaView.setCaptchaKey(this.captchaView, (String) contentPair.second);
        return Boolean.valueOf(true);
    }
}
