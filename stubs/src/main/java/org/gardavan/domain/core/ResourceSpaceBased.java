// Stand-in for the unavailable domain library: only what this project calls, written from its callers.
package org.gardavan.domain.core;

/**
 * Something that belongs to a resource space.
 */
public interface ResourceSpaceBased {

    String getResourceSpace();

    void setResourceSpace(String resourceSpace);
}
