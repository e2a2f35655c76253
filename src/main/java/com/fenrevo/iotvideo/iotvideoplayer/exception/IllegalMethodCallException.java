/*
 * Unchecked exception whose four constructors pass the message and cause unchanged to
 * RuntimeException, so callers need not declare it.
 */
package com.fenrevo.iotvideo.iotvideoplayer.exception;

/**
 * 操作异常
 */
public class IllegalMethodCallException extends RuntimeException {

    public IllegalMethodCallException(String message) {
        super(message);
    }

    public IllegalMethodCallException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalMethodCallException(Throwable cause) {
        super(cause);
    }

    /**
     * With no arguments, both getMessage and getCause return null.
     */
    public IllegalMethodCallException() {
    }
}
