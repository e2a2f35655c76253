/*
 * Single-result holder for requests answered by several items. The parent's single emitter is set
 * to null, so results must go through multiEmitter.
 */
package com.fenrevo.iotvideo.utils.rxjava;

import io.reactivex.ObservableEmitter;

public class MultiResultEmitter<T> extends ResultEmitter<T> {
    public final IMultiResultListener multiListener;
    public final ObservableEmitter multiEmitter;

    public MultiResultEmitter(long messageId, long timeStamp, boolean response, ObservableEmitter emitter, IMultiResultListener<T> listener) {
        super(messageId, timeStamp, response,null, listener);

        this.multiEmitter = emitter;
        this.multiListener = listener;
    }
}
