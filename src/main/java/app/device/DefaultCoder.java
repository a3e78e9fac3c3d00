/*
 * Implements Coder with a key derived once in the constructor and reused by every call. Encrypt
 * and decrypt are inverses only between coders built from the same security string. Each call
 * builds its own Cipher and IV, so no mutable state is shared between calls. The output is laid
 * out as the 16-byte IV followed by the cipher text, all Base64 encoded.
 */
package app.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import core.app.account.net.CipherException;

/**
 * AES-128 in CBC mode with PKCS#5 padding, keyed by the first 16 bytes of the SHA-256 of the
 * security string. Each encryption uses a fresh random IV, which is put in front of the cipher
 * text; the result is Base64 without line breaks. Decryption takes that form back.
 */
public class DefaultCoder implements Coder {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec key;

    /** A null or empty security string leaves the coder without a key: every call then fails. */
    public DefaultCoder(String security) {
        if (security == null || security.isEmpty()) {
            key = null;
            return;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(security.getBytes(StandardCharsets.UTF_8));
            // SHA-256 yields 32 bytes and copyOf keeps the first 16, exactly an AES-128 key, so a
            // security string of any length gives a valid key.
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            // Unchecked because every Java platform is required to provide SHA-256.
            throw new IllegalStateException("SHA-256 unavailable", e);
        }
    }

    @Override
    public String encrypt(String plain) throws CipherException {
        if (key == null) {
            throw new CipherException("no key to encrypt with");
        }
        if (plain == null) {
            throw new CipherException("nothing to encrypt");
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV per call makes the same plain text encrypt to a different string each time;
            // decrypt recovers the IV from the first 16 bytes.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Example: "abc" is 3 bytes, padded to one 16-byte block, so out is 32 bytes and the
            // Base64 string 44 characters; a 16-byte plain text gains a full padding block and
            // gives 48 bytes.
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            // NO_WRAP keeps the whole value on one line with no trailing newline.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new CipherException("encrypt failed", e);
        }
    }

    @Override
    public String decrypt(String encrypted) throws CipherException {
        if (key == null) {
            throw new CipherException("no key to decrypt with");
        }
        if (encrypted == null) {
            throw new CipherException("nothing to decrypt");
        }
        byte[] in;
        // Malformed Base64 comes from the decoder as IllegalArgumentException and is converted, so
        // callers only handle CipherException.
        try {
            in = Base64.decode(encrypted, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new CipherException("not Base64", e);
        }
        // the IV and at least one cipher block
        if (in.length < IV_LENGTH * 2 || in.length % IV_LENGTH != 0) {
            throw new CipherException("not an encrypted value");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is read from offset 0 and the cipher text from offset 16, mirroring the
            // layout encrypt writes.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // A wrong key typically ends here as a padding failure, which is reported as
            // CipherException.
            throw new CipherException("decrypt failed", e);
        }
    }
}
