package com.fenrevo.iotvideo.iotvideoplayer;

/** Filters captured talk audio; a null or empty result drops the frame. */
public interface IAudioCaptureFilter {
    byte[] audioFilter(byte[] pcm);
}
