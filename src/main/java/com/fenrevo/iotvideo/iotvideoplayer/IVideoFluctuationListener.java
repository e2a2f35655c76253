package com.fenrevo.iotvideo.iotvideoplayer;

/** Told each gap between video frames that the strategy counts as a fluctuation. */
public interface IVideoFluctuationListener {
    void onVideoFluctuation(long frameIntervalMs);
}
