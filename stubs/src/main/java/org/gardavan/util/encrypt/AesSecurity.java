// Stand-in for the unavailable util library: only what this project calls, written from its callers.
package org.gardavan.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with Base64 text. The same input always gives the same text, which the
 * stored-password lookups rely on.
 */
public class AesSecurity {

    public static final AesSecurity defaultInstantce = new AesSecurity("authx-default-aes-key");

    private final SecretKeySpec key;

    public AesSecurity(String secret) {
        byte[] bytes = Arrays.copyOf(secret.getBytes(StandardCharsets.UTF_8), 16);
        this.key = new SecretKeySpec(bytes, "AES");
    }

    public String encrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(data));
    }

    public byte[] decrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        try {
            return cipher.doFinal(Base64.getDecoder().decode(text));
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Not an encrypted text", e);
        }
    }
}
