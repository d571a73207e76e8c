package org.gardavan.footstone.auth.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import org.apache.commons.lang3.StringUtils;
import org.gardavan.util.encrypt.AesSecurity;

/**
 * The transport form of passwords between the pages and this server: AES (ECB, PKCS5 padding) with
 * the shared transport key, as Base64 text. Empty values pass through unchanged.
 */
public class AesUtil {

    private static final AesSecurity TRANSPORT = new AesSecurity("authx-transport!");

    /**
     * The text is encrypted as UTF-8 bytes. Checked crypto failures come out as
     * IllegalArgumentException, so callers need no throws clause.
     */
    public static String enCode(String text) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        try {
            return TRANSPORT.encrypt(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Encode failed!", e);
        }
    }

    /**
     * Null and empty input come back as they are. Any non-empty text that fails to decrypt throws
     * IllegalArgumentException.
     */
    public static String deCode(String text) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        try {
            return new String(TRANSPORT.decrypt(text), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Not in the transport form: " + text, e);
        }
    }
}
