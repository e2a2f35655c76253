package com.fenrevo.iotvideo.iotvideoplayer;

/** When the gap between two video frames counts as a fluctuation. */
public interface IVideoFluctuationStrategy {
    boolean isFluctuation(long frameIntervalMs);
}
