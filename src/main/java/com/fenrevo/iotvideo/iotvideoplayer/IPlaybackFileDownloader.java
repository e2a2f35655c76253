/*
 * Declares downloading a playback file to a path for a start time and duration, with optional rate
 * and transport modes, plus pause and stop.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public interface IPlaybackFileDownloader {
    void initDownloader(String path);

    void initDownloader(String path, byte downRateMode, int transMode);

    void initDownloader(String path, byte downRateMode);

    void downloadPlaybackFile(long startTime, int duration);

    void pause();

    void stop();
}
