package com.fenrevo.iotvideo.iotvideoplayer.codec;

/**
 * Audio encoder for talk and recording: init with the header, send_frame for each raw frame,
 * receive_packet for each encoded packet (negative when none is ready), release at the end.
 */
public interface IAudioEncoder {
    int init(AVHeader header);

    int send_frame(AVData frame);

    int receive_packet(AVData packet);

    void release();
}
