/*
 * Discovers Xiongmai devices on the network and turns each valid JSON reply into a camera
 * configuration for a listener. connect must be called first to store the context and listener
 * that every other method needs. run reports progress 1, starts threads named "broadcast" and
 * "receiver" (each is handed this task), waits three seconds, sets interrupted, waits for both
 * threads to finish, then reports progress 100. handleReply parses one reply and, when its HostIP
 * and port are usable and the vendor and model are known, calls onCameraFound.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public final class XiongmaiDiscoveryTask implements ConnectTask {

    /**
     * Volatile so that a write by interrupt() or by run is seen by the worker threads, which get
     * this task and run on other threads.
     */
    public volatile boolean interrupted;
    public DiscoveryListener listener;
    public Context context;

    /**
     * Replies whose Ret is not 100 are dropped without a log. A missing key or malformed JSON
     * throws JSONException, which is caught below, so no camera is reported.
     */
    public final void handleReply(String response) {
        Log.d("sw6", response);
        try {
            JSONObject reply = new JSONObject(response);
            int ret = reply.getInt("Ret");
            if (ret == 100) {
                JSONObject netCommon = reply.getJSONObject("NetWork.NetCommon");
                int port = netCommon.getInt("TCPPort");
                String hostIpHex = netCommon.getString("HostIP");
                // HostIP is sent as a hex number ("0x..."); turn it into a dotted IPv4 address
                String hostAddress = null;
                // The true argument ignores case, so "0X" is accepted as well. If the text after
                // the prefix is not valid hex, toLongOrNull returns null and hostAddress stays
                // null, which leads to the error log further down.
                if (kotlin.text.StringsKt.startsWith(hostIpHex, "0x", true)) {
                    String substring = hostIpHex.substring(2);
                    Long v = kotlin.text.StringsKt.toLongOrNull(substring, 16);
                    if (v != null) {
                        long addr = v.longValue();
                        // Keeps only values that fit in 32 bits. For example, 0x100000000 is
                        // rejected, and so is a negative value parsed from text such as "-1".
                        if (0 <= addr && addr < 0x100000000L) {
                            // The range 0..3 is inclusive and gives four parts joined by dots.
                            // HostIP is little-endian: part i is byte i of the value, e.g. 0x0B01A8C0 gives 192.168.1.11.
                            hostAddress = CollectionUtils.joinToString(new kotlin.ranges.IntRange(0, 3), ".", null, null, (Converter) i -> String.valueOf((addr >> (8 * (Integer) i)) & 0xFF), 30);
                        }
                    }
                }

                if (hostAddress != null) {
                    CameraSettings cameraSettings = new CameraSettings();
                    Context ctx = this.context;
                    // A null context means connect was never called, and the code throws before
                    // any camera is built.
                    if (ctx == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    CamerasDatabase instance = CamerasDatabase.instance;
                    // Double-checked locking: the unsynchronized check skips the lock once the
                    // database exists, and the check inside the lock makes sure only one thread
                    // creates and loads it.
                    if (instance == null) {
                        synchronized(CamerasDatabase.lock) {
                            instance = CamerasDatabase.instance;
                            if (instance == null) {
                                instance = new CamerasDatabase();
                                CamerasDatabase.instance = instance;
                                instance.load(ctx);
                                android.util.Log.i("DB", "Loaded cameras database");
                            }
                        }
                    }
                    // The database supplies the id, so this discovered camera gets an id distinct
                    // from those the database assigns.
                    cameraSettings.cameraId = instance.generateUniqueId();
                    cameraSettings.enabled = true;
                    cameraSettings.name = "Xiongmai";
                    cameraSettings.host = hostAddress;
                    cameraSettings.httpPort = port;
                    cameraSettings.manufacturer = "Xiongmai";
                    cameraSettings.profile = "DVR";
                    // Only the username is filled in; no password is set here.
                    cameraSettings.username = "admin";
                    Context ctx2 = this.context;
                    if (ctx2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // The camera reaches the listener only when both the "Xiongmai" vendor and its
                    // "DVR" model are found. Otherwise the reply is dropped without a log.
                    VendorModelRegistry vendorSettings = VendorsDatabase.get(ctx2).findVendor(cameraSettings.manufacturer);
                    if (vendorSettings != null) {
                        ModelSettings modelSettings = vendorSettings.findModel(cameraSettings.profile);
                        if (modelSettings != null) {
                            DiscoveryListener listener = this.listener;
                            if (listener == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("listener");
                                throw null;
                            }
                            listener.onCameraFound(this, cameraSettings, modelSettings);
                        }
                    }
                } else {
                    android.util.Log.e("sw6", "[Xiongmai] HostIP \"" + hostIpHex + "\" is invalid");
                }
            }
        } catch (JSONException e) {
            JSONException thrown = e;
            thrown.printStackTrace();
        }
    }

    @Override
    public final void connect(Context context, DiscoveryListener listener) {
        this.context = context;
        this.listener = listener;
        this.interrupted = false;
    }

    @Override
    public final void interrupt() {
        this.interrupted = true;
    }

    @Override
    public final void run() {
        DiscoveryListener listener = this.listener;
        if (listener == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        }
        listener.onProgress(this, 1);
        Thread broadcastThread = new Thread(new ResultCallback4(this, (byte) 16));
        BitReader2.setupThread(broadcastThread, 0, 1, (Object) null, XiongmaiDiscoveryTask.class.getSimpleName() + " - broadcast");
        broadcastThread.start();
        Thread receiverThread = new Thread(new ActivityHandler(this, (byte) 1));
        BitReader2.setupThread(receiverThread, 0, 1, (Object) null, XiongmaiDiscoveryTask.class.getSimpleName() + " - receiver");
        receiverThread.start();

        // Give both threads 3 seconds before stopping them
        try {
            // If the sleep is interrupted, the exception is ignored and the threads are stopped
            // early.
            Thread.sleep(3000L);
        } catch (InterruptedException ignored) {}

        // The joins below return only once both threads stop, so they block for as long as a
        // thread does not act on this flag.
        interrupted = true;

        try {
            broadcastThread.join();
        } catch (InterruptedException ignored) {}

        try {
            receiverThread.join();
        } catch (InterruptedException ignored) {}

        DiscoveryListener listener2 = this.listener;
        if (listener2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        }
        // Sent only after both joins return, so the listener sees 100 after both threads have
        // ended.
        listener2.onProgress(this, 100);
    }
}
