package com.fenrevo.iotvideo.iotvideoplayer.capture;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

/**
 * Where captured audio and video go (the player's talk path), and the header they are captured
 * with.
 */
public interface IAVSender {
    AVHeader getAVHeader();

    void sendAudioData(AVData data);

    void sendVideoData(AVData data);
}
