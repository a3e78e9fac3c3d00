// Stand-in for the Agora RTC SDK (not served): the encryption settings handed to enableEncryption.
package io.agora.rtc.internal;

public class EncryptionConfig {

    public enum EncryptionMode {
        AES_128_XTS
    }

    public EncryptionMode encryptionMode;
    public String encryptionKey;
}
