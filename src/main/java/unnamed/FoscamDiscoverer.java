/*
 * Finds cameras on the local network over UDP and hands each one to a DiscoveryListener as a
 * filled CameraSettings plus its ModelSettings. connect must be called first, because it stores
 * the Context and listener that run and both reply parsers read, and it clears the stop flag. With
 * a mode other than 0, run binds a socket, broadcasts one fixed request and calls
 * receiveResponses. receiveResponses passes each reply to parseDiscoveryReply, which maps the
 * reported model name to a manufacturer and profile. With mode 0, run instead starts two helper
 * threads, waits, raises the stop flag and joins them, while parseSricamReply decodes a second,
 * little-endian reply layout into settings in the same way.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;

public final class FoscamDiscoverer implements ConnectTask {

    /**
     * Picks the branch of run: 0 starts helper threads, any other value broadcasts on the calling
     * thread; connect and interrupt ignore it.
     */
    public final byte mode;
    public Context context;
    public DiscoveryListener listener;
    /**
     * Written by interrupt and run and read by the receive loop, which may be on other threads,
     * hence volatile.
     */
    public volatile boolean stopRequested;
    
    public FoscamDiscoverer(byte mode) {
        this.mode = mode;
    }
    
    /**
     * Reads replies from a socket the caller has opened and configured. The loop ends when stop is
     * requested, when 10 s have passed since entry, or when a receive times out. A timeout ends
     * the loop quietly through the SocketTimeoutException catch, so the first quiet gap as long as
     * the socket timeout stops collection.
     */
    public final void receiveResponses(DatagramSocket receiveSocket) {
        final int RECEIVE_TIMEOUT = 10_000; // 10 seconds
        final int RECEIVE_BUFFER_SIZE = 1024;
        byte[] receiveBuffer = new byte[RECEIVE_BUFFER_SIZE];
        
        try {
            String localAddress = SocketUtils.getLocalAddress();
            long receiveStartTime = System.currentTimeMillis();
            
            while (!stopRequested) {
                // Elapsed time is only checked between datagrams, so with run's 2 s socket timeout
                // the loop can last up to about 12 s.
                if (System.currentTimeMillis() - receiveStartTime >= RECEIVE_TIMEOUT) {
                    break;
                }
                
                // getData below returns the whole 1024-byte buffer, not just the bytes received,
                // so clearing it first makes every byte past the reply read as zero instead of
                // keeping bytes from an earlier, longer reply.
                Arrays.fill(receiveBuffer, 0, RECEIVE_BUFFER_SIZE, (byte)0);
                DatagramPacket receivePacket = new DatagramPacket(receiveBuffer, RECEIVE_BUFFER_SIZE);
                receiveSocket.receive(receivePacket);
                
                String remoteAddress = receivePacket.getAddress().getHostAddress();
                // Skips datagrams whose source equals this device's own address as returned by
                // SocketUtils.getLocalAddress.
                if (remoteAddress == null || remoteAddress.equals(localAddress)) {
                    continue;
                }
                
                // The parser gets the full buffer, so the length checks it makes see 1024 here,
                // not the reply size.
                byte[] packetData = receivePacket.getData();
                parseDiscoveryReply(remoteAddress, packetData);
            }
        } catch (SocketTimeoutException ignored) {
        } catch (IOException e) {
            // Other I/O errors reach the caller unchanged
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Reads fixed-offset text fields and a port, chooses manufacturer and profile from the model
     * name, then builds settings and reports them; each failed check returns without reporting
     * anything.
     */
    public final void parseDiscoveryReply(String remoteAddress, byte[] packetData) {
        String identifier = new String(packetData, 0, 4, Charsets.UTF_8);
        
        // A reply is kept only if its first 4 bytes read MO_I, the same tag the request starts
        // with, and the data is longer than 85 bytes.
        if (!identifier.equals("MO_I") || packetData.length <= 85) {
            return;
        }
        
        // Bytes 36 to 55 hold the model name; trim strips the zero padding left by the cleared
        // buffer, so an all-zero field gives an empty name.
        String modelName = new String(packetData, 36, 20, Charsets.UTF_8).trim();
        boolean usingDefaultModel = false;
        
        // An empty model name falls back to FI8910W and marks the reply as defaulted, which later
        // selects stream format 1 instead of 4 and keeps the serial out of serverUrl.
        if (modelName.isEmpty()) {
            modelName = "FI8910W";
            usingDefaultModel = true;
        }
        
        String deviceName = new String(packetData, 23, 12, Charsets.UTF_8).trim();
        String serialNumber = "";
        
        // The 20-byte serial at offset 88 needs the data to reach byte 107, and it is only stored
        // if it trims to exactly 20 characters, so a shorter value padded with zero bytes is
        // dropped.
        if (packetData.length >= 108) {
            serialNumber = new String(packetData, 88, 20, Charsets.UTF_8).trim();
        }
        
        // The HTTP port is the big-endian 16-bit value at offsets 85 and 86, masked to 0..65535:
        // bytes 0x00 0x50 give 80, and 0xFF 0xFF give 65535 rather than -1. A port of 0 drops the
        // reply.
        ByteBuffer buffer = ByteBuffer.wrap(packetData, 85, 2);
        buffer.order(ByteOrder.BIG_ENDIAN);
        int httpPort = buffer.getShort() & 65535;
        
        if (httpPort == 0) {
            return;
        }
        
        Context localContext = this.context;
        DiscoveryListener localListener = this.listener;

        // Used as they stand when no branch below matches the model name.
        String manufacturer = "FOSCAM";
        String profile = "FI9821W/FI9821P";
        
        Locale locale = Locale.US;
        // Matching uses the Locale.US lowercase name, and the first matching branch wins, so order
        // matters: "fosbabyp1" is caught as FosBaby P1 before the broader "fosbaby" test. Only
        // fi8910w needs an exact match; for example "fi8918w" becomes FI8918/FI8918W by prefix.
        String lowerModelName = modelName.toLowerCase(locale);
        
        if (lowerModelName.equals("fi8910w")) {
            profile = "FI8910W";
        } else if (StringsKt.startsWith(lowerModelName, "fi8918", false)) {
            profile = "FI8918/FI8918W";
        } else if (StringsKt.startsWith(lowerModelName, "fi9801", false)) {
            profile = "FI9801W";
        } else if (StringsKt.startsWith(lowerModelName, "fi9802", false)) {
            profile = "FI9802W";
        } else if (StringsKt.startsWith(lowerModelName, "fi9803", false)) {
            profile = "FI9803P/FI9803EP";
        } else if (StringsKt.startsWith(lowerModelName, "fi9804", false)) {
            profile = "FI9804W";
        } else if (StringsKt.startsWith(lowerModelName, "fi9805", false)) {
            profile = "FI9805W";
        } else if (StringsKt.startsWith(lowerModelName, "fi9816", false)) {
            profile = "FI9816P";
        } else if (StringsKt.startsWith(lowerModelName, "fi9820", false)) {
            profile = "FI9820W";
        } else if (StringsKt.startsWith(lowerModelName, "fi9821", false)) {
            profile = "FI9821W/FI9821P";
        } else if (StringsKt.startsWith(lowerModelName, "fi9826", false)) {
            profile = "FI9826W/FI9826P";
        } else if (StringsKt.startsWith(lowerModelName, "fi9828", false)) {
            profile = "FI9828W/FI9828E";
        } else if (StringsKt.startsWith(lowerModelName, "fi9831", false)) {
            profile = "FI9831W/FI9831P";
        } else if (StringsKt.startsWith(lowerModelName, "fi9851", false)) {
            profile = "FI9851P";
        } else if (StringsKt.startsWith(lowerModelName, "fi9853", false)) {
            profile = "FI9853EP";
        } else if (StringsKt.startsWith(lowerModelName, "fi9800", false)) {
            profile = "FI9800P";
        } else if (StringsKt.startsWith(lowerModelName, "fi990", false)) {
            profile = "FI9900P";
        } else if (StringsKt.startsWith(lowerModelName, "fi9903", false)) {
            profile = "FI9903P";
        } else if (StringsKt.startsWith(lowerModelName, "fi9928", false)) {
            profile = "FI9928P";
        } else if (StringsKt.startsWith(lowerModelName, "fi996", false)) {
            profile = "FI9961EP";
        } else if (StringsKt.startsWith(lowerModelName, "fosbaby p1", false) ||
                StringsKt.startsWith(lowerModelName, "fosbabyp1", false)) {
            profile = "FosBaby P1";
        } else if (StringsKt.startsWith(lowerModelName, "fosbaby", false)) {
            profile = "FosBaby";
        } else if (StringsKt.startsWith(lowerModelName, "c1", false)) {
            profile = "C1";
        } else if (StringsKt.startsWith(lowerModelName, "c2", false)) {
            profile = "C2";
        } else if (StringsKt.startsWith(lowerModelName, "r2", false)) {
            profile = "R2";
        } else if (StringsKt.startsWith(lowerModelName, "r4", false)) {
            profile = "R4";
        } else if (StringsKt.startsWith(lowerModelName, "ipv68p2p", false)) {
            manufacturer = "Ebode";
            profile = "IPV68P2P";
        } else if (StringsKt.startsWith(lowerModelName, "ipv58p2p", false)) {
            manufacturer = "Ebode";
            profile = "IPV58P2P";
        } else if (StringsKt.startsWith(lowerModelName, "ipv38p2p", false)) {
            manufacturer = "Ebode";
            profile = "IPV38P2P";
        }
        
        CameraSettings cameraSettings = new CameraSettings();
        CameraSettings settings = cameraSettings;
        // The context must have been set by connect; without it this throws before any camera id
        // is taken.
        if (localContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // Lazily creates and loads the shared CamerasDatabase with a check, a lock and a recheck,
        // so callers racing here under the lock create only one instance; that database then
        // supplies a unique camera id.
        CamerasDatabase database = CamerasDatabase.instance;
        if (database == null) {
            synchronized (CamerasDatabase.lock) {
                database = CamerasDatabase.instance;
                if (database == null) {
                    database = new CamerasDatabase();
                    CamerasDatabase.instance = database;
                    database.load(localContext);
                    Log.i("DB", "Loaded cameras database");
                }
            }
        }
        settings.cameraId = database.generateUniqueId();
        settings.enabled = true;
        settings.name = modelName;
        settings.host = remoteAddress;
        settings.username = "admin";
        settings.manufacturer = manufacturer;
        settings.profile = profile;
        settings.httpPort = httpPort;
        settings.streamFormat = (short) (usingDefaultModel ? 1 : 4);
        
        // Stores the serial only when it is a full 20 characters and the model name came from the
        // reply.
        if (serialNumber.length() == 20 && !usingDefaultModel) {
            settings.serverUrl = serialNumber;
        }
        
        // The camera is reported only if VendorsDatabase has a vendor for the chosen manufacturer
        // and that vendor has the chosen profile; otherwise the reply is dropped silently. The
        // listener is checked only here, so a missing listener fails only once a known camera is
        // found.
        VendorsDatabase vendorRegistry = VendorsDatabase.get(localContext);
        VendorModelRegistry vendorSettings = vendorRegistry.findVendor(settings.manufacturer);
        
        if (vendorSettings != null) {
            ModelSettings modelSettings = vendorSettings.findModel(settings.profile);
            
            if (modelSettings != null) {
                if (localListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                localListener.onCameraFound(this, settings, modelSettings);
            }
        }
    }
    
    /**
     * Reads a reply as seven little-endian 32-bit ints at offsets 0 to 24 and reports it as a
     * Sricam SP012 camera. packetSize is checked separately from the array length, and replies
     * under 84 bytes are ignored.
     */
    public final void parseSricamReply(int packetSize, String remoteAddress, byte[] packetData) {
        final int MIN_PACKET_SIZE = 28;
        
        if (packetSize < 84) {
            return;
        }
        
        // CoreUtils.assertTrue gets the condition that both the array and the received size cover
        // the 28 bytes read below.
        CoreUtils.assertTrue(null,
                packetData.length >= MIN_PACKET_SIZE && packetSize >= MIN_PACKET_SIZE);
        
        ByteBuffer buffer = ByteBuffer.wrap(packetData);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        
        int commandType = buffer.getInt(0);
        int sequenceNumber = buffer.getInt(4);
        int sessionId = buffer.getInt(8);
        int reserved1 = buffer.getInt(12);
        int deviceUid = buffer.getInt(16);
        int deviceType = buffer.getInt(20);
        int reserved2 = buffer.getInt(24);
        
        // Only command type 2 is reported: first bytes 02 00 00 00 read little-endian as 2, while
        // 00 00 00 02 would read as 33554432 and be dropped.
        if (commandType != 2) {
            return;
        }
        
        Context localContext = this.context;
        DiscoveryListener localListener = this.listener;
        
        CameraSettings cameraSettings = new CameraSettings();
        CameraSettings settings = cameraSettings;
        if (localContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        CamerasDatabase database = CamerasDatabase.instance;
        if (database == null) {
            synchronized (CamerasDatabase.lock) {
                database = CamerasDatabase.instance;
                if (database == null) {
                    database = new CamerasDatabase();
                    CamerasDatabase.instance = database;
                    database.load(localContext);
                    Log.i("DB", "Loaded cameras database");
                }
            }
        }
        settings.cameraId = database.generateUniqueId();
        settings.enabled = true;
        settings.name = "Sricam (" + remoteAddress + ")";
        settings.host = remoteAddress;
        
        // The UID is printed as a signed decimal with Locale.US so the digits stay ASCII; bytes 39
        // 30 00 00 at offset 16 give 12345, and the same string serves as both serverUrl and
        // username.
        String uidString = String.format(Locale.US, "%d", Arrays.copyOf(new Object[]{deviceUid}, 1));
        settings.serverUrl = uidString;
        settings.manufacturer = "Sricam";
        settings.profile = "SP012";
        settings.username = uidString;
        // RTSP port 554 and stream format 5 are fixed for every reply handled here.
        settings.rtspPort = 554;
        settings.streamFormat = 5;
        
        VendorsDatabase vendorRegistry = VendorsDatabase.get(localContext);
        VendorModelRegistry vendorSettings = vendorRegistry.findVendor(settings.manufacturer);
        
        // Same vendor and model lookup as the other parser; an unknown vendor or profile drops the
        // reply without notice.
        if (vendorSettings != null) {
            ModelSettings modelSettings = vendorSettings.findModel(settings.profile);
            
            if (modelSettings != null) {
                if (localListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                localListener.onCameraFound(this, settings, modelSettings);
            }
        }
    }

    /**
     * Stores the context and listener and clears any earlier stop request, so the same object can
     * be run again; mode does not change this.
     */
    @Override
    public void connect(Context context, DiscoveryListener listener) {
        switch (mode) {
            default:
                this.context = context;
                this.listener = listener;
                stopRequested = false;
                break;
        }
    }

    /**
     * Only raises the stop flag; a receive already blocked on the socket still waits for a
     * datagram or its timeout before the loop sees the flag.
     */
    @Override
    public void interrupt() {
        switch (mode) {
            default:
                stopRequested = true;
                break;
        }
    }

    /**
     * Both branches report progress 1 at the start and 100 at the end; the listener must have been
     * set by connect, or run throws before any network work.
     */
    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Broadcast and receive on separate threads for three seconds
                DiscoveryListener startListener = listener;
                if (startListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                startListener.onProgress(this, 1);
                Thread broadcastThread = new Thread(new ModeRunnable(this, (byte) 15));
                BitReader2.configureThread(broadcastThread, 0, 1, null,
                        FoscamDiscoverer.class.getSimpleName().concat(" - broadcast"));
                broadcastThread.start();
                Thread receiverThread = new Thread(new DiscoveryRunnable(this, (byte) 0));
                BitReader2.configureThread(receiverThread, 0, 1, null,
                        FoscamDiscoverer.class.getSimpleName().concat(" - receiver"));
                receiverThread.start();
                // An interrupt of this thread only cuts the three-second wait short; the helpers
                // are still told to stop and are joined.
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException ignored) {
                }
                // Raises the same flag interrupt sets, then waits for both helpers so progress 100
                // normally comes after they end; an interrupt during a join skips that wait.
                stopRequested = true;
                try {
                    broadcastThread.join();
                } catch (InterruptedException ignored) {
                }
                try {
                    receiverThread.join();
                } catch (InterruptedException ignored) {
                }
                DiscoveryListener endListener = listener;
                if (endListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                endListener.onProgress(this, 100);
                break;
            }
            default:
                // The socket is bound to port 10000 and sends to the same port number, so the
                // request also leaves from 10000; if another socket holds that port, the
                // constructor throws and the catch below logs it.
                final int DISCOVERY_PORT = 10_000;
                final int RECEIVE_TIMEOUT = 2_000; // 2 seconds
                final int COMMAND_PORT = 10_000;
                
                DiscoveryListener localListener = this.listener;
                
                Logger2 logger = Logger2.INSTANCE;
                LogLevel level = LogLevel.INFO;
                Throwable throwable = new Throwable();
                
                if (logger.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, "[Foscam] Discovery started", null, throwable);
                }
                
                if (localListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                    throw null;
                }
                localListener.onProgress(this, 1);
                
                try {
                    DatagramSocket discoverySocket = new DatagramSocket(DISCOVERY_PORT);
                    Throwable closeCause = null;
                    
                    try {
                        discoverySocket.setBroadcast(true);
                        discoverySocket.setSoTimeout(RECEIVE_TIMEOUT);
                        
                        byte[] commandPacket = new byte[]{
                            77, 79, 95, 73, // "MO_I"
                            0, 0, 0, 0,
                            0, 0, 0, 0,
                            0, 0, 0, 4,
                            0, 0, 0, 4,
                            0, 0, 0, 0,
                            0, 0, 1
                        };
                        
                        // All 27 bytes of the fixed request go to the limited broadcast address,
                        // so only hosts on the local segment receive it.
                        DatagramPacket sendPacket = new DatagramPacket(
                                commandPacket, 27,
                                InetAddress.getByName("255.255.255.255"),
                                COMMAND_PORT);
                        discoverySocket.send(sendPacket);
                        
                        receiveResponses(discoverySocket);
                    } catch (Throwable e0) {
                        // Keeps the failure so the close in finally is handed it, then rethrows it
                        // toward the outer catch.
                        closeCause = e0;
                        throw e0;
                    } finally {
                        CameraCodecBase.closeWithSuppressed(discoverySocket, closeCause);
                    }
                } catch (IOException e) {
                    logger = Logger2.INSTANCE;
                    LogLevel errorLevel = LogLevel.ERROR;
                    Throwable stackTrace = new Throwable();
                    if (logger.isLoggable(errorLevel)) {
                        Logger2.INSTANCE.log(errorLevel,
                                "Could not send Foscam discovery request: '" + e.getMessage() + "'",
                                null, stackTrace);
                    }
                } finally {
                    // Progress 100 is reported in finally, so the listener sees completion after a
                    // logged failure too, and even when an unchecked exception leaves run.
                    if (localListener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listener");
                        throw null;
                    }
                    localListener.onProgress(this, 100);
                }
                
                // Not reached when an unchecked exception escapes the block above.
                Throwable completionThrowable = new Throwable();
                if (logger.isLoggable(level)) {
                    Logger2.INSTANCE.log(level, "[Foscam] Discovery completed", null, completionThrowable);
                }
                break;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception is thrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
