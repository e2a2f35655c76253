package com.fenrevo.iotvideo.messagemgr;

/**
 * Sees the user data the device sends on a live stream before the app's listener does.
 */
public interface IMonitorInnerUserDataLister {
    void onReceive(byte[] data);
}
