/*
 * Holds one pending single-result request: its message id, timestamp, optional path, the Single
 * emitter that completes it and the listener to notify. The constructors differ only in whether
 * they set the response flag or the path.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.SingleEmitter;

public class ResultEmitter<T> {
    public Long messageId;
    public Long timeStamp;

    public SingleEmitter emitter;
    public IResultListener<T> listener;
    /**
     * True unless the first constructor passes false.
     */
    public boolean response = true;
    /**
     * Left null except by the path-taking constructor.
     */
    public String path;

    public ResultEmitter(long messageId, long timeStamp, boolean response, SingleEmitter emitter, IResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;
        this.listener = listener;
        this.response = response;

    }

    public ResultEmitter(long messageId, long timeStamp, SingleEmitter emitter, IResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;

        this.listener = listener;
    }

    public ResultEmitter(long messageId, String path, long timeStamp, SingleEmitter emitter, IResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;
        this.path = path;
        this.listener = listener;
    }
}
