package org.gardavan.footstone.auth;

/**
 * The body of an answer: its data, a status code, a message and optional details.
 */
public class ResponseData {

    private Object data;

    private int code;

    private String message;

    private Object details;

    /**
     * All four values are fixed here, since there are no setters; data and details may be null.
     */
    public ResponseData(Object data, int code, String message, Object details) {
        this.data = data;
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getDetails() {
        return details;
    }
}
