// Stand-in for the passport account SDK's UserApi (the sign-in service is not served): uploading an
// avatar stores the image in the app's cache and answers its URL, which is derived from the image's
// bytes, so the same picture always gets the same URL.
package app.core.net.api;

import android.accounts.Account;
import android.graphics.Bitmap;
import android.net.Uri;

import app.core.net.api.auth.InvalidCredentialException;
import app.core.net.error.CoderException;
import app.core.net.error.ResponseException;
import app.core.passport.context.PassportContext;
import passport.account.AccountManagerWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserApi {

    /**
     * Needs a signed-in account (else InvalidCredentialException) and an image (else
     * ResponseException). The image is saved as PNG under cache/passport_avatars/ named by the
     * SHA-1 of its bytes; the answer is that file's URL.
     */
    public static String uploadAvatar(PassportContext passportContext, Bitmap bitmap)
            throws ResponseException, CoderException, IOException, InvalidCredentialException {
        Account account = AccountManagerWrapper.getInstance(passportContext.context).getCurrentAccount();
        if (account == null) {
            throw new InvalidCredentialException("no signed-in account");
        }
        if (bitmap == null) {
            throw new ResponseException("no image to upload");
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)) {
            throw new CoderException("image could not be encoded");
        }
        byte[] bytes = png.toByteArray();
        String name;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            name = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new CoderException("no SHA-1");
        }
        File dir = new File(passportContext.context.getCacheDir(), "passport_avatars");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return Uri.fromFile(file).toString();
    }
}
