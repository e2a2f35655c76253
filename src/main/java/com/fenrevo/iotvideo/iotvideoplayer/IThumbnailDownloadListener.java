package com.fenrevo.iotvideo.iotvideoplayer;

/** Progress of downloading playback thumbnails: each thumbnail with its file's start time, then onFinished, onCanceled or onError. */
public interface IThumbnailDownloadListener {
    void onProgress(long fileStartTime, byte[] thumbnail);

    void onFinished();

    void onCanceled();

    void onError(int errorCode, String errorMsg);
}
