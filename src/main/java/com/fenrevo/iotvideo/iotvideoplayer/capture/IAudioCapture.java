package com.fenrevo.iotvideo.iotvideoplayer.capture;

/**
 * Microphone capture that feeds its frames to the senders added.
 */
public interface IAudioCapture {
    void addAVSender(IAVSender sender);

    void removeAVSender(IAVSender sender);

    int getAVSenderSize();

    void start();

    void stop();

    boolean isRecording();

    void release();
}
