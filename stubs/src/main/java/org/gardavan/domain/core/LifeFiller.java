// Stand-in for the unavailable domain library: only what this project calls, written from its callers.
package org.gardavan.domain.core;

import java.util.Date;

public abstract class LifeFiller {

    /**
     * Sets a missing creation time to now and the last modification time to now.
     */
    public static void fill(Life life) {
        Date now = new Date();
        if (life.getCreatedTime() == null) {
            life.setCreatedTime(now);
        }
        life.setLastModifiedTime(now);
    }
}
