package com.fenrevo.iotvideo.iotvideoplayer.codec;

import java.nio.ByteBuffer;

/**
 * One audio or video frame or packet: up to three planes (data, data1, data2) with their sizes,
 * the picture size, the key-frame flag and the presentation time.
 */
public class AVData {
    public ByteBuffer data;
    public int size;
    public ByteBuffer data1;
    public int size1;
    public ByteBuffer data2;
    public int size2;
    public int width;
    public int height;
    public int keyFrame;
    public long pts;
}
