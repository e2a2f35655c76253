/*
 * Finds cameras on the local network in one of several ways chosen by the mode byte, and turns
 * accepted replies into new CameraSettings handed to a listener. connect must run first to store
 * the Android context and listener that every other method reads; run then does one blocking pass
 * and reports progress 1 before and 100 after. Mode 0 browses mDNS HTTP and HTTPS services, modes
 * 1 and 3 send UDP probes and parse JSON or fixed-offset binary replies, mode 2 sends an SSDP
 * search and queues each new location URL on a worker pool, and any other mode sends a
 * WS-Discovery probe. Each built camera takes its id from the shared cameras database, created and
 * loaded on first use, and its model settings from a vendor lookup by name.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import kotlin.text.StringsKt;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance passes itself as the first argument of every listener callback, so a listener
 * serving several discoveries can tell which pass a camera or progress value came from.
 */
public final class CameraDiscovery implements ConnectTask {
    /**
     * Selects the branch of run. 0, 1, 2 and 3 each pick their own protocol. Any other value,
     * including a negative one since byte is signed, falls to the ONVIF probe in the default
     * branch.
     */
    public final byte mode;
    /**
     * Set by connect. Every database load and vendor lookup reads it, and a read before connect
     * throws UninitializedPropertyAccessException.
     */
    public Context context;
    /**
     * Receives onProgress and onCameraFound. As with context, it must be set by connect before run
     * or any of the camera-building methods are called.
     */
    public DiscoveryListener listener;

    /**
     * Only records the mode. Context and listener stay unset until connect.
     */
    public CameraDiscovery(byte mode) {
        this.mode = mode;
    }

    @Override
    public void connect(Context oContext, DiscoveryListener oListener) {
        // All five branches make the same two assignments, so the mode has no effect here. A
        // second connect call replaces both references for every later read.
        switch (mode) {
            case 0: {
                context = oContext;
                listener = oListener;
                break;
            }
            case 1: {
                context = oContext;
                listener = oListener;
                break;
            }
            case 2: {
                context = oContext;
                listener = oListener;
                break;
            }
            case 3: {
                context = oContext;
                listener = oListener;
                break;
            }
            default: {
                context = oContext;
                listener = oListener;
            }
        }
    }

    @Override
    public void interrupt() {
        switch (mode) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                break;
            }
            default: {
            }
        }
    }

    /**
     * Builds a camera from a service URI and a reported server string. A server with the fixed
     * prefix becomes a camera with fixed vendor and model names, unless its host is this device's
     * own address. Any other server is matched to a vendor by DeviceUtils.findVendor and gets that
     * vendor's first model. Nothing is reported when the local address is empty, when the host is
     * this device, or when no vendor matches.
     */
    public void addCameraFromUri(Uri uri, String server) {
        String host = uri.getHost();
        // Brackets are stripped so an IPv6 literal such as [fe80::1] is stored as fe80::1. A URI
        // with no host leaves xAddrHost null, and that null flows into host and name.
        final String xAddrHost = host != null ? StringsKt.replace(StringsKt.replace(host, "[", "", false), "]", "", false) : null;
        // The prefix match is case-sensitive because ignoreCase is false, so a server string that
        // differs only in letter case takes the vendor lookup path instead.
        if (StringsKt.startsWith(server, "tinyCam Monitor PRO", false)) {
            // Special check if server is tinyCam Monitor PRO
            String currentIp = SocketUtils.getLocalIpAddress();
            // With no local address known, the host cannot be compared against this device, and
            // the method ends with neither a camera nor a log line.
            if (!TextUtils.isEmpty(currentIp)) {
                // Equal addresses mean the advertised service runs on this device itself. That
                // case only logs a warning.
                if (!Intrinsics.areEqual(currentIp, xAddrHost)) {
                    final CameraSettings newCameraSettings = new CameraSettings();
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // This double-checked lazy creation is repeated in every method here that
                    // builds a camera. The unlocked read skips the lock once an instance exists.
                    // The second read under CamerasDatabase.lock stops two threads from each
                    // creating and loading a database.
                    CamerasDatabase camerasDatabase = CamerasDatabase.instance;
                    if (camerasDatabase == null) {
                        synchronized (CamerasDatabase.lock) {
                            camerasDatabase = CamerasDatabase.instance;
                            if (camerasDatabase == null) {
                                camerasDatabase = new CamerasDatabase();
                                CamerasDatabase.instance = camerasDatabase;
                                camerasDatabase.load(context);
                                Log.i("", "Loaded cameras database");
                            }
                        }
                    }
                    // Every camera built in this class takes its id from the same database
                    // instance, whichever discovery mode found it, which is why the database is
                    // made ready before any field is filled.
                    newCameraSettings.cameraId = camerasDatabase.generateUniqueId();
                    newCameraSettings.name = Strings.concat3("", xAddrHost, ")");
                    newCameraSettings.host = xAddrHost;
                    newCameraSettings.manufacturer = "Android";
                    // Scheme https maps to protocol 1, and anything else, including a null scheme,
                    // maps to 0. "https".equals(null) is false, so a missing scheme does not
                    // throw.
                    newCameraSettings.protocol = "https".equals(uri.getScheme()) ? (short) 1
                            : (short) 0;
                    newCameraSettings.profile = "tinyCam Monitor PRO";
                    newCameraSettings.httpPort = uri.getPort();
                    newCameraSettings.username = "admin";
                    newCameraSettings.streamFormat = 1;
                    Context context2 = this.context;
                    if (context2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    String vendor = "Android";
                    // Vendor and model here are looked up by fixed names. requireNonNull turns a
                    // missing entry into a NullPointerException, and nothing in this method
                    // catches it, so the vendors database must hold both entries.
                    VendorModelRegistry vendorModelRegistry = VendorsDatabase.get(context2).findVendor(vendor);
                    Objects.requireNonNull(vendorModelRegistry);
                    ModelSettings setting = vendorModelRegistry.findModel("tinyCam Monitor PRO");
                    Objects.requireNonNull(setting);
                    DiscoveryListener discoveryListener = this.listener;
                    if (discoveryListener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                    // The settings passed along are the fixed model entry, not anything derived
                    // from the URI.
                    discoveryListener.onCameraFound(this, newCameraSettings, setting);
                } else {
                    // Logging is guarded by isLoggable, but the Throwable is created before the
                    // check, so a stack trace object is built even when warnings are off. The same
                    // pattern recurs throughout the class.
                    Logger2 logger = Logger2.INSTANCE;
                    Throwable stacktrace = new Throwable();
                    if (logger.isLoggable(LogLevel.WARN)) {
                        Logger2.INSTANCE.log(LogLevel.WARN, "Skipped adding local tinyCam Monitor PRO", null, stacktrace);
                    }
                }
            }
        } else {
            Context oContext = this.context;
            if (oContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // The vendor is chosen from the server string alone. The URI's path and query play no
            // part in the match.
            VendorModelRegistry vendor = DeviceUtils.findVendor(oContext, server);
            if (vendor != null) {
                final VendorModelRegistry vendor2 = vendor;
                // The single entry supplies both the profile name (its key) and the model settings
                // given to the listener (its value), so both always come from the same model.
                Map.Entry defaultModel = vendor2.firstModel();
                final CameraSettings newCameraSettings = new CameraSettings();
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }

                CamerasDatabase camerasDatabase = CamerasDatabase.instance;
                if (camerasDatabase == null) {
                    synchronized (CamerasDatabase.lock) {
                        camerasDatabase = CamerasDatabase.instance;
                        if (camerasDatabase == null) {
                            camerasDatabase = new CamerasDatabase();
                            CamerasDatabase.instance = camerasDatabase;
                            camerasDatabase.load(context);
                            Log.i("", "Loaded cameras database");
                        }
                    }
                }

                newCameraSettings.cameraId = camerasDatabase.generateUniqueId();
                newCameraSettings.name = vendor2.defaultModel + " (" + xAddrHost + ")";
                newCameraSettings.host = xAddrHost;
                newCameraSettings.manufacturer = vendor2.defaultModel;
                newCameraSettings.httpPort = uri.getPort();
                if (newCameraSettings.httpPort == -1) {
                    newCameraSettings.httpPort = 80;
                }
                newCameraSettings.enabled = true;
                newCameraSettings.profile = (String) defaultModel.getKey();
                // This is called once host, port, profile and the enabled flag are already set on
                // the object it receives.
                newCameraSettings.streamFormat = DeviceUtils.getCameraCapabilityCode(newCameraSettings, (ModelSettings) defaultModel.getValue());

                final DiscoveryListener discoveryListener = listener;
                if (discoveryListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                final ModelSettings setting = (ModelSettings) defaultModel.getValue();
                discoveryListener.onCameraFound(this, newCameraSettings, setting);
            } else {
                // Reached when DeviceUtils.findVendor returns null. The server string goes into
                // the warning, so unknown devices can be told apart in the log.
                Logger2 logger = Logger2.INSTANCE;
                Throwable stacktrace = new Throwable();
                if (logger.isLoggable(LogLevel.WARN)) {
                    String msg = Strings.concat3("[Bonjour] Unknown vendor. Skipped adding device '", server, "'.");
                    Logger2.INSTANCE.log(LogLevel.WARN, msg, null, stacktrace);
                }
            }
        }
    }

    /**
     * Turns one ONVIF device address into a camera using the (ONVIF) vendor's Profile S model. Any
     * exception, including a malformed URL, is caught and logged at ERROR rather than escaping
     * into the receive loop in run.
     */
    public void onOnvifDeviceFound(String title, String url) {
        try {
            Logger2 logger = Logger2.INSTANCE;
            Throwable stacktrace = new Throwable();
            if (logger.isLoggable(LogLevel.INFO)) {
                String message = "[ONVIF] Found '" + title + "' '" + url + "'";
                Logger2.INSTANCE.log(LogLevel.INFO, message, null, stacktrace);
            }

            CameraSettings newCameraSettings;
            // new URL throws MalformedURLException for a bad address or unknown scheme. That lands
            // in the catch below before any lookup or database load happens.
            URL urlObj = new URL(url);
            Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }

            VendorModelRegistry onvifVendor = VendorsDatabase.get(context).findVendor("(ONVIF)");
            // If either the vendor or its model is missing, the method returns silently, with no
            // camera and no log line.
            if (onvifVendor != null) {
                String model = "Profile S";
                ModelSettings modelSettings = onvifVendor.findModel(model);
                if (modelSettings != null) {
                    newCameraSettings = new CameraSettings();
                    Context databaseContext = this.context;
                    if (databaseContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }

                    CamerasDatabase db = CamerasDatabase.instance;
                    if (db == null) {
                        synchronized (CamerasDatabase.lock) {
                            db = CamerasDatabase.instance;
                            if (db == null) {
                                db = new CamerasDatabase();
                                CamerasDatabase.instance = db;
                                db.load(databaseContext);
                                Log.i("", "Loaded cameras database");
                            }
                        }
                    }

                    newCameraSettings.cameraId = db.generateUniqueId();
                    newCameraSettings.enabled = true;
                    newCameraSettings.host = urlObj.getHost();
                    newCameraSettings.username = "admin";
                    newCameraSettings.httpPort = urlObj.getPort() == -1 ? 80 : urlObj.getPort();
                    newCameraSettings.manufacturer = "(ONVIF)";
                    newCameraSettings.profile = model;
                    newCameraSettings.streamFormat = 3;
                    newCameraSettings.name = (title == null || title.length() == 0) ? onvifVendor.defaultModel + " - " + newCameraSettings.host : title;

                    DiscoveryListener listener = this.listener;
                    if (listener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }

                    listener.onCameraFound(this, newCameraSettings, modelSettings);
                }
            }
        } catch (Exception e) {
            // This catch also takes exceptions thrown by the listener's onCameraFound, so a
            // failing listener is logged here instead of ending the ONVIF receive loop.
            Logger2 logger = Logger2.INSTANCE;
            Throwable stacktrace = new Throwable();
            if (logger.isLoggable(LogLevel.ERROR)) {
                String message = "[ONVIF] Failed: " + e.getMessage();
                Logger2.INSTANCE.log(LogLevel.ERROR, message, null, stacktrace);
            }
        }
    }

    /**
     * Reads one mode-1 JSON reply. The address comes from params.deviceInfo.IPv4Address, and the
     * port, manufacturer and device type from params.deviceInfo. It then builds a camera with the
     * model found by the fixed lookup keys. A missing key or non-JSON text raises JSONException,
     * which is logged. Any other exception, including a listener failure, is dropped without a
     * log.
     */
    public void parseDahuaResponse(String response) {
        String ip, model, deviceType;
        int httpPort;
        try {
            JSONObject rootObject = new JSONObject(response);
            JSONObject paramsObject = rootObject.getJSONObject("params");
            JSONObject deviceInfoObject = paramsObject.getJSONObject("deviceInfo");
            JSONObject ipv4AddressObject = deviceInfoObject.getJSONObject("IPv4Address");
            ip = ipv4AddressObject.getString("IPAddress");
            // org.json getInt accepts a number or a numeric string and throws JSONException
            // otherwise, so a non-numeric HttpPort rejects the whole reply.
            httpPort = deviceInfoObject.getInt("HttpPort");
            // The Manufacturer value is kept in the variable named model, and it appears first in
            // the camera name.
            model = deviceInfoObject.getString("Manufacturer");
            deviceType = deviceInfoObject.getString("DeviceType");

            Context vendorContext = this.context;
            if (vendorContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // A null vendor or a null model ends the method with nothing reported and nothing
            // logged.
            VendorModelRegistry dahuaModel = VendorsDatabase.get(vendorContext).findVendor("");
            if (dahuaModel != null) {
                ModelSettings dahuaSettings = dahuaModel.findModel("");
                if (dahuaSettings != null) {
                    CameraSettings cameraSettings = new CameraSettings();
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    CamerasDatabase db = CamerasDatabase.instance;
                    if (db == null) {
                        synchronized (CamerasDatabase.lock) {
                            db = CamerasDatabase.instance;
                            if (db == null) {
                                db = new CamerasDatabase();
                                CamerasDatabase.instance = db;
                                db.load(context);
                                Log.i("", "Loaded cameras database");
                            }
                        }
                    }

                    cameraSettings.cameraId = db.generateUniqueId();
                    cameraSettings.enabled = true;
                    cameraSettings.host = ip;
                    // Only -1 is replaced by 80. Any other number from the reply, including 0, is
                    // stored unchanged.
                    cameraSettings.httpPort = httpPort == -1 ? 80 : httpPort;
                    cameraSettings.name = model + " " + deviceType + " - " + ip;
                    cameraSettings.manufacturer = "";
                    cameraSettings.profile = "";
                    cameraSettings.username = "admin";
                    cameraSettings.streamFormat = 3;

                    DiscoveryListener listener = this.listener;
                    if (listener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                    listener.onCameraFound(this, cameraSettings, dahuaSettings);
                }
            }
        } catch (JSONException e) {
            Log.e("", "Dahua broadcast response JSON is invalid");
        } catch (Exception e) {
        }
    }

    /**
     * Decodes a mode-3 binary reply with a fixed layout. Bytes 4 to 19 hold the host text, offset
     * 90 the port, and bytes 92 to 155 a name that is also stored as serverUrl. From run, the
     * array is the whole 8192-byte receive buffer, so these offsets stay in range and unused bytes
     * are zero. The trim loops drop that padding because a zero byte decodes to a character below
     * space. Any exception is swallowed.
     */
    public void parseWansviewResponse(byte[] response) {
        CameraSettings cameraSettings;
        try {
            Context vendorContext = this.context;
            if (vendorContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            VendorModelRegistry wansviewModel = VendorsDatabase.get(vendorContext).findVendor("Wansview");
            if (wansviewModel != null) {
                ModelSettings wansviewSettings = wansviewModel.findModel("");
                if (wansviewSettings != null) {
                    cameraSettings = new CameraSettings();
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    CamerasDatabase db = CamerasDatabase.instance;
                    if (db == null) {
                        synchronized (CamerasDatabase.lock) {
                            db = CamerasDatabase.instance;
                            if (db == null) {
                                db = new CamerasDatabase();
                                CamerasDatabase.instance = db;
                                db.load(context);
                                Log.i("", "Loaded cameras database");
                            }
                        }
                    }

                    cameraSettings.cameraId = db.generateUniqueId();
                    cameraSettings.enabled = true;

                    String host = new String(response, 4, 16, Charsets.UTF_8);
                    int start = 0;
                    int end = host.length() - 1;

                    // Trim control characters and spaces from both ends
                    boolean isStartCheck = false;
                    // One loop serves two phases. While isStartCheck is false, start moves right
                    // past characters at or below space. The first other character flips the flag,
                    // and end then moves left until it meets a non-space. If every character is
                    // space or control, start passes end and the result is empty.
                    while (start <= end) {
                        boolean isWhitespace = host.charAt(isStartCheck ? end : start) <= ' ';
                        if (!isStartCheck) {
                            if (isWhitespace) {
                                start++;
                            } else {
                                isStartCheck = true;
                            }
                        } else {
                            if (!isWhitespace) {
                                break;
                            }
                            end--;
                        }
                    }
                    // start is inclusive and end + 1 exclusive. In the example, start stays 0 and
                    // end stops at 7, giving the eight characters of the address.
                    cameraSettings.host = host.subSequence(start, end + 1).toString();

                    int httpPort = 90;
                    // The variable httpPort holds the byte offset 90, not a port. The value read
                    // there becomes the port; -1 is replaced by 80 and anything else is stored as
                    // read.
                    int port = BitReader2.readShort(httpPort, false, response);
                    if (port == -1) {
                        port = 80;
                    }
                    cameraSettings.httpPort = port;

                    // 64 bytes from offset 92, trimmed by the same two-phase loop as the host.
                    String serverUrl = new String(response, 92, 64, Charsets.UTF_8);
                    int nameStart = 0;
                    int nameEnd = serverUrl.length() - 1;

                    isStartCheck = false;
                    while (nameStart <= nameEnd) {
                        boolean isWhitespace = serverUrl.charAt(isStartCheck ? nameEnd : nameStart) <= ' ';
                        if (!isStartCheck) {
                            if (isWhitespace) {
                                nameStart++;
                            } else {
                                isStartCheck = true;
                            }
                        } else {
                            if (!isWhitespace) {
                                break;
                            }
                            nameEnd--;
                        }
                    }
                    serverUrl = serverUrl.subSequence(nameStart, nameEnd + 1).toString();

                    // An empty trimmed name, for example one of all zero bytes, gives defaultModel
                    // + " - " + host. serverUrl keeps the trimmed text even when it is empty.
                    cameraSettings.name = serverUrl.length() == 0 ? wansviewModel.defaultModel + " - " + cameraSettings.host : serverUrl;
                    cameraSettings.serverUrl = serverUrl;
                    cameraSettings.manufacturer = "Wansview";
                    cameraSettings.profile = "";
                    cameraSettings.username = "admin";
                    cameraSettings.password = "123456";
                    cameraSettings.streamFormat = 3;

                    DiscoveryListener listener = this.listener;
                    if (listener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                    listener.onCameraFound(this, cameraSettings, wansviewSettings);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs one blocking discovery pass on the calling thread. Each branch reports progress 1
     * before any network work and 100 after its wait or receive loop ends. Network failures are
     * caught inside the branch, so 100 is still reported when setup or sending fails.
     */
    @Override
    public void run() {
        switch (mode) {
            case 0: {
                Logger2 logger = Logger2.INSTANCE;
                String msg = "[Bonjour] Discovery started";
                LogLevel level = LogLevel.INFO;
                Throwable stacktrace = new Throwable();
                if (logger.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, msg, null, stacktrace);
                }

                DiscoveryListener listener = this.listener;
                if (listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }

                listener.onProgress(this, 1);  // 1% progress
                JmDNS jmDNS = null;

                try {
                    // If JmDNS.create throws, jmDNS stays null, the finally block skips close, and
                    // the pass still reports 100.
                    jmDNS = JmDNS.create();

                    BonjourServiceListener serviceListener = new BonjourServiceListener(this);
                    // One listener object is registered for both service types, so HTTP and HTTPS
                    // advertisements reach the same handler.
                    jmDNS.addServiceListener("_http._tcp.local.", serviceListener);
                    jmDNS.addServiceListener("_https._tcp.local.", serviceListener);
                    try {
                        // Results can only arrive during this fixed wait. An interrupt shortens
                        // the wait, the interrupt status is not restored, and the pass goes on to
                        // close and report 100.
                        Thread.sleep(5000L);  // Wait 5 seconds
                    } catch (InterruptedException e) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Close runs in finally, so the responder is released whether the wait
                    // finished or setup failed part way.
                    if (jmDNS != null) {
                        try {
                            jmDNS.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The field is read again rather than reusing the earlier local, so a connect call
                // made during the wait decides which listener gets 100.
                DiscoveryListener finishListener = this.listener;
                if (finishListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                finishListener.onProgress(this, 100);
                logger = Logger2.INSTANCE;
                msg = "[Bonjour] Discovery completed";
                level = LogLevel.INFO;
                stacktrace = new Throwable();
                if (logger.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, msg, null, stacktrace);
                }
                break;
            }
            // Mode 1 probes UDP port 37810 and reads JSON replies until a receive times out.
            case 1: {
                DiscoveryListener oCameraDiscoveryListener = this.listener;
                if (oCameraDiscoveryListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                oCameraDiscoveryListener.onProgress(this, 1);

                try {
                    // The socket is closed only through closeFinally in the catch below. The
                    // receive loop has no normal exit, so the pass always ends with an exception,
                    // normally SocketTimeoutException after 5 seconds with no reply.
                    DatagramSocket oDiscoverySocket = new DatagramSocket();
                    try {
                        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(""), 37810);
                        byte[] discoveryBytes = "".getBytes(Charsets.UTF_8);
                        // The timeout applies to each receive call, so every reply restarts the 5
                        // second window, and a steady stream of replies keeps the pass running.
                        oDiscoverySocket.setSoTimeout(5000);  // 5 seconds timeout
                        oDiscoverySocket.setReuseAddress(true);
                        DatagramPacket oDiscoveryPacket = new DatagramPacket(discoveryBytes, discoveryBytes.length, address);

                        // Try to send 3 discovery broadcasts
                        oDiscoverySocket.send(oDiscoveryPacket);
                        // The same packet object is sent three times with no pause, since UDP can
                        // drop any one of them. Repeated answers from one device are not filtered
                        // in this mode.
                        oDiscoverySocket.send(oDiscoveryPacket);
                        oDiscoverySocket.send(oDiscoveryPacket);

                        while (true) {
                            // A fresh 8192-byte buffer is used for each receive. DatagramSocket
                            // cuts a longer datagram to the buffer size.
                            byte[] receiveBuf = new byte[8192];
                            DatagramPacket receivePacket = new DatagramPacket(receiveBuf, 8192);
                            oDiscoverySocket.receive(receivePacket);
                            byte[] data = receivePacket.getData();
                            // Only getLength bytes are decoded, so the text holds just this reply
                            // and none of the unused buffer.
                            String reply = new String(data, 0, receivePacket.getLength(), Charsets.UTF_8);
                            // Trim and check for a DHIP reply
                            String discoveryReply = reply.trim();
                            // The check is case-sensitive. Replies not starting with DHIP are
                            // ignored, and the loop waits for the next one.
                            if (StringsKt.startsWith(discoveryReply, "DHIP", false)) {
                                // The JSON starts at the first brace. For example,
                                // "DHIP....{"params":{...}}" keeps only the part from that brace
                                // on.
                                int indexOfJson = StringsKt.indexOf(discoveryReply, "{", 0, false);
                                if (indexOfJson != -1) {
                                    discoveryReply = discoveryReply.substring(indexOfJson);

                                    receivePacket.getAddress().getHostAddress();
                                    parseDahuaResponse(discoveryReply);
                                    continue;
                                }
                                // A DHIP reply without a brace only logs a warning, and the loop
                                // goes on to the next receive.
                                Log.w("", "Dahua broadcast response does not contain JSON");
                            }
                        }
                    } catch (Throwable t) {
                        // closeFinally closes the socket and attaches any close failure to t as
                        // suppressed. The rethrow then sends t to the catches below.
                        kotlin.io.CloseableKt.closeFinally(oDiscoverySocket, t);
                        throw t;
                    }
                } catch (SocketTimeoutException e) {
                    // Timeout ends the discovery
                } catch (Exception e) {
                    // Any other failure, such as a send error, is logged, and the pass still
                    // reports 100.
                    Log.e("", "Exception: " + e);
                }

                oCameraDiscoveryListener = this.listener;
                if (oCameraDiscoveryListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                oCameraDiscoveryListener.onProgress(this, 100);  // Discovery finished
                break;
            }
            case 2: {
                Logger2 logger = Logger2.INSTANCE;
                String msg = "[UPnP] Discovery started";
                LogLevel level = LogLevel.INFO;
                Throwable stacktrace = new Throwable();
                if (logger.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, msg, null, stacktrace);
                }

                DiscoveryListener listener = this.listener;
                if (listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                listener.onProgress(this, 1);  // 1% progress

                // Five worker threads run the per-location tasks in parallel while this thread
                // keeps receiving.
                ExecutorService executor = Executors.newFixedThreadPool(5);

                try {
                    byte[] discoveryBytes = "".getBytes(Charsets.UTF_8);
                    // Both sockets use local port 1901 in turn. The search goes out from 1901, and
                    // answers sent back to the sender's port reach the second socket bound to the
                    // same port.
                    InetSocketAddress localAddress = new InetSocketAddress(1901);
                    InetSocketAddress isa = new InetSocketAddress(InetAddress.getByName(""), 1900);
                    // Created unbound by passing null, so bind can then pick port 1901 explicitly.
                    MulticastSocket multiSocket = new MulticastSocket(null);

                    try {
                        multiSocket.bind(localAddress);
                        // A TTL of 4 lets the multicast search pass at most four router hops
                        // instead of staying on the local link.
                        multiSocket.setTimeToLive(4);
                        multiSocket.send(new DatagramPacket(discoveryBytes, discoveryBytes.length, isa));
                    } finally {
                        // The multicast socket must be closed before the DatagramSocket below
                        // binds port 1901 again, or that bind can fail with a BindException.
                        multiSocket.disconnect();
                        multiSocket.close();
                    }

                    // Locations already dispatched in this pass. A device answering several times,
                    // or devices sharing one description URL, start only one task.
                    java.util.Set<String> locationsSet = new HashSet<String>();
                    DatagramSocket discoverySocket = new DatagramSocket(1901);

                    try {
                        discoverySocket.setSoTimeout(5000);
                        // This is an overall cap: no new receive starts 10 seconds after
                        // startTime, but a receive begun just before the cap can still wait its
                        // full 5 seconds. For example, a reply handled at 9.9 s lets one more
                        // receive start, which times out at 14.9 s and breaks.
                        long startTime = System.currentTimeMillis();
                        while (true) {
                            if (System.currentTimeMillis() - startTime >= 10000) break;
                            try {
                                byte[] receiveBuf = new byte[8192];
                                DatagramPacket receivePacket = new DatagramPacket(receiveBuf, 8192);
                                discoverySocket.receive(receivePacket);
                                String response2 = new String(receivePacket.getData(), 0, receivePacket.getLength(), Charsets.UTF_8);
                                String discoveryReply = response2.trim();
                                String lowercaseResponse = discoveryReply.toLowerCase(Locale.US);
                                String locationHeader = "location:";
                                String crlf = "\r\n";
                                // The header is found in the lowercased reply, its value cut from the reply as sent: a URL's path is case-sensitive.
                                int locationStart = lowercaseResponse.indexOf(locationHeader);
                                String location = locationStart >= 0 ? IntParser2.extractValue(discoveryReply, ":", crlf, locationStart) : null;
                                // A reply without a location header gives null. It is logged as
                                // null and then skipped by the check below.
                                String trimmedLocation = location != null ? StringsKt.trim(location).toString() : null;
                                Logger2 logger2 = Logger2.INSTANCE;
                                level = LogLevel.INFO;
                                stacktrace = new Throwable();
                                if (logger2.isLoggable(level)) {
                                    msg = "[UPnP] Received location: '" + trimmedLocation + "'";
                                    Logger2.INSTANCE.log(level, msg, null, stacktrace);
                                }
                                if (trimmedLocation != null && trimmedLocation.length() != 0) {
                                    // add returns false for a location seen before, so each
                                    // distinct URL is queued once per pass.
                                    if (locationsSet.add(trimmedLocation)) {
                                        executor.execute(new TaskRunner3(this, trimmedLocation, (byte) 4));
                                    }
                                }
                            } catch (SocketTimeoutException e) {
                                // A 5 second gap with no reply ends receiving before the 10 second
                                // cap.
                                break;
                            }
                        }
                    } finally {
                        // Closed in finally, so port 1901 is freed on a timeout, on the cap, or on
                        // an exception alike.
                        discoverySocket.disconnect();
                        discoverySocket.close();
                    }
                } catch (Exception e) {
                    Logger2 errorLogger = Logger2.INSTANCE;
                    LogLevel errorLevel = LogLevel.ERROR;
                    Throwable throwable = new Throwable();
                    if (errorLogger.isLoggable(errorLevel)) {
                        String errorMsg = "[UPnP] Exception: '" + e + "'";
                        Logger2.INSTANCE.log(errorLevel, errorMsg, null, throwable);
                    }
                }

                // shutdown lets queued tasks finish but accepts no new ones. The wait is capped at
                // 5 seconds, after which the pass logs completion and reports 100 even if some
                // tasks are still running.
                executor.shutdown();
                try {
                    executor.awaitTermination(5L, TimeUnit.SECONDS);
                } catch (InterruptedException e3) {
                }

                Logger2 finalLogger = Logger2.INSTANCE;
                String finalMsg = "[UPnP] Discovery completed";
                LogLevel finalLevel = LogLevel.INFO;

                Throwable finalThrowable = new Throwable();
                if (finalLogger.isLoggable(finalLevel)) {
                    Logger2.INSTANCE.log(finalLevel, finalMsg, null, finalThrowable);
                }

                DiscoveryListener finalListener = this.listener;
                if (finalListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                finalListener.onProgress(this, 100);
                break;
            }
            // Mode 3 sends the probe three times and then receives until a timeout, as in mode 1,
            // but on port 8601. Replies pass a three-byte prefix check before parsing.
            case 3: {
                DiscoveryListener listener = this.listener;
                if (listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                listener.onProgress(this, 1);

                try {
                    DatagramSocket discoverySocket = new DatagramSocket();

                    try {
                        InetSocketAddress isa = new InetSocketAddress(InetAddress.getByName(""), 8601);
                        byte[] discoveryPacket = {};
                        discoverySocket.setSoTimeout(5000); // set timeout (5 seconds)
                        discoverySocket.setReuseAddress(true);

                        DatagramPacket packet = new DatagramPacket(discoveryPacket, 4, isa);
                        discoverySocket.send(packet);
                        discoverySocket.send(packet);
                        discoverySocket.send(packet);
                        receiving:
                        while (true) {
                            byte[] receiveBuf = new byte[8192];
                            DatagramPacket receivePacket = new DatagramPacket(receiveBuf, 8192);
                            discoverySocket.receive(receivePacket);
                            // getData returns the whole 8192-byte buffer rather than getLength
                            // bytes, which is what lets the parser read fixed offsets up to 155
                            // without a bounds check.
                            byte[] response = receivePacket.getData();
                            if (response.length == 0) {
                                continue receiving;
                            }

                            // Reply must start with the same 3 bytes as the request
                            if (response.length < 3 || !Arrays.equals(Arrays.copyOfRange(discoveryPacket, 0, 3), Arrays.copyOfRange(response, 0, 3))) {
                                continue receiving;
                            }
                            // No set of seen hosts is kept in this mode, so each accepted reply
                            // produces its own camera.
                            parseWansviewResponse(response);
                        }
                    } catch (Throwable t) {
                        // As in mode 1, this is the only path that closes the socket. A
                        // SocketTimeoutException rethrown here is the normal end of the pass.
                        kotlin.io.CloseableKt.closeFinally(discoverySocket, t);
                        throw t;
                    }
                } catch (SocketTimeoutException e) {
                    // Timeout ends the discovery
                } catch (Exception e) {
                    Log.e("", "Exception: " + e);
                }

                listener = this.listener;
                if (listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                listener.onProgress(this, 100);
                break;
            }
            // Reached by any mode outside 0 to 3. It probes for NetworkVideoTransmitter devices
            // and turns each new XAddrs address into a camera through onOnvifDeviceFound.
            default: {
                Logger2 logger = Logger2.INSTANCE;
                String msg = "[ONVIF] Discovery started";
                LogLevel level = LogLevel.INFO;
                Throwable stacktrace = new Throwable();
                if (logger.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, msg, null, stacktrace);
                }

                DiscoveryListener listener = this.listener;
                if (listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                listener.onProgress(this, 1); // 1% progress

                try {
                    DatagramSocket discoverySocket = new DatagramSocket();
                    try {
                        InetSocketAddress isa = new InetSocketAddress(InetAddress.getByName(""), 3702); // WS-Discovery uses port 3702
                        byte[] discoveryPacket;

                        // The only placeholder, %1$s, takes a fresh random UUID, so each pass
                        // sends a new MessageID. The three sends below share it.
                        String xml = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:a=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\"><s:Header><a:Action s:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/04/discovery/Probe</a:Action><a:MessageID>uuid:%1$s</a:MessageID><a:ReplyTo><a:Address>http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous</a:Address></a:ReplyTo><a:To s:mustUnderstand=\"1\">urn:schemas-xmlsoap-org:ws:2005:04:discovery</a:To></s:Header><s:Body><Probe xmlns=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\"><d:Types xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\" xmlns:dp0=\"http://www.onvif.org/ver10/network/wsdl\">dp0:NetworkVideoTransmitter</d:Types></Probe></s:Body></s:Envelope>", Arrays.copyOf(new Object[]{UUID.randomUUID().toString()}, 1));
                        // Encoded as UTF-8 to match the encoding declared in the XML prolog.
                        discoveryPacket = xml.getBytes(Charsets.UTF_8);

                        discoverySocket.setSoTimeout(5000); // 5 seconds timeout
                        discoverySocket.setReuseAddress(true);

                        DatagramPacket packet = new DatagramPacket(discoveryPacket, discoveryPacket.length, isa);

                        // Send discovery packets
                        discoverySocket.send(packet);
                        discoverySocket.send(packet);
                        discoverySocket.send(packet);

                        // Addresses already reported in this pass. Replies to all three probes
                        // from one device carry the same first address and produce a single
                        // camera.
                        java.util.Set<String> foundAddresses = new HashSet<String>();
                        while (true) {
                            byte[] receiveBuf = new byte[8192];
                            DatagramPacket receivePacket = new DatagramPacket(receiveBuf, 8192);
                            discoverySocket.receive(receivePacket);

                            byte[] response = receivePacket.getData();
                            String responseString = StringsKt.trim(new String(response, 0, receivePacket.getLength(), Charsets.UTF_8)).toString();
                            Locale usLocale = Locale.US;
                            // Locale.US keeps the lowercasing independent of the device language,
                            // so the check below matches NetworkVideoTransmitter in any letter
                            // case.
                            String lowercaseResponse = responseString.toLowerCase(usLocale);

                            // Check if response contains ONVIF device
                            if (!StringsKt.contains(lowercaseResponse, "networkvideotransmitter", false)) {
                                continue;
                            }

                            // The start marker has no namespace prefix, so a prefixed tag such as
                            // d:XAddrs also matches. When no value is found, the device is skipped
                            // after its name is parsed.
                            String xaddrsValue = IntParser2.extractValue(responseString, "XAddrs>", "</", 0);
                            String deviceAddress = null;
                            if (xaddrsValue != null) {
                                deviceAddress = StringsKt.split(xaddrsValue, new String[]{" "}, false, 0).get(0);
                            }

                            // Extract device name from response
                            String nameUri = "onvif://www.onvif.org/name/";

                            // The name is taken from the text after the first occurrence of the
                            // ONVIF name scope prefix. substringAfter returns the empty string
                            // when the prefix is absent.
                            String deviceName = StringsKt.substringAfter(responseString, nameUri, "");

                            // Cut the name at the first whitespace or '<'
                            for (int i = 0; i < deviceName.length(); i++) {
                                char ch = deviceName.charAt(i);
                                if (ArgChecks2.isWhitespace(ch) || ch == '<') {
                                    deviceName = deviceName.substring(0, i);
                                    break;
                                }
                            }

                            // An empty name counts as missing
                            String decodedName = deviceName.length() <= 0 ? null : deviceName;

                            // Decode URL encoded name
                            if (decodedName != null) {
                                // Percent escapes and plus signs are decoded, so "Front%20Door"
                                // becomes "Front Door". A malformed escape makes decode throw,
                                // which closes the socket and ends the pass through the error log
                                // below.
                                decodedName = URLDecoder.decode(decodedName, "UTF-8");
                            }

                            if (deviceAddress != null) {
                                // Report each discovered ONVIF address once
                                if (foundAddresses.add(deviceAddress)) {
                                    // A null decodedName makes onOnvifDeviceFound fall back to the
                                    // vendor default model plus the host.
                                    onOnvifDeviceFound(decodedName, deviceAddress);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // Closes the socket before the exception leaves. A timeout is caught below
                        // as the normal end, and anything else is logged at ERROR.
                        kotlin.io.CloseableKt.closeFinally(discoverySocket, t);
                        throw t;
                    }
                } catch (SocketTimeoutException e) {
                    // Discovery finished after timeout
                } catch (Exception e) {
                    Logger2 errorLogger = Logger2.INSTANCE;
                    LogLevel errorLevel = LogLevel.ERROR;
                    Throwable errorTrace = new Throwable();
                    if (errorLogger.isLoggable(errorLevel)) {
                        String errorMsg = Strings.concat3("[ONVIF] Exception: '", e.getMessage(), "'");
                        Logger2.INSTANCE.log(errorLevel, errorMsg, null, errorTrace);
                    }
                }

                DiscoveryListener finalListener = this.listener;
                if (finalListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                // Progress 100 is reported before the completion log line, whereas at the start
                // the log line comes before progress 1.
                finalListener.onProgress(this, 100);

                Logger2 finalLogger = Logger2.INSTANCE;
                String finalMsg = "[ONVIF] Discovery completed";
                LogLevel finalLevel = LogLevel.INFO;

                Throwable finalThrowable = new Throwable();
                if (finalLogger.isLoggable(finalLevel)) {
                    Logger2.INSTANCE.log(finalLevel, finalMsg, null, finalThrowable);
                }
                break;
            }
        }

    }

    private void noopBonjour() {}
    private void noopDahua() {}
    private void noopUpnp() {}
    private void noopWansview() {}
    private void noopOnvif() {}
}
