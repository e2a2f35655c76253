package com.fenrevo.iotvideo.messagemgr;

/**
 * What a file download connection receives: the file head, its data, or an error for a file.
 */
public interface IFileDownloadInnerDataListener {
    void onReceiveAvFileHead(DownloadFileHead fileHeadInfo);

    void onReceiveAVFileData(byte[] data);

    void onDownloadError(long fileStartTime, int errorCode);
}
