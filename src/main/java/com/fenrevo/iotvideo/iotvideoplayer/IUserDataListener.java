package com.fenrevo.iotvideo.iotvideoplayer;

/** Told each block of user data the device sends on the stream. */
public interface IUserDataListener {
    void onReceive(byte[] data);
}
