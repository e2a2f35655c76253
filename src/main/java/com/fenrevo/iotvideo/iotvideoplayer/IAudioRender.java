package com.fenrevo.iotvideo.iotvideoplayer;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

/**
 * Plays the decoded audio: onInit with the stream header, onFrameUpdate for each PCM frame,
 * onRelease at the end.
 */
public interface IAudioRender {
    void onInit(AVHeader avHeader);

    void onFrameUpdate(AVData avData);

    void onRelease();
}
