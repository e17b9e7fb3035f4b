/*
 * The one checked exception of the data layer: SQL and I/O failures are rethrown as it, keeping
 * their message and cause.
 */
package com.telvozo.basic;

/**
 * Checked exception of the data layer.
 */
public class BasicException extends Exception {

    public BasicException(String msg) {
        super(msg);
    }

    public BasicException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public BasicException(Throwable cause) {
        super(cause);
    }
}
