/*
 * Computes a file's MD5 digest by feeding it through a MessageDigest in 4096-byte chunks and
 * returns the 16 raw digest bytes.
 */
package app.util;

import app.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigest {

    static {
        String[] imageSuffixes = new String[]{
                "jpg", "png", "bmp", "gif", "webp"
        };
    }

    public static byte[] computeFileMd5(String filePath) throws IOException, NoSuchAlgorithmException {
        MessageDigest digester = MessageDigest.getInstance("MD5");
        File file = new File(filePath);
        FileInputStream fis = new FileInputStream(file);
        byte[] x = new byte[4096];
        int l;
        // read returns -1 at end of file, and only the l bytes actually read are fed in, since the
        // last chunk is usually shorter.
        while ((l = fis.read(x)) != -1) {
            digester.update(x, 0, l);
        }
        // A failure on close is only logged, so the digest is still returned.
        try {
            fis.close();
        } catch (IOException e) {
            Logger.logError(e);
        }
        return digester.digest();
    }

}
