/*
 * Finds cameras on the local network over UDP and reports each one to a DiscoveryListener as a
 * CameraSettings with its ModelSettings. connect must run first: it stores the context and
 * listener that every later step reads, and any step that finds either missing throws. run then
 * takes one of two paths by mode. Mode 0 starts a separate BackgroundTask3 thread, waits three
 * seconds, sets stopped and joins it. Any other mode broadcasts a request, then feeds each reply
 * to onDlinkPacket until stopped is set, ten seconds pass or two seconds go by with no reply.
 * onWanscamPacket parses a second reply layout; both parsers take an id from the shared, lazily
 * loaded CamerasDatabase and check the vendor against VendorsDatabase before reporting.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Map;

public final class CameraDiscoveryThread implements ConnectTask {
    public static final byte[] DISCOVERY_HEADER = new byte[]{0x44, 0x48, 0x1, 0x1};
    /**
     * Checked against the first four bytes of a reply in onWanscamPacket.
     */
    public static final byte[] WANSCAM_RESPONSE_HEADER = new byte[]{0x44, 0x48, 0x1, 0x8};
    /**
     * Checked against the first four bytes of a reply in onDlinkPacket.
     */
    public static final byte[] DLINK_RESPONSE_HEADER = new byte[]{-18, -2, 1, 0};
    /**
     * Volatile because interrupt may run on another thread while run's receive loop reads it
     * between receives; run's mode 0 path also sets it after its wait.
     */
    public volatile boolean stopped;
    /**
     * Set by connect; needed for the CamerasDatabase load and the VendorsDatabase lookup.
     */
    public Context context;
    /**
     * Set by connect; receives progress 1 and 100 from run and one onCameraFound per accepted
     * reply.
     */
    public DiscoveryListener listener;

    /**
     * Chooses run's path: 0 for the separate broadcast thread, any other value for the in-place
     * broadcast and receive loop.
     */
    public final byte mode;

    public CameraDiscoveryThread(byte mode) {
        super();
        this.mode = mode;
    }

    /**
     * Reports the reply only when VendorsDatabase knows both the vendor and the profile chosen
     * from the server-name prefix; otherwise the built settings are dropped.
     */
    public final void onWanscamPacket(int length, byte[] b) {
        // A reply must start with the four-byte response header and be at least 140 bytes long;
        // anything else is ignored without a callback. Fields sit at fixed offsets, 16 bytes each:
        // host at 4, server name at 92, name at 124, user at 236 and password at 266, with the
        // HTTP port at 90. The caller zeroes its buffer before each receive, so fields past a
        // shorter reply read as empty.
        if (AppHelpers.regionMatches(0, WANSCAM_RESPONSE_HEADER, 0, b, 4) && length >= 140) {
            CameraSettings settings = new CameraSettings();
            Context contextObject = this.context;
            // A missing context ends in Intrinsics.throwUninitializedPropertyAccessException("context") and then a NullPointerException from
            // throw null. The same pattern guards listener.
            if (contextObject == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }

            // Double-checked creation: only the thread that finds instance still null inside the
            // lock creates and loads the database, so it is loaded once for all callers.
            CamerasDatabase db = CamerasDatabase.instance;
            if (db == null) {
                synchronized (CamerasDatabase.lock) {
                    db = CamerasDatabase.instance;
                    if (db == null) {
                        db = new CamerasDatabase();
                        CamerasDatabase.instance = db;
                        db.load(contextObject);
                        Log.i("DB", "Loaded cameras database");
                    }
                }
            }
            settings.cameraId = db.generateUniqueId();
            settings.enabled = true;
            // each text field below is trimmed of leading and trailing whitespace
            String firstResult = new String(b, 124, 16, java.nio.charset.StandardCharsets.UTF_8);
            boolean space = false;
            int end = firstResult.length() - 1;
            int start = 0;
            boolean start_space = false;
            // The loop first moves start past leading characters <= ' ', which include the NUL
            // padding of a zeroed buffer, then moves end back past trailing ones. For "cam1"
            // followed by twelve NULs, start stays 0 and end falls from 15 to 3, giving "cam1". An
            // all-blank field pushes start past end and yields "".
            while (start <= end) {
                space = firstResult.charAt(start_space == false ? start : end) <= ' ';
                if (!start_space) {
                    if (!space) {
                        start_space = true;
                    } else {
                        start++;
                    }
                } else if (!space) {
                    break;
                } else {
                    end--;
                }
            }

            settings.name = firstResult.subSequence(start, end + 1).toString();
            // The host field sits right after the four-byte header.
            String thirdResult = new String(b, 4, 16, java.nio.charset.StandardCharsets.UTF_8);
            space = false;
            end = thirdResult.length() - 1;
            start = 0;
            start_space = false;
            while (start <= end) {
                space = thirdResult.charAt(start_space == false ? start : end) <= ' ';
                if (!start_space) {
                    if (!space) {
                        start_space = true;
                    } else {
                        start++;
                    }
                } else if (!space) {
                    break;
                } else {
                    end--;
                }
            }

            settings.host = thirdResult.subSequence(start, end + 1).toString();
            String secondResult = new String(b, 92, 16, java.nio.charset.StandardCharsets.UTF_8);
            space = false;
            end = secondResult.length() - 1;
            start = 0;
            start_space = false;
            while (start <= end) {
                space = secondResult.charAt(start_space == false ? start : end) <= ' ';
                if (!start_space) {
                    if (!space) {
                        start_space = true;
                    } else {
                        start++;
                    }
                } else if (!space) {
                    break;
                } else {
                    end--;
                }
            }

            String serverName = secondResult.subSequence(start, end + 1).toString();
            settings.serverUrl = serverName;
            // the prefix of this field tells the vendor
            if (kotlin.text.StringsKt.startsWith(serverName, "ESCM", false)) {
                settings.manufacturer = "ESCAM";
                settings.profile = "QF100";
                settings.streamFormat = 3;
            } else if (kotlin.text.StringsKt.startsWith(serverName, "VSTC", false)) {
                settings.manufacturer = "VStarcam";
                settings.profile = "T7835WIP";
                settings.streamFormat = 4;
            } else {
                settings.manufacturer = "Wanscam";
                settings.profile = "JW0004";
                settings.streamFormat = 1;
            }

            String firstDataResult = new String(b, 236, 16, java.nio.charset.StandardCharsets.UTF_8);
            boolean space2 = false;
            int end2 = firstDataResult.length() - 1;
            int start2 = 0;
            boolean start2_space = false;
            while (start2 <= end2) {
                space2 = firstDataResult.charAt(start2_space == false ? start2 : end2) <= ' ';
                if (!start2_space) {
                    if (!space2) {
                        start2_space = true;
                    } else {
                        start2++;
                    }
                } else if (!space2) {
                    break;
                } else {
                    end2--;
                }
            }

            String deviceId = firstDataResult.subSequence(start2, end2 + 1).toString();
            // An empty user field defaults to "admin".
            settings.username = deviceId.length() == 0 ? "admin" : deviceId;
            String passwordString = new String(b, 266, 16, java.nio.charset.StandardCharsets.UTF_8);
            boolean space3 = false;
            int end3 = passwordString.length() - 1;
            int start3 = 0;
            boolean start3_space = false;

            while (start3 <= end3) {
                space3 = passwordString.charAt(start3_space == false ? start3 : end3) <= ' ';
                if (!start3_space) {
                    if (!space3)
                        start3_space = true;
                    else
                        ++start3;

                } else if (!space3)
                    break;
                else
                    --end3;

            }

            settings.password = passwordString.subSequence(start3, end3 + 1).toString();
            settings.httpPort = CameraCodecBase.readUnsignedShort(90, false, b);
            // The RTSP port is not read from the reply; every camera of this layout gets 10554.
            settings.rtspPort = 10554;

            Context contextObject2 = this.context;
            if (contextObject2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }

            // An unknown vendor, or a known vendor without this profile, ends the method here with
            // no callback.
            VendorModelRegistry brandEntry = VendorsDatabase.get(contextObject2).findVendor(settings.manufacturer);
            ModelSettings modelSettings = null;
            if (brandEntry != null) {
                modelSettings = brandEntry.findModel(settings.profile);
                if (modelSettings == null) {
                    return;
                }
            } else {
                return;
            }

            // The listener is checked only after the whole reply has been parsed, so a missing
            // listener throws after the settings are built.
            DiscoveryListener discoveryListener = this.listener;
            if (discoveryListener != null) {
                discoveryListener.onCameraFound(this, settings, modelSettings);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            }
        }
    }

    /**
     * Takes its host from the packet's source address, not from the payload. run passes the whole
     * 1024-byte receive buffer, so the length test sees the buffer size, not the reply size, and
     * fields past a shorter reply read as zeros and trim to empty.
     */
    public final void onDlinkPacket(String host, byte[] b) {
        if (b.length >= 295 && AppHelpers.regionMatches(0, DLINK_RESPONSE_HEADER, 0, b, 4)) {
            // little-endian port number
            int port = b[294] & 255 | (b[295] & 255) << 8;
            CameraSettings cameraSettings = new CameraSettings();
            Context contextObject = this.context;
            if (contextObject != null) {
                CamerasDatabase db = CamerasDatabase.instance;
                if (db == null) {
                    synchronized (CamerasDatabase.lock) {
                        db = CamerasDatabase.instance;
                        if (db == null) {
                            db = new CamerasDatabase();
                            CamerasDatabase.instance = db;
                            db.load(contextObject);
                            Log.i("DB", "Loaded cameras database");
                        }
                    }
                }
                cameraSettings.cameraId = db.generateUniqueId();
                // The name is a 64-byte field at 226, ending at 290, before the port bytes at 294.
                String firstResult = new String(b, 226, 64, java.nio.charset.StandardCharsets.UTF_8);
                boolean space = false;
                int end = firstResult.length() - 1;
                int start = 0;
                boolean start_space = false;

                while (start <= end) {
                    // 32 is the code of ' ', the same bound the other trim loops use.
                    space = firstResult.charAt(start_space == false ? start : end) <= 32;
                    if (!start_space) {
                        if (!space) {
                            start_space = true;
                        } else {
                            ++start;
                        }
                    } else if (!space) {
                        break;
                    } else {
                        --end;
                    }
                }

                cameraSettings.name = firstResult.subSequence(start, end + 1).toString();
                cameraSettings.manufacturer = "D-Link";
                // The model is a 32-byte field at 150; after trimming it becomes the profile
                // looked up below.
                String profileString = new String(b, 150, 32, java.nio.charset.StandardCharsets.UTF_8);
                boolean space3 = false;
                int end3 = profileString.length() - 1;
                int start3 = 0;
                boolean start3_space = false;

                while (start3 <= end3) {
                    space3 = profileString.charAt(start3_space == false ? start3 : end3) <= ' ';
                    if (!start3_space) {
                        if (!space3) {
                            start3_space = true;
                        } else {
                            ++start3;
                        }
                    } else if (!space3) {
                        break;
                    } else {
                        --end3;
                    }
                }

                cameraSettings.profile = profileString.subSequence(start3, end3 + 1).toString();
                // The username is fixed to "admin" and the password is left at its default, since
                // this layout carries neither.
                cameraSettings.username = "admin";
                cameraSettings.host = host;
                cameraSettings.httpPort = port;

                Context contextObject2 = this.context;
                if (contextObject2 != null) {
                    // Unlike the Wanscam path, only an unknown vendor drops the reply here; an
                    // unknown model falls back below.
                    VendorModelRegistry brandEntry = VendorsDatabase.get(contextObject2).findVendor(cameraSettings.manufacturer);
                    if (brandEntry == null) {
                        return;
                    }

                    ModelSettings modelSettings = brandEntry.findModel(cameraSettings.profile);
                    if (modelSettings == null) {
                        // unknown model: fall back to the vendor's first one
                        Map.Entry entry = brandEntry.firstModel();
                        // The profile is overwritten so the settings name the model that was
                        // actually chosen.
                        cameraSettings.profile = (String) entry.getKey();
                        modelSettings = (ModelSettings) entry.getValue();
                    }

                    // The stream format comes from the capability code of the settings and model,
                    // narrowed to short, rather than from a fixed value per vendor.
                    int capabilities = DeviceUtils.getCameraCapabilityCode(cameraSettings, modelSettings);
                    cameraSettings.streamFormat = (short) capabilities;

                    DiscoveryListener discoveryListener = this.listener;
                    if (discoveryListener != null) {
                        discoveryListener.onCameraFound(this, cameraSettings, modelSettings);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        }
    }

    /**
     * Only stores the context and listener and clears stopped, so an instance stopped by interrupt
     * can be run again; both mode branches do the same, and nothing starts until run.
     */
    @Override
    public final void connect(Context context, DiscoveryListener listener) {
        switch (this.mode) {
            case 0: {
                this.context = context;
                this.listener = listener;
                this.stopped = false;
                return;
            }
        }

        this.context = context;
        this.listener = listener;
        this.stopped = false;
    }

    @Override
    public final void interrupt() {
        switch (this.mode) {
            case 0: {
                this.stopped = true;
                return;
            }
            default: {
                this.stopped = true;
                return;
            }
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                DiscoveryListener discoveryListener = this.listener;
                if (discoveryListener != null) {
                    discoveryListener.onProgress(this, 1);
                    // The task gets this instance and the code 28; its thread is named from this
                    // class's simple name plus " - broadcast".
                    BackgroundTask3 discoveryRequest = new BackgroundTask3(this, (byte) 28);
                    Thread thread = new Thread(discoveryRequest);
                    String threadName = CameraDiscoveryThread.class.getSimpleName();
                    BitReader2.configureThread(thread, 0, 1, null, threadName.concat(" - broadcast"));
                    thread.start();
                    // let the broadcast run for a fixed time, then stop it
                    try {
                        // An interrupt of this thread cuts the wait short, but the method still
                        // sets stopped, joins and reports 100.
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                    }

                    this.stopped = true;

                    try {
                        // Joining makes the final progress 100 come only after the broadcast
                        // thread has ended.
                        thread.join();
                    } catch (InterruptedException e) {
                    }

                    DiscoveryListener updateListener = this.listener;
                    if (updateListener != null) {
                        updateListener.onProgress(this, 100);
                        return;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }

                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            }
            default: {
                DiscoveryListener discoveryListener = this.listener;
                if (discoveryListener != null) {
                    discoveryListener.onProgress(this, 1);
                    try {
                        // The socket binds to the same port the request goes to, so replies sent
                        // back to that port arrive here. If the port is already taken, the
                        // constructor throws and the outer catch logs it.
                        DatagramSocket datagramSocketObject = new DatagramSocket(62976);
                        try {
                            byte[] discoveryData = new byte[]{-3, -3, 1, 0, -95, 0, -1, -1, -1, -1, -1, -1, 0, 0, 0, 0};
                            datagramSocketObject.setBroadcast(true);
                            // With a 2000 ms receive timeout, any two-second gap with no reply
                            // ends the loop through SocketTimeoutException.
                            datagramSocketObject.setSoTimeout(2000);
                            DatagramPacket discoveryPacket = new DatagramPacket(discoveryData, 16, InetAddress.getByName("255.255.255.255"), 62976);
                            datagramSocketObject.send(discoveryPacket);
                            byte[] datab = new byte[1024];

                            try {
                                long startTime = System.currentTimeMillis();

                                // The loop ends on whichever comes first: stopped, ten seconds in
                                // total, or a silent receive. For example, replies at 0.5 s and
                                // 1.5 s and then silence end the loop at about 3.5 s.
                                while (!this.stopped && System.currentTimeMillis() - startTime < 10000L) {
                                    // The same array is reused for every receive, and the parser
                                    // reads fixed offsets, so it is zeroed to stop a short reply
                                    // from showing bytes left over from a longer earlier one.
                                    Arrays.fill(datab, 0, 1024, (byte) 0);

                                    DatagramPacket packet = new DatagramPacket(datab, 1024);
                                    datagramSocketObject.receive(packet);

                                    // getData returns the backing array datab, so the parser
                                    // always sees all 1024 bytes.
                                    byte[] data = packet.getData();
                                    String sourceAddress = packet.getAddress().getHostAddress();
                                    if (sourceAddress != null) {
                                        this.onDlinkPacket(sourceAddress, data);
                                    }
                                }
                            } catch (SocketTimeoutException ex) {
                                // no more answers within the socket timeout
                            }
                        } catch (Throwable error) {
                            // On any failure closeFinally gets the socket and the error before the error
                            // is rethrown; close() runs only on the normal path.
                            kotlin.io.CloseableKt.closeFinally(datagramSocketObject, error);
                            throw error;
                        }
                        datagramSocketObject.close();
                    } catch (Exception e) {
                        // Any Exception from binding, sending, receiving, parsing or the listener
                        // callback ends discovery here with only a log entry.
                        Log.e("sv6", "Could not send D-Link discovery request", e);
                    } finally {
                        // Progress 100 is reported on both the success and the failure path.
                        DiscoveryListener updateListener = this.listener;
                        if (updateListener != null) {
                            updateListener.onProgress(this, 100);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("listener");
                            throw null;
                        }
                    }

                    return;
                }

                Intrinsics.throwUninitializedPropertyAccessException("listener");
                throw null;
            }
        }
    }
}
