package com.fenrevo.iotvideo.messagemgr;

/**
 * Head of a playback file download: the file's start time and how many bytes will be sent.
 */
public class DownloadFileHead {
    private final long fileStartTime;
    private final long sendDataSize;

    public DownloadFileHead(long fileStartTime, long sendDataSize) {
        this.fileStartTime = fileStartTime;
        this.sendDataSize = sendDataSize;
    }

    public long getFileStartTime() {
        return fileStartTime;
    }

    public long getSendDataSize() {
        return sendDataSize;
    }
}
