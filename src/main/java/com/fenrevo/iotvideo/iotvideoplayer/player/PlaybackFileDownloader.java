/*
 * Downloads one playback file from a device through a connection shared per device ID in a static
 * map, so every downloader instance for the same device reuses one connection object.
 * initDownloader only stores the device settings; downloadPlaybackFile later fetches or creates
 * the connection, attaches this instance's listeners, and either resumes on an already connected
 * device or configures and starts a new session. Callbacks from the connection then drive the
 * state: a matching file head moves to DOWNLOADING and resets the byte count, and data chunks are
 * forwarded and counted until they equal the head's send size, which ends in FINISHED. The
 * connection's busy flag stops two instances from downloading from one device at once, and it is
 * cleared on finish, error, pause, stop and disconnect.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.text.TextUtils;

import com.fenrevo.iotvideo.IPlaybackDownloadListener;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.IPlaybackFileDownloader;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;
import com.fenrevo.iotvideo.messagemgr.DownloadFileHead;
import com.fenrevo.iotvideo.messagemgr.IFileDownloadInnerDataListener;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.HashMap;
import java.util.Map;

import unnamed.MessageTypes;
import unnamed.ProtocolUtils;

public class PlaybackFileDownloader implements IPlaybackFileDownloader {

    private static final String TAG = "PlaybackFileDownloader";

    /**
     * 每个设备ID对应一个下载连接，由所有downloader共享
     */
    private static Map<String, FileDownloadConnection> mDownloaderPlayerMap = new HashMap<String, FileDownloadConnection>();

    /**
     * Transitions: downloadPlaybackFile sets PREPARING, a matching file head sets DOWNLOADING, a
     * full byte count sets FINISHED, pause sets PAUSE, onError sets ERROR and stop returns to IDL.
     */
    public static final int DOWNLOAD_STATE_IDL = 0; //idl
    public static final int DOWNLOAD_STATE_PREPARING = 1; //正在准备
    public static final int DOWNLOAD_STATE_DOWNLOADING = 2; // 下载中
    public static final int DOWNLOAD_STATE_PAUSE = 3; //暂停中
    public static final int DOWNLOAD_STATE_FINISHED = 4; //下载完成
    public static final int DOWNLOAD_STATE_ERROR = 5; //下载错误

    private String mDeviceId;
    private int mDownloadState = DOWNLOAD_STATE_IDL;
    private IPlaybackDownloadListener mDownloadListener;
    private DownloadFileHead mFileHeadInfo;
    private long mFileStartTime;
    private int mOffset;
    /**
     * Bytes received since the last accepted file head, compared with the head's send size to
     * detect completion.
     */
    private long hadDownloadedSize;
    private byte mSourceId;
    private int mDevConfig;

    /**
     * Installed on the shared connection by downloadPlaybackFile, so the instance that starts last
     * is the one receiving that connection's data.
     */
    private IFileDownloadInnerDataListener mFileDownloadInnerDataListener = new IFileDownloadInnerDataListener() {
        @Override
        public void onDownloadError(long fileStartTime, int errorCode) {
            LogUtils.e(TAG, LogUtils.composeLogInfo(
                    "onDownloadError, mFileStartTime:", mFileStartTime,
                    "; receive fileStartTime:", fileStartTime,
                    "; receive errorCode:", errorCode));
            FileDownloadConnection downloaderPlayer = getIoTVideoPlayer(mDeviceId);
            if (null != downloaderPlayer) {
                // The busy flag is cleared whatever file the error concerns, so another downloader
                // can use the device again.
                downloaderPlayer.setDownloadState(false);
            }
            // Failure is reported only when the error belongs to this instance's positive start
            // time; an error for time 0 or another file only frees the connection.
            if (getDownloadFileStartTime() == fileStartTime && fileStartTime > 0) {
                PlaybackFileDownloader.this.onError(errorCode, "");
            }
        }

        @Override
        public void onReceiveAVFileData(byte[] data) {
            // Chunks arriving before the head, or after pause, finish or error, are dropped and
            // not counted.
            if (DOWNLOAD_STATE_DOWNLOADING != getDownloadState()) {
                LogUtils.i(TAG, "current downloader state exception, state:" + getDownloadState());
                return;
            }
            if (null != mDownloadListener) {
                mDownloadListener.onReceiveFileData(data);
            }
            hadDownloadedSize += data.length;
            // Completion needs an exact match, e.g. send size 1000 with chunks of 600 and 400
            // reaches 1000 and finishes.
            if (mFileHeadInfo != null && mFileHeadInfo.getSendDataSize() == hadDownloadedSize) {
                FileDownloadConnection downloaderPlayer = getIoTVideoPlayer(mDeviceId);
                if (null != downloaderPlayer) {
                    downloaderPlayer.setDownloadState(false);
                }
                setDownloadState(DOWNLOAD_STATE_FINISHED);
                if (null != mDownloadListener) {
                    mDownloadListener.onSuccess();
                }
            }
        }

        @Override
        public void onReceiveAvFileHead(DownloadFileHead fileHeadInfo) {
            LogUtils.d(TAG, "onReceiveAvFileHead fileStartTime:" + fileHeadInfo.getFileStartTime());
            // A head for a different file is ignored, so the state stays PREPARING.
            if (mFileStartTime != fileHeadInfo.getFileStartTime()) {
                LogUtils.e(TAG, "the time of downloader not equals the time of FileHead");
                return;
            }
            // Resetting here makes a new head, e.g. after resume, restart the byte count from
            // zero.
            hadDownloadedSize = 0;
            mFileHeadInfo = fileHeadInfo;
            if (DOWNLOAD_STATE_DOWNLOADING != mDownloadState) {
                setDownloadState(DOWNLOAD_STATE_DOWNLOADING);
            }
            if (null != mDownloadListener) {
                mDownloadListener.onPrepared(fileHeadInfo);
            }
        }
    };

    /**
     * Only logs; failures reach the caller through the inner data listener and the resume result
     * listener instead.
     */
    private IErrorListener mErrorListener = new IErrorListener() {
        @Override
        public void onError(int errorCode) {
            MessageTypes.logIntWithPrefix(errorCode, "player onError:", TAG);
        }
    };

    private IStatusListener mStatusListener = new IStatusListener() {
        @Override
        public void onStatus(int serverStatus) {
            MessageTypes.logIntWithPrefix(serverStatus, "player onStatus:", TAG);
            FileDownloadConnection downloaderPlayer = getIoTVideoPlayer(mDeviceId);
            if (null == downloaderPlayer) {
                LogUtils.e(TAG, "null == fileDownloadConnection");
                return;
            }
            // 7: player disconnected
            if (7 == serverStatus) {
                downloaderPlayer.setDownloadState(false);
                // Error 22072 is raised only if a transfer was active; a disconnect while idle or
                // paused just drops the map entry.
                if (DOWNLOAD_STATE_PREPARING == getDownloadState()
                     || DOWNLOAD_STATE_DOWNLOADING == getDownloadState()) {
                    LogUtils.e(TAG, "player disconnected when downloading file");
                    PlaybackFileDownloader.this.onError(22072, "");
                }
                mDownloaderPlayerMap.remove(mDeviceId);
                LogUtils.i(TAG, "remove player from map, current map size:" + mDownloaderPlayerMap.size() + "; deviceId:" + mDeviceId);
            }
        }
    };

    /**
     * Used only when the device is already connected and the download is resumed; a failure frees
     * the busy flag and reports the error.
     */
    private IResultListener resumeDownloadListener = new IResultListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object result) {
            LogUtils.i(TAG, "resumeFileDownload successful");
        }

        @Override
        public void onError(int errorCode, String errorReason) {
            FileDownloadConnection downloaderPlayer = getIoTVideoPlayer(mDeviceId);
            if (null != downloaderPlayer) {
                downloaderPlayer.setDownloadState(false);
            }
            PlaybackFileDownloader.this.onError(errorCode, errorReason);
        }
    };

    @Override
    public void initDownloader(String deviceId, byte sourceId) {
        // Defaults the device config to 0.
        initDownloader(deviceId, sourceId, 0);
    }

    @Override
    public void initDownloader(String deviceId) {
        // Defaults the source ID to 0.
        initDownloader(deviceId, (byte) 0);
    }

    @Override
    public void initDownloader(String deviceId, byte sourceId, int devConfig) {
        // Only stores the values; no connection is made until downloadPlaybackFile.
        mDeviceId = deviceId;
        mSourceId = sourceId;
        mDevConfig = devConfig;
    }

    private FileDownloadConnection createFileDownloadConnection(String deviceId) {
        // A null or empty device ID yields null, which downloadPlaybackFile turns into error
        // 22059.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        FileDownloadConnection downloader = new FileDownloadConnection();
        // Overwrites any entry for this device ID in the shared map.
        mDownloaderPlayerMap.put(deviceId, downloader);
        return downloader;
    }

    private FileDownloadConnection getIoTVideoPlayer(String deviceId) {
        return mDownloaderPlayerMap.get(deviceId);
    }

    private boolean isDownloadingWithSameDev() {
        // Looks only at this instance's state, not at the shared connection's busy flag.
        return DOWNLOAD_STATE_DOWNLOADING == mDownloadState;
    }

    @Override
    public void downloadPlaybackFile(long fileStartTime, int offset) {
        FileDownloadConnection downloaderPlayer = getIoTVideoPlayer(mDeviceId);
        if (null == downloaderPlayer) {
            downloaderPlayer = createFileDownloadConnection(mDeviceId);
            if (null == downloaderPlayer) {
                LogUtils.e(TAG, "downloadPlaybackFile failure:not init downloader");
                onError(22059, "");
                return;
            }
        }
        LogUtils.i(TAG, LogUtils.composeLogInfo(
                "fileStartTime:",fileStartTime,
                "; offset:",
                offset,
                "; playerState:",
                downloaderPlayer.getPlayState(),
                "; playerAddress:",
                downloaderPlayer));
        // 正在下载或者准备中, 不允许多次调用
        if (downloaderPlayer.isConnectedDevice()
                && (DOWNLOAD_STATE_DOWNLOADING == mDownloadState || DOWNLOAD_STATE_PREPARING == mDownloadState)) {
            LogUtils.e(TAG, "downloadPlaybackFile failure:current downloader is downloading");
            return;
        }
        // Stored before the busy check, so a call refused with 22060 still changes
        // getDownloadFileStartTime.
        mFileStartTime = fileStartTime;
        mOffset = offset;
        // if other downloader is playing, we can't allow two download task with the same device
        if (downloaderPlayer.isDownloadingFile()) {
            LogUtils.e(TAG, "downloadPlaybackFile failure:current device is busy, other downloader is downloading with this device");
            onError(22060, "");
            return;
        }
        // Marks the shared connection busy before listeners are attached, so another instance
        // calling now gets 22060.
        downloaderPlayer.setDownloadState(true);
        downloaderPlayer.setFileDownloadInnerDataListener(mFileDownloadInnerDataListener);
        downloaderPlayer.setErrorListener(mErrorListener);
        downloaderPlayer.setStatusListener(mStatusListener);
        setDownloadState(DOWNLOAD_STATE_PREPARING);

        // A connected device only needs a resume request for the new start time and offset; the
        // result arrives on resumeDownloadListener.
        if (downloaderPlayer.isConnectedDevice()) {
            downloaderPlayer.resumeFileDownload(mFileStartTime, mOffset, resumeDownloadListener);
            return;
        }
        // A fresh session carries the source ID, widened to short, plus the start time and offset
        // in the user data.
        PlayerUserData userData = new PlayerUserData();
        userData.setSourceId((short)mSourceId);
        userData.setFileStartTime(mFileStartTime);
        userData.setOffset(mOffset);
        downloaderPlayer.setDataResource(mDeviceId, 6, mDevConfig, userData);
        downloaderPlayer.play();
    }

    private void onError(int errorCode, String errorReason) {
        LogUtils.e(TAG, "onError, errorCode:" + errorCode + "; errorReason:" + errorReason);
        // 20136: device hangup
        if (20136 == errorCode) {
            LogUtils.i(TAG, "device hangup");
            return;
        }
        setDownloadState(DOWNLOAD_STATE_ERROR);
        if (null != mDownloadListener) {
            mDownloadListener.onFailure(errorCode, errorReason);
        }
    }

    private void setDownloadState(int state) {
        mDownloadState = state;
    }

    @Override
    public void pause() {
        FileDownloadConnection downloaderPlayer = getIoTVideoPlayer(mDeviceId);
        if (null == downloaderPlayer) {
            LogUtils.e(TAG, "pause failure:player is null");
            return;
        }
        // Set before the connection is paused, so any chunk still arriving is dropped by
        // onReceiveAVFileData.
        setDownloadState(DOWNLOAD_STATE_PAUSE);
        if (null != mDownloadListener) {
            mDownloadListener.onPause();
        }
        if (downloaderPlayer.isConnectedDevice()) {
            downloaderPlayer.pauseFileDownload();
        }
        // Clearing the busy flag lets another downloader for this device start while this one is
        // paused.
        downloaderPlayer.setDownloadState(false);
        StringBuilder builder = new StringBuilder("pause file download, player state:");
        ProtocolUtils.logIntValue(downloaderPlayer.getPlayState(), TAG, builder);
    }

    @Override
    public void stop() {
        // The map entry is kept, so the next downloadPlaybackFile reuses this connection.
        TransmissionConnection downloadConnection = getIoTVideoPlayer(mDeviceId);
        if (null == downloadConnection) {
            LogUtils.e(TAG, "stop failure:null == downloadConnection");
            return;
        }
        if (downloadConnection.isConnectedDevice()) {
            // Stopping is skipped when not connected, but the busy flag and state are reset either
            // way.
            downloadConnection.stop();
        }
        getIoTVideoPlayer(mDeviceId).setDownloadState(false);
        setDownloadState(DOWNLOAD_STATE_IDL);
    }

    public void setDownloadListener(IPlaybackDownloadListener listener) {
        // May be null; every callback checks before use.
        this.mDownloadListener = listener;
    }

    public long getDownloadFileStartTime() {
        // Also used by onDownloadError to decide whether an error belongs to this download.
        return mFileStartTime;
    }

    public int getDownloadFileOffset() {
        return mOffset;
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public DownloadFileHead getFileHeadInfo() {
        // Null until a file head matching the start time has been received.
        return mFileHeadInfo;
    }
}
