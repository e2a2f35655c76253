/*
 * Builds the string that encodes a NetConfigInfo through QRCode. It also passes product and device
 * names, or a JSON payload with an address, to InnerMessageSender, and wraps each result listener
 * in NetConfigResultDecorator. An isDoing flag lets callers mark a configuration run as in
 * progress; nothing in this class reads it.
 */
package com.fenrevo.iotvideo.netconfig.ap;

import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.messagemgr.InnerMessageSender;
import com.fenrevo.iotvideo.netconfig.NetConfigInfo;
import com.fenrevo.iotvideo.netconfig.NetConfigResultDecorator;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.qrcode.QRCode;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

public class APNetConfig {
    private static final String TAG = "APNetConfig";

    /**
     * A plain field with no synchronization; only setConfig changes it.
     */
    private boolean isDoing = false;

    public APNetConfig() {
    }

    public boolean isDoing() {
        return isDoing;
    }

    public void setConfig(boolean isDoing) {
        LogUtils.i(TAG, "setConfig isDoing:" + isDoing);
        this.isDoing = isDoing;
    }

    /**
     * Copies the match id, Wi-Fi name and password, and user id as they are. The encryption-type
     * and language enums are encoded by ordinal, so reordering their constants changes the
     * produced string.
     */
    public String toNetConfigString(NetConfigInfo netConfigInfo) {
        QRCode qrCode = new QRCode();
        qrCode.netMatchId = netConfigInfo.getNetMatchId();
        qrCode.wifiName = netConfigInfo.getWifiName();
        qrCode.wifiPassword = netConfigInfo.getWifiPassword();
        // A null enum leaves the QRCode field untouched instead of throwing.
        if (netConfigInfo.getEncType() != null) {
            qrCode.encType = String.valueOf(netConfigInfo.getEncType().ordinal());
        }
        if (netConfigInfo.getLanguage() != null) {
            qrCode.language = String.valueOf(netConfigInfo.getLanguage().ordinal());
        }
        // A time zone of 100 is not written: for example, 8 is set as "8", while 100 leaves
        // timeZone at its QRCode default.
        if (100 != netConfigInfo.getTimeZone()) {
            qrCode.timeZone = String.valueOf(netConfigInfo.getTimeZone());
        }
        qrCode.userId = netConfigInfo.getUserId();
        return qrCode.toQRContentString();
    }

    /**
     * @deprecated Use {@link #toNetConfigString(NetConfigInfo netConfigInfo)} instead.
     */
    @SuppressWarnings("AlibabaMethodTooLong")
    @Deprecated
    public String toNetConfigString(boolean isCaseInsensitive, NetConfigInfo netConfigInfo) {
        QRCode qrCode = new QRCode();
        qrCode.netMatchId = netConfigInfo.getNetMatchId();
        qrCode.wifiName = netConfigInfo.getWifiName();
        qrCode.wifiPassword = netConfigInfo.getWifiPassword();
        if (netConfigInfo.getEncType() != null) {
            qrCode.encType = String.valueOf(netConfigInfo.getEncType().ordinal());
        }
        if (netConfigInfo.getLanguage() != null) {
            qrCode.language = String.valueOf(netConfigInfo.getLanguage().ordinal());
        }
        if (100 != netConfigInfo.getTimeZone()) {
            qrCode.timeZone = String.valueOf(netConfigInfo.getTimeZone());
        }
        qrCode.userId = netConfigInfo.getUserId();
        return qrCode.toQRContentString(isCaseInsensitive);
    }

    public void sendMessage(String productId, String deviceName, IResultListener<DataMessage> iResultListener) {
        // Each call wraps the listener in a new NetConfigResultDecorator, so results pass through
        // it before reaching the caller.
        InnerMessageSender.sendNetConfigInfoToDevice(productId, deviceName, new NetConfigResultDecorator(iResultListener));
    }

    public void sendWifiInfo(String json, String ip, int port, IResultListener<DataMessage> subscriberListener) {
        // Argument order differs from this method's: InnerMessageSender takes ip before json.
        InnerMessageSender.sendNetConfigToDeviceWithIp(ip, json, port, new NetConfigResultDecorator(subscriberListener));
    }
}
