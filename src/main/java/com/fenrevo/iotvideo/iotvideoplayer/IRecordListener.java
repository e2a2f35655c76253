/*
 * Per-camera recording callback: start, then video and audio durations, then result code and path.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public interface IRecordListener {
    void onStartRecord(long cameraId);

    void onPositionUpdated(long cameraId, long videoDuration, long audioDuration);

    void onResult(long cameraId, int code, String path);
}
