package com.fenrevo.iotvideo.netconfig;

import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.messagemgr.MessageMgr;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.nio.charset.StandardCharsets;

/**
 * Network configuration requests to the service: subscribing the user to a device, and asking
 * whether newly configured devices have come online.
 */
public class NetConfig {
    private static final String TAG = "NetConfig";

    public void subscribeDevice(String accessToken, String deviceId, IResultListener<DataMessage> listener) {
        String body = "{\"accessToken\":\"" + accessToken + "\",\"deviceId\":\"" + deviceId + "\"}";
        MessageMgr.getInstance().sendDataToServer("DEVICE/SUBSCRIBE", body.getBytes(StandardCharsets.UTF_8), listener);
    }

    /** Asks the service once which devices are online; the answer is only logged. */
    public void intervalQueryDeviceOnlineStatus() {
        MessageMgr.getInstance().sendDataToServer("DEVICE/ONLINE", "{}".getBytes(StandardCharsets.UTF_8),
                new IResultListener<DataMessage>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(DataMessage result) {
                        LogUtils.i(TAG, "online status:" + new String(result.data, StandardCharsets.UTF_8));
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtils.e(TAG, "query online status failure:" + errorCode);
                    }
                });
    }
}
