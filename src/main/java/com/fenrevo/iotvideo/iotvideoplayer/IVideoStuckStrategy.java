/*
 * Decides from rendered and total frame counts whether playback is stuck, and resets.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public interface IVideoStuckStrategy {

    boolean isVideoStuck(int renderFrames, int totalFrames);

    void resetStrategy();
}
