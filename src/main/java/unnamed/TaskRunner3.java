/*
 * Runs one of several background jobs on a worker thread, chosen by the kind byte given at
 * construction, with the owner and argument cast to the types that kind expects. One job reads
 * MQTT packets from a stream until its signaling context is closed. It acknowledges incoming
 * publishes, decodes those on the device's inbound topic, and passes messages from the current
 * session to a handler. Other jobs insert a found camera into a sorted scan list, listen for UDP
 * discovery replies, and build a camera from a UPnP description. The rest close sessions, run a
 * dispatcher and release a latch, or send a WebRTC offer.
 */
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

public final class TaskRunner3 implements Runnable {
    /**
     * Selects the job in run(): 2, 3, 4, 5, 16 and 19 have their own branches, and any other value
     * falls through to the default branch, which sends an SDP offer.
     */
    public final byte kind;
    /**
     * Both owner and argument are cast in run() to the types the current kind expects, so a kind
     * paired with the wrong objects fails with ClassCastException when the task runs.
     */
    public final Object owner;
    public final Object argument;

    public TaskRunner3(Object owner, Object argument, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * Blocks on the stream and handles one MQTT packet per pass. The loop ends only when the
     * context is closed or a read or parse throws. A failure while the context is still open is
     * kept in lastError rather than rethrown.
     */
    private final void readMqttPackets() {
        LogLevel infoLevel = LogLevel.INFO;
        TuyaSignalingContext tuyaSignalingContext = (TuyaSignalingContext) this.owner;
        DataInputStream dataInputStream = (DataInputStream) this.argument;
        try {
            // The closed flag is checked only between packets, so a read that is blocked ends
            // through the stream's exception, not through this check.
            while (!tuyaSignalingContext.closed) {
                ValuePair packet = ProtocolHelpers.readMqttPacket(dataInputStream);
                int headerByte = ((Number) packet.first).intValue();
                byte[] body = (byte[]) packet.second;
                boolean sessionMatches = false;
                // A header byte of 64 with a two-byte body is an MQTT PUBACK. It is only counted
                // and logged here, and no pending publish is matched against it.
                if (headerByte == 64 && body.length == 2) {
                    tuyaSignalingContext.pubAckCount++;
                    // The packet id is big-endian. For example, a body of {0x01, 0x02} gives (0x01
                    // << 8) | 0x02 = 258.
                    int ackedPacketId = (body[1] & 255) | ((body[0] & 255) << 8);
                    Logger2 logger2 = Logger2.INSTANCE;
                    logger2.setTag("ProtocolTuya");
                    Throwable th = new Throwable();
                    if (logger2.isLoggable(infoLevel)) {
                        Logger2.INSTANCE.log(infoLevel, "[Tuya] MQTT broker acknowledged publish: packetId=" + ackedPacketId, null, th);
                    }
                }
                // A packet type of 3 in the high nibble is an MQTT PUBLISH. Its body holds a
                // length-prefixed topic, then a packet id when QoS is 1, then the payload.
                if (headerByte >> 4 == 3) {
                    tuyaSignalingContext.publishInCount++;
                    DataInputStream bodyStream = new DataInputStream(new ByteArrayInputStream(body));
                    int topicLength = bodyStream.readUnsignedShort();
                    // Rejects a topic length larger than the bytes left, so readFully cannot run
                    // past the body. The IOException ends the read loop through the outer catch.
                    if (topicLength > bodyStream.available()) {
                        throw new IOException("Invalid MQTT topic");
                    }
                    byte[] topic = new byte[topicLength];
                    bodyStream.readFully(topic);
                    // QoS comes from bits 1 and 2 of the header. For example, header 0x32 (50)
                    // gives (50 >> 1) & 3 = 1, so a packet id follows the topic.
                    int qos = (headerByte >> 1) & 3;
                    int packetId = qos == 1 ? bodyStream.readUnsignedShort() : 0;
                    // QoS 2 needs a handshake this reader does not do, so it aborts the whole loop
                    // rather than skipping the packet.
                    if (qos > 1) {
                        throw new IOException("Unsupported MQTT QoS");
                    }
                    byte[] payload = ResultUtils.readAllBytes(bodyStream);
                    // A QoS 1 publish is acknowledged with a PUBACK that echoes its packet id,
                    // before the payload is decoded, so even payloads that fail to decode are
                    // acknowledged.
                    if (qos == 1) {
                        tuyaSignalingContext.sendPacket(64, new byte[]{(byte) (packetId >> 8), (byte) packetId});
                    }
                    Logger2 logger22 = Logger2.INSTANCE;
                    logger22.setTag("ProtocolTuya");
                    Throwable th2 = new Throwable();
                    if (logger22.isLoggable(infoLevel)) {
                        Logger2.INSTANCE.log(infoLevel, "[Tuya] MQTT publish in: topic=" + new String(topic, kotlin.text.Charsets.UTF_8) + " " + payload.length + "B", null, th2);
                    }
                    // Only payloads on the inbound topic built from this device's id are decoded.
                    // Publishes on other topics are counted and logged, then dropped.
                    if (new String(topic, kotlin.text.Charsets.UTF_8).equals("smart/mb/in/" + tuyaSignalingContext.device.id)) {
                        Object decoded;
                        try {
                            // The payload is decoded with the device's local key as UTF-8 bytes.
                            // Any exception is wrapped as a failure result.
                            decoded = ProtocolHelpers.decodeTuyaEnvelope(tuyaSignalingContext.device.localKey.getBytes(kotlin.text.Charsets.UTF_8), payload);
                        } catch (Throwable decodeError) {
                            decoded = kotlin.ResultKt.createFailure(decodeError);
                        }
                        // A failed decode becomes null, so the warning branch below handles wrong
                        // keys and malformed payloads alike without stopping the loop.
                        if (decoded instanceof kotlin.Result.Failure) {
                            decoded = null;
                        }
                        JSONObject message = (JSONObject) decoded;
                        if (message == null) {
                            Logger2 logger23 = Logger2.INSTANCE;
                            logger23.setTag("ProtocolTuya");
                            LogLevel logLevel2 = LogLevel.WARN;
                            Throwable th3 = new Throwable();
                            if (logger23.isLoggable(logLevel2)) {
                                Logger2.INSTANCE.log(logLevel2, "[Tuya] MQTT in: " + payload.length + "B payload failed to decode (wrong localKey?)", null, th3);
                            }
                        } else {
                            JSONObject header = message.optJSONObject("header");
                            if (header != null) {
                                String messageSessionId = header.optString("sessionid");
                                // An empty session id counts as a match, so messages that carry no
                                // session are delivered as well as those for the current session.
                                if (messageSessionId.length() == 0 || messageSessionId.equals(tuyaSignalingContext.sessionId)) {
                                    sessionMatches = true;
                                }
                                Logger2 logger24 = Logger2.INSTANCE;
                                logger24.setTag("ProtocolTuya");
                                Throwable th4 = new Throwable();
                                if (logger24.isLoggable(infoLevel)) {
                                    Logger2.INSTANCE.log(infoLevel, "[Tuya] MQTT in: type=" + header.optString("type") + " sid=" + messageSessionId + " sessionMatch=" + sessionMatches, null, th4);
                                }
                                if (sessionMatches) {
                                    // Only messages that have a header and a matching session
                                    // reach the handler. A message without a header is silently
                                    // skipped.
                                    tuyaSignalingContext.messageHandler.convert(message);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception after close is expected because closing ends the stream, so it is
            // dropped rather than reported as lastError.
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
                // Adds a discovered camera to the scan list. Groups are keyed by host, and every
                // change is reported to the adapter with positions from getGroupPosition and
                // getGroupItemCount.
                ScannerFragment scannerFragment = (ScannerFragment) this.owner;
                CameraSettings cameraSettings = (CameraSettings) this.argument;
                ArrayList groups = ScannerFragment.scanGroups;
                String cameraKey = scannerFragment.cameraKey(cameraSettings);
                // The shared key set drops repeats, so a camera reported twice is listed once and
                // the second report changes nothing.
                if (ScannerFragment.knownCameraKeys.add(cameraKey)) {
                    // A camera whose key is already among the existing cameras is still listed but
                    // starts unchecked, so it is not added twice.
                    if (cameraSettings.enabled && !scannerFragment.getExistingCameraKeys().add(cameraKey)) {
                        cameraSettings.enabled = false;
                    }
                    // A host that does not parse as IPv4 keeps -1. Groups that also fail to parse
                    // get -1 too, so such cameras collect in one group with them.
                    long cameraAddress = -1;
                    try {
                        cameraAddress = AppHelpers3.ipv4ToLong(cameraSettings.host);
                    } catch (NumberFormatException unused2) {
                    }
                    // groupIndex advances only when the walk continues past a group, so on a break
                    // it is the index of the matching group or of the insertion point.
                    Iterator it = groups.iterator();
                    int groupIndex = 0;
                    // Groups are kept sorted by host address
                    while (true) {
                        if (!it.hasNext()) {
                            ScanGroup appendedGroup = new ScanGroup((String) Objects.requireNonNull(cameraSettings.host), ArrayUtils.toArrayList(new CameraSettings[]{cameraSettings}));
                            groups.add(appendedGroup);
                            scannerFragment.adapter.notifyItemRangeInserted(scannerFragment.getGroupPosition(groups.size() - 1), scannerFragment.getGroupItemCount(appendedGroup));
                            break;
                        }
                        int nextIndex = groupIndex + 1;
                        ScanGroup group = (ScanGroup) it.next();
                        long groupAddress = -1;
                        try {
                            groupAddress = AppHelpers3.ipv4ToLong((String) group.first);
                        } catch (NumberFormatException unused3) {
                        }
                        if (groupAddress == cameraAddress) {
                            ((ArrayList) group.second).add(cameraSettings);
                            // Reports the row just added: the last row of group i, counted after
                            // the rows of all groups before it.
                            scannerFragment.adapter.notifyItemInserted(scannerFragment.getGroupItemCount(group) + scannerFragment.getGroupPosition(groupIndex) + (-1));
                            break;
                        }
                        if (groupAddress <= cameraAddress) {
                            groupIndex = nextIndex;
                            continue;
                        }
                        ScanGroup insertedGroup = new ScanGroup((String) Objects.requireNonNull(cameraSettings.host), ArrayUtils.toArrayList(new CameraSettings[]{cameraSettings}));
                        // The new group goes in front of the first group with a higher address,
                        // which keeps the list in ascending order. Its whole row range is reported
                        // as inserted.
                        groups.add(groupIndex, insertedGroup);
                        scannerFragment.adapter.notifyItemRangeInserted(scannerFragment.getGroupPosition(groupIndex), scannerFragment.getGroupItemCount(insertedGroup));
                        break;
                    }
                    // The title and add button are updated only when a camera was actually listed.
                    // A duplicate returns earlier without touching the view.
                    scannerFragment.setTitleVisible(false);
                    scannerFragment.updateAddButton();
                    return;
                }
                return;
            case 3:
                ReolinkDiscovery reolinkDiscovery = (ReolinkDiscovery) this.owner;
                // Listens for discovery replies on a fixed UDP port until the discovery's stopped
                // flag is set. The latch tells the caller when the port is bound.
                CountDownLatch boundLatch = (CountDownLatch) this.argument;
                try {
                    DatagramSocket datagramSocket = new DatagramSocket(3000);
                    try {
                        // Counted down as soon as the socket is bound, so a waiting caller can
                        // send its probe knowing replies will be caught.
                        boundLatch.countDown();
                        byte[] buffer = new byte[2048];
                        while (!reolinkDiscovery.stopped) {
                            // The 200 ms timeout makes receive return regularly, so the stopped
                            // flag is checked about that often even when no packets arrive.
                            datagramSocket.setSoTimeout(200);
                            try {
                                DatagramPacket datagramPacket = new DatagramPacket(buffer, 2048);
                                // One buffer is reused for every packet, so onPacketReceived must
                                // use the bytes before the next receive overwrites them.
                                datagramSocket.receive(datagramPacket);
                                byte[] data = datagramPacket.getData();
                                int length = datagramPacket.getLength();
                                InetAddress address = datagramPacket.getAddress();
                                reolinkDiscovery.onPacketReceived(data, length, address);
                            } catch (SocketTimeoutException unused4) {
                            }
                        }
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            // Closes the socket on failure, attaching any close error to the
                            // original as suppressed. The outer catch then swallows the exception.
                            CameraCodecBase.closeWithSuppressed(datagramSocket, th);
                        }
                    }
                    datagramSocket.close();
                } catch (Exception unused5) {
                } finally {
                    // Also counts down when binding fails, for example when the port is in use, so
                    // the waiter is never left blocked. An extra countDown at zero has no effect.
                    boundLatch.countDown();
                }
                return;
            case 4:
                CameraDiscovery cameraDiscovery = (CameraDiscovery) this.owner;
                // Fetches a UPnP device description from the given location URL and, if a known
                // vendor model can be matched, reports a new camera to the listener.
                String locationUrl = (String) this.argument;
                String descriptionXml = null;
                HttpURLConnection httpURLConnection = null;
                try {
                    httpURLConnection = (HttpURLConnection) new URL(locationUrl).openConnection();
                    // Two-second read and connect timeouts bound how long one unresponsive device
                    // can hold this worker.
                    httpURLConnection.setReadTimeout(2000);
                    httpURLConnection.setConnectTimeout(2000);
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    // Only a 200 response is read. Any other status, or an error, leaves the XML
                    // null and ends the job after logging.
                    if (httpURLConnection.getResponseCode() == 200) {
                        descriptionXml = SocketUtils.readString(httpURLConnection.getInputStream());
                    }
                } catch (Exception e) {
                    Log.e("rv6", "Error while getting UPnP XML location: " + e);
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                if (descriptionXml != null) {
                    // Each field is the text between its opening and closing tags, searched from
                    // the start of the XML, and may be null when the tag is missing.
                    String friendlyName = IntParser2.between(descriptionXml, "<friendlyName>", "</friendlyName>", 0);
                    String vendorName = IntParser2.between(descriptionXml, "<manufacturer>", "</manufacturer>", 0);
                    String modelName = IntParser2.between(descriptionXml, "<modelName>", "</modelName>", 0);
                    String presentationUrl = IntParser2.between(descriptionXml, "<presentationURL>", "</presentationURL>", 0);
                    Logger2.INSTANCE.logLazy(new SwitchCallable(friendlyName, vendorName, modelName, presentationUrl, (byte) 13));
                    // A model name and a presentation URL are both required, since the URL gives
                    // the host and port and the model picks the profile.
                    if (modelName != null && modelName.length() != 0 && presentationUrl != null && presentationUrl.length() != 0) {
                        try {
                            URL url = new URL(presentationUrl);
                            // An empty or absent manufacturer skips the vendor lookup, and the
                            // vendor is then guessed from the model name in the else branch below.
                            VendorModelRegistry vendorModelRegistry = vendorName == null || vendorName.length() == 0 ? null : DeviceUtils.findVendor(cameraDiscovery.context, vendorName);
                            CameraSettings newCamera = new CameraSettings();
                            Context context = cameraDiscovery.context;
                            CamerasDatabase instance = CamerasDatabase.instance;
                            // Double-checked lazy creation of the shared database: the second null
                            // check inside the lock stops two threads from each creating and
                            // loading an instance.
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
                            newCamera.cameraId = instance.generateUniqueId();
                            newCamera.enabled = true;
                            newCamera.host = url.getHost();
                            newCamera.httpPort = url.getPort() == -1 ? 80 : url.getPort();
                            // A missing friendly name becomes "<vendor default> (<host>)" when a
                            // vendor is known, or else the bare host.
                            if (friendlyName == null || friendlyName.length() == 0) {
                                friendlyName = vendorModelRegistry != null ? vendorModelRegistry.defaultModel + " (" + newCamera.host + ")" : newCamera.host;
                            }
                            newCamera.name = friendlyName;
                            ModelSettings modelSettings = null;
                            if (vendorModelRegistry != null) {
                                newCamera.manufacturer = vendorModelRegistry.defaultModel;
                                String modelNameLower = modelName.toLowerCase(Locale.US);
                                Iterator modelKeys = vendorModelRegistry.models.keySet().iterator();
                                String modelKey;
                                // First model whose name contains, or is contained in, the reported model name
                                while (true) {
                                    if (!modelKeys.hasNext()) {
                                        modelKey = null;
                                        break;
                                    }
                                    modelKey = (String) modelKeys.next();
                                    String modelKeyLower = modelKey.toLowerCase(Locale.US);
                                    // The match is case-insensitive and works in either direction.
                                    // For example, a key "AB12" matches a reported "ab12-w", and a
                                    // key "AB12-W" matches a reported "ab12". The first such key
                                    // in iteration order wins.
                                    if (kotlin.text.StringsKt.contains(modelKeyLower, modelNameLower, false) || kotlin.text.StringsKt.contains(modelNameLower, modelKeyLower, false)) {
                                        break;
                                    }
                                }
                                // With no matching model, the vendor's first model is used, and
                                // its settings are taken from the entry directly.
                                if (modelKey == null) {
                                    Map.Entry firstModel = vendorModelRegistry.firstModel();
                                    newCamera.profile = (String) firstModel.getKey();
                                    modelSettings = (ModelSettings) firstModel.getValue();
                                } else {
                                    newCamera.profile = modelKey;
                                    // A matched profile's settings are looked up again in the
                                    // vendors database by manufacturer and profile. If that vendor
                                    // is absent there, the settings stay null and no camera is
                                    // reported.
                                    VendorModelRegistry databaseVendor = VendorsDatabase.get(cameraDiscovery.context).findVendor(newCamera.manufacturer);
                                    if (databaseVendor != null) {
                                        modelSettings = databaseVendor.findModel(newCamera.profile);
                                    }
                                }
                            } else {
                                // Without a vendor name, a vendor and profile are searched for by
                                // model name alone. No match leaves the settings null.
                                Pair<VendorModelRegistry, String> vendorMatch = DeviceUtils.findVendorPair(cameraDiscovery.context, modelName);
                                if (vendorMatch != null) {
                                    newCamera.manufacturer = vendorMatch.first.defaultModel;
                                    newCamera.profile = vendorMatch.second;
                                    VendorModelRegistry databaseVendor = VendorsDatabase.get(cameraDiscovery.context).findVendor(newCamera.manufacturer);
                                    if (databaseVendor != null) {
                                        modelSettings = databaseVendor.findModel(newCamera.profile);
                                    }
                                }
                            }
                            // The listener is called only when model settings were found.
                            // Otherwise the camera built so far is discarded.
                            if (modelSettings != null) {
                                // Default credentials have an empty password. The username is
                                // "root" for one manufacturer name and "admin" for all others.
                                Pair login = Pair.create("Axis".equals(newCamera.manufacturer) ? "root" : "admin", "");
                                newCamera.username = (String) login.first;
                                newCamera.password = (String) login.second;
                                newCamera.streamFormat = DeviceUtils.getCameraCapabilityCode(newCamera, modelSettings);
                                cameraDiscovery.listener.onCameraFound(cameraDiscovery, newCamera, modelSettings);
                                return;
                            }
                            return;
                        } catch (Exception error) {
                            Logger2 logger22 = Logger2.INSTANCE;
                            LogLevel logLevel2 = LogLevel.ERROR;
                            Throwable th2 = new Throwable();
                            if (logger22.isLoggable(logLevel2)) {
                                Logger2.INSTANCE.log(logLevel2, "[UPnP] Exception: '" + error + "'", null, th2);
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            case 5:
                ScryptedWebRtcSession webRtcSession3 = (ScryptedWebRtcSession) this.owner;
                ScryptedRpcClient scryptedRpcClient = (ScryptedRpcClient) this.argument;
                // Either object may be null, and each present one is closed independently.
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
                // The latch is counted down in finally, so a waiter is released even when the
                // dispatcher throws.
                try {
                    taskDispatcher3.run();
                    return;
                } finally {
                    countDownLatch3.countDown();
                }
            case 19:
                readMqttPackets();
                return;
            default:
                // Any kind without its own case lands here and sends the JSON offer as an
                // SDP_OFFER message over the client's WebSocket.
                WyzeWebRtcClient webRtcSession2 = (WyzeWebRtcClient) this.owner;
                JSONObject offer = (JSONObject) this.argument;
                webRtcSession2.sendWebSocketMessage("SDP_OFFER", offer);
                return;
        }
    }
}
