/*
 * Shows a captcha image and keeps the key that comes with it, and can also fetch the spoken form
 * of the captcha into a cache file. downloadCaptchaImage runs its request on ThreadPools.EXECUTOR
 * and hands the decoded bitmap and the response's "ick" header to a CaptchaImageCallback built
 * with this view. downloadSpokenCaptcha runs on the caller's thread and returns its file and key
 * instead. captchaKey is the shared state; setCaptchaKey overwrites it, so the last key set is the
 * one that counts.
 */
package com.xiaomi.passport.ui.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import accountsdk.request.RequestDeniedException;
import accountsdk.request.RequestFailedException;
import app.account.login.CaptchaImageCallback;
import app.account.passport.task.TaskFuture;
import app.helper.ThreadPools;
import core.app.account.net.SimpleRequest;

/**
 * A captcha: its image, the key (ick) the answer must be sent with, and the spoken version of it
 * (CaptchaSpeakerTask).
 */
public class CaptchaView extends LinearLayout {
    /**
     * Public and written from outside the view; it is null until a key is set, since the
     * constructor leaves it alone.
     */
    public String captchaKey;
    public final ImageView captchaImage;

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image view is made in code and added as a child here, so no layout resource is
        // needed to show the picture.
        captchaImage = new ImageView(context);
        addView(captchaImage);
    }

    /** Loads the captcha image at url; CaptchaImageCallback shows it and keeps its key. */
    public void downloadCaptchaImage(String url) {
        TaskFuture<Pair<android.graphics.Bitmap, String>> task = new TaskFuture<>(() -> {
            SimpleRequest.StreamContent content = SimpleRequest.getAsStream(url, null, null, null);
            try {
                // BitmapFactory.decodeStream yields null when the body cannot be decoded, so the
                // callback can receive a null bitmap.
                return Pair.create(android.graphics.BitmapFactory.decodeStream(content.stream),
                        content.headers.get("ick"));
            } finally {
                // Closing in finally releases the response even when decoding throws.
                content.close();
            }
        }, new CaptchaImageCallback(this));
        ThreadPools.EXECUTOR.execute(task);
    }

    /**
     * Downloads the spoken captcha at url into the cache; answers the file and the captcha's key, or null
     * when the server gave none.
     */
    public static Pair<File, String> downloadSpokenCaptcha(CaptchaView view, Context context, String url) throws IOException {
        SimpleRequest.StreamContent content;
        try {
            content = SimpleRequest.getAsStream(url, null, null, null);
        } catch (RequestFailedException | RequestDeniedException e) {
            return null;
        }
        try {
            // createTempFile gives each call a new file name in the cache directory, so earlier
            // downloads are not overwritten; nothing here deletes them.
            File file = File.createTempFile("captcha", ".mp3", context.getCacheDir());
            try (InputStream in = content.stream; OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[4096];
                int n;
                // Copies in 4096-byte chunks until read reports no more data; try-with-resources
                // closes both streams before the key is read from the headers.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return Pair.create(file, content.headers.get("ick"));
        } finally {
            content.close();
        }
    }

    /** The spoken captcha replaces the image one: its key is the one to answer with. */
    public static void setCaptchaKey(CaptchaView view, String key) {
        view.captchaKey = key;
    }
}
