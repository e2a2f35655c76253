/*
 * Downloads a time-lapse file from a device over the connection this class extends and saves it as
 * an .mp4. The constructor registers a user-data listener and an error listener. After
 * setDataResource and a device connection, sendDownloadData resets progress, ensures a
 * single-thread executor exists and sends a request with the file time and name. Each reply with
 * command 2 is handled on that executor in arrival order: code 1 converts the temp file to .mp4
 * natively and deletes the temp file, codes above 1 report the error, and any other code appends
 * the payload after a 22-byte header to the temp file and reports progress. Success and errors
 * shut the executor down until the next request.
 */
package com.fenrevo.iotvideo.iotvideoplayer.player;

import android.text.TextUtils;

import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.IUserDataListener;
import com.fenrevo.iotvideo.iotvideoplayer.OnTLDownloadListener;
import com.fenrevo.iotvideo.utils.ByteUtils;
import com.fenrevo.iotvideo.utils.FileIOUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LogHelper;
import unnamed.ProtocolUtils;
import unnamed.Util;

/**
 * IOTVideo媒体层： 延时摄影文件下载 File format : Transform media file format to .mp4
 */
public class TimeLapseDownloadConnection extends TransmissionConnection {

    private static final String TAG = "TimeLapseDownloadConnection";

    /**
     * Used as a plain string prefix: the temp path is mFilePath + "temp" + separator + name, so
     * mFilePath needs a trailing separator for the temp folder to land inside it.
     */
    private String mFilePath;
    private String mFileName;

    // 已经保存的文件的长度
    private int mFileLen;

    private OnTLDownloadListener mOnTLDownloadListener;

    /**
     * Both listeners are registered here, so each instance handles replies and errors without
     * further setup; setOnTLDownloadListener only chooses where results are reported.
     */
    public TimeLapseDownloadConnection() {
        //注册接收数据的监听器
        reqDataListener();
        //注册播放异常的监听器
        reqErrorListener();
    }

    //单线程处理接收到的下载数据：先写入临时文件，下载完成后转换为 .mp4 并删除临时文件
    private volatile ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    //设置回传数据对象
    private void reqDataListener() {
        // Reads the command from bytes 0 and 1 and processes only command 2. The executor field is
        // read once into a local, so the shutdown check and execute use the same executor. Packets
        // are dropped while no executor exists, that is, after success or an error and before the
        // next sendDownloadData.
        setUserDataListener(new IUserDataListener() {
            @Override
            public void onReceive(byte[] data) {
                LogUtils.i(TAG, "setUserDataListener onReceive data size:" + data.length);
                char cmd = (char) ByteUtils.byte2ToShort(data, 0);
                if (cmd != 2) {
                    LogHelper.logValue(cmd, "setUserDataListener onReceive cmd error cmd = ", TAG);
                    return;
                }
                final ExecutorService executorService = mExecutorService;
                if (executorService == null || executorService.isShutdown()) {
                    LogUtils.e(TAG, "setUserDataListener onReceive mExecutorService is shutdown");
                    return;
                }
                // Header as read here: bytes 2 to 3 data length, 4 to 7 code, 8 to 15 total file
                // length, 16 to 19 checksum, 20 to 21 chunk length, payload from byte 22. Data
                // length and checksum are only logged.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        //解析 data_len 和错误码
                        int data_len = (char) ByteUtils.byte2ToShort(data, 2);
                        int code = ByteUtils.bytesToInt(data, 4);
                        LogHelper.logValue(code, "setUserDataListener code = ", TAG);
                        // ExecutorService.shutdown still lets tasks already queued run, but
                        // onReceive drops any later packets.
                        if(code > 1){
                            if(mOnTLDownloadListener!=null){
                                mOnTLDownloadListener.onDownloadError(code);
                            }
                            shutdownExecutor();
                            return;
                        }
                        long fileTotalLen = ByteUtils.bytesTolong(data, 8);
                        long checkSum = ByteUtils.bytesToInt(data, 16);
                        int fileLen = (char) ByteUtils.byte2ToShort(data, 20);
                        // Progress counts the chunk lengths declared in the headers, not the bytes
                        // written to the file.
                        mFileLen += fileLen;
                        LogUtils.i(TAG, String.format(Locale.getDefault(),
                                "setUserDataListener Receive all data +++++ code = %d dataLen = %d fileTotalLen = %d " +
                                        "checkSum = %d fileLen = %d",
                                code, data_len, fileTotalLen, checkSum, fileLen));

                        if (code == 1) {
                            //下载完成后将文件转成mp4
                            boolean saveRet = saveFileFromTempFile();
                            LogUtils.i(TAG, "setUserDataListener Receive download success  saveRet = " + saveRet);
                            if (mOnTLDownloadListener != null) {
                                if (saveRet) {
                                    mOnTLDownloadListener.onDownloadSuccess();
                                } else {
                                    mOnTLDownloadListener.onDownloadError(ErrorSate.ERROR_CODE_DATA_NULL.getErrCode());
                                }
                            }
                            shutdownExecutor();
                            return;
                        } else { //0
                            if(mOnTLDownloadListener != null){
                                // Accumulated length over total length, truncated to four decimals
                                // and then to a whole percent. Example: 1,234 of 10,000 gives
                                // 0.1234 and then 12. A total of 0 makes divide throw
                                // ArithmeticException.
                                BigDecimal bigDecimal = new BigDecimal(mFileLen);
                                BigDecimal mulBig = new BigDecimal(fileTotalLen);
                                double progress = bigDecimal.divide(mulBig, 4, BigDecimal.ROUND_DOWN).doubleValue();
                                mOnTLDownloadListener.onProgress((int) (progress * 100));
                            }
                            // 前 22 字节为数据头
                            byte[] downloadData = new byte[data.length - 22];
                            System.arraycopy(data, 22, downloadData, 0, data.length - 22);
                            LogHelper.logValue(downloadData.length, "setUserDataListener Receive downloadData size:", TAG);
                            saveDownloadDataToFile(downloadData);
                        }
                    }
                });
            }
        });
    }

    //设置异常监听器
    private void reqErrorListener() {
        // Connection errors are forwarded unchanged; unlike error codes in replies, they do not
        // shut the executor down.
        setErrorListener(new IErrorListener() {
            @Override
            public void onError(int errCode) {
                if(mOnTLDownloadListener!=null){
                    mOnTLDownloadListener.onDownloadError(errCode);
                }
            }
        });
    }

    //枚举类 错误
    private enum ErrorSate {
        //数据为空
        ERROR_CODE_DATA_NULL(-1),
        //参数错误
        ERROR_CODE_PARAM_ERROR(-2),
        //不支持
        ERROR_CODE_NOT_SUPPORT(-3);

        ErrorSate(int errCode) {
            mErrCode = errCode;
        }

        private final int mErrCode;

        public int getErrCode() {
            return mErrCode;
        }
    }

    // 获取下载临时文件路径：mFilePath + "temp" + 分隔符 + mFileName
    private String getDownloadTempFilePath() {
        // Example: path "/sdcard/tl/" and name "a" give "/sdcard/tl/temp/a".
        return mFilePath + "temp" + File.separator + mFileName;
    }

    // 获取下载 .mp4 文件路径， 比如 /mnt/sdcard/DCIM/Camera/test_123.mp4
    private String getDownloadMp4FilePath() {
        return ProtocolUtils.appendStrings(new StringBuilder().append(mFilePath), mFileName, ".mp4");
    }

    // 保存数据到文件
    private void saveDownloadDataToFile(byte[] downloadData) {
        if (downloadData == null || downloadData.length == 0) {
            LogUtils.e(TAG, "saveDownloadDataToFile failure:downloadData is null");
            if (mOnTLDownloadListener != null) {
                mOnTLDownloadListener.onDownloadError(ErrorSate.ERROR_CODE_DATA_NULL.getErrCode());
            }
            shutdownExecutor();
            return;
        }
        String toWriteFilePath = getDownloadTempFilePath();
        if (TextUtils.isEmpty(toWriteFilePath)) {
            if (mOnTLDownloadListener != null) {
                mOnTLDownloadListener.onDownloadError(ErrorSate.ERROR_CODE_DATA_NULL.getErrCode());
            }
            shutdownExecutor();
            return;
        }
        File file = null;
        try {
            file = new File(toWriteFilePath);
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    LogUtils.i(TAG, "saveDownloadDataToFile mkdirs = " + file.getParentFile().mkdirs());
                }
                LogUtils.i(TAG, "saveDownloadDataToFile isNewFile = " + file.createNewFile());
            }
        } catch (Exception e) {
            Util.logError(e, new StringBuilder("saveDownloadDataToFile exception:"), TAG);
            if (mOnTLDownloadListener != null) {
                mOnTLDownloadListener.onDownloadError(ErrorSate.ERROR_CODE_DATA_NULL.getErrCode());
            }
            shutdownExecutor();
            return;
        }
        if (null == file) {
            return;
        }
        FileIOUtils.writeFileFromBytesByChannel(file, downloadData, true, true);
    }

    /**
     * Returns false when no temp file exists, for example when no chunk was saved. Otherwise it
     * converts the file natively and returns whether deleting the temp file succeeded, so the
     * result reflects the delete rather than the conversion.
     */
    private boolean saveFileFromTempFile() {
        File tempFile = new File(getDownloadTempFilePath());
        if (!tempFile.exists()) {
            LogUtils.e(TAG, "saveFileFromTempFile failure:temp file is not exist");
            return false;
        }

        n264ToMp4Transform(tempFile.getAbsolutePath(), getDownloadMp4FilePath());
        return tempFile.delete();
    }

    /**
     * 向设备发送下载文件请求
     * @param path      文件路径
     * @param saveName  保存文件名
     * @param filetime  文件时间
     */
    public void sendDownloadData(String path, String saveName, int filetime) {
        // Resets path, name and progress, and recreates the executor under the instance lock if an
        // earlier download shut it down. It then reports onDownloadStart, and fails with -1 when
        // no device is connected.
        this.mFilePath = path;
        this.mFileName = saveName;
        this.mFileLen = 0;
        synchronized (this) {
            if (mExecutorService == null || mExecutorService.isShutdown()) {
                mExecutorService = Executors.newSingleThreadExecutor();
            }
        }
        LogUtils.i(TAG, "sendDownloadData ========start ========== connection is =" + isConnectedDevice());
        if (mOnTLDownloadListener != null) {
            mOnTLDownloadListener.onDownloadStart();
        }
        if (!isConnectedDevice()) {
            if (mOnTLDownloadListener != null) {
                mOnTLDownloadListener.onDownloadError(-1);
            }
            LogUtils.i(TAG, "sendDownloadData connection is = false");
            return;
        }
        //传文件时间和文件名给c++
        byte[] varName1 = mFileName.getBytes();
        // Request layout: 2-byte command 1, 2-byte data length, 8-byte file time, 2-byte name
        // length, then the name bytes; the 10 covers the time and the name length. Example: name
        // "abc" gives dataLen 13 and 17 bytes in total.
        int dataLen = 10 + varName1.length;
        int sendDataLen = 2 + 2 + dataLen;
        byte[] sendData = new byte[sendDataLen];
        int offset = 0;
        //cmd
        byte[] bytes = ByteUtils.shortToByte2((short) 1);
        System.arraycopy(bytes, 0, sendData, offset, bytes.length);
        offset += bytes.length;
        //data_len
        bytes = ByteUtils.shortToByte2((short) dataLen);
        System.arraycopy(bytes, 0, sendData, offset, bytes.length);
        offset += bytes.length;
        //时间filetime 按 long 写入
        bytes = ByteUtils.longToBytes(filetime);
        System.arraycopy(bytes, 0, sendData, offset, bytes.length);
        offset += bytes.length;
        //名字长度 short --> 2 bytes
        bytes = ByteUtils.shortToByte2((short) mFileName.getBytes().length);
        System.arraycopy(bytes, 0, sendData, offset, bytes.length);
        offset += bytes.length;
        //名字 length
        System.arraycopy(varName1, 0, sendData, offset, varName1.length);
        LogUtils.i(TAG, "sendDownloadData sendData = " + Arrays.toString(sendData));
        sendUserData(sendData);
        LogUtils.i(TAG, "sendDownloadData ========end=======");
    }

    @Override
    public void setDataResource(String deviceId) {
        //延时摄影文件下载固定使用 6
        super.setDataResource(deviceId, 6, 0, new PlayerUserData(0, 0L, 0L));
    }

    public void setOnTLDownloadListener(OnTLDownloadListener onTLDownloadListener) {
        mOnTLDownloadListener = onTLDownloadListener;
    }

    /**
     * Synchronized with the creation block in sendDownloadData so that a shutdown and a restart do
     * not interleave. Nulling the field makes onReceive drop packets until a new request creates
     * an executor.
     */
    private synchronized void shutdownExecutor() {
        if (mExecutorService != null) {
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }

    /**
     * Converts the temp file at path into the .mp4 at saveName; it returns nothing, so
     * saveFileFromTempFile cannot see whether the conversion failed.
     */
    private static native void n264ToMp4Transform(String path, String saveName);
}
