package com.fenrevo.iotvideo.iotvideoplayer.player;

import com.fenrevo.iotvideo.messagemgr.IFileDownloadInnerDataListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

/**
 * A device connection that downloads playback files: the device sends each file's head and data
 * on it. Only one file downloads at a time; the busy flag says whether one is under way.
 */
public class FileDownloadConnection extends TransmissionConnection {
    private volatile boolean mDownloading;

    public void setFileDownloadInnerDataListener(IFileDownloadInnerDataListener listener) {
        mIoTVideoPlayer.setFileDownloadInnerDataListener(listener);
    }

    public void setDownloadState(boolean downloading) {
        mDownloading = downloading;
    }

    public boolean isDownloadingFile() {
        return mDownloading;
    }

    /** Stops the transfer of the current file; the connection closes. */
    public void pauseFileDownload() {
        mDownloading = false;
        mIoTVideoPlayer.stop();
    }

    /** Asks the device again for the file from the given offset. */
    public void resumeFileDownload(long fileStartTime, int offset, IResultListener listener) {
        PlayerUserData userData = new PlayerUserData();
        userData.setFileStartTime(fileStartTime);
        userData.setOffset(offset);
        mIoTVideoPlayer.stop();
        mIoTVideoPlayer.setDataResource(mDeviceIdForResume, 6, 0, userData);
        mIoTVideoPlayer.play();
        mDownloading = true;
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    private String mDeviceIdForResume;

    /** The download connection's play state, which PlaybackFileDownloader logs. */
    @Override
    public int getPlayState() {
        return mIoTVideoPlayer.getPlayState();
    }

    @Override
    public void setDataResource(String url, int definition, int method, PlayerUserData userData) {
        mDeviceIdForResume = url;
        super.setDataResource(url, definition, method, userData);
    }
}
