// Stand-in for the unavailable util library: only what this project calls, written from its callers.
package org.gardavan.util.bizo;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.UUID;

public abstract class UUIDUtils {

    /**
     * A random UUID as 22 url-safe Base64 characters, short enough for the 24-character id columns.
     */
    public static String compressedUUID() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        return Base64.getUrlEncoder().withoutPadding().encodeToString(buffer.array());
    }
}
