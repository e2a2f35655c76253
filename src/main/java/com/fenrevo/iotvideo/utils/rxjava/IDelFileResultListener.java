package com.fenrevo.iotvideo.utils.rxjava;

import com.fenrevo.iotvideo.messagemgr.DelPlaybackDataMessage;

/**
 * Result of deleting playback files: onProgress with the running totals after each reply packet.
 */
public interface IDelFileResultListener {
    void onStart();

    void onProgress(DelPlaybackDataMessage.DelPlaybackData data);

    void onComplete();

    void onError(int errorCode, String errorMsg);
}
