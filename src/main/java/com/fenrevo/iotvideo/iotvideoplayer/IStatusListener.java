package com.fenrevo.iotvideo.iotvideoplayer;

/** Told each change of the player's state (the IoTVideoPlayer STATE_* values). */
public interface IStatusListener {
    void onStatus(int status);
}
