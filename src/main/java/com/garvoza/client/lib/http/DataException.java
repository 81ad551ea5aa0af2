package com.garvoza.client.lib.http;

/**
 * A server reply that is not a success (or is empty), carrying the server's code and message.
 */
public class DataException extends RuntimeException {

    private final String msg;
    private final int code;

    /**
     * msg may be null; it is also what getMessage() returns.
     */
    public DataException(String msg, int code) {
        super(msg);
        this.msg = msg;
        this.code = code;
    }

    /**
     * The server's reply code, kept apart from the text so callers can branch on it.
     */
    public int code() {
        return code;
    }

    /**
     * The server's message; may be null.
     */
    public String message() {
        return msg;
    }
}
