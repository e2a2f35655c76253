package com.fenrevo.iotvideo.utils.rxjava;

import unnamed.nc5;

public class MultiResultEmitter<T> extends ResultEmitter<T> {
    public final IMultiResultListener multiListener;
    public final nc5 multiEmitter;

    public MultiResultEmitter(long messageId, long timeStamp, boolean response, nc5 emitter, IMultiResultListener<T> listener) {
        // The inherited emitter is left null; this class keeps its own emitter in multiEmitter.
        super(messageId, timeStamp, response,null, listener);

        this.multiEmitter = emitter;
        this.multiListener = listener;
    }
}
