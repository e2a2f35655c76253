/*
 * Downloads device thumbnails for a list of file times over a TransmissionConnection and reports
 * each completed image through an IThumbnailDownloadListener. setDataSource must succeed first to
 * move the state from uninitialized to idle. downloadThumbnails then either sends the request at
 * once, when the connection already reports a connected device, or configures the connection and
 * calls play; in that case statusListener sends the request once it sees a connection while still
 * preparing. Incoming packets go through thumbDataListener: isLastThumb counts complete packets to
 * tell the connection when the stream ends, and parseThumbnailData reassembles each image into a
 * shared buffer, counts finished images and signals completion.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.text.TextUtils;

import com.fenrevo.iotvideo.entity.ThumbnailDataEntity;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;
import com.fenrevo.iotvideo.iotvideoplayer.IThumbnailDownloadListener;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IMultiResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.Arrays;
import java.util.List;

/**
 * 截图下载器
 */
public class ThumbnailDownloader {

    private static final String TAG = "ThumbnailDownloader";

    /**
     * 当前状态未初始化（未设置数据源），只有初始化之后才能使用(setDataSource)
     */
    public static final int DOWNLOAD_STATE_UNINITIALIZED = -1;
    /**
     * 当前状态空闲(已设置数据源)，允许开始下载缩略图
     */
    public static final int DOWNLOAD_STATE_IDL = 0;
    /**
     * 当前状态准备中，正在连接设备准备下载截图
     */
    public static final int DOWNLOAD_STATE_PREPARING = 1;
    /**
     * 当前状态正在下载截图
     */
    public static final int DOWNLOAD_STATE_DOWNLOADING = 2;
    /**
     * 当前状态下载已取消
     */
    public static final int DOWNLOAD_STATE_CANCELED = 3;
    /**
     * 当前状态下载已完成
     */
    public static final int DOWNLOAD_STATE_FINISHED = 4;
    /**
     * 当前状态下载失败
     */
    public static final int DOWNLOAD_STATE_ERROR = 5;

    /**
     * Created lazily by downloadThumbnails and reused for later downloads; cancel and stop do
     * nothing while it is null.
     */
    private TransmissionConnection thumbnailConnection;
    private int mSourceId;
    private int mDevConfig;
    /**
     * Starts uninitialized, so downloadThumbnails refuses to start until setDataSource has
     * succeeded at least once.
     */
    private int mDownloadState = DOWNLOAD_STATE_UNINITIALIZED;
    private IThumbnailDownloadListener mDownloadListener;
    private String mDeviceId;
    private List<Long> fileTimeList;//所有需要下载的文件对应的时间的列表
    private long mCurrentTransportFileTime;//当前正在传输的文件的时间
    /**
     * Reassembly buffer shared by consecutive thumbnails. It is reallocated only when a packet
     * reports a positive total size different from its length, so a thumbnail of the same size as
     * the previous one overwrites the same array that was passed to onProgress before.
     */
    private byte[] thumbnailData;
    private int downloadedCount = 0;//已下载好的缩略图的个数，用于判断是否下载完全部
    private int receivedPackageCount = 0;//已经成功收到并处理的包的个数

    /**
     *
     * @param deviceId  设备id
     * @param sourceId  源id
     */
    public void setDataSource(String deviceId, int sourceId) {
        // Delegates with device config options 0; the one-argument overload below also uses source
        // id 0.
        setDataSource(deviceId, sourceId, 0);
    }

    /**
     * @param deviceId  设备id
     */
    public void setDataSource(String deviceId) {
        setDataSource(deviceId, 0);
    }

    /**
     * Registered on the connection by downloadThumbnails. It sends the request only when the
     * connection reports a device and the state is still preparing, which is the path taken after
     * play. Any other callback with status 7 clears the counters and returns to idle.
     */
    private IStatusListener statusListener = new IStatusListener() {
        @Override
        public void onStatus(int status) {
            LogUtils.d(TAG, "player status:" + status);
            if (thumbnailConnection != null
                    && thumbnailConnection.isConnectedDevice()
                    && DOWNLOAD_STATE_PREPARING == mDownloadState) {
                LogUtils.i(TAG, "start download thumb");
                // Switching state before the request means any further status callback no longer
                // matches the preparing check, so the request is sent once.
                setDownloadState(DOWNLOAD_STATE_DOWNLOADING);
                thumbnailConnection.downloadThumb(fileTimeList, thumbDataListener);
            } else if (7 == status) {
                receivedPackageCount = 0;
                downloadedCount = 0;
                mCurrentTransportFileTime = 0;
                setDownloadState(DOWNLOAD_STATE_IDL);
            }
        }
    };

    /**
     * Connection errors carry no reason text, so an empty reason is passed on.
     */
    private IErrorListener errorListener = new IErrorListener() {
        @Override
        public void onError(int errorCode) {
            ThumbnailDownloader.this.onError(errorCode, "");
        }
    };

    /**
     * Tells the connection whether a packet ends the stream. A packet that is not valid is
     * reported as last. A valid packet whose offset plus length equals its total size completes
     * one thumbnail and increments receivedPackageCount, independently of downloadedCount in
     * parseThumbnailData. Example: with 2 file times, packets (offset 0, length 100, total 200)
     * and (100, 100, 200) give a count of 1, so the stream continues until the second thumbnail
     * completes.
     */
    private boolean isLastThumb(byte[] response) {
        boolean isLastThumb = true;
        ThumbnailDataEntity thumbnailDataEntity = new ThumbnailDataEntity(response);
        if (thumbnailDataEntity.isValidData()) {
            if ((thumbnailDataEntity.dataLength + thumbnailDataEntity.dataOffset)
                    == thumbnailDataEntity.totalSize) {
                receivedPackageCount ++;
            }
            isLastThumb = receivedPackageCount == fileTimeList.size();
        }
        LogUtils.d(TAG, "isLastThumb:" + isLastThumb);
        return isLastThumb;
    }

    /**
     * Code 20136 is only logged and changes neither the state nor the listener; every other code
     * moves to the error state and is forwarded.
     */
    private void onError(int errCode, String errReason) {
        LogUtils.e(TAG, "onError, errorCode:" + errCode + "; errorReason:" + errReason);
        if (20136 == errCode) {
            LogUtils.i(TAG,"device hangup");
            return;
        }
        setDownloadState(DOWNLOAD_STATE_ERROR);
        if (mDownloadListener != null) {
            mDownloadListener.onError(errCode, errReason);
        }
    }

    /**
     * One instance is passed to every downloadThumb call and is removed from the connection's
     * emitter map on cancel. isLastPackage and onSuccess each parse the bytes they receive
     * separately.
     */
    private IMultiResultListener<byte[]> thumbDataListener = new IMultiResultListener<byte[]>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String errorReason) {
            ThumbnailDownloader.this.onError(errorCode, errorReason);
        }

        @Override
        public boolean isLastPackage(byte[] response) {
            return isLastThumb(response);
        }

        @Override
        public void onSuccess(byte[] response) {
            parseThumbnailData(response);
        }
    };

    /**
     * For a valid packet, it checks the range and copies the chunk into thumbnailData at
     * dataOffset. When offset plus length reaches totalSize, it reports the finished image with
     * its fileStartTime. An invalid packet maps errStatus 1 to 5 onto codes 22061 to 22065 and any
     * other value onto 22071, then stops the connection and reports the error.
     */
    private void parseThumbnailData(byte[] response) {
        ThumbnailDataEntity thumbnailDataEntity = new ThumbnailDataEntity(response);
        if (thumbnailDataEntity.isValidData()) {
            // An out-of-range chunk would make the arraycopy below throw, so the connection is
            // stopped and 22071 is reported instead.
            if (!isWithinBounds(thumbnailDataEntity)) {
                LogUtils.e(TAG, "parseThumbnailData error, invalid range, totalSize:"
                        + thumbnailDataEntity.totalSize + ", dataOffset:" + thumbnailDataEntity.dataOffset
                        + ", dataLength:" + thumbnailDataEntity.dataLength);
                stop();
                onError(22071, "");
                return;
            }
            // A first packet with totalSize 0 allocates an empty buffer; a later packet with size
            // 0 keeps the existing buffer.
            if (thumbnailData == null) {
                thumbnailData = new byte[thumbnailDataEntity.totalSize];
            } else {
                if (thumbnailDataEntity.totalSize > 0
                        && thumbnailDataEntity.totalSize != thumbnailData.length) {
                    thumbnailData = new byte[thumbnailDataEntity.totalSize];
                }
            }
            System.arraycopy(thumbnailDataEntity.thumbDataBytes, 0, thumbnailData,
                    thumbnailDataEntity.dataOffset, thumbnailDataEntity.dataLength);
            long currentTransportFileTime = mCurrentTransportFileTime = thumbnailDataEntity.fileStartTime;
            if ((thumbnailDataEntity.dataLength + thumbnailDataEntity.dataOffset)
                    == thumbnailDataEntity.totalSize) {
                downloadedCount ++;
                if (mDownloadListener != null) {
                    mDownloadListener.onProgress(currentTransportFileTime, thumbnailData);
                }
            }

            // Example: with 2 times, the second completed image makes downloadedCount 2, so
            // onFinished fires right after that image's onProgress and the counters are cleared
            // for the next download.
            if (downloadedCount == fileTimeList.size()) {
                if (mDownloadListener != null) {
                    mDownloadListener.onFinished();
                }
                setDownloadState(DOWNLOAD_STATE_FINISHED);
                downloadedCount = 0;
                receivedPackageCount = 0;
                mCurrentTransportFileTime = 0;
            }
        } else {
            LogUtils.e(TAG, "parseThumbnailData error, code:" + thumbnailDataEntity.errStatus);
            long errStatus = thumbnailDataEntity.errStatus;
            int errorVal;
            if (1L == errStatus) {
                errorVal = 22061;
            } else if (2L == errStatus) {
                errorVal = 22062;
            } else if (3L == errStatus) {
                errorVal = 22063;
            } else if (4L == errStatus) {
                errorVal = 22064;
            } else if (5L == errStatus) {
                errorVal = 22065;
            } else {
                errorVal = 22071;
            }
            // stop sets the state to idle, and onError runs after it, so the final state is error.
            stop();
            onError(errorVal, "");
        }
    }

    private void setDownloadState(int downloadState) {
        mDownloadState = downloadState;
    }

    /**
     * Rejects a null payload and negative fields, then requires offset plus length to fit within
     * totalSize and length to fit within the payload. The long cast keeps the sum from wrapping:
     * offset 2,000,000,000 plus length 500,000,000 gives 2.5e9 and fails, instead of wrapping to a
     * negative int that would pass.
     */
    private static boolean isWithinBounds(ThumbnailDataEntity entity) {
        if (entity.thumbDataBytes == null || entity.totalSize < 0
                || entity.dataOffset < 0 || entity.dataLength < 0) {
            return false;
        }
        return (long) entity.dataOffset + entity.dataLength <= entity.totalSize
                && entity.dataLength <= entity.thumbDataBytes.length;
    }

    /**
     * Asks the connection to cancel and acts only on a reply whose first byte is 1 or 2. That
     * reply sets the canceled state, calls onCanceled, detaches thumbDataListener and clears the
     * counters. Errors and other replies leave the state unchanged.
     */
    public void cancel() {
        if (thumbnailConnection != null) {
            thumbnailConnection.cancelThumbDownload(new IResultListener<byte[]>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onError(int errorCode, String errorReason) {
                }

                @Override
                public void onSuccess(byte[] response) {
                    LogUtils.d(TAG, "cancel onSuccess:" + Arrays.toString(response));
                    if (response != null && response.length > 0) {
                        int state = response[0];
                        if (2 == state || 1 == state) {
                            setDownloadState(DOWNLOAD_STATE_CANCELED);
                            if (mDownloadListener != null) {
                                mDownloadListener.onCanceled();
                            }
                            thumbnailConnection.removeEmitterFromMap(thumbDataListener);
                            downloadedCount = 0;
                            receivedPackageCount = 0;
                            mCurrentTransportFileTime = 0;
                        }
                    }
                }
            });
        }
    }

    /**
     * Ignores a null or empty list without any callback. It reports 22059 before setDataSource and
     * 22060 while preparing or downloading; the idle, canceled, finished and error states all
     * allow a new start.
     */
    public void downloadThumbnails(List<Long> fileTimeList,
                                   final IThumbnailDownloadListener downloadListener) {
        if (fileTimeList == null || fileTimeList.isEmpty()) {
            LogUtils.e(TAG, "downloadThumbnails error:params invalid");
            return;
        }

        if (DOWNLOAD_STATE_UNINITIALIZED >= mDownloadState) {
            LogUtils.e(TAG, "downloadThumbnails error:downloader is not init");
            if (downloadListener != null) {
                downloadListener.onError(22059,
                        "The downloader is not initialized");
            }
            return;
        }

        if (DOWNLOAD_STATE_DOWNLOADING == mDownloadState
                || DOWNLOAD_STATE_PREPARING == mDownloadState) {
            LogUtils.e(TAG, "downloadThumbnails failure:current downloader is downloading");
            if (downloadListener != null) {
                downloadListener.onError(22060,
                        "The same device can only have one downloader at the same time");
            }
            return;
        }

        // The list is kept by reference, and both completion checks compare against its size, so
        // changing it mid-download changes when the download ends.
        this.fileTimeList = fileTimeList;
        mDownloadListener = downloadListener;
        downloadedCount = 0;
        receivedPackageCount = 0;
        mCurrentTransportFileTime = 0;

        if (thumbnailConnection == null) {
            thumbnailConnection = new TransmissionConnection();
        }
        thumbnailConnection.setErrorListener(errorListener);
        thumbnailConnection.setStatusListener(statusListener);
        LogUtils.d(TAG, "fileTimeList size:" + this.fileTimeList.size());
        setDownloadState(DOWNLOAD_STATE_PREPARING);
        if (thumbnailConnection.isConnectedDevice()) {
            thumbnailConnection.downloadThumb(fileTimeList, thumbDataListener);
            setDownloadState(DOWNLOAD_STATE_DOWNLOADING);
        } else {
            // Opens the connection with type 7, the stored source id narrowed to short, and the
            // stored device config; statusListener then sends the request.
            PlayerUserData data = new PlayerUserData();
            data.setSourceId((short) mSourceId);
            thumbnailConnection.setDataResource(mDeviceId, 7, mDevConfig, data);
            thumbnailConnection.play();
        }
    }

    /**
     * 设置数据源
     * @param deviceId      设备id
     * @param sourceId      源id
     * @param options       设备配置选项
     */
    public void setDataSource(String deviceId, final int sourceId,
                              int options) {
        // Invalid input leaves the previous source and state unchanged. Valid input moves the
        // state to idle from any state, including during a download.
        if (TextUtils.isEmpty(deviceId)
                || sourceId < 0) {
            LogUtils.e(TAG, "setDataSource error:params is invalid");
            return;
        }
        mDeviceId = deviceId;
        mSourceId = sourceId;
        mDevConfig = options;
        LogUtils.i(TAG, "setDataSource, deviceId:" + deviceId + ", sourceId:" + sourceId);
        setDownloadState(DOWNLOAD_STATE_IDL);
    }

    /**
     * 停止连接并重置为空闲状态
     */
    public void stop() {
        // Returning to idle lets downloadThumbnails start again; parseThumbnailData also calls
        // this before reporting an error.
        if (thumbnailConnection != null) {
            thumbnailConnection.stop();
        }
        setDownloadState(DOWNLOAD_STATE_IDL);
    }
}
