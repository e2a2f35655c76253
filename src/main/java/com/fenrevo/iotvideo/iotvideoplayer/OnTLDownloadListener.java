/*
 * Reports a download's start, progress as an fps value, success, or error code.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

public interface OnTLDownloadListener {
    void onDownloadError(int errorCode);

    void onProgress(int fps);

    void onDownloadSuccess();

    void onDownloadStart();
}
