package org.gardavan.footstone.auth.exception;

/**
 * Unchecked failure of an auth operation; its message is what the caller sees.
 */
public class AuthRuntimeException extends RuntimeException {

    public AuthRuntimeException(String message) {
        super(message);
    }

    /**
     * The message becomes the cause's toString(), or null for a null cause.
     */
    public AuthRuntimeException(Throwable cause) {
        super(cause);
    }
}
