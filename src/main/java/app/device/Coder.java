/*
 * Contract for a reversible string cipher; both directions report any failure as CipherException
 * rather than returning null.
 */
package app.device;

import core.app.account.net.CipherException;

/**
 * Encrypts the values of a signed request and decrypts its response body (see
 * app.utils.CommonUtils.signParams and decryptResponse).
 */
public interface Coder {
    String encrypt(String plain) throws CipherException;

    String decrypt(String encrypted) throws CipherException;
}
