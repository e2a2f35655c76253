package com.fenrevo.iotvideo.iotvideoplayer;

/** Told when the stream's connection is up and its header has arrived. */
public interface IPreparedListener {
    void onPrepared();
}
