// Stand-in for the unavailable base library: only what this project calls, written from its callers.
package org.gardavan.base.exceptions;

/**
 * Checked base exception; a code-and-params form keeps the message code and its parameters.
 */
public class DydkException extends Exception {

    protected String exceptionCode;

    protected String[] exceptionParams;

    public DydkException(String message, Throwable cause) {
        super(message, cause);
    }

    public DydkException(String message) {
        super(message);
    }

    public DydkException(Throwable cause) {
        super(cause);
    }

    public DydkException(String exceptionCode, String[] exceptionParams) {
        this(exceptionCode, exceptionParams, null);
    }

    public DydkException(String exceptionCode, String[] exceptionParams, Throwable cause) {
        super(exceptionParams == null || exceptionParams.length == 0 ? exceptionCode
                : exceptionCode + " " + String.join(", ", exceptionParams), cause);
        this.exceptionCode = exceptionCode;
        this.exceptionParams = exceptionParams;
    }
}
