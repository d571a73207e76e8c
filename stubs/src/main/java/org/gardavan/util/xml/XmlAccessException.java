// Stand-in for the unavailable util library: only what this project calls, written from its callers.
package org.gardavan.util.xml;

/**
 * Reading or writing XML failed.
 */
public class XmlAccessException extends Exception {

    public XmlAccessException(String message) {
        super(message);
    }

    public XmlAccessException(String message, Throwable cause) {
        super(message, cause);
    }

    public XmlAccessException(Throwable cause) {
        super(cause);
    }
}
