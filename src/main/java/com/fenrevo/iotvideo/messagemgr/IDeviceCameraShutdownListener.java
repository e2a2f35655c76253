package com.fenrevo.iotvideo.messagemgr;

/**
 * Told when the device reports that its camera has been switched off.
 */
public interface IDeviceCameraShutdownListener {
    void onDeviceCameraShutdown();
}
