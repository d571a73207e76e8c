// Stand-in for the unavailable base library: only what this project calls, written from its callers.
package org.gardavan.base.exceptions;

/**
 * The caller may not do what it asked.
 */
public class NoPermissionException extends DydkException {

    public NoPermissionException(String message) {
        super(message);
    }
}
