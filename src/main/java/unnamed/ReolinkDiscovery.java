/*
 * Finds cameras of one vendor on the local network over UDP and hands each usable one to a
 * DiscoveryListener. connect stores the context and listener and resets state. run then starts a
 * receiver thread and a broadcast thread, lets them work for about three seconds, sets the
 * volatile stopped flag they share, and joins both. onPacketReceived turns one reply into a
 * CameraSettings, skipping devices it has already seen. For a device with a UID it sends a P2P
 * request on port 2018 to choose the stream format, and it reports the camera only if the vendor
 * database knows its model.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ReolinkDiscovery implements ConnectTask {
   public DiscoveryListener listener;
   public Context context;
   /**
    * Keys of devices already handled in this run: the UID, or the device name when the UID is
    * empty. connect clears it, so a device is reported at most once per run.
    */
   public final LinkedHashSet seenDevices = new LinkedHashSet();
   public final SwitchRunnable broadcastTask = new SwitchRunnable(this, (byte) 14);
   // Seeds for the XOR keystream of outgoing packets
   public static final int[] seedTable;
   public static final int[] crcTable;
   /**
    * Stop signal that run, interrupt and the worker threads share; volatile so a write on one
    * thread is seen on the others without locking.
    */
   public volatile boolean stopped;

   public static Set broadcastAddresses(int port) {
      try {
         Set set = new LinkedHashSet(Arrays.asList(new InetSocketAddress("255.255.255.255", port)));
         Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
         while (networkInterfaces != null && networkInterfaces.hasMoreElements()) {
            for (InterfaceAddress address : networkInterfaces.nextElement().getInterfaceAddresses()) {
               InetAddress broadcast = address.getBroadcast();
               if (broadcast instanceof Inet4Address) {
                  set.add(new InetSocketAddress(broadcast, port));
               }
            }
         }
         return set;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   // XORs the payload with a keystream derived from tid and prepends a 20-byte header
   public static byte[] encodePacket(int tid, byte[] encoded) {
      byte[] keystream = new byte[32];
      for (int i = 0; i < 8; ++i) {
         int v = seedTable[i] + tid;
         int offset = i << 2;
         keystream[offset] = (byte) (v & 255);
         keystream[offset + 1] = (byte) (v >>> 8 & 255);
         keystream[offset + 2] = (byte) (v >>> 16 & 255);
         keystream[offset + 3] = (byte) (v >>> 24 & 255);
      }

      int length = encoded.length;
      byte[] decoded = new byte[length];
      for (int i = 0; i < encoded.length; ++i) {
         decoded[i] = (byte) (encoded[i] ^ keystream[i % 32]);
      }

      // CRC of the XORed bytes, starting from 0 with no final inversion; an empty payload leaves
      // it 0.
      int crc = 0;
      for (int i = 0; i < length; ++i) {
         int idx = (decoded[i] & 255 ^ crc) & 255;
         crc = crc >>> 8 ^ crcTable[idx];
      }

      byte[] packet = new byte[length + 20];
      ByteArrayUtils.putIntLE(713543482, 0, packet);
      ByteArrayUtils.putIntLE(length, 4, packet);
      ByteArrayUtils.putIntLE(1, 8, packet);
      ByteArrayUtils.putIntLE(tid, 12, packet);
      ByteArrayUtils.putIntLE(crc, 16, packet);
      System.arraycopy(decoded, 0, packet, 20, length);
      return packet;
   }

   // Reads a zero-terminated string of at most 16 bytes and trims it
   public static String readString(int offset, byte[] data) {
      int length = 0;
      while (length < 16 && data[offset + length] != 0) {
         ++length;
      }
      String s = new String(data, offset, length, java.nio.charset.StandardCharsets.UTF_8);
      int end = s.length() - 1;
      int start = 0;
      boolean startFound = false;
      // Trims characters at or below space: start moves forward to the first visible character,
      // then end moves back. " cam " gives "cam"; an all-blank string ends with start past end and
      // yields "".
      while (start <= end) {
         boolean match = s.charAt(!startFound ? start : end) <= ' ';
         if (!startFound) {
            if (!match) {
               startFound = true;
            } else {
               ++start;
            }
         } else {
            if (!match) {
               break;
            }
            --end;
         }
      }
      return s.subSequence(start, end + 1).toString();
   }

   /**
    * Replies shorter than 244 bytes, or failing the rangeEquals check of prefix at offset 104, are
    * ignored. Otherwise the device name at offset 108 becomes host, the UID at 228 becomes
    * serverUrl, and the name at 132 becomes the display name.
    */
   public final void onPacketReceived(byte[] data, int length, InetAddress address) {
      int streamFormat = 4;
      byte[] prefix = new byte[]{(byte) 170, (byte) 170, (byte) 0, (byte) 0};
      if (length >= 244 && ByteArrayUtils.rangeEquals(0, prefix, 104, data, 4)) {
         String deviceUid = readString(228, data);
         String deviceName = readString(108, data);
         // add returns false for a key already present, so a device that answers again in the same
         // run is skipped.
         if (this.seenDevices.add(deviceUid.length() == 0 ? deviceName : deviceUid)) {
            CameraSettings settings = new CameraSettings();
            Context context = this.context;
            CamerasDatabase database = CamerasDatabase.instance;
            // Double-checked locking on CamerasDatabase.lock, so concurrent replies create and
            // load the shared database only once.
            if (database == null) {
               synchronized (CamerasDatabase.lock) {
                  database = CamerasDatabase.instance;
                  if (database == null) {
                     database = new CamerasDatabase();
                     CamerasDatabase.instance = database;
                     database.load(context);
                     Log.i("DB", "Loaded cameras database");
                  }
               }
            }
            settings.cameraId = database.generateUniqueId();
            settings.enabled = true;
            settings.name = readString(132, data);
            settings.host = deviceName;
            settings.serverUrl = deviceUid;
            settings.manufacturer = "Reolink";
            settings.profile = "OMVI 2i PoE";
            settings.username = "admin";
            settings.password = "";
            settings.httpPort = 80;
            int mediaPort = BitReader2.readInt(128, false, data);
            if (deviceUid.length() > 0) {
               try {
                  DatagramSocket socket = new DatagramSocket();
                  boolean confirmed = false;
                  try {
                     socket.setBroadcast(true);
                     kotlin.random.Random random = kotlin.random.Random.Default;
                     // tid is 1..255 because the upper bound is exclusive, and sid is any int. A
                     // reply must echo both values.
                     int tid = random.nextInt(1, 256);
                     int sid = random.nextInt();
                     // & is escaped first, so the &lt; and &gt; entities added afterwards are not
                     // escaped again.
                     byte[] packet = ByteUtils2.buildPacket(tid, "<P2P><C2D_C><uid>" + Strings.replace(Strings.replace(Strings.replace(deviceUid, "&", "&amp;"), "<", "&lt;"), ">", "&gt;") + "</uid><cli><port>" + socket.getLocalPort() + "</port></cli><cid>" + sid + "</cid><mtu>1350</mtu><debug>false</debug><p>MAC</p></C2D_C></P2P>");
                     exchange: {
                        // The same request goes to every broadcast address on port 2018 and to the
                        // replying device, with duplicates merged. A stop while sending skips the
                        // wait.
                        for (InetSocketAddress dest : (LinkedHashSet<InetSocketAddress>) kotlin.collections.SetsKt.plus(broadcastAddresses(2018), new InetSocketAddress(address, 2018))) {
                           if (this.stopped) {
                              break exchange;
                           }
                           socket.send(new DatagramPacket(packet, packet.length, dest));
                        }

                        // Waits up to 750 ms for a reply, in receives of at most 150 ms so stopped
                        // is checked often. With 40 ms left the timeout is 40. Zero or less
                        // becomes 1, because setSoTimeout(0) would wait with no limit.
                        long deadline = System.currentTimeMillis() + 750L;
                        while (!this.stopped && System.currentTimeMillis() < deadline) {
                           long remaining = deadline - System.currentTimeMillis();
                           int soTimeout = remaining >= 1L ? (int) remaining : 1;
                           socket.setSoTimeout(Math.min(150, soTimeout));

                           try {
                              DatagramPacket response = new DatagramPacket(new byte[2048], 2048);
                              socket.receive(response);
                              byte[] responseBytes = Arrays.copyOf(response.getData(), response.getLength());
                              SocketAddress sender = response.getSocketAddress();
                              Discovery discovery = ByteUtils2.parsePacket(responseBytes, (InetSocketAddress) sender);
                              // Only a D2C_C_R reply with the sent tid and cid and rsp 0 confirms
                              // the probe; any other datagram is dropped and waiting continues.
                              if (discovery != null && discovery.tid == tid && discovery.type.equals("D2C_C_R") && discovery.parseIntField("cid") == sid && discovery.parseIntField("rsp") == 0) {
                                 confirmed = true;
                                 break;
                              }
                           } catch (SocketTimeoutException e) {
                              // No reply yet, keep waiting until the deadline
                           }
                        }
                     }
                  } catch (Throwable t) {
                     // Closes the socket with t as the primary exception, then lets t reach the
                     // outer catch.
                     kotlin.io.CloseableKt.closeFinally(socket, t);
                     throw t;
                  }

                  socket.close();
                  // The device answered the P2P request
                  if (confirmed) {
                     streamFormat = 7;
                  }
               } catch (Exception e) {
                  // Keep the default stream format
               }
            }

            settings.streamFormat = (short) streamFormat;
            settings.rtspPort = 9000;
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("nw6");
            logger.debug(new CameraLogSupplier(settings, mediaPort));
            VendorModelRegistry vendor = VendorsDatabase.get(this.context).findVendor(settings.manufacturer);
            ModelSettings model;
            if (vendor != null) {
               model = vendor.findModel(settings.profile);
            } else {
               model = null;
            }

            // A camera is reported only if both manufacturer and profile resolve. If not, it stays
            // in seenDevices and is not retried in this run.
            if (model != null) {
               this.listener.onCameraFound(this, settings, model);
            }
         }
      }
   }

   @Override
   public final void connect(Context context, DiscoveryListener listener) {
      this.context = context;
      this.listener = listener;
      this.stopped = false;
      this.seenDevices.clear();
   }

   @Override
   public final void interrupt() {
      this.stopped = true;
   }

   @Override
   public final void run() {
      Logger2 logger = Logger2.INSTANCE;
      LogLevel level = LogLevel.INFO;
      Throwable origin = new Throwable();
      if (logger.isLoggable(level)) {
         Logger2.INSTANCE.log(level, "[Reolink] Discovery started", null, origin);
      }

      this.listener.onProgress(this, 1);
      final CountDownLatch listenTaskSemaphore = new CountDownLatch(1);
      Thread listenTask = new Thread(new LatchRunnable(this, listenTaskSemaphore, (byte) 3));
      BitReader2.configureThread(listenTask, 0, 1, null, ReolinkDiscovery.class.getSimpleName().concat(" - receiver"));
      listenTask.start();

      try {
         listenTaskSemaphore.await(1L, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
         this.stopped = true;
      }

      Thread broadcastTaskThread = new Thread(this.broadcastTask);
      BitReader2.configureThread(broadcastTaskThread, 0, 1, null, ReolinkDiscovery.class.getSimpleName().concat(" - broadcast"));
      broadcastTaskThread.start();

      try {
         Thread.sleep(3000L);
      } catch (InterruptedException e) {
      }

      this.stopped = true;

      try {
         broadcastTaskThread.join();
      } catch (InterruptedException e) {
      }

      try {
         listenTask.join();
      } catch (InterruptedException e) {
      }

      this.listener.onProgress(this, 100);
      Logger2 logger1 = Logger2.INSTANCE;
      Throwable origin1 = ProtocolUtils.newThrowable(logger1);
      if (logger1.isLoggable(level)) {
         Logger2.INSTANCE.log(level, "[Reolink] Discovery completed", null, origin1);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // At call sites T is inferred as RuntimeException, and the erased cast passes the throwable
      // through unchanged. Callers write throw rethrow(t) so the compiler sees the path end.
      throw (T) thrown;
   }

   static {
      seedTable = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
      // CRC-32 lookup table (reflected polynomial 0xEDB88320)
      int[] table = new int[256];
      // Entry n is n shifted right eight times, XORing the polynomial after each shift that
      // dropped a 1 bit. encodePacket indexes it by the low byte of crc XOR the data byte.
      for (int n = 0; n < 256; ++n) {
         int c = n;

         for (int k = 0; k < 8; ++k) {
            int onBit = c & 1;
            c >>>= 1;
            if (onBit != 0) {
               c = -306674912 ^ c;
            }
         }

         table[n] = c;
      }

      crcTable = table;
   }
}
