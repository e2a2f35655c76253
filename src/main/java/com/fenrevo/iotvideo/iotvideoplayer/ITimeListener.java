package com.fenrevo.iotvideo.iotvideoplayer;

/** Told the presentation time (ms) of each video frame shown. */
public interface ITimeListener {
    void onTime(long timeMs);
}
