package com.fenrevo.iotvideo.iotvideoplayer;

/** Told the bytes received per second, once a second while playing. */
public interface AvReceiveRateListener {
    void onAvReceiveRate(int bytesPerSec);
}
