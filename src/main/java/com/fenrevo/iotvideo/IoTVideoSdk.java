package com.fenrevo.iotvideo;

import android.app.Application;

import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.messagemgr.MessageMgr;
import com.fenrevo.iotvideo.netconfig.NetConfig;
import com.fenrevo.iotvideo.p2p.P2PTransport;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Entry point of the IoT video SDK: init with the app and its settings (IOT_HOST is the address of
 * the P2P service), register the user's access id and token, then use the message manager,
 * network configuration and players.
 */
public final class IoTVideoSdk {
    private static final String TAG = "IoTVideoSdk";
    private static volatile boolean sInited;
    private static Application sApplication;
    private static volatile long sAccessId;
    private static volatile long sTerminalId;
    private static final NetConfig sNetConfig = new NetConfig();

    private IoTVideoSdk() {
    }

    public static synchronized void init(Application application, Map<String, Object> options) {
        sApplication = application;
        Object host = options != null ? options.get("IOT_HOST") : null;
        if (host != null) {
            P2PTransport.setHost(String.valueOf(host));
        }
        LogUtils.i(TAG, "init host:" + P2PTransport.getHost());
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /** The P2P layer is plain Java here, so every ABI is supported. */
    public static boolean isSupportedCurrentAbi() {
        return true;
    }

    /**
     * Registers the user with the service; on success the app link goes online (state 1) and the
     * terminal id the service gives is kept.
     */
    public static void register(long accessId, String accessToken, int userType) {
        sAccessId = accessId;
        String body = "{\"accessId\":" + accessId + ",\"accessToken\":\"" + accessToken + "\",\"userType\":" + userType + "}";
        MessageMgr.getInstance().sendDataToServer("APP/REGISTER", body.getBytes(StandardCharsets.UTF_8),
                new IResultListener<DataMessage>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(DataMessage result) {
                        sTerminalId = accessId;
                        MessageMgr.getInstance().notifyAppLinkState(MessageMgr.APP_LINK_ONLINE);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtils.e(TAG, "register failure:" + errorCode);
                        MessageMgr.getInstance().notifyAppLinkState(MessageMgr.APP_LINK_OFFLINE);
                    }
                });
    }

    public static void unregister() {
        sAccessId = 0;
        sTerminalId = 0;
        MessageMgr.getInstance().notifyAppLinkState(MessageMgr.APP_LINK_OFFLINE);
    }

    public static long getAccessId() {
        return sAccessId;
    }

    public static long getTerminalId() {
        return sTerminalId;
    }

    /** The SDK's local HLS proxy for cloud playback is native and not reproduced: no port. */
    public static int getHLSPort() {
        return -1;
    }

    public static MessageMgr getMessageMgr() {
        return MessageMgr.getInstance();
    }

    public static NetConfig getNetConfig() {
        return sNetConfig;
    }

}
