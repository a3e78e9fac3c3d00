/*
 * Receives the result of a captcha download task and puts the image and its key into a
 * CaptchaView. When the task yields no captcha, it shows the input hint toast instead.
 */
package app.account.login;

import android.graphics.Bitmap;
import android.util.Pair;
import android.widget.Toast;

import com.xiaomi.passport.ui.internal.CaptchaView;

import java.util.concurrent.ExecutionException;

import app.log.Logger;
import app.account.passport.task.TaskFuture;
import app.account.passport.ui.R;

/**
 * 验证码回调
 */
public class CaptchaImageCallback extends TaskFuture.Callback<Pair<Bitmap, String>> {
    public final CaptchaView captchaView;

    public CaptchaImageCallback(CaptchaView cv) {
        captchaView = cv;
    }

    @Override
    public void onComplete(TaskFuture<Pair<Bitmap, String>> future) {
        try {
            // Task failures come out of get() as ExecutionException and are only logged, which
            // leaves the view's current key and image untouched.
            Pair<Bitmap, String> captcha = future.get();
            if (captcha == null) {
                Toast.makeText(captchaView.getContext(), R.string.passport_input_captcha_hint, Toast.LENGTH_LONG).show();
                return;
            }
            // The key (second) and the bitmap (first) are set together, so the stored key matches
            // the image on screen.
            captchaView.captchaKey = captcha.second;
            captchaView.captchaImage.setImageBitmap(captcha.first);
        } catch (InterruptedException | ExecutionException e) {
            Logger.error("CaptchaView", "downloadCaptchaImage", e);
        }
    }
}
