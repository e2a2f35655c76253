package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * Told the video's drawn rectangle after a zoom or move.
 */
public interface OnRectChangeListener {
    void updateRect(float left, float top, float right, float bottom);
}
