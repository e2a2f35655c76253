package com.fenrevo.iotvideo;

import com.fenrevo.iotvideo.messagemgr.DownloadFileHead;

/** Progress of downloading one playback file: its head, then its data, then success, pause or failure. */
public interface IPlaybackDownloadListener {
    void onPrepared(DownloadFileHead head);

    void onReceiveFileData(byte[] data);

    void onSuccess();

    void onPause();

    void onFailure(int errorCode, String errorMsg);
}
