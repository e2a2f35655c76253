package com.fenrevo.iotvideo.iotvideoplayer.codec;

/**
 * Audio decoder the player feeds: init with the stream header, send_packet for each received packet,
 * receive_frame for each decoded frame (negative when none is ready), release at the end.
 */
public interface IAudioDecoder {
    void init(AVHeader header);

    int send_packet(AVData packet);

    int receive_frame(AVData frame);

    void release();
}
