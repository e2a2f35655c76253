package com.fenrevo.iotvideo.iotvideoplayer;

/** Progress (0-100) of turning a video into a masked video. */
public interface OnMaskListener {
    void onProgress(int percent);
}
