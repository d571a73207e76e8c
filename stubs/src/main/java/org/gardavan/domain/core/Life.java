// Stand-in for the unavailable domain library: only what this project calls, written from its callers.
package org.gardavan.domain.core;

import java.util.Date;

/**
 * Something with a creation and a last modification time.
 */
public interface Life {

    Date getCreatedTime();

    void setCreatedTime(Date createdTime);

    Date getLastModifiedTime();

    void setLastModifiedTime(Date lastModifiedTime);
}
