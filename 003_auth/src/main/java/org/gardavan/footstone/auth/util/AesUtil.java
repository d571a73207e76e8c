package org.gardavan.footstone.auth.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

/**
 * The transport form of passwords between the pages and this server: AES (ECB, PKCS5 padding) with
 * the shared transport key, as Base64 text. Empty values pass through unchanged.
 */
public class AesUtil {

    private static final SecretKeySpec KEY = new SecretKeySpec(
            "authx-transport!".getBytes(StandardCharsets.UTF_8), "AES");

    public static String enCode(String text) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Encode failed!", e);
        }
    }

    public static String deCode(String text) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalArgumentException("Not in the transport form: " + text, e);
        }
    }
}
