package com.ivyio.sdk;

/** Stand-in for the IvyIo SDK's media frame (native SDK not served); only the fields the app reads. */
public class FrameData {
    public byte[] data = new byte[512 * 1024];
    public int dataLen;
    public int pts;
    public int codecs;
}
