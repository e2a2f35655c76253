package com.fenrevo.iotvideo.utils.rxjava;

/**
 * An error that carries the SDK's error code and message to the result observers.
 */
public class ResultThrowable extends Throwable {
    public final int errorCode;
    public final String errorMsg;

    public ResultThrowable(int errorCode, String errorMsg) {
        super(errorCode + ":" + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
