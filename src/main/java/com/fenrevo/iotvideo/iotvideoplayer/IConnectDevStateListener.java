package com.fenrevo.iotvideo.iotvideoplayer;

/** Told when the connection to the device opens (true) or closes (false). */
public interface IConnectDevStateListener {
    void onConnectDevState(boolean connected);
}
