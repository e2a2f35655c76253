package com.fenrevo.iotvideo.utils.rxjava;

import unnamed.l97;

/**
 * Keeps the emitter and listener for one message id and timestamp.
 */
public class ResultEmitter<T> {
    public Long messageId;
    public Long timeStamp;

    public l97 emitter;
    public IResultListener<T> listener;
    /**
     * Stays true unless the constructor taking a response flag passes false.
     */
    public boolean response = true;
    public String path;

    public ResultEmitter(long messageId, long timeStamp, boolean response, l97 emitter, IResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;
        this.listener = listener;
        this.response = response;

    }

    public ResultEmitter(long messageId, long timeStamp, l97 emitter, IResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;

        this.listener = listener;
    }

    /**
     * Only this constructor records a path; otherwise it stays null.
     */
    public ResultEmitter(long messageId, String path, long timeStamp, l97 emitter, IResultListener<T> listener) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.emitter = emitter;
        this.path = path;
        this.listener = listener;
    }
}
