package com.telvozo.basic;

/**
 * The checked exception of the data layer: a failed SQL sentence, a value that a format cannot
 * parse, a missing record. The message is meant for the user; the cause keeps the original error.
 */
public class BasicException extends Exception {

    private static final long serialVersionUID = 1L;

    public BasicException() {
        super();
    }

    public BasicException(String msg) {
        super(msg);
    }

    public BasicException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public BasicException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
