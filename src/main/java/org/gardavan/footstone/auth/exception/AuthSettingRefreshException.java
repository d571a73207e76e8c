/*
 * A DydkException subclass that adds no state of its own. Its constructors pass a message, a
 * cause, or an exception code with its parameter array (with or without a cause) unchanged to the
 * superclass.
 */
package org.gardavan.footstone.auth.exception;

import org.gardavan.base.exceptions.DydkException;

public class AuthSettingRefreshException extends DydkException {

    public AuthSettingRefreshException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthSettingRefreshException(String message) {
        super(message);
    }

    public AuthSettingRefreshException(Throwable cause) {
        super(cause);
    }

    public AuthSettingRefreshException(String exceptionCode,
            String[] exceptionParams) {
        super(exceptionCode, exceptionParams);
    }

    public AuthSettingRefreshException(String exceptionCode,
            String[] exceptionParams, Throwable cause) {
        super(exceptionCode, exceptionParams, cause);
    }
}
