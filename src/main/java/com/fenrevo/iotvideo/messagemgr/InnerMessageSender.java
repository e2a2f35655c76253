/*
 * Builds binary request payloads for a device's recorded-video features and hands them to the
 * MessageMgr singleton, decoding the replies for the caller. The features are listing recordings,
 * listing dates that have recordings, deleting recordings, cancelling a delete, sending
 * network-configuration strings and building a thumbnail-download payload. Public entry points
 * pick a request protocol version from the length of the time span and encode their fields with
 * ByteUtils into fixed layouts. They then wrap the caller's listener in one that checks each reply
 * packet. Multi-packet replies are gathered into a PlaybackMessage or DelPlaybackDataMessage that
 * each call creates before sending and that its anonymous listener captures.
 */
package com.fenrevo.iotvideo.messagemgr;

import android.text.TextUtils;

import com.fenrevo.iotvideo.entity.PlaybackListRequest;
import com.fenrevo.iotvideo.utils.ByteUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.Utils;
import com.fenrevo.iotvideo.utils.rxjava.IDelFileResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IIoTMultiResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class InnerMessageSender {

    private static final String TAG = "InnerMessageSender";
    //版本1
    protected static final byte PLAYBACK_REQ_VERSION_VERSION1 = 1;

    //版本2
    protected static final byte PLAYBACK_REQ_VERSION_VERSION2 = 2;
    //版本3
    protected static final byte PLAYBACK_REQ_VERSION_VERSION3 = 3;

    private static final ConcurrentHashMap<Long, PlaybackMessage> playbackMessage = new ConcurrentHashMap<>();


    /**
     * Chooses the protocol from the span of the request. For example, start 0 and end 5000000000
     * differ by more than 0xffffffff (4294967295), so version 3 is used. Any span up to that
     * limit, including a negative one, uses version 2. Both calls pass order 0.
     */
    public static void getPlaybackListV2(PlaybackListRequest request, IResultListener<PlaybackMessage> listener) {
        if (request.getEndTime() - request.getStartTime() > 0xffffffffL) {
            getPlaybackListImpl(request, PLAYBACK_REQ_VERSION_VERSION3, (byte) 0, listener);
        } else {
            getPlaybackListImpl(request, PLAYBACK_REQ_VERSION_VERSION2, (byte) 0,  listener);
        }
    }

    /**
     * Encodes the request with getPlaybackNewReqByte and sends it as a multi-reply command. Each
     * reply packet goes to onNext, which adds its records to listMessage. The caller's listener
     * gets either the filled listMessage from onComplete or a single error. A device refusal of
     * version 3 makes this method call itself again with version 2.
     */
    private static void getPlaybackListImpl(PlaybackListRequest request, byte reqProtocolVersion,
                                            byte order,  IResultListener<PlaybackMessage> listener) {
        LogUtils.i(TAG, "getPlaybackList request:" + request
                + "; reqProtocolVersion:" + reqProtocolVersion
                + "; order:" + order);

        // Returning here means no request is sent when nobody could receive the result.
        if (listener == null) {
            LogUtils.e(TAG, "getPlaybackListImpl error:input params invalid, listener is null");
            return;
        }
        byte[] data;
        data = getPlaybackNewReqByte(reqProtocolVersion, request.getStartTime(), request.getEndTime(),
                request.getPageIndex(), request.getCountPerPage(), request.getRecordType(), order);

        //创建一个listmessage，用于拼接多数据包
        PlaybackMessage listMessage = new PlaybackMessage(reqProtocolVersion, -1, -1, -1);
        // listMessage starts with ids -1 and is shared by every packet of this request. Packets
        // append to it in the order onNext receives them. The numbers 15, 0 and 16 are passed to
        // MessageMgr as given.
        MessageMgr.getInstance().sendDataToDeviceWithMultiRet(request.getDeviceId(), request.getCameraId(),
                data, 15, (byte) 0,
                16, new IIoTMultiResultListener<DataMessage>() {

                    // This is the per-request target for results. It is set to null once an error
                    // has been reported or a retry has taken over, so onComplete and onError skip
                    // it afterwards.
                    IResultListener<PlaybackMessage> tempListener = listener;

                    @Override
                    public void onStart() {

                    }

                    // Delivers whatever listMessage holds, which can be an empty list when every
                    // packet was empty. Nothing is reported once tempListener has been cleared by
                    // an error or a retry.
                    @Override
                    public void onComplete() {
                        LogUtils.i(TAG, "getPlaybackListImpl onComplete");
                        if (null != tempListener) {
                            tempListener.onSuccess(listMessage);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (null != tempListener) {
                            tempListener.onError(errorCode, errorMsg);
                        }
                    }


                    @Override
                    public boolean onNext(DataMessage dataMessage) {
                        // A packet of 8 bytes or fewer carries no records after the 8-byte header,
                        // so it is skipped. Returning true hands back the same value as a last
                        // page.
                        if (null == dataMessage.data || dataMessage.data.length <= 8) {
                            LogUtils.i(TAG, "playback list is empty");
                            return true;
                        }

                        // Byte 1 of the header is read as unsigned so that 0xff compares as 255
                        // rather than -1. The value 0xff marks an error reply.
                        int cmd = ByteUtils.unsignedByteToInt(dataMessage.data[1]);
                        if (0xff == cmd) {
                            // The error code is an 8-byte value at offset 8, so it needs bytes 8
                            // to 15 and a length of at least 16. Shorter error packets are
                            // reported as 20140.
                            if (dataMessage.data.length < 16) {
                                LogUtils.i(TAG, "Illegal data length,data length:" + dataMessage.data.length);
                                tempListener.onError(20140, "Illegal data length");
                                tempListener = null;
                                return true;
                            }

                            long code = ByteUtils.bytesTolong(dataMessage.data, 8);
                            LogUtils.e(TAG, "getPlaybackListImpl errorCode:" + code);
                            // The device does not support protocol version 3: retry with version 2
                            if (20142L == code
                                    && PLAYBACK_REQ_VERSION_VERSION3 == reqProtocolVersion) {
                                LogUtils.i(TAG, "request again with protocol(version2)");
                                // The caller's listener is passed on to the new version 2 request,
                                // which builds its own bytes and its own accumulator. Clearing
                                // tempListener afterwards keeps this stream's onComplete and
                                // onError from reporting a second result.
                                getPlaybackListImpl(request, PLAYBACK_REQ_VERSION_VERSION2, (byte) 0,  tempListener);
                                tempListener = null;
                            } else {
                                // Any other code, or 20142 under version 2, is narrowed to int and
                                // reported with an empty message.
                                tempListener.onError((int) code, "");
                                tempListener = null;
                            }
                            return true;
                        }

                        // Only the bytes after the 8-byte header reach the accumulator. The
                        // trimmed array is written back into dataMessage, so anything else holding
                        // that message sees the records without the header.
                        byte[] recordData = removeHeader(dataMessage.data);
                        dataMessage.data = recordData;

                        listMessage.addOnePageData(reqProtocolVersion, dataMessage.id, dataMessage.type,
                                dataMessage.error, recordData);

                        LogUtils.i(TAG, "playback list is last page:" + listMessage.isLastPage()
                                + ", listSize:" + listMessage.playbackList.size());
                        // The result is false while the accumulator still expects pages, and true
                        // once it reports the last page.
                        return listMessage.isLastPage();
                    }
                });
    }

    /**
     * Requests the days that have recordings as one reply through sendDataToDevice, using the
     * values 12, 0 and 18. The caller's listener gets onStart, onError and onSuccess passed
     * straight through.
     */
    private static void getExistRecordDateListImpl(final String deviceId, long startTime, long endTime,
                                                   int pageIndex, int countPerPage, byte reqProtocolVersion,
                                                   byte order, final IResultListener<PlaybackExistDateMessage> listener) {

        LogUtils.i(TAG, "getExistRecordDateList " + deviceId + " from " + startTime + " to " + endTime + ", pageIndex = " + pageIndex
                + ", countPerPage = " + countPerPage + "; reqProtocolVersion:" + reqProtocolVersion + "; order:" + order);

        byte[] data;
        // The record type is empty here, so the 17-byte type field goes out as all zeros.
        data = getPlaybackNewReqByte(reqProtocolVersion, startTime, endTime, pageIndex, countPerPage, "", order);

        MessageMgr.getInstance().sendDataToDevice(deviceId, data, true, 12, (byte) 0,
                (byte) 18, new IResultListener<DataMessage>() {

                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(DataMessage dataMessage) {
                        if (null != dataMessage.data && dataMessage.data.length > 8) {
                            // The reply is wrapped with PLAYBACK_REQ_VERSION_VERSION3 whatever
                            // version the request used.
                            PlaybackExistDateMessage playbackListMessage = new PlaybackExistDateMessage(PLAYBACK_REQ_VERSION_VERSION3, dataMessage.id,
                                    dataMessage.type, dataMessage.error, dataMessage.data);
                            listener.onSuccess(playbackListMessage);
                        } else {
                            LogUtils.i(TAG, "playback date list is empty");
                            // An empty reply still counts as success. The caller gets a message
                            // with ids -1 instead of an error.
                            listener.onSuccess(new PlaybackExistDateMessage(-1, -1, -1));
                        }
                    }
                });

    }

    /**
     * Uses the same span threshold as getPlaybackListV2: more than 0xffffffff selects version 3,
     * anything else selects version 2.
     */
    public static void getExistRecordDateList(final String deviceId, long startTime, long endTime,
                                              int pageIndex, int countPerPage,
                                              final IResultListener<PlaybackExistDateMessage> listener) {
        if (endTime - startTime > 0xffffffffL) {
            getExistRecordDateListImpl(deviceId, startTime, endTime, pageIndex, countPerPage, PLAYBACK_REQ_VERSION_VERSION3,
                    (byte) 0, listener);
        } else {
            getExistRecordDateListImpl(deviceId, startTime, endTime, pageIndex, countPerPage, PLAYBACK_REQ_VERSION_VERSION2,
                    (byte) 0, listener);
        }
    }


    /**
     * Version 1 list request. It sends the 24-byte layout from getPlaybackListReqByte with no
     * version byte and uses command value 0. It waits for one reply and wraps it whole, header
     * included, in a PlaybackMessage.
     */
    public static void getPlaybackList(String deviceId, long startTime, long endTime,
                                       int pageIndex, int countPerPage, final IResultListener<PlaybackMessage> listener) {
        LogUtils.i(TAG, "getPlaybackList " + deviceId + " from " + startTime + " to " + endTime + ", pageIndex = " + pageIndex
                + ", countPerPage = " + countPerPage);
        final byte[] data = getPlaybackListReqByte(startTime, endTime, pageIndex, countPerPage);
        MessageMgr.getInstance().sendDataToDevice(deviceId, data, true, 12, (byte) 0,
                (byte) 0, new IResultListener<DataMessage>() {
                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(DataMessage dataMessage) {
                        if (null != dataMessage.data && dataMessage.data.length > 8) {
                            PlaybackMessage playbackListMessage = new PlaybackMessage(PLAYBACK_REQ_VERSION_VERSION1, dataMessage.id,
                                    dataMessage.type, dataMessage.error, dataMessage.data);
                            listener.onSuccess(playbackListMessage);
                        } else {
                            LogUtils.i(TAG, "playback list is empty");
                            // A reply of 8 bytes or fewer yields an empty version 1 message with
                            // ids -1, delivered through onSuccess.
                            listener.onSuccess(new PlaybackMessage(PLAYBACK_REQ_VERSION_VERSION1, -1, -1, -1));
                        }
                    }
                });
    }

    /**
     * Does the same work as the request-object overload above, but takes the fields one by one and
     * sends without a camera id. A version 3 refusal makes this same overload call itself again.
     */
    private static void getPlaybackListImpl(String deviceId, long startTime, long endTime, int pageIndex, int countPerPage,
                                            String recordType, byte reqProtocolVersion, byte order, IResultListener<PlaybackMessage> listener) {
        LogUtils.i(TAG, "getPlaybackList " + deviceId + " from " + startTime + " to " + endTime + ", pageIndex = " + pageIndex
                + ", countPerPage = " + countPerPage + "; recordType:" + recordType + "; reqProtocolVersion:"
                + reqProtocolVersion + "; order:" + order);

        if (listener == null) {
            LogUtils.e(TAG, "getPlaybackListImpl error:input params invalid, listener is null");
            return;
        }

        byte[] data;
        data = getPlaybackNewReqByte(reqProtocolVersion, startTime, endTime, pageIndex, countPerPage, recordType, order);

        //创建一个listmessage，用于拼接多数据包
        PlaybackMessage listMessage = new PlaybackMessage(reqProtocolVersion, -1, -1, -1);
        MessageMgr.getInstance().sendDataToDeviceWithMultiRet(deviceId, data,
                15, (byte) 0,
                16, new IIoTMultiResultListener<DataMessage>() {

                    // Plays the same role as tempListener in the other overload. It is cleared
                    // after an error report or a retry so that onComplete and onError stay silent.
                    IResultListener<PlaybackMessage> tempListener = listener;

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i(TAG, "getPlaybackListImpl onComplete");
                        if (null != tempListener) {

                            tempListener.onSuccess(listMessage);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (null != tempListener) {
                            tempListener.onError(errorCode, errorMsg);
                        }
                    }


                    @Override
                    public boolean onNext(DataMessage dataMessage) {
                        if (null == dataMessage.data || dataMessage.data.length <= 8) {
                            LogUtils.i(TAG, "playback list is empty");
                            return true;
                        }

                        int cmd = ByteUtils.unsignedByteToInt(dataMessage.data[1]);
                        if (0xff == cmd) {
                            if (dataMessage.data.length < 16) {
                                LogUtils.i(TAG, "Illegal data length,data length:" + dataMessage.data.length);
                                tempListener.onError(20140, "Illegal data length");
                                tempListener = null;
                                return true;
                            }

                            long code = ByteUtils.bytesTolong(dataMessage.data, 8);
                            LogUtils.e(TAG, "getPlaybackListImpl errorCode:" + code);
                            // The device does not support protocol version 3: retry with version 2
                            if (20142L == code
                                    && PLAYBACK_REQ_VERSION_VERSION3 == reqProtocolVersion) {
                                LogUtils.i(TAG, "request again with protocol(version2)");
                                // The retry keeps every field except the version, which becomes 2,
                                // and the order, which becomes 0.
                                getPlaybackListImpl(deviceId, startTime, endTime, pageIndex, countPerPage, recordType,
                                        PLAYBACK_REQ_VERSION_VERSION2, (byte) 0, tempListener);
                                tempListener = null;
                            } else {
                                tempListener.onError((int) code, "");
                                tempListener = null;
                            }
                            return true;
                        }

                        byte[] recordData = removeHeader(dataMessage.data);
                        dataMessage.data = recordData;

                        listMessage.addOnePageData(reqProtocolVersion, dataMessage.id, dataMessage.type,
                                dataMessage.error, recordData);

                        LogUtils.i(TAG, "playback list is last page:" + listMessage.isLastPage()
                                + ", listSize:" + listMessage.playbackList.size());
                        return listMessage.isLastPage();
                    }
                });
    }

    /**
     * Layout: bytes 0 to 7 hold the start time, 8 to 15 the end time, 16 to 19 countPerPage and 20
     * to 23 pageIndex. The count comes before the page index, unlike the argument order.
     */
    private static byte[] getPlaybackListReqByte(long startTime, long endTime, int pageIndex, int countPerPage) {
        byte[] data;
        byte[] startByte, endByte, countByte, pageIndexByte;
        int offset = 0;

        data = new byte[24];

        startByte = ByteUtils.longToBytes(startTime);
        endByte = ByteUtils.longToBytes(endTime);
        countByte = ByteUtils.intToBytes(countPerPage);
        pageIndexByte = ByteUtils.intToBytes(pageIndex);

        System.arraycopy(startByte, 0, data, offset, startByte.length);
        offset += startByte.length;
        System.arraycopy(endByte, 0, data, offset, endByte.length);
        offset += endByte.length;
        System.arraycopy(countByte, 0, data, offset, countByte.length);
        offset += countByte.length;
        System.arraycopy(pageIndexByte, 0, data, offset, pageIndexByte.length);

        return data;
    }

    /**
     * More than 0xffffffff between start and end selects version 3. For example, a span of
     * 4294967296 does, and a span of 4294967295 does not.
     */
    public static void getPlaybackListV2(String deviceId, long startTime, long endTime, int pageIndex, int countPerPage,
                                         String recordType, final IResultListener<PlaybackMessage> listener) {
        if (endTime - startTime > 0xffffffffL) {
            getPlaybackListImpl(deviceId, startTime, endTime, pageIndex, countPerPage,
                    recordType, PLAYBACK_REQ_VERSION_VERSION3, (byte) 0, listener);
        } else {
            getPlaybackListImpl(deviceId, startTime, endTime, pageIndex, countPerPage,
                    recordType, PLAYBACK_REQ_VERSION_VERSION2, (byte) 0, listener);
        }
    }

    /**
     * Layout: byte 0 holds the version, 1 to 8 the start time, 9 to 16 the end time, 17 to 20
     * countPerPage, 21 to 24 pageIndex and 25 to 41 the 17-byte record type. Version 3 adds byte
     * 42 for the order.
     */
    private static byte[] getPlaybackNewReqByte(byte reqProtocolVersion, long startTime, long endTime,
                                                int pageIndex, int countPerPage, String recordType, byte order) {
        byte[] data;
        int len;
        byte[] startByte, endByte, countByte, pageIndexByte, recordTypeByte;
        int offset = 0;

        boolean isProtocolVer3 = (PLAYBACK_REQ_VERSION_VERSION3 == reqProtocolVersion);
        // The value 18 is the version byte plus the 17-byte record type. That gives 1+17+8+8+4+4 =
        // 42 bytes, or 43 when version 3 adds the order byte.
        len = isProtocolVer3 ? 18 + 8 + 8 + 4 + 4 + 1 : 18 + 8 + 8 + 4 + 4;
        data = new byte[len]; //out size

        startByte = ByteUtils.longToBytes(startTime);
        endByte = ByteUtils.longToBytes(endTime);
        countByte = ByteUtils.intToBytes(countPerPage);
        pageIndexByte = ByteUtils.intToBytes(pageIndex);
        // A new byte array starts zeroed, so a record type shorter than 17 bytes is zero-padded. A
        // longer one is cut to 17 bytes. The string is encoded with the platform default charset.
        recordTypeByte = new byte[16 + 1];
        if (TextUtils.isEmpty(recordType)) {
            Arrays.fill(recordTypeByte, (byte) 0);
        } else {
            byte[] rt = recordType.getBytes();
            // For example, "alarm" fills 5 bytes and leaves 12 zeros, while a 20-byte type keeps
            // only its first 17 bytes.
            System.arraycopy(rt, 0, recordTypeByte, 0, Math.min(16 + 1, rt.length));
        }
        data[offset] = reqProtocolVersion;
        ++offset;
        System.arraycopy(startByte, 0, data, offset, startByte.length);
        offset += startByte.length;
        System.arraycopy(endByte, 0, data, offset, endByte.length);
        offset += endByte.length;
        System.arraycopy(countByte, 0, data, offset, countByte.length);
        offset += countByte.length;
        System.arraycopy(pageIndexByte, 0, data, offset, pageIndexByte.length);
        offset += pageIndexByte.length;
        System.arraycopy(recordTypeByte, 0, data, offset, recordTypeByte.length);

        if (isProtocolVer3) {
            // Only the version 3 layout has room for the order, so version 2 requests never carry
            // it.
            data[len - 1] = order;
        }

        return data;
    }

    /**
     * Strips the 8-byte reply header. It returns null when nothing follows the header: for
     * example, an 8-byte packet gives null and a 20-byte packet gives a 12-byte array.
     */
    private static byte[] removeHeader(byte[] resultValues) {
        int len = resultValues.length - 8;
        if (len <= 0) {
            return null;
        }
        byte[] recordValues = new byte[len];
        System.arraycopy(resultValues, 8, recordValues, 0, resultValues.length - 8);
        return recordValues;
    }

    /**
     * 发送wifi配网信息到IPC设备
     *
     * @param deviceId   --设备ID
     * @param recordType --wifi账号密码及其他配网信息
     * @param listener
     */
    public static void sendNetConfigInfoToDevice(String deviceId, String recordType, final IResultListener<DataMessage> listener) {
        // The configuration string goes out as its raw default-charset bytes. The caller's
        // listener is handed to MessageMgr unchanged, so replies reach it undecoded.
        final byte[] data = recordType.getBytes();
        MessageMgr.getInstance().sendDataToDevice(deviceId, data, false, 20, (byte) 0, (byte) 6, listener);
    }

    /**
     * 发送wifi配网信息到IPC设备
     *
     * @param deviceId   --设备ID
     * @param recordType --wifi账号密码及其他配网信息
     * @param dstPort    --配网信息的端口
     * @param listener
     */
    public static void sendNetConfigToDeviceWithIp(String deviceId, String recordType, final int dstPort,
                                                   final IResultListener<DataMessage> listener) {
        // Sends the same payload and values as sendNetConfigInfoToDevice, plus dstPort, through
        // sendDataToDeviceWithIp.
        final byte[] data = recordType.getBytes();
        MessageMgr.getInstance().sendDataToDeviceWithIp(deviceId, data, false, 20, (byte) 0, (byte) 6, dstPort, listener);
    }

    /**
     * Sends an empty payload with command value 29. The reply's first 8 bytes decide whether the
     * caller gets success or error.
     */
    public static void cancelDeletePlaybackFiles(final String deviceId,
                                                 final IResultListener<DataMessage> listener) {
        LogUtils.i(TAG, "cancelDeletePlaybackFiles: deviceId = " + deviceId);
        MessageMgr.getInstance().sendDataToDevice(deviceId, new byte[0], true, 12, (byte) 0,
                (byte) 29, new IResultListener<DataMessage>() {
                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtils.i(TAG, "cancelDeletePlaybackFiles: onError errorCode =" + errorCode);
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(DataMessage dataMessage) {

                        LogUtils.i(TAG, "cancelDeletePlaybackFiles: onSuccess message =" + dataMessage.toString());
                        byte[] bytes = dataMessage.data;
                        // The result code is the 8-byte value at offset 0. Zero means success, and
                        // any other value is narrowed to int and reported as an error.
                        if (null != bytes && bytes.length >= 8) {
                            long code = ByteUtils.bytesTolong(bytes, 0);
                            LogUtils.i(TAG, "cancelDeletePlaybackFiles: onSuccess code =" + code);
                            if (0 != code) {
                                listener.onError((int) code, "cancel delete playback  error");
                            } else {
                                listener.onSuccess(dataMessage);
                            }

                        } else {
                            LogUtils.i(TAG, "playback date list is empty");
                            // A reply shorter than 8 bytes still reports success, with an empty
                            // PlaybackExistDateMessage as the DataMessage. This only compiles
                            // because that type is a DataMessage.
                            listener.onSuccess(new PlaybackExistDateMessage(-1, -1, -1));
                        }
                    }
                });
    }

    /**
     * Checks one delete-progress packet. It returns false only for a well-formed, successful
     * packet whose records should be parsed. It returns true when the packet is empty, is for
     * another command, is too short, or carries a failure code. Only the last two are reported to
     * a non-null listener.
     */
    private static boolean checkDelFileData(DataMessage dataMessage,
                                            final IDelFileResultListener listener) {
        LogUtils.i(TAG, "delPlaybackImp onNext: message = " + dataMessage.toString());
        if (null == dataMessage.data || dataMessage.data.length <= 8) {
            LogUtils.i(TAG, "delPlaybackImp playback date list is empty");
            return true;
        }
        int type = ByteUtils.unsignedByteToInt(dataMessage.data[1]);
        // The value 28 matches the command number that delPlaybackImp sends, so packets for other
        // commands are ignored.
        if (type != 28) {
            LogUtils.i(TAG, "delPlaybackImp cmd is not playback play del files");
            return true;
        }

        // The check asks for at least 24 bytes: the 8-byte header plus 16 more. The 4-byte result
        // value is then read at offset 12.
        if (dataMessage.data.length < 8 + 16) {
            LogUtils.i(TAG, "Illegal data length,data length:" + dataMessage.data.length);
            if (listener != null) {
                listener.onError(20140, "Illegal data length");
            }
            return true;
        }

        // The device's result code is offset by 22077; 22077 means success
        int errorCode = 22077 + ByteUtils.bytesToInt(dataMessage.data, 8 + 4);
        LogUtils.i(TAG, "delPlaybackImp checkDelFileData errorCode:" + errorCode);
        // For example, a device value of 0 gives 22077, which is success. A device value of 3
        // gives 22080, which is reported with the text from Utils.getDelPlaybackErrMsg.
        if (errorCode != 22077) {
            if (listener != null) {
                listener.onError(errorCode, Utils.getDelPlaybackErrMsg(errorCode));
            }
            return true;
        }
        return false;
    }

    /**
     * Deletes recordings by their start times. For 2 files the payload is 32 bytes: bytes 0 to 3
     * are zero, 4 to 7 hold the count 2, and 8 to 23 hold the two times. Bytes 24 to 31 are never
     * written and stay zero.
     */
    public static void delPlaybackByFiles(String deviceId, ArrayList<Long> files, IDelFileResultListener listener) {
        LogUtils.i(TAG, "delPlaybackByFiles: deviceId = " + deviceId + " fileStartTimes = " + files.size());
        byte[] sendData = new byte[4 + 4 + 8 + files.size() * 8];
        byte[] reserveData = new byte[4];
        Arrays.fill(reserveData, (byte) 0);
        int index = 0;
        System.arraycopy(reserveData, 0, sendData, index, reserveData.length);
        index += reserveData.length;
        byte[] size = ByteUtils.intToBytes(files.size());
        System.arraycopy(size, 0, sendData, index, size.length);
        index += size.length;

        // Sorts the caller's list in place, so the caller sees it in ascending order after the
        // call and the times are encoded smallest first.
        Collections.sort(files, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o1.compareTo(o2);
            }
        });

        // Each time fills 8 bytes starting at offset 8. The i-th time lands at 8 + i*8.
        for (int i = 0; i < files.size(); ++i) {
            byte[] metaTime = ByteUtils.longToBytes(files.get(i));
            System.arraycopy(metaTime, 0, sendData, index + i * 8, metaTime.length);
        }
        delPlaybackImp(deviceId, sendData, listener);

    }

    /**
     * Deletes every recording between two times. The payload is 20 bytes: the 4-byte header {0, 1,
     * 0, 0}, the start time at offset 4 and the end time at offset 12.
     */
    public static void delPlaybackByTimeRange(String deviceId, long startTime, long endTime,
                                              IDelFileResultListener listener) {
        LogUtils.i(TAG, String.format("delPlaybackByTimeRange: deviceId = %s startTime = %d endTime = %d", deviceId,
                startTime, endTime));
        // Equal times are rejected as well. The error is reported at once without sending
        // anything. This path calls the listener without a null check, so it needs a non-null
        // listener.
        if (startTime >= endTime) {
            LogUtils.i(TAG, "delPlaybackByTimeRange: startTime >= endTime error");
            listener.onError(22080, "The start time cannot be greater than the end time.");
            return;
        }

        byte[] sendData = new byte[4 + 8 + 8];
        byte[] header = new byte[]{0, 1, 0, 0};
        System.arraycopy(header, 0, sendData, 0, header.length);
        byte[] startData = ByteUtils.longToBytes(startTime);
        byte[] endData = ByteUtils.longToBytes(endTime);
        System.arraycopy(startData, 0, sendData, 4, startData.length);
        System.arraycopy(endData, 0, sendData, 4 + 8, endData.length);
        LogUtils.i(TAG, "delPlaybackByTimeRange data = : " + Arrays.toString(sendData));
        delPlaybackImp(deviceId, sendData, listener);
    }

    /**
     * Sends a delete payload as multi-reply command 28. Each packet passes through
     * checkDelFileData, has its records merged into one DelPlaybackDataMessage and is reported as
     * progress. Every listener call is skipped when the listener is null.
     */
    private static void delPlaybackImp(String deviceId, byte[] data, final IDelFileResultListener listener) {
        // Declared final so the anonymous listener can capture it. It accumulates results across
        // every packet of this one delete request.
        final DelPlaybackDataMessage delPlaybackDataMessage = new DelPlaybackDataMessage();
        MessageMgr.getInstance().sendDataToDeviceWithMultiRet(deviceId, data, 15, (byte) 0, 28,
                new IIoTMultiResultListener<DataMessage>() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onStart();
                        }
                        LogUtils.i(TAG, "delPlaybackImp onStart: ");
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i(TAG, "delPlaybackImp onComplete:");
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtils.i(TAG, "delPlaybackImp onError: errorCode = " + errorCode + " errorMsg = " + errorMsg);
                        if (listener != null) {
                            listener.onError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public boolean onNext(DataMessage dataMessage) {
                        // A true result from the check ends handling of this packet and is also
                        // returned to MessageMgr. No progress is reported for it.
                        boolean errData = checkDelFileData(dataMessage, listener);
                        if (errData) {
                            return true;
                        }

                        byte[] recordData = removeHeader(dataMessage.data);
                        // After checkDelFileData accepts a packet it holds at least 24 bytes, so
                        // the trimmed array has 16 or more. The null check guards any other path.
                        if (recordData != null) {
                            delPlaybackDataMessage.parseData(recordData);
                        }
                        if (listener != null) {
                            // Progress always carries the running totals so far, not just this
                            // packet's share.
                            listener.onProgress(delPlaybackDataMessage.getDelPlaybackData());
                            LogUtils.i(TAG, "delPlaybackImp onNext:  getDelErrTimeList " + delPlaybackDataMessage.getDelPlaybackData().totalDelCnt);
                        }
                        // Returns false until the accumulated data reports its last page.
                        return delPlaybackDataMessage.isLastPage();
                    }
                });
    }


    /**
     * Builds the thumbnail request payload: a 4-byte count followed by one 8-byte time per entry,
     * in list order. For example, 3 times give 4 + 24 = 28 bytes, and a null or empty list gives
     * an empty array.
     */
    public static byte[] getDLThumbSendUserData(List<Long> list) {
        if (list == null || list.isEmpty()) {
            return new byte[0];
        }
        byte[] data = new byte[4 + list.size() * 8];
        byte[] lenData = ByteUtils.intToBytes(list.size());
        System.arraycopy(lenData, 0, data, 0, lenData.length);
        for (int i = 0; i < list.size(); ++i) {
            byte[] metaTime = ByteUtils.longToBytes(list.get(i));
            System.arraycopy(metaTime, 0, data, lenData.length + i * 8, metaTime.length);
        }
        return data;
    }
}
