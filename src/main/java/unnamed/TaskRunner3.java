package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.raltara.common.bean.RegIotBean;

import io.github.shiaho777.logsleuth.sdk.Sleuth;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;

/**
 * Runnable whose behaviour is picked by kind; owner and argument are cast to the types that branch
 * expects, so a mismatched pair fails with ClassCastException when run, not when built.
 */
public final class TaskRunner3 implements Runnable {
    public final byte kind;
    public final Object owner;
    public final Object argument;

    /**
     * kind chooses the branch in run(); kinds above 28, and negative ones, all fall through to the
     * default branch.
     */
    public TaskRunner3(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.owner = obj;
        this.argument = obj2;
    }

    /**
     * Reads MQTT packets for the Tuya signaling channel until the context is closed or a read
     * fails; only a failure while still open is kept in lastError.
     */
    private final void readMqttPackets() {
        LogLevel infoLevel = LogLevel.INFO;
        TuyaSignalingContext tuyaSignalingContext = (TuyaSignalingContext) this.owner;
        DataInputStream dataInputStream = (DataInputStream) this.argument;
        try {
            // Any exception, including a malformed packet, leaves this loop for good; nothing
            // restarts the reader here.
            while (!tuyaSignalingContext.closed) {
                ValuePair packet = ProtocolHelpers.readMqttPacket(dataInputStream);
                int iIntValue = ((Number) packet.first).intValue();
                byte[] bArr = (byte[]) packet.second;
                boolean z = false;
                // 64 is the MQTT PUBACK header byte; its two-byte body is the id of the packet
                // being acknowledged.
                if (iIntValue == 64 && bArr.length == 2) {
                    tuyaSignalingContext.pubAckCount++;
                    // Packet id is big-endian: bytes 0x01, 0x2C give 256 + 44 = 300.
                    int iIntValue2 = (bArr[1] & 255) | ((bArr[0] & 255) << 8);
                    Logger2 logger2 = Logger2.INSTANCE;
                    logger2.setTag("ProtocolTuya");
                    Throwable th = new Throwable();
                    if (logger2.isLoggable(infoLevel)) {
                        Logger2.INSTANCE.log(infoLevel, "[Tuya] MQTT broker acknowledged publish: packetId=" + iIntValue2, null, th);
                    }
                }
                // PUBLISH has type 3 in the high nibble; the low nibble holds DUP, QoS and RETAIN
                // flags, so those are ignored here.
                if (iIntValue >> 4 == 3) {
                    tuyaSignalingContext.publishInCount++;
                    DataInputStream dataInputStream2 = new DataInputStream(new ByteArrayInputStream(bArr));
                    int unsignedShort = dataInputStream2.readUnsignedShort();
                    // Topic length is a two-byte prefix and must fit in the bytes left, or
                    // readFully would run past the payload.
                    if (unsignedShort > dataInputStream2.available()) {
                        throw new IOException("Invalid MQTT topic");
                    }
                    byte[] bArr2 = new byte[unsignedShort];
                    dataInputStream2.readFully(bArr2);
                    // QoS sits in bits 1 and 2 of the header; only QoS 1 carries a packet id after
                    // the topic.
                    int i = (iIntValue >> 1) & 3;
                    int unsignedShort2 = i == 1 ? dataInputStream2.readUnsignedShort() : 0;
                    // QoS 2 needs a longer handshake; the exception ends the reader and is
                    // recorded as lastError.
                    if (i > 1) {
                        throw new IOException("Unsupported MQTT QoS");
                    }
                    byte[] bArrReadAllBytes = ResultUtils.readAllBytes(dataInputStream2);
                    // The QoS 1 acknowledgement echoes the packet id and goes out before the topic
                    // and payload are checked, so messages that are ignored or fail to decode are
                    // still acknowledged.
                    if (i == 1) {
                        tuyaSignalingContext.sendPacket(64, new byte[]{(byte) (unsignedShort2 >> 8), (byte) unsignedShort2});
                    }
                    Logger2 logger22 = Logger2.INSTANCE;
                    logger22.setTag("ProtocolTuya");
                    Throwable th2 = new Throwable();
                    if (logger22.isLoggable(infoLevel)) {
                        Logger2.INSTANCE.log(infoLevel, "[Tuya] MQTT publish in: topic=" + new String(bArr2, kotlin.text.Charsets.UTF_8) + " " + bArrReadAllBytes.length + "B", null, th2);
                    }
                    // Only the inbound topic for this device is decoded; other topics are counted
                    // and logged, then dropped.
                    if (new String(bArr2, kotlin.text.Charsets.UTF_8).equals("smart/mb/in/" + tuyaSignalingContext.device.id)) {
                        Object decoded;
                        try {
                            // The device localKey is the decoding key; a wrong key surfaces as the
                            // null case below rather than as an exception.
                            decoded = ProtocolHelpers.decodeTuyaEnvelope(tuyaSignalingContext.device.localKey.getBytes(kotlin.text.Charsets.UTF_8), bArrReadAllBytes);
                        } catch (Throwable decodeError) {
                            decoded = kotlin.ResultKt.createFailure(decodeError);
                        }
                        // A decode failure is handled the same way as a null result: it is logged
                        // and the message is dropped.
                        if (decoded instanceof kotlin.Result.Failure) {
                            decoded = null;
                        }
                        JSONObject jSONObject = (JSONObject) decoded;
                        if (jSONObject == null) {
                            Logger2 logger23 = Logger2.INSTANCE;
                            logger23.setTag("ProtocolTuya");
                            LogLevel logLevel2 = LogLevel.WARN;
                            Throwable th3 = new Throwable();
                            if (logger23.isLoggable(logLevel2)) {
                                Logger2.INSTANCE.log(logLevel2, "[Tuya] MQTT in: " + bArrReadAllBytes.length + "B payload failed to decode (wrong localKey?)", null, th3);
                            }
                        } else {
                            JSONObject jSONObjectOptJSONObject = jSONObject.optJSONObject("header");
                            if (jSONObjectOptJSONObject != null) {
                                String strOptString = jSONObjectOptJSONObject.optString("sessionid");
                                // An empty sessionid is accepted as well as one equal to ours; any
                                // other session's message is logged but not handled.
                                if (strOptString.length() == 0 || strOptString.equals(tuyaSignalingContext.sessionId)) {
                                    z = true;
                                }
                                Logger2 logger24 = Logger2.INSTANCE;
                                logger24.setTag("ProtocolTuya");
                                Throwable th4 = new Throwable();
                                if (logger24.isLoggable(infoLevel)) {
                                    Logger2.INSTANCE.log(infoLevel, "[Tuya] MQTT in: type=" + jSONObjectOptJSONObject.optString("type") + " sid=" + strOptString + " sessionMatch=" + z, null, th4);
                                }
                                if (z) {
                                    tuyaSignalingContext.messageHandler.convert(jSONObject);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Closing the stream makes the blocked read throw; once closed that exception is
            // expected and not recorded.
            if (tuyaSignalingContext.closed) {
                return;
            }
            tuyaSignalingContext.lastError = e;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 2:
                ScannerFragment scannerFragment = (ScannerFragment) this.owner;
                CameraSettings cameraSettings = (CameraSettings) this.argument;
                ArrayList arrayList = ScannerFragment.scanGroups;
                String strCameraKey = scannerFragment.cameraKey(cameraSettings);
                // knownCameraKeys is static, so a camera already listed by any scan is skipped
                // completely.
                if (ScannerFragment.knownCameraKeys.add(strCameraKey)) {
                    // An enabled camera whose key is already in existingCameraKeys is shown
                    // disabled.
                    if (cameraSettings.enabled && !scannerFragment.getExistingCameraKeys().add(strCameraKey)) {
                        cameraSettings.enabled = false;
                    }
                    // Hosts that are not dotted IPv4 get -1, so all such hosts sort first and
                    // share one group.
                    long jIpv4ToLong = -1;
                    try {
                        jIpv4ToLong = AppHelpers3.ipv4ToLong(cameraSettings.host);
                    } catch (NumberFormatException unused2) {
                    }
                    // Groups stay in ascending address order; the new camera joins an equal group,
                    // is inserted before the first larger one, or is appended at the end.
                    Iterator it = arrayList.iterator();
                    int i = 0;
                    // Groups are kept sorted by host address
                    while (true) {
                        if (!it.hasNext()) {
                            ScanGroup scanGroup3 = new ScanGroup((String) Objects.requireNonNull(cameraSettings.host), ArrayUtils.toArrayList(new CameraSettings[]{cameraSettings}));
                            arrayList.add(scanGroup3);
                            RecyclerView.Adapter observableAdapter3 = scannerFragment.adapter;
                            observableAdapter3.notifyItemRangeInserted(scannerFragment.getGroupPosition(arrayList.size() - 1), scannerFragment.getGroupItemCount(scanGroup3));
                            break;
                        }
                        int i2 = i + 1;
                        ScanGroup scanGroup = (ScanGroup) it.next();
                        long jIpv4ToLong2 = -1;
                        try {
                            jIpv4ToLong2 = AppHelpers3.ipv4ToLong((String) scanGroup.first);
                        } catch (NumberFormatException unused3) {
                        }
                        if (jIpv4ToLong2 == jIpv4ToLong) {
                            ((ArrayList) scanGroup.second).add(cameraSettings);
                            RecyclerView.Adapter observableAdapter = scannerFragment.adapter;
                            // Reports the row just added: the last row of group i, counted after
                            // the rows of all groups before it.
                            observableAdapter.notifyItemInserted(scannerFragment.getGroupItemCount(scanGroup) + scannerFragment.getGroupPosition(i) + (-1));
                            break;
                        }
                        if (jIpv4ToLong2 <= jIpv4ToLong) {
                            i = i2;
                            continue;
                        }
                        ScanGroup scanGroup2 = new ScanGroup((String) Objects.requireNonNull(cameraSettings.host), ArrayUtils.toArrayList(new CameraSettings[]{cameraSettings}));
                        // The loop breaks right after the list is changed, so the iterator is
                        // never advanced over the modified list.
                        arrayList.add(i, scanGroup2);
                        RecyclerView.Adapter observableAdapter2 = scannerFragment.adapter;
                        observableAdapter2.notifyItemRangeInserted(scannerFragment.getGroupPosition(i), scannerFragment.getGroupItemCount(scanGroup2));
                        break;
                    }
                    scannerFragment.setTitleVisible(false);
                    scannerFragment.updateAddButton();
                    return;
                }
                return;
            case 3:
                ReolinkDiscovery reolinkDiscovery = (ReolinkDiscovery) this.owner;
                CountDownLatch countDownLatch2 = (CountDownLatch) this.argument;
                try {
                    // Binding fixed UDP port 3000 fails if another socket holds it; that failure
                    // is swallowed by the outer catch.
                    DatagramSocket datagramSocket = new DatagramSocket(3000);
                    try {
                        // Counted down once the socket is bound, so a waiter can send probes
                        // knowing replies will be caught.
                        countDownLatch2.countDown();
                        byte[] bArr = new byte[2048];
                        while (!reolinkDiscovery.stopped) {
                            // The 200 ms timeout bounds how long a stop request waits before the
                            // loop sees the flag.
                            datagramSocket.setSoTimeout(200);
                            try {
                                DatagramPacket datagramPacket = new DatagramPacket(bArr, 2048);
                                datagramSocket.receive(datagramPacket);
                                byte[] data = datagramPacket.getData();
                                int length = datagramPacket.getLength();
                                InetAddress address = datagramPacket.getAddress();
                                // data is the shared 2048-byte buffer, overwritten by the next
                                // receive, so only its first length bytes are valid and only
                                // during this call.
                                reolinkDiscovery.onPacketReceived(data, length, address);
                            } catch (SocketTimeoutException unused4) {
                            }
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            // Closes the socket and adds any close failure as suppressed to the
                            // original throwable before it is rethrown.
                            CameraCodecBase.closeWithSuppressed(datagramSocket, th);
                        }
                    }
                    datagramSocket.close();
                } catch (Exception unused5) {
                } finally {
                    // Also runs when binding fails, so a waiter is released even though no socket
                    // was opened.
                    countDownLatch2.countDown();
                }
                return;
            case 4:
                CameraDiscovery cameraDiscovery = (CameraDiscovery) this.owner;
                String str = (String) this.argument;
                String strM = null;
                HttpURLConnection httpURLConnection = null;
                try {
                    URLConnection uRLConnectionOpenConnection = new URL(str).openConnection();
                    httpURLConnection = (HttpURLConnection) uRLConnectionOpenConnection;
                    // Two-second connect and read limits stop one unresponsive device from
                    // stalling discovery.
                    httpURLConnection.setReadTimeout(2000);
                    httpURLConnection.setConnectTimeout(2000);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    // Any status other than 200 leaves the body null and the device is ignored.
                    if (httpURLConnection.getResponseCode() == 200) {
                        strM = SocketUtils.readString(httpURLConnection.getInputStream());
                    }
                } catch (Exception e) {
                    Log.e("rv6", "Error while getting UPnP XML location: " + e);
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                if (strM != null) {
                    // Tags are found by plain text search from offset 0, so the first occurrence
                    // wins, including ones in nested device entries.
                    String strV = IntParser2.between(strM, "<friendlyName>", "</friendlyName>", 0);
                    String strV2 = IntParser2.between(strM, "<manufacturer>", "</manufacturer>", 0);
                    String strV3 = IntParser2.between(strM, "<modelName>", "</modelName>", 0);
                    String strV4 = IntParser2.between(strM, "<presentationURL>", "</presentationURL>", 0);
                    Logger2 logger2 = Logger2.INSTANCE;
                    logger2.logLazy(new SwitchCallable(strV, strV2, strV3, strV4, (byte) 13));
                    // Both a model name and a presentation URL are needed; without either no
                    // camera is built.
                    if (strV3 != null && strV3.length() != 0 && strV4 != null && strV4.length() != 0) {
                        try {
                            URL url = new URL(strV4);
                            VendorModelRegistry vendorModelRegistry = strV2 == null || strV2.length() == 0 ? null : DeviceUtils.findVendor(cameraDiscovery.context, strV2);
                            CameraSettings cameraSettings2 = new CameraSettings();
                            Context context = cameraDiscovery.context;
                            CamerasDatabase instance = CamerasDatabase.instance;
                            // Lazily creates the shared database under a lock, rechecking inside
                            // so only one instance is ever loaded.
                            if (instance == null) {
                                synchronized (CamerasDatabase.lock) {
                                    instance = CamerasDatabase.instance;
                                    if (instance == null) {
                                        instance = new CamerasDatabase();
                                        CamerasDatabase.instance = instance;
                                        instance.load(context);
                                        Log.i("DB", "Loaded cameras database");
                                    }
                                }
                            }
                            cameraSettings2.cameraId = instance.generateUniqueId();
                            cameraSettings2.enabled = true;
                            cameraSettings2.host = url.getHost();
                            // The presentation URL may omit a port; getPort() is then -1 and 80 is
                            // used.
                            cameraSettings2.httpPort = url.getPort() == -1 ? 80 : url.getPort();
                            // Name falls back to defaultModel plus host in brackets when a vendor
                            // is known, otherwise the bare host.
                            if (strV == null || strV.length() == 0) {
                                strV = vendorModelRegistry != null ? vendorModelRegistry.defaultModel + " (" + cameraSettings2.host + ")" : cameraSettings2.host;
                            }
                            cameraSettings2.name = strV;
                            ModelSettings vendorSettings$ModelSettingsA = null;
                            if (vendorModelRegistry != null) {
                                cameraSettings2.manufacturer = vendorModelRegistry.defaultModel;
                                Locale US = Locale.US;
                                // Lowercasing with Locale.US keeps the comparison independent of
                                // the device locale.
                                String lowerCase = strV3.toLowerCase(US);
                                Iterator it2 = vendorModelRegistry.models.keySet().iterator();
                                String str2;
                                // First model whose name contains, or is contained in, the reported model name
                                while (true) {
                                    if (!it2.hasNext()) {
                                        str2 = null;
                                        break;
                                    }
                                    str2 = (String) it2.next();
                                    Locale US2 = Locale.US;
                                    String lowerCase2 = str2.toLowerCase(US2);
                                    // Either name containing the other counts as a match, so
                                    // reported "xyz-100 pro" matches model key "XYZ-100"; the
                                    // first such key in iteration order wins.
                                    if (kotlin.text.StringsKt.contains(lowerCase2, lowerCase, false) || kotlin.text.StringsKt.contains(lowerCase, lowerCase2, false)) {
                                        break;
                                    }
                                }
                                // With no matching key the vendor's first model is used, so a
                                // known vendor always yields model settings.
                                if (str2 == null) {
                                    Map.Entry entryFirstModel = vendorModelRegistry.firstModel();
                                    cameraSettings2.profile = (String) entryFirstModel.getKey();
                                    vendorSettings$ModelSettingsA = (ModelSettings) entryFirstModel.getValue();
                                } else {
                                    cameraSettings2.profile = str2;
                                    Context context2 = cameraDiscovery.context;
                                    VendorModelRegistry vendorModelRegistryY = VendorsDatabase.get(context2).findVendor(cameraSettings2.manufacturer);
                                    if (vendorModelRegistryY != null) {
                                        vendorSettings$ModelSettingsA = vendorModelRegistryY.findModel(cameraSettings2.profile);
                                    }
                                }
                            } else {
                                Context context3 = cameraDiscovery.context;
                                Pair<VendorModelRegistry, String> pairFindVendorPair = DeviceUtils.findVendorPair(context3, strV3);
                                if (pairFindVendorPair != null) {
                                    cameraSettings2.manufacturer = ((VendorModelRegistry) pairFindVendorPair.first).defaultModel;
                                    cameraSettings2.profile = (String) pairFindVendorPair.second;
                                    Context context4 = cameraDiscovery.context;
                                    VendorModelRegistry vendorModelRegistryY2 = VendorsDatabase.get(context4).findVendor(cameraSettings2.manufacturer);
                                    if (vendorModelRegistryY2 != null) {
                                        vendorSettings$ModelSettingsA = vendorModelRegistryY2.findModel(cameraSettings2.profile);
                                    }
                                }
                            }
                            // A camera whose model settings could not be resolved is never
                            // reported to the listener.
                            if (vendorSettings$ModelSettingsA != null) {
                                // Default login is user "root" for Axis and "admin" otherwise,
                                // with an empty password.
                                Pair pairCreate = Pair.create("Axis".equals(cameraSettings2.manufacturer) ? "root" : "admin", "");
                                cameraSettings2.username = (String) pairCreate.first;
                                cameraSettings2.password = (String) pairCreate.second;
                                cameraSettings2.streamFormat = DeviceUtils.getCameraCapabilityCode(cameraSettings2, vendorSettings$ModelSettingsA);
                                DiscoveryListener discoveryListener = cameraDiscovery.listener;
                                discoveryListener.onCameraFound(cameraDiscovery, cameraSettings2, vendorSettings$ModelSettingsA);
                                return;
                            }
                            return;
                        } catch (Exception e2) {
                            // Bad presentation URLs and lookup failures end up here; they are only
                            // logged and the device is dropped.
                            Logger2 logger22 = Logger2.INSTANCE;
                            LogLevel logLevel2 = LogLevel.ERROR;
                            Throwable th2 = new Throwable();
                            if (logger22.isLoggable(logLevel2)) {
                                Logger2.INSTANCE.log(logLevel2, "[UPnP] Exception: '" + e2 + "'", null, th2);
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            case 5:
                WebRtcSession3 webRtcSession3 = (WebRtcSession3) this.owner;
                ScryptedRpcClient scryptedRpcClient = (ScryptedRpcClient) this.argument;
                // Either side may be null; each is closed independently.
                if (webRtcSession3 != null) {
                    webRtcSession3.close();
                }
                if (scryptedRpcClient != null) {
                    scryptedRpcClient.close();
                    return;
                }
                return;
            case 16:
                TaskDispatcher3 taskDispatcher3 = (TaskDispatcher3) this.owner;
                CountDownLatch countDownLatch3 = (CountDownLatch) this.argument;
                try {
                    taskDispatcher3.run();
                    return;
                } finally {
                    // Counted down even if run() throws, so a waiter is never left blocked.
                    countDownLatch3.countDown();
                }
            case 19:
                readMqttPackets();
                return;
            default:
                WebRtcSession2 webRtcSession2 = (WebRtcSession2) this.owner;
                JSONObject jSONObject = (JSONObject) this.argument;
                webRtcSession2.sendWebSocketMessage("SDP_OFFER", jSONObject);
                return;
        }
    }
}
