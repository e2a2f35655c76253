package com.fenrevo.iotvideo.messagemgr;

/**
 * Sees the user data the device sends on a playback stream before the app's listener does.
 */
public interface IPlaybackInnerUserDataLister {
    void onReceive(byte[] data);
}
