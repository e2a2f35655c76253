/*
 * Sets up and runs one camera streaming session over a UDP socket that it shares, through a
 * registry keyed by config id, with other sessions for the same config. connectSession sets the
 * order of calls. It resolves the target device id, sends a LAN probe, then runs connect, which
 * learns relay and LAN addresses and waits for the camera to open the KCP channel. It then runs
 * runStreamSession, which opens a data and a control KCP channel, repeats the init request until
 * it is accepted, and loops sending keep-alives and feeding received datagrams to the channels.
 * receiveLoop drains both channels, splits the data stream into audio chunks and H.264 frames for
 * the listener, and logs control messages. disconnect releases the shared client once its last
 * user leaves.
 */
package unnamed;

import kotlin.text.Charsets;

import kotlin.Pair;

import kotlin.Unit;

import kotlin.io.CloseableKt;

import kotlin.text.CharsKt;

import kotlin.ranges.IntRange;

import kotlin.collections.MapsKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.content.SharedPreferences;
import android.util.Log;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class ProbeSender {
   public final String deviceName;
   public final String serverHost;
   /**
    * primary holds the RaltaraSession that gets audio and codec updates, and secondary holds the
    * NalUnitAssembler that gets video. applyMode gets setup progress values from 20 up to 90.
    */
   public final TaggedHolder3 progressListener;
   public final Map deviceIdMap;
   /**
    * The int given to the constructor is cut to its low byte; this single byte is the whole body
    * of each definition request sent on the control channel.
    */
   public final byte definition;
   /**
    * Set once by disconnect. The send, receive and public write methods check it, so after close
    * they do nothing or throw SocketException.
    */
   public final AtomicBoolean closed;
   /**
    * Shared by every instance built for the same config id; its attempts field counts how many
    * instances use it.
    */
   public final RaltaraClient sharedSession;
   /**
    * The queue this instance polls in receivePacket; it sits in the shared client's
    * pendingRequests from construction until disconnect.
    */
   public final PacketReceiver packetReceiver;
   /**
    * Holds only the latest datagram copied in by receivePacket, and most methods parse it in
    * place, so its contents and lastSenderAddress are valid only until the next receivePacket.
    */
   public final byte[] receiveBuffer;
   /**
    * Built in connect from 8 fresh random bytes. It frames data-channel traffic, and
    * runStreamSession sends it to the camera in the key frame.
    */
   public MtpKey mtpKey;
   /**
    * The first site-local IPv4 address a direct framed packet came from. Once set it is never
    * replaced, and sendToPeers and sendToCamera send only to it.
    */
   public volatile InetSocketAddress lanAddress;
   /**
    * Candidate direct addresses, kept free of duplicates by contains checks before each add. Sends
    * iterate it while other code may add to it.
    */
   public final CopyOnWriteArrayList lanAddresses;
   /**
    * Filled from the relay table in the MTP_RES answer, so it can hold the same address twice.
    */
   public final ArrayList relayEndpoints;
   /**
    * The relay addresses with duplicates removed; these are what the relay-side sends loop over.
    */
   public final ArrayList relayAddresses;
   public Thread kcpThread;
   public Thread relayThread;
   public ReliableSendSession dataKcp;
   public ReliableSendSession ctrlKcp;
   /**
    * Random and never zero; written into open, ping, keep-alive and stream-request bodies so the
    * camera can match this session.
    */
   public int sessionId;
   /**
    * The conversation id of the data channel, and sessionIdHigh is the one of the control channel.
    * Both come from the same random number with the top bit cleared or set, so they differ: for 5
    * they are 5 and 0x80000005.
    */
   public int sessionIdLow;
   public int sessionIdHigh;
   public final AvRingBuffer avBuffer;
   /**
    * The camera's id as set by resolveDeviceId. connect, the filters and the packet builders all
    * depend on it, so resolveDeviceId must run first.
    */
   public long targetUid;
   /**
    * Becomes true only after the camera accepts the init request; writeProperty, sendUserData and
    * startTalk do nothing until then.
    */
   public volatile boolean streaming;
   /**
    * writeProperty only queues sealed packets here, and the streaming loop sends them to the
    * server, so callers on other threads never send themselves.
    */
   public final ConcurrentLinkedQueue outgoingPackets;
   public int avInfoCount;
   /**
    * Counts definition requests sent; the streaming loop stops retrying after 5 or once
    * definitionApplied is set.
    */
   public volatile int definitionRequests;
   public volatile boolean definitionApplied;
   /**
    * 0 means no request is scheduled. Otherwise this is the time in milliseconds when the next
    * definition request is due, first set when a control message arrives before any request was
    * sent.
    */
   public long pendingDefinitionTime;
   public int keepAliveCount;
   public InetSocketAddress lastSenderAddress;
   /**
    * Static, so across all instances only one setup runs at a time; streaming itself runs after
    * the lock is released.
    */
   public static final ReentrantLock connectLock = new ReentrantLock();
   /**
    * Process-wide cache of upper-cased device name to device id, filled from every shared client's
    * device list, so later sessions can resolve names the current client did not report.
    */
   public static final ConcurrentHashMap knownDevices = new ConcurrentHashMap();

   public ProbeSender(CameraInfo2 config, String deviceName, String serverHost, TaggedHolder3 progressListener, Map deviceIdMap, int definition) throws SocketException {
      this.deviceName = deviceName;
      this.serverHost = serverHost;
      this.progressListener = progressListener;
      this.deviceIdMap = deviceIdMap;
      this.definition = (byte)definition;
      this.closed = new AtomicBoolean(false);
      // Lookup, replacement and the attempts increment happen under the registry lock that
      // disconnect also holds when it decrements, so the count and the registry entry change
      // together.
      HashMap registry = RaltaraClient.registry;
      RaltaraClient session;
      synchronized (registry) {
         session = (RaltaraClient)registry.get(config.id);
         // A closed shared client is replaced by a fresh one
         if (session == null || session.closed) {
            session = new RaltaraClient(config);
            registry.put(config.id, session);
         }

         // Counts this instance as a user of the shared client; disconnect undoes it and closes
         // the client when the count reaches zero.
         session.attempts++;
      }

      this.sharedSession = session;
      PacketReceiver receiver = new PacketReceiver(this.sharedSession);
      // pendingRequests holds every live instance on this client; its size tells isSessionPacket
      // whether incoming datagrams must be filtered by session.
      this.sharedSession.pendingRequests.add(receiver);
      this.packetReceiver = receiver;
      // 65536 bytes holds any UDP datagram, so a copied datagram never needs truncating.
      this.receiveBuffer = new byte[65536];
      this.lanAddresses = new CopyOnWriteArrayList();
      this.relayEndpoints = new ArrayList();
      this.relayAddresses = new ArrayList();
      // The delegate points back to this instance; receiveLoop reaches the owner's listener and
      // counters through delegate.target.
      this.avBuffer = new AvRingBuffer(new WrappedDelegate(this));
      this.outgoingPackets = new ConcurrentLinkedQueue();
   }

   /**
    * Builds a sealed property-write packet for the server and queues it for the streaming loop;
    * before streaming starts or after close the call does nothing.
    */
   public final void writeProperty(String name, String value) {
      if (this.streaming && !this.closed.get()) {
         ConcurrentLinkedQueue queue = this.outgoingPackets;
         RaltaraClient session = this.sharedSession;
         CameraInfo2 config = session.config;
         long routingSessionId = session.routingSessionId;
         int sequence = this.nextSequence();
         long uid = this.targetUid;
         MtpKey sessionKey = this.sharedSession.getSessionKey();
         Charset charset = Charsets.UTF_8;
         byte[] nameBytes = name.getBytes(charset);
         byte[] valueBytes = value.getBytes(charset);
         // The name length must fit the single byte at 39 and the value length is stored as a
         // short at 40; larger inputs throw IllegalArgumentException.
         if (nameBytes.length <= 255 && valueBytes.length <= 30720) {
            // Header of 50 bytes, the name, one zero byte, the value, then one trailing byte. For
            // name "a" and value "on" this is 1 + 51 + 2 + 1 = 55 bytes, with the name at 50 and
            // the value at 52.
            int length = nameBytes.length + 51 + valueBytes.length + 1;
            Random random = PacketUtil.random;
            // The last argument joins a random 15-bit number shifted left by one with fixed high
            // bits, so each packet carries a fresh even value in that field.
            byte[] packet = PacketUtil.newPacketFor(length, 172, config, routingSessionId, sequence, random.nextInt(32767) << 1 | 0xe0000);
            ByteIo.writeLong(24, config.id, packet);
            ByteIo.writeInt(32, random.nextInt() & 0x7fffffff, packet);
            ByteIo.writeShort(36, 1, packet);
            packet[38] = 3;
            packet[39] = (byte)nameBytes.length;
            ByteIo.writeShort(40, valueBytes.length, packet);
            ByteIo.writeLong(42, uid, packet);
            ArrayUtils.copyInto(nameBytes, packet, 50, 0, 0, 12);
            ArrayUtils.copyInto(valueBytes, packet, nameBytes.length + 51, 0, 0, 12);
            // Sealing must come after all fields are written, since the seal covers the packet as
            // it stands.
            PacketUtil.sealWith(packet, sessionKey);
            queue.add(packet);
            Log.i("RaltaraSession", "[Raltara] Write property " + name + "=" + value);
            return;
         }

         throw new IllegalArgumentException("Failed requirement.");
      }
   }

   /**
    * Learns a direct camera address, keeping only site-local IPv4 ones (10/8, 172.16/12,
    * 192.168/16); public, IPv6 and duplicate addresses are ignored.
    */
   public final void addLanAddress(InetSocketAddress addr) {
      InetAddress inetAddress = addr.getAddress();
      if (inetAddress instanceof Inet4Address && ((Inet4Address)inetAddress).isSiteLocalAddress()) {
         if (this.lanAddresses.contains(addr)) {
            return;
         }

         this.lanAddresses.add(addr);
         Log.i("RaltaraSession", "[Raltara] Discovered camera MTP address " + addr);
      }
   }

   /**
    * Finds where the camera can be reached. It sends CALLING until the server answers with ports
    * and relays, records candidate addresses, opens the session and activates relays, then sends
    * discovery packets until the camera opens the KCP channel. It throws when there is neither a
    * server host nor a relay.
    */
   public final void connect() {
      try {
         int random = PacketUtil.random.nextInt();
         // Zero is replaced by 1 so that the session id and both conversation ids are never zero.
         if (random == 0) {
            random = 1;
         }

         this.sessionId = random;
         this.sessionIdLow = random & 2147483647;
         this.sessionIdHigh = random | Integer.MIN_VALUE;
         byte[] sharedKey = new byte[8];
         PacketUtil.secureRandom.nextBytes(sharedKey);
         this.mtpKey = new MtpKey(sharedKey);
         InetAddress localAddress = this.getLocalAddress();
         // The callable built here sends the CALLING request carrying the new shared key; the loop
         // below invokes it again on every resend.
         CameraLogMessage callingPkt = new CameraLogMessage(this, localAddress, sharedKey, (byte)3);
         callingPkt.invoke();
         // Over the 12-second window CALLING goes out at 0, 4 and 8 seconds, so at most three
         // times.
         long deadline = System.currentTimeMillis() + 12000L;
         long resendAt = System.currentTimeMillis() + 4000L;
         int mtpPort = 0;
         boolean gotMtpRes = false;
         int outerPort = 0;
         int lanPort = 0;
         int sessionPort = 0;

         while(System.currentTimeMillis() < deadline) {
            if (System.currentTimeMillis() >= resendAt) {
               Log.i("RaltaraSession", "[Raltara] No MTP_RES yet, resending CALLING");
               callingPkt.invoke();
               resendAt += 4000L;
            }

            // The wait ends at the sooner of the deadline and the next resend. receiveFromSession
            // skips datagrams not from the server address and returns -1 on timeout.
            int len = this.receiveFromSession((int)(Math.min(deadline, resendAt) - System.currentTimeMillis()));
            // A first byte of -64 (0xC0) marks a framed peer packet, which is not encrypted; only
            // other packets are decrypted with the session key.
            if (len >= 0 && this.receiveBuffer[0] != -64) {
               byte[] plaintext = PacketUtil.tryDecrypt(len, this.sharedSession.getSessionKey(), this.receiveBuffer);
               if (plaintext != null) {
                  int cmdByte = plaintext[1] & 255;
                  // A 164 reply gives only the MTP port at 36; the loop keeps waiting for the 163
                  // reply that carries the other ports and relays.
                  if (cmdByte == 164 && len >= 38) {
                     mtpPort = ByteIo.readUnsignedShort(36, plaintext);
                     gotMtpRes = true;
                  }

                  // A 163 reply counts only if the device id at 40 equals targetUid; it supplies
                  // the outer port at 88, the LAN port at 90 and the session port at 94, and ends
                  // the wait.
                  if (cmdByte == 163 && len >= 104 && ByteIo.readLong(40, plaintext) == this.targetUid) {
                     outerPort = ByteIo.readUnsignedShort(88, plaintext);
                     lanPort = ByteIo.readUnsignedShort(90, plaintext);
                     sessionPort = ByteIo.readUnsignedShort(94, plaintext);
                     if (len >= 123) {
                        int relayCount = plaintext[120] & 255;
                        // The relay count byte at 120 is capped at 32, and the loop also stops at
                        // the end of the packet, so a large count cannot read past it.
                        if (relayCount > 32) {
                           relayCount = 32;
                        }

                        int offset = 122;

                        // Each relay entry is 16 bytes: port at +10, IPv4 address at +12
                        for(int i = 0; i < relayCount && offset + 16 <= len; ++i) {
                           ByteIo.readUnsignedShort(offset + 8, plaintext);
                           // For the entry at offset 122 the port is read at 132 and 133 and the
                           // address at 134 to 137, and the next entry starts at 138.
                           int port = ByteIo.readUnsignedShort(offset + 10, plaintext);
                           offset += 12;
                           InetAddress relayIp = InetAddress.getByAddress(ArrayUtils.copyOfRange(offset, offset + 4, plaintext));
                           this.relayEndpoints.add(new RelayEndpoint(new InetSocketAddress(relayIp, port)));
                           offset += 4;
                        }
                     }

                     int relayCount = this.relayEndpoints.size();
                     Log.i("RaltaraSession", MessageBuilder2.concatInts(outerPort, sessionPort, "[Raltara] MTP_RES: outer port ", ", session port ", ", LAN port ").append(lanPort).append(", ").append(relayCount).append(" relays").toString());
                     break;
                  }
               }
            }
         }

         // Failing here also clears routingReady, so the next connectSession resets the shared
         // client first; gotMtpRes picks which step the message blames.
         if (this.serverHost == null && this.relayEndpoints.isEmpty()) {
            this.sharedSession.routingReady = false;
            throw new FlaggedIOException2(gotMtpRes ? "No MTP_RES response (no relay, no LAN)" : "No CALLING response");
         }

         this.progressListener.applyMode(60);
         String host = this.serverHost;
         if (host != null) {
            InetAddress hostAddress = InetAddress.getByName(host);
            // Every nonzero learned port plus three fixed ports becomes a candidate on the
            // configured host; contains keeps duplicates out, for example when the LAN and session
            // ports are equal.
            int[] ports = new int[]{sessionPort, lanPort, mtpPort, outerPort, 6789, 32761, 32100};

            for(int i = 0; i < 7; ++i) {
               int port = ports[i];
               if (port != 0) {
                  InetSocketAddress addr = new InetSocketAddress(hostAddress, port);
                  if (!this.lanAddresses.contains(addr)) {
                     this.lanAddresses.add(addr);
                  }
               }
            }
         }

         ArrayList endpoints = this.relayEndpoints;
         ArrayList endpointAddresses = new ArrayList(CollectionsKt.collectionSizeOrDefault(endpoints, 10));
         for (RelayEndpoint endpoint : (ArrayList<RelayEndpoint>)endpoints) {
            endpointAddresses.add(endpoint.address);
         }

         // Going through a set removes duplicate relay addresses before they are added to
         // relayAddresses.
         for (InetSocketAddress addr : (List<InetSocketAddress>)CollectionUtils.toList(CollectionUtils.toMutableSet(endpointAddresses))) {
            this.relayAddresses.add(addr);
         }

         RaltaraClient session = this.sharedSession;
         CameraInfo2 config = session.config;
         int sid = this.sessionId;
         long uid = this.targetUid;
         long routingSessionId = session.routingSessionId;
         MtpKey sessionKey = this.sharedSession.getSessionKey();
         // The open request carries the session id at 26, this client's config id at 30 and the
         // target id at 38, sealed with the session key and sent to the server.
         byte[] openPkt = PacketUtil.newPacket(122, (byte)126, 162, routingSessionId, 0, 393216);
         ByteIo.writeInt(26, sid, openPkt);
         ByteIo.writeLong(30, config.id, openPkt);
         ByteIo.writeLong(38, uid, openPkt);
         PacketUtil.sealWith(openPkt, sessionKey);
         this.sendToServer(openPkt);
         // Relay activation happens only when MTP_RES listed relays; the activation packet gets
         // its checksum after all fields, including the current time at 38, are written.
         if (!this.relayEndpoints.isEmpty()) {
            byte[] actPkt = TuyaSessionHelper.newHeader(74, 128);
            actPkt[7] = 1;
            ByteIo.writeShort(8, 68, actPkt);
            ByteIo.writeInt(10, this.sessionId, actPkt);
            ByteIo.writeLong(18, this.sharedSession.config.id, actPkt);
            ByteIo.writeLong(26, this.targetUid, actPkt);
            ByteIo.writeLong(38, System.currentTimeMillis(), actPkt);
            TuyaSessionHelper.updateChecksum(actPkt);
            for (InetSocketAddress relayAddr : (ArrayList<InetSocketAddress>)this.relayAddresses) {
               this.sendTo(actPkt, relayAddr);
            }

            // The activation thread gets every known target (LAN candidates, the server and the
            // relays) and at most the first four relay ports; disconnect interrupts it through
            // relayThread.
            ArrayList addrsToSend = new ArrayList(this.lanAddresses);
            addrsToSend.add(this.sharedSession.getServerAddress());
            addrsToSend.addAll(this.relayAddresses);
            ArrayList ports = new ArrayList(CollectionsKt.collectionSizeOrDefault(this.relayEndpoints, 10));
            for (RelayEndpoint endpoint : (ArrayList<RelayEndpoint>)this.relayEndpoints) {
               ports.add(Integer.valueOf(endpoint.address.getPort()));
            }

            List relayPorts = CollectionUtils.take(ports, 4);
            Thread relay = new Thread(new CallbackTask(this, relayPorts, addrsToSend, (byte)25), "RaltaraRelayActivation");
            relay.setDaemon(true);
            relay.start();
            this.relayThread = relay;
         }

         // Command 202 discovery goes to every LAN candidate and the server; the extra random
         // packet goes only to candidates on the configured host's address.
         byte[] discoveryPkt = PacketUtil.buildPacket(this.sharedSession.routingSessionId, this.targetUid, 202, this.sessionId);
         byte[] randomPkt = PacketUtil.newRandomPacket();
         InetAddress serverAddress = this.serverHost != null ? InetAddress.getByName(this.serverHost) : null;
         for (InetSocketAddress addr : (CopyOnWriteArrayList<InetSocketAddress>)this.lanAddresses) {
            this.sendTo(discoveryPkt, addr);
            if (Intrinsics.areEqual(addr.getAddress(), serverAddress)) {
               this.sendTo(randomPkt, addr);
            }
         }

         this.sendToServer(discoveryPkt);
         long udpListenStart = 0L;
         boolean sentReply = false;
         boolean kcpCreated = false;

         // Listen until the camera opens the KCP channel, then up to 3 more seconds
         for(int attempt = 0; attempt < 30 && (!kcpCreated || System.currentTimeMillis() - udpListenStart < 3000L); ++attempt) {
            int len = this.receivePacket(400);
            if (len < 0) {
               // On every third empty poll (attempts 2, 5, 8 and so on) discovery is resent to all
               // candidates and a keyed packet goes to the server.
               if (attempt % 3 == 2) {
                  byte[] retryPkt = PacketUtil.buildPacket(this.sharedSession.routingSessionId, this.targetUid, 202, this.sessionId);
                  for (InetSocketAddress addr : (CopyOnWriteArrayList<InetSocketAddress>)this.lanAddresses) {
                     this.sendTo(retryPkt, addr);
                  }

                  this.sendToServer(retryPkt);
                  this.sendToServer(PacketUtil.buildKeyedPacket(this.sharedSession.config, this.nextSequence(), this.sharedSession.getSessionKey()));
               }

               if (kcpCreated && sentReply) {
                  // A null address sends the ping only to the LAN candidates, not to a sender or
                  // the relays.
                  this.sendPing((InetSocketAddress)null);
               }
            } else {
               InetSocketAddress fromAddr = this.lastSenderAddress;
               boolean fromServer = this.isFromRelay();
               byte[] buffer = this.receiveBuffer;
               if (buffer[0] == -64) {
                  if (this.isSessionPacket(len, buffer)) {
                     // Only datagrams that came directly and have the short header teach a LAN
                     // address; relayed ones and extended-header ones do not.
                     if (!fromServer && !this.hasExtendedHeader()) {
                        this.addLanAddress(fromAddr);
                     }

                     if (!fromServer) {
                        // Bits 5 and 6 of the second byte choose the header: nonzero means a
                        // 14-byte header, zero means a 6-byte one.
                        int headerSize = (this.receiveBuffer[1] >>> 5 & 3) != 0 ? 14 : 6;
                        // A body starting with bytes 0 and 1 is taken as the channel-create
                        // message. Each one gets a reply, but the ping goes out only once.
                        if (len >= headerSize + 8 && this.receiveBuffer[headerSize] == 0 && (this.receiveBuffer[headerSize + 1] & 255) == 1) {
                           if (!kcpCreated) {
                              udpListenStart = System.currentTimeMillis();
                              Log.i("RaltaraSession", "[Raltara] CREATE_KCP received from " + fromAddr);
                              kcpCreated = true;
                           }

                           this.sendReply(len, fromAddr, true);
                           if (!sentReply) {
                              this.sendPing(fromAddr);
                              sentReply = true;
                           }
                        }
                     }
                  }
               } else {
                  byte[] packet = PacketUtil.tryDecrypt(len, this.sharedSession.getSessionKey(), buffer);
                  if (packet != null) {
                     int cmdByte = packet[1] & 255;
                     // An encrypted 203 or 2 from a direct sender also counts as the channel being
                     // open, and starts the 3-second window if no create was seen.
                     if ((cmdByte == 203 || cmdByte == 2) && !fromServer && !kcpCreated) {
                        this.addLanAddress(fromAddr);
                        udpListenStart = System.currentTimeMillis();
                        this.sendPing((InetSocketAddress)null);
                        sentReply = true;
                        kcpCreated = true;
                     }

                     // A camera's own 202 discovery is answered with 203 to the sender, whose
                     // address is then learned.
                     if (cmdByte == 202 && !fromServer) {
                        this.sendTo(PacketUtil.buildPacket(this.sharedSession.routingSessionId, this.targetUid, 203, this.sessionId), fromAddr);
                        this.addLanAddress(fromAddr);
                     }
                  }
               }
            }
         }

         Log.i("RaltaraSession", "[Raltara] ".concat(!this.lanAddresses.isEmpty() ? "Using LAN direct (" + this.lanAddresses.size() + " addresses)" : "Using UDP relay (" + this.relayAddresses.size() + " relays)"));
         this.progressListener.applyMode(70);
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   /**
    * compareAndSet makes teardown run once, even though connectSession's finally block may call it
    * after another caller already has.
    */
   public final void disconnect() {
      if (this.closed.compareAndSet(false, true)) {
         RaltaraClient session = this.sharedSession;
         session.pendingRequests.remove(this.packetReceiver);
         HashMap registry = RaltaraClient.registry;
         synchronized (registry) {
            // The last user closes the shared socket and stops its receive thread. The registry
            // entry is removed only if it still points to this client, since a newer client may
            // have replaced it.
            if (--session.attempts <= 0) {
               session.closed = true;
               session.socket.close();
               session.receiveThread.interrupt();
               if (registry.get(session.config.id) == session) {
                  registry.remove(Long.valueOf(session.config.id));
               }
            }
         }

         Thread kcp = this.kcpThread;
         if (kcp != null) {
            kcp.interrupt();
         }

         Thread relay = this.relayThread;
         if (relay != null) {
            relay.interrupt();
         }
      }

   }

   /**
    * Drains both channels without blocking. Each data segment is decoded and its payload range is
    * appended to avBuffer. Whole frames are then parsed from the buffer start, and what they
    * consume is removed at the end. Incomplete frames stay for the next call, and bad bytes are
    * skipped by searching for the next magic.
    */
   public final void receiveLoop() {
      try {
         byte[] segment;
         while((segment = this.dataKcp.receive()) != null) {
            IntRange range = TuyaSessionHelper.decodeFrame(segment, this.mtpKey);
            // A null or empty range means the segment gave no payload, so nothing is appended.
            if (range == null || range.isEmpty()) {
               continue;
            }

            AvRingBuffer buffer = this.avBuffer;
            int start = range.getFirst();
            int count = range.getLast() + 1 - start;
            int required = buffer.size + count;
            byte[] stored = (byte[])buffer.buffer;
            // Growth doubles capacity or takes exactly what is needed: with capacity 4096, size
            // 4000 and 200 new bytes, 4200 are needed and the buffer becomes 8192.
            if (required > stored.length) {
               stored = Arrays.copyOf(stored, Math.max(stored.length << 1, required));
               buffer.buffer = stored;
            }

            // Appends segment bytes start through last at offset size.
            ArrayUtils.copyInto(buffer.size, segment, start, stored, start + count);
            buffer.size += count;
            int pos = 0;

            while(true) {
               // Frame length to consume: 0 waits for more data, -1 means resync
               int frameLen = 28;
               parse: {
                  // Fewer than 28 bytes left cannot hold a header, so parsing waits for the next
                  // segment.
                  if (buffer.size - pos < 28) {
                     frameLen = 0;
                     break parse;
                  }

                  if (!buffer.hasMagicAt(pos)) {
                     frameLen = -1;
                     break parse;
                  }

                  byte[] data = (byte[])buffer.buffer;
                  int frameType = data[pos + 5] & 255;
                  // Type 0 carries audio and video: the audio chunk count is at 6, the video
                  // length at 8, and a table of 2-byte audio lengths follows the 28-byte header.
                  if (frameType == 0) {
                     int audioCount = ByteIo.readUnsignedShort(pos + 6, data);
                     int videoLen = ByteIo.readInt(pos + 8, (byte[])buffer.buffer);
                     // Counts over 64, negative video lengths or video over 4 MiB are taken as
                     // corruption and trigger a resync instead of a huge wait.
                     if (audioCount > 64 || videoLen < 0 || videoLen >= 4194305) {
                        frameLen = -1;
                        break parse;
                     }

                     int tableStart = pos + 28;
                     int tableLen = audioCount << 1;
                     if (buffer.size - tableStart < tableLen) {
                        frameLen = 0;
                        break parse;
                     }

                     int audioTotal = 0;
                     for(int i = 0; i < audioCount; ++i) {
                        int chunkLen = ByteIo.readUnsignedShort((i << 1) + tableStart, (byte[])buffer.buffer);
                        if (chunkLen > 10240) {
                           frameLen = -1;
                           break parse;
                        }

                        audioTotal += chunkLen;
                     }

                     // With 2 audio chunks of 160 bytes and 1000 video bytes the frame is 28 + 4 +
                     // 320 + 1000 = 1352 bytes, and nothing is delivered until all of it is
                     // buffered.
                     frameLen = (tableLen + 28 + audioTotal + videoLen);
                     if (buffer.size - pos < frameLen) {
                        frameLen = 0;
                        break parse;
                     }

                     ByteIo.readLong(pos + 20, (byte[])buffer.buffer);
                     ProbeSender owner = (ProbeSender)((WrappedDelegate)buffer.delegate).target;
                     int payloadPos = tableLen + tableStart;

                     // Audio payloads lie back to back after the table. Every chunk is counted in
                     // angleProvider, but it is passed on only when a codec context exists, the
                     // state has flag 2 and a streamer is set; the timestamp is in microseconds.
                     for(int i = 0; i < audioCount; ++i) {
                        int chunkLen = ByteIo.readUnsignedShort((i << 1) + tableStart, (byte[])buffer.buffer);
                        if (chunkLen > 0) {
                           byte[] frameData = (byte[])buffer.buffer;
                           RaltaraSession stream = (RaltaraSession)owner.progressListener.primary;
                           stream.angleProvider.addSample(chunkLen);
                           AudioCodecContext context = stream.audioCodec;
                           if (context != null && ((CameraState2)stream.state).has(2)) {
                              AudioCodecCallbacks player = stream.streamer;
                              if (player != null) {
                                 player.onAudioFrame(context, ArrayUtils.copyOfRange(payloadPos, payloadPos + chunkLen, frameData), 0, chunkLen, System.nanoTime() / 1000L);
                              }
                           }
                        }

                        payloadPos += chunkLen;
                     }

                     if (videoLen > 0) {
                        byte[] frameData = (byte[])buffer.buffer;
                        TaggedHolder3 listener = owner.progressListener;
                        ((RaltaraSession)listener.primary).angleProvider.addSample(videoLen);
                        NalUnitAssembler assembler = (NalUnitAssembler)listener.secondary;
                        int needed = assembler.length + videoLen;
                        // If the assembler would exceed 4 MiB, all its state is reset and this
                        // video payload is dropped, so parsing starts again at the next start
                        // code.
                        if (needed > 4194304) {
                           assembler.length = 0;
                           assembler.nalStart = -1;
                           assembler.scanPos = 0;
                           assembler.frameLength = 0;
                           assembler.hasSlice = false;
                           assembler.keyFrame = false;
                        } else {
                           byte[] nalBuffer = assembler.buffer;
                           if (needed > nalBuffer.length) {
                              nalBuffer = Arrays.copyOf(nalBuffer, Math.max(needed, nalBuffer.length << 1));
                           }

                           assembler.buffer = nalBuffer;
                           ArrayUtils.copyInto(assembler.length, frameData, payloadPos, nalBuffer, payloadPos + videoLen);
                           assembler.length += videoLen;
                           int nalStart = assembler.nalStart;
                           // nalStart of -1 means no start code has been seen in the buffered
                           // bytes yet.
                           if (nalStart < 0) {
                              nalStart = 0;
                           }

                           // Scanning resumes where the last call stopped, so bytes already
                           // checked are not checked again.
                           int scan = Math.max(assembler.scanPos, nalStart);
                           int length;

                           // Split the H.264 byte stream at 00 00 01 start codes
                           while(true) {
                              int next = scan + 3;
                              length = assembler.length;
                              if (next > length) {
                                 break;
                              }

                              byte[] nal = assembler.buffer;
                              if (nal[scan] == 0 && nal[scan + 1] == 0 && nal[scan + 2] == 1) {
                                 int currentStart = assembler.nalStart;
                                 if (currentStart >= 0) {
                                    // Stepping back over zero bytes keeps the leading zero of a
                                    // 4-byte start code (00 00 00 01) out of the previous NAL
                                    // unit. If only zeros remain, that NAL unit is dropped.
                                    while(scan > currentStart) {
                                       byte[] bytes = assembler.buffer;
                                       if (bytes[scan - 1] == 0) {
                                          --scan;
                                          continue;
                                       }

                                       // The low 5 bits give the H.264 NAL type: 1 is a non-IDR
                                       // slice, 5 an IDR slice, and 6 to 9 are SEI, SPS, PPS and
                                       // access unit delimiter.
                                       int nalType = bytes[currentStart] & 31;
                                       boolean isSlice = nalType == 1 || nalType == 5;
                                       flush: {
                                          // Once a picture has a slice, types 6 to 9 always close
                                          // it, types 1 and 5 close it only when they start a new
                                          // picture, and other types join the current frame.
                                          if (assembler.hasSlice) {
                                             boundary: {
                                                if (nalType != 1) {
                                                   switch (nalType) {
                                                      case 5:
                                                         break;
                                                      case 6:
                                                      case 7:
                                                      case 8:
                                                      case 9:
                                                         break boundary;
                                                      default:
                                                         break flush;
                                                   }
                                                }

                                                // A slice starting a new picture has first_mb_in_slice == 0
                                                if (scan - currentStart <= 1 || (bytes[currentStart + 1] & 128) == 0) {
                                                   break flush;
                                                }
                                             }

                                             // The finished picture is handed on as a copy trimmed
                                             // to its length, so the frame array can be reused for
                                             // the next picture.
                                             int pending = assembler.frameLength;
                                             if (pending > 0) {
                                                assembler.frameListener.onFrame(Arrays.copyOf(assembler.frame, pending), assembler.frameLength, assembler.keyFrame);
                                             }

                                             assembler.frameLength = 0;
                                             assembler.hasSlice = false;
                                             assembler.keyFrame = false;
                                          }
                                       }

                                       // Each NAL unit is stored with a 4-byte start code: a
                                       // 10-byte unit at frameLength 0 makes frameLength 14.
                                       int nalLen = scan - currentStart;
                                       byte[] frame = assembler.frame;
                                       int frameRequired = assembler.frameLength + 4 + nalLen;
                                       if (frameRequired > frame.length) {
                                          frame = Arrays.copyOf(frame, Math.max(frameRequired, frame.length << 1));
                                       }

                                       assembler.frame = frame;
                                       int frameLength = assembler.frameLength;
                                       frame[frameLength] = 0;
                                       frame[frameLength + 1] = 0;
                                       frame[frameLength + 2] = 0;
                                       frame[frameLength + 3] = 1;
                                       ArrayUtils.copyInto(frameLength + 4, assembler.buffer, currentStart, frame, scan);
                                       assembler.frameLength = nalLen + 4 + assembler.frameLength;
                                       if (isSlice) {
                                          assembler.hasSlice = true;
                                       }

                                       // An IDR slice or an SPS marks the picture being built as a
                                       // key frame.
                                       if (nalType == 5 || nalType == 7) {
                                          assembler.keyFrame = true;
                                       }
                                       break;
                                    }
                                 }

                                 assembler.nalStart = next;
                                 scan = next;
                                 continue;
                              }

                              ++scan;
                           }

                           assembler.scanPos = scan;
                           // Bytes before nalStart are already in frame and are removed. Without
                           // any start code, all but the last two bytes are removed, because a
                           // start code may span two appends; for length 100 that removes 98.
                           int consumed = assembler.nalStart;
                           if (consumed < 0) {
                              length -= 2;
                              consumed = Math.max(0, length);
                           }

                           if (consumed > 0) {
                              byte[] nal = assembler.buffer;
                              ArrayUtils.copyInto(0, nal, consumed, nal, assembler.length);
                              assembler.length -= consumed;
                              // scanPos and nalStart move back by the number of bytes removed, so
                              // they still point at the same bytes.
                              assembler.scanPos -= consumed;
                              int currentStart = assembler.nalStart;
                              if (currentStart >= 0) {
                                 assembler.nalStart = currentStart - consumed;
                              }
                           }
                        }
                     }
                  } else if (frameType == 3 || frameType == 4) {
                     // Types 3 and 4 carry a payload whose length is at 6 after the 28-byte
                     // header; it is only logged, as AV user data.
                     int payloadLen = ByteIo.readUnsignedShort(pos + 6, data);
                     frameLen = payloadLen + 28;
                     if (buffer.size - pos < frameLen) {
                        frameLen = 0;
                        break parse;
                     }

                     ProbeSender owner = (ProbeSender)((WrappedDelegate)buffer.delegate).target;
                     owner.logUserData(pos + 28, "AV", payloadLen, (byte[])buffer.buffer);
                  } else if (frameType == 1 || frameType == 5) {
                     ProbeSender owner = (ProbeSender)((WrappedDelegate)buffer.delegate).target;
                     int codec = data[pos + 8] & 255;
                     int channelMode = data[pos + 10] & 255;
                     int sampleRate = ByteIo.readInt(pos + 12, data);
                     AvInfo info = new AvInfo(codec, channelMode, data[pos + 11] & 255, sampleRate, ((byte[])buffer.buffer)[pos + 19] & 255);
                     Log.i("RaltaraSession", "[Raltara] AV info: " + info);
                     // The first AV info belongs to the stream start, so a second one after a
                     // definition request is taken to mean the new definition took effect.
                     if (++owner.avInfoCount > 1 && owner.definitionRequests > 0 && !owner.definitionApplied) {
                        owner.definitionApplied = true;
                        Log.i("RaltaraSession", "[Raltara] Definition " + (int)owner.definition + " applied");
                     }

                     RaltaraSession stream = (RaltaraSession)owner.progressListener.primary;
                     int codecId;
                     // Camera codec values 0, 1 and 2 keep their numbers, 4 maps to 11, and
                     // anything else becomes -1, meaning unsupported.
                     if (codec == 0) {
                        codecId = 0;
                     } else if (codec == 1) {
                        codecId = 1;
                     } else if (codec == 2) {
                        codecId = 2;
                     } else if (codec == 4) {
                        codecId = 11;
                     } else {
                        codecId = -1;
                     }

                     AudioCodecContext context = stream.audioCodec;
                     // The audio context is rebuilt only when codec or sample rate changes. An
                     // unsupported codec clears it, so audio chunks are dropped by the null check
                     // above.
                     if (context == null || context.codecType != codecId || context.sampleRate != sampleRate) {
                        Logger2 logger = Logger2.INSTANCE;
                        Logger2.setTag("k76");
                        Logger2.logLazy(() -> info);
                        if (codecId == -1) {
                           logger.setTag("k76");
                           LogLevel level = LogLevel.WARN;
                           Throwable trace = new Throwable();
                           if (logger.isLoggable(level)) {
                              String message = "[Wyze] Raltara unsupported audio codec ".concat(String.valueOf(codec));
                              Logger2.log(level, message, null, trace);
                           }

                           stream.audioCodec = null;
                        } else {
                           AudioCodecContext newContext = new AudioCodecContext((short)codecId);
                           // Channel mode 1 sets two channels; any other mode sets one.
                           newContext.setCodecParams((short)codecId, -1, sampleRate, (short)(channelMode == 1 ? 2 : 1), (short)-1);
                           stream.audioCodec = newContext;
                           AudioCodecCallbacks player = stream.streamer;
                           if (player != null) {
                              player.onOpened();
                           }
                        }
                     }

                     frameLen = 28;
                  }
               }

               // Resync searches from one byte past the bad frame for the next 4-byte magic. If
               // there is none, the last 3 bytes are kept in case the magic spans segments: with
               // pos 0 and size 10, parsing resumes at 7.
               if (frameLen < 0) {
                  int resyncStart = pos + 1;
                  int scan = resyncStart;
                  int next;
                  while(true) {
                     int size = buffer.size;
                     if (scan + 4 > size) {
                        next = Math.max(resyncStart, size - 3);
                        break;
                     }

                     if (buffer.hasMagicAt(scan)) {
                        next = scan;
                        break;
                     }

                     ++scan;
                  }

                  int previous = buffer.resyncCount;
                  int resyncs = buffer.resyncCount = previous + 1;
                  // Only the first resync and every hundredth after it are logged, so a broken
                  // stream does not flood the log.
                  if (previous % 100 == 0) {
                     Log.w("RaltaraAvStream", "[Raltara] AV stream resync (" + resyncs + " times), skipped " + (next - pos) + " bytes");
                  }

                  pos = next;
                  continue;
               }

               if (frameLen == 0) {
                  break;
               }

               pos += frameLen;
            }

            // Removes parsed bytes so the next segment appends after the unparsed tail.
            if (pos > 0) {
               byte[] remaining = (byte[])buffer.buffer;
               ArrayUtils.copyInto(0, remaining, pos, remaining, buffer.size);
               buffer.size -= pos;
            }
         }

         byte[] message;
         while((message = this.ctrlKcp.receive()) != null) {
            // Type 3 messages carry an AVSTREAMCTL action at 8. Actions 4 and 5 end the session
            // with an exception; other actions schedule the first definition request if none was
            // sent.
            if (message.length >= 12 && message[0] == 3) {
               int action = ByteIo.readInt(8, message);
               Log.i("RaltaraSession", "[Raltara] AVSTREAMCTL on CTRL: action " + action);
               if (action == 4 || action == 5) {
                  throw new FlaggedIOException2("Stream closed by camera (action " + action + ")");
               }

               if (this.definitionRequests == 0) {
                  this.pendingDefinitionTime = System.currentTimeMillis();
               }
            } else if (message.length >= 12 && message[0] == 2) {
               // The message is decoded with the MTP key before the bytes after its 12-byte header
               // are logged as control user data.
               TuyaSessionHelper.decodeFrame(message, this.mtpKey);
               this.logUserData(12, "CTRL", message.length - 12, message);
            } else {
               Log.i("RaltaraSession", "[Raltara] CTRL data type " + (message[0] & 255) + ": " + ByteIo.hexDump(0, Math.min(message.length, 32), message));
            }
         }
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   /**
    * True for the 14-byte header form, whose bytes 6 to 13 carry a device id (see
    * isSessionPacket); reads the latest received datagram.
    */
   public final boolean hasExtendedHeader() {
      return (ByteIo.readByte(1, this.receiveBuffer) >>> 5 & 3) != 0;
   }

   /**
    * True when the latest datagram came from the shared client's server address; it needs a prior
    * successful receivePacket, since lastSenderAddress starts null.
    */
   public final boolean isFromRelay() {
      return this.lastSenderAddress.equals(this.sharedSession.getServerAddress());
   }

   /**
    * Decides whether a framed datagram belongs to this session. It checks the device id in an
    * extended header, then the session or device id in a frame body, then walks the 24-byte KCP
    * segment headers looking for either conversation id. Non-framed datagrams return false only
    * when filtering is on.
    */
   public final boolean isSessionPacket(int len, byte[] buf) {
      // Filtering is only needed when several sessions share the socket
      if (this.sharedSession.pendingRequests.size() > 1) {
         if (len >= 6 && buf[0] == -64) {
            int headerSize = (buf[1] >>> 5 & 3) != 0 ? 14 : 6;
            if (headerSize == 14 && len >= 14 && ByteIo.readLong(6, buf) == this.targetUid) {
               return true;
            }

            Pair header = TuyaSessionHelper.readFrameHeader(len, buf);
            int offset = ((Number)header.getFirst()).intValue();
            if (((Number)header.getSecond()).intValue() != 0 && len >= headerSize + 28) {
               if (ByteIo.readInt(headerSize + 4, buf) == this.sessionId || ByteIo.readLong(headerSize + 12, buf) == this.targetUid) {
                  return true;
               }

               if (ByteIo.readLong(headerSize + 20, buf) == this.targetUid) {
                  return true;
               }
            }

            int segmentLen;
            for(; offset + 24 <= len; offset += segmentLen) {
               int conv = ByteIo.readInt(offset, buf);
               if (conv == this.sessionIdLow || conv == this.sessionIdHigh) {
                  return true;
               }

               // Each segment is its 24-byte header plus the body length at 20, so a length of 100
               // moves the walk 124 bytes; a negative length stops it with a no-match result.
               segmentLen = ByteIo.readInt(offset + 20, buf);
               if (segmentLen < 0) {
                  return false;
               }

               segmentLen += 24;
            }
         }

         return false;
      }

      return true;
   }

   /**
    * Output path of both channels. With no LAN address known, each datagram is wrapped with the
    * device id and sent to every relay; otherwise it is framed and sent to the locked address or,
    * if none is locked, to every LAN candidate.
    */
   public final void sendToPeers(int plaintextLen, byte[] plaintext) {
      InetSocketAddress lan = this.lanAddress;
      if (lan == null && this.lanAddresses.isEmpty()) {
         byte[] pkt = TuyaSessionHelper.buildTimestampPacket(plaintext, 0, plaintextLen, this.targetUid, false);
         for (InetSocketAddress relayAddr : (ArrayList<InetSocketAddress>)this.relayAddresses) {
            this.sendTo(pkt, relayAddr);
         }
      } else {
         byte[] pkt = TuyaSessionHelper.buildFramedPacket(plaintextLen, false, plaintext);
         if (lan != null) {
            this.sendTo(pkt, lan);
            return;
         }

         for (InetSocketAddress lanAddr : (CopyOnWriteArrayList<InetSocketAddress>)this.lanAddresses) {
            this.sendTo(pkt, lanAddr);
         }
      }

   }

   /**
    * Sends the server a probe holding this host's local IPv4 address as text at 80. It then reads
    * and discards server datagrams until 5 seconds pass, so setup always pauses that long. Without
    * a server host or a usable local address it returns at once.
    */
   public final void sendLanProbe() throws InterruptedException, SocketException {
      InetAddress localAddr = this.getLocalAddress();
      if (localAddr != null) {
         RaltaraClient session = this.sharedSession;
         CameraInfo2 config = session.config;
         long routingSessionId = session.routingSessionId;
         int sequence = this.nextSequence();
         long uid = this.targetUid;
         String hostAddress = localAddr.getHostAddress();
         byte[] probe = PacketUtil.newPacketFor(208, 185, config, routingSessionId, sequence, PacketUtil.random.nextInt(32767) << 1 | 0x2050000);
         ByteIo.writeInt(24, 3, probe);
         ByteIo.writeLong(28, uid, probe);
         ByteIo.writeLong(36, config.id, probe);
         probe[52] = 5;
         ByteIo.writeShort(76, 3000, probe);
         ByteIo.writeShort(78, 5, probe);
         byte[] addressBytes = hostAddress.getBytes(Charsets.UTF_8);
         ArrayUtils.copyInto(addressBytes, probe, 80, 0, 0, 12);
         // The probe is sealed without the session key, unlike the other server packets here.
         PacketUtil.seal(probe);
         this.sendToServer(probe);
         long deadline = System.currentTimeMillis() + 5000L;

         while(System.currentTimeMillis() < deadline) {
            this.receiveFromSession((int)(deadline - System.currentTimeMillis()));
         }

      }
   }

   public final int nextSequence() {
      // The counter lives on the shared client, so all sessions on one socket draw from one
      // sequence and never reuse a number on it.
      return this.sharedSession.sequence.getAndIncrement();
   }

   /**
    * Logs user data of at least 8 bytes. Domain 0 command 5 is the reply to a definition change:
    * it marks the definition applied and logs the result byte at offset 8, or -1 when the data is
    * exactly 8 bytes.
    */
   public final void logUserData(int offset, String channel, int dataLen, byte[] payload) {
      if (dataLen >= 8) {
         int domain = payload[offset] & 255;
         int command = payload[offset + 1] & 255;
         String hexPreview = ByteIo.hexDump(offset, Math.min(dataLen, 32), payload);
         Log.i("RaltaraSession", MessageBuilder2.concatWithInt("[Raltara] ", channel, " user data domain ", domain, " cmd ").append(command).append(": ").append(hexPreview).toString());
         if (domain == 0 && command == 5 && !this.definitionApplied) {
            this.definitionApplied = true;
            Log.i("RaltaraSession", "[Raltara] Definition change result " + (dataLen > 8 ? payload[offset + 8] & 255 : -1));
         }
      }

   }

   /**
    * Returns the local IPv4 address the system would use to reach serverHost. It returns null
    * without a host, for non-IPv4 or wildcard results, and on any socket error.
    */
   public final InetAddress getLocalAddress() {
      String host = this.serverHost;
      if (host == null) {
         return null;
      }

      DatagramSocket socket;
      try {
         socket = new DatagramSocket();
      } catch (Exception e) {
         return null;
      }

      InetAddress localAddress;
      // Connecting a UDP socket picks the local interface that routes to the host
      try {
         // Connecting a UDP socket sends nothing, so port 1 only serves to pick a route.
         socket.connect(new InetSocketAddress(host, 1));
         localAddress = socket.getLocalAddress();
         if (!(localAddress instanceof Inet4Address) || ((Inet4Address)localAddress).isAnyLocalAddress()) {
            localAddress = null;
         }
      } catch (Throwable e) {
         try {
            // closeFinally closes the socket and attaches any close error before the original
            // error is rethrown; the outer catch turns both into null.
            CloseableKt.closeFinally(socket, e);
            throw e;
         } catch (Exception closeError) {
            return null;
         }
      }

      try {
         socket.close();
         return localAddress;
      } catch (Exception e) {
         return null;
      }
   }

   public final int receivePacket(int timeoutMs) throws InterruptedException, SocketException {
      if (this.closed.get()) {
         throw new SocketException("Closed");
      } else {
         // The message's port field holds the byte count copied into receiveBuffer; a timeout
         // gives -1, while a closed session throws instead.
         UdpMessage msg = this.packetReceiver.poll(timeoutMs);
         if (msg == null) {
            return -1;
         } else {
            int length = msg.port;
            ArrayUtils.copyInto(0, msg.data, 0, this.receiveBuffer, length);
            this.lastSenderAddress = msg.address;
            return length;
         }
      }
   }

   /**
    * Loops until a datagram from the server arrives, dropping all others, with one overall
    * deadline across the loop; returns -1 on timeout.
    */
   public final int receiveFromSession(int timeoutMs) throws InterruptedException, SocketException {
      long deadline = System.currentTimeMillis() + timeoutMs;

      int len;
      do {
         int remaining = (int)(deadline - System.currentTimeMillis());
         if (remaining <= 0) {
            return -1;
         }

         len = this.receivePacket(remaining);
         if (len < 0) {
            return -1;
         }
      } while(!this.isFromRelay());

      return len;
   }

   /**
    * Copies the shared client's device list into the static cache and the private
    * raltara_p2p_devices preferences. It then resolves deviceName from the static cache, then
    * case-insensitively from deviceIdMap, and finally takes the only device if exactly one is
    * listed.
    */
   public final void resolveDeviceId() throws FlaggedIOException2 {
      List devices = this.sharedSession.devices;
      if (!devices.isEmpty()) {
         for (Pair device : (List<Pair>)devices) {
            knownDevices.put(((String)device.getFirst()).toUpperCase(Locale.ROOT), device.getSecond());
         }

         Map deviceMap = MapsKt.toMap(devices);
         SharedPreferences.Editor editor = ((RaltaraSession)this.progressListener.primary).context.getSharedPreferences("raltara_p2p_devices", android.content.Context.MODE_PRIVATE).edit();
         for (Map.Entry entry : (Set<Map.Entry>)deviceMap.entrySet()) {
            editor.putLong((String)entry.getKey(), ((Number)entry.getValue()).longValue());
         }

         editor.apply();
      }

      String upper = this.deviceName.toUpperCase(Locale.ROOT);
      Long matchedTid = (Long)knownDevices.get(upper);
      if (matchedTid == null) {
         Map.Entry match = null;
         for (Map.Entry entry : (Set<Map.Entry>)this.deviceIdMap.entrySet()) {
            if (StringsKt.equals((String)entry.getKey(), upper, true)) {
               match = entry;
               break;
            }
         }

         if (match != null) {
            matchedTid = (Long)match.getValue();
         } else {
            matchedTid = null;
         }
      }

      long tid;
      if (matchedTid != null) {
         tid = matchedTid;
      } else {
         // An empty device list also clears routingReady, so the next connect attempt resets the
         // shared client.
         if (devices.isEmpty()) {
            this.sharedSession.routingReady = false;
            throw new FlaggedIOException2("No devices in InitInfoResp");
         }

         // Without a match, a single known device is taken as the target
         Pair single = (Pair)CollectionUtils.singleOrNull(devices);
         if (single == null) {
            // With several devices and no name match, the error lists the names that were
            // available.
            throw new FlaggedIOException2("Device " + this.deviceName + " not found. Available: " + CollectionUtils.joinToString(devices, null, null, null, (Converter) device -> ((Pair) device).getFirst(), 31), true);
         }

         tid = ((Number)single.getSecond()).longValue();
      }

      this.targetUid = tid;
      Log.i("RaltaraSession", "[Raltara] Target device '" + this.deviceName + "' TID 0x" + Long.toHexString(tid));
   }

   /**
    * Drives the whole lifecycle. Setup runs under the static connectLock, which is tried every 500
    * ms until it is taken or the session is closed, then streaming runs without the lock.
    * disconnect always runs at the end.
    */
   public final void connectSession() throws InterruptedException, SocketException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, FlaggedIOException2 {
      try {
         this.progressListener.applyMode(20);

         do {
            ReentrantLock lock = connectLock;
            if (lock.tryLock(500L, TimeUnit.MILLISECONDS)) {
               try {
                  // A shared client without routing is reset through its own disconnect before
                  // this session uses it.
                  if (!this.sharedSession.routingReady) {
                     this.progressListener.applyMode(30);
                     this.sharedSession.disconnect();
                  }

                  this.progressListener.applyMode(40);
                  this.resolveDeviceId();
                  this.progressListener.applyMode(45);
                  this.sendLanProbe();
                  this.progressListener.applyMode(50);
                  this.connect();
               } finally {
                  lock.unlock();
               }

               // Streaming runs after unlock so other sessions can set up while this one streams;
               // it returns only by throwing or when closed is set.
               this.runStreamSession();
               return;
            }
         } while(!this.closed.get());
      } catch (SocketException e) {
         // A SocketException after close comes from disconnect itself and ends the call quietly;
         // before close it is rethrown.
         if (!this.closed.get()) {
            throw e;
         }
      } finally {
         this.disconnect();
      }

   }

   /**
    * Sends one datagram on the shared socket. Nothing is sent once this session or the shared
    * client is closed, and send errors are ignored.
    */
   public final void sendTo(byte[] data, InetSocketAddress dest) {
      if (!this.closed.get()) {
         RaltaraClient session = this.sharedSession;
         if (!session.closed) {
            try {
               session.socket.send(new DatagramPacket(data, data.length, dest));
            } catch (IOException ignored) {
            }
         }
      }

   }

   /**
    * Synchronized so the chunks of one call go onto the data channel in order, not mixed with the
    * chunks of another caller.
    */
   public final synchronized void sendData(byte[] plaintext) {
      MtpKey key = this.mtpKey;
      for (byte[] chunk : (ArrayList<byte[]>)TuyaSessionHelper.splitIntoChunks(plaintext, key)) {
         this.dataKcp.send(chunk);
      }

   }

   /**
    * Builds a 28-byte ping holding session, client and device ids and sends it framed to addr and
    * to every LAN candidate. Only when addr is given is it also sent to the relays wrapped with
    * the device id.
    */
   public final void sendPing(InetSocketAddress addr) {
      int sid = this.sessionId;
      long clientId = this.sharedSession.config.id;
      long uid = this.targetUid;
      byte[] pingBody = new byte[28];
      pingBody[1] = 37;
      ByteIo.writeShort(2, 28, pingBody);
      ByteIo.writeInt(4, sid, pingBody);
      ByteIo.writeLong(12, clientId, pingBody);
      ByteIo.writeLong(20, uid, pingBody);
      byte[] ctrlPkt = TuyaSessionHelper.buildFramedPacket(28, true, pingBody);
      if (addr != null) {
         this.sendTo(ctrlPkt, addr);
      }

      for(InetSocketAddress lanAddr : (CopyOnWriteArrayList<InetSocketAddress>)this.lanAddresses) {
         this.sendTo(ctrlPkt, lanAddr);
      }

      if (addr != null) {
         byte[] tsPkt = TuyaSessionHelper.buildTimestampPacket(pingBody, 0, 28, this.targetUid, true);

         for(InetSocketAddress relayAddr : (ArrayList<InetSocketAddress>)this.relayAddresses) {
            this.sendTo(tsPkt, relayAddr);
         }
      }

   }

   /**
    * Answers a received framed packet by copying up to 68 bytes of its body (after the 6- or
    * 14-byte header) and setting the second byte to 2.
    */
   public final void sendReply(int kcpLen, InetSocketAddress addr, boolean viaRelay) {
      int headerSize = (this.receiveBuffer[1] >>> 5 & 3) != 0 ? 14 : 6;
      int kcpDataLen = kcpLen - headerSize;
      byte[] reply = new byte[68];
      ArrayUtils.copyInto(0, this.receiveBuffer, headerSize, reply, Math.min(kcpDataLen, 68) + headerSize);
      reply[1] = 2;
      // Swap the two 8-byte peer ids for the reply direction
      byte[] peerSid = ArrayUtils.copyOfRange(12, 20, reply);
      ArrayUtils.copyInto(12, reply, 20, reply, 28);
      ArrayUtils.copyInto(peerSid, reply, 20, 0, 0, 12);
      byte[] framedPkt = TuyaSessionHelper.buildFramedPacket(68, true, reply);
      // The reply goes to the sender and every LAN candidate, and to the relays only when viaRelay
      // is true; callers pass whether the received packet had the extended header.
      this.sendTo(framedPkt, addr);

      for(InetSocketAddress lanAddr : (CopyOnWriteArrayList<InetSocketAddress>)this.lanAddresses) {
         this.sendTo(framedPkt, lanAddr);
      }

      if (viaRelay) {
         byte[] tsPkt = TuyaSessionHelper.buildTimestampPacket(reply, 0, 68, this.targetUid, true);

         for(InetSocketAddress relayAddr : (ArrayList<InetSocketAddress>)this.relayAddresses) {
            this.sendTo(tsPkt, relayAddr);
         }
      }

   }

   /**
    * Sends to the locked LAN address, or to every LAN candidate if none is locked. With no
    * candidates it strips the 6-byte frame header, rewraps the rest for the relays and uses bit 7
    * of byte 1 as the wrap flag; packets of 6 bytes or less are then dropped.
    */
   public final void sendToCamera(byte[] packet) {
      InetSocketAddress lan = this.lanAddress;
      if (lan != null) {
         this.sendTo(packet, lan);
         return;
      }

      if (!this.lanAddresses.isEmpty()) {
         for (InetSocketAddress lanAddr : (CopyOnWriteArrayList<InetSocketAddress>)this.lanAddresses) {
            this.sendTo(packet, lanAddr);
         }
      } else if (packet.length > 6) {
         byte[] relayed = TuyaSessionHelper.buildTimestampPacket(packet, 6, packet.length - 6, this.targetUid, (packet[1] & 128) != 0);
         for (InetSocketAddress relayAddr : (ArrayList<InetSocketAddress>)this.relayAddresses) {
            this.sendTo(relayed, relayAddr);
         }
      }
   }

   public final void sendToServer(byte[] packet) {
      this.sendTo(packet, this.sharedSession.getServerAddress());
   }

   /**
    * Encrypts the data and sends it on the control channel; does nothing before streaming or after
    * close.
    */
   public final void sendUserData(byte[] data) {
      if (this.streaming && !this.closed.get()) {
         this.ctrlKcp.send(TuyaSessionHelper.encryptPacket(28, this.mtpKey, data));
         Log.i("RaltaraSession", "[Raltara] User data sent: ".concat(new String(data, Charsets.UTF_8)));
      }
   }

   /**
    * Sends a 28-byte talk header on the data channel, followed by the packet from AmplifyHelper.
    * Its layout matches the AV info frames parsed in receiveLoop: type 1 at 5, codec 5 at 8,
    * channel mode 0 at 10 and 16000 in the sample-rate field at 12.
    */
   public final boolean startTalk() {
      if (this.streaming && !this.closed.get()) {
         byte[] header = new byte[28];
         ByteIo.writeInt(0, -1996488705, header);
         header[4] = 2;
         header[5] = 1;
         header[8] = 5;
         header[9] = 7;
         header[10] = 0;
         header[11] = 1;
         ByteIo.writeInt(12, 16000, header);
         ByteIo.writeShort(16, 320, header);
         header[18] = 0;
         header[19] = 15;
         ByteIo.writeInt(20, 240, header);
         ByteIo.writeInt(24, 320, header);
         this.sendData(header);
         this.sendData(AmplifyHelper.buildPacket(true));
         Log.i("RaltaraSession", "[Raltara] Talk started");
         return true;
      }

      return false;
   }

   /**
    * Asks the server to start the stream and pings the camera, creates both channels and the
    * thread that services them, then sends the init request every 500 ms for up to 20 seconds. On
    * ACCEPT it sends the start and key messages and runs the streaming loop until close or an
    * error.
    */
   public final void runStreamSession() {
      try {
         this.sendToServer(PacketUtil.buildKeyedPacket(this.sharedSession.config, this.nextSequence(), this.sharedSession.getSessionKey()));
         RaltaraClient session = this.sharedSession;
         CameraInfo2 config = session.config;
         long routingSessionId = session.routingSessionId;
         int sequence = this.nextSequence();
         long uid = this.targetUid;
         int sid = this.sessionId;
         MtpKey sessionKey = this.sharedSession.getSessionKey();
         // The stream request names the device at 28 and this client at 36, and carries this
         // session id at 56.
         byte[] streamReq = PacketUtil.newPacket(76, (byte)126, 185, routingSessionId, sequence, 393216);
         ByteIo.writeInt(24, 3, streamReq);
         ByteIo.writeLong(28, uid, streamReq);
         ByteIo.writeLong(36, config.id, streamReq);
         streamReq[52] = 1;
         ByteIo.writeInt(56, sid, streamReq);
         PacketUtil.sealWith(streamReq, sessionKey);
         this.sendToServer(streamReq);
         // The pause gives the server time to act on the stream request before the camera is
         // pinged.
         Thread.sleep(200L);
         int pingSid = this.sessionId;
         long clientId = this.sharedSession.config.id;
         long pingUid = this.targetUid;
         byte[] pingBody = new byte[28];
         pingBody[1] = 37;
         ByteIo.writeShort(2, 28, pingBody);
         ByteIo.writeInt(4, pingSid, pingBody);
         ByteIo.writeLong(12, clientId, pingBody);
         ByteIo.writeLong(20, pingUid, pingBody);
         this.sendToCamera(TuyaSessionHelper.buildFramedPacket(28, true, pingBody));
         // Both channels send through sendToPeers; the data channel uses the low conversation id,
         // the control channel the high one.
         ReliableSendSession dataSession = new ReliableSendSession(this.sessionIdLow, (SuspendFunction2) (data, len) -> {
            this.sendToPeers((Integer) len, (byte[]) data);
            return Unit.INSTANCE;
         });
         dataSession.setNoDelay();
         synchronized (dataSession) {
            dataSession.sendWindowSize = 64;
            dataSession.inflightLimit = 512;
         }

         this.dataKcp = dataSession;
         ReliableSendSession ctrlSession = new ReliableSendSession(this.sessionIdHigh, (SuspendFunction2) (data, len) -> {
            this.sendToPeers((Integer) len, (byte[]) data);
            return Unit.INSTANCE;
         });
         ctrlSession.setNoDelay();
         synchronized (ctrlSession) {
            ctrlSession.sendWindowSize = 64;
            ctrlSession.inflightLimit = 128;
         }

         this.ctrlKcp = ctrlSession;
         // The KCP thread is a daemon, so it cannot keep the process alive; disconnect interrupts
         // it.
         Thread kcp = new Thread(new TaskDispatcher3(this, (byte)24), "RaltaraKcp");
         kcp.setDaemon(true);
         kcp.start();
         this.kcpThread = kcp;
         int requestId = PacketUtil.random.nextInt();
         if (requestId == 0) {
            requestId = 1;
         }

         // Init request: type 3 at 0, 2 at 1, total length 76, a nonzero request id at 4 and fixed
         // fields after it. The start request later reuses the same request id.
         byte[] initReq = new byte[76];
         initReq[0] = 3;
         initReq[1] = 2;
         ByteIo.writeShort(2, 76, initReq);
         ByteIo.writeInt(4, requestId, initReq);
         ByteIo.writeInt(8, 1, initReq);
         ByteIo.writeInt(16, 1, initReq);
         ByteIo.writeInt(20, 1, initReq);
         initReq[24] = 2;
         long deadline = System.currentTimeMillis() + 20000L;
         int segmentNumber = 0;
         int retry = 0;

         while(System.currentTimeMillis() < deadline) {
            int timestamp = (int)System.currentTimeMillis();
            // From the second round on, segment 0 is resent with the new segment number, so the
            // camera still gets the first segment if it was lost.
            if (segmentNumber > 0) {
               byte[] firstSegment = TuyaSessionHelper.buildPacketWithCounters(this.sessionIdHigh, 0, timestamp, initReq);
               this.sendToCamera(TuyaSessionHelper.buildFramedPacket(firstSegment.length, false, firstSegment));
            }

            byte[] currentSegment = TuyaSessionHelper.buildPacketWithCounters(this.sessionIdHigh, segmentNumber, timestamp, initReq);
            this.sendToCamera(TuyaSessionHelper.buildFramedPacket(currentSegment.length, false, currentSegment));
            ++segmentNumber;
            long waitUntil = System.currentTimeMillis() + 500L;

            while(true) {
               int remaining = (int)(waitUntil - System.currentTimeMillis());
               if (remaining <= 0) {
                  break;
               }

               // Waits under 10 ms are raised to 10 so a nearly expired slot still polls once.
               if (remaining < 10) {
                  remaining = 10;
               }

               int len = this.receivePacket(remaining);
               if (len < 0) {
                  break;
               }

               InetSocketAddress fromAddr = this.lastSenderAddress;
               byte[] buffer = this.receiveBuffer;
               if (buffer[0] == -64 && len >= 6) {
                  if (!this.isSessionPacket(len, buffer)) {
                     continue;
                  }

                  this.lockLanAddress(fromAddr, this.isFromRelay());
                  byte[] packet = this.receiveBuffer;
                  // Look for an AVSTREAMCTL answer among the KCP segments
                  int streamCtl;
                  if (len >= 6 && packet[0] == -64) {
                     int offset = ((Number)TuyaSessionHelper.readFrameHeader(len, packet).getFirst()).intValue();
                     streamCtl = 0;

                     while(true) {
                        int body = offset + 24;
                        if (body > len) {
                           break;
                        }

                        int command = packet[offset + 4] & 255;
                        int bodyLen = ByteIo.readInt(offset + 20, packet);
                        if (bodyLen < 0 || bodyLen > 65536) {
                           break;
                        }

                        if (command == 81 && bodyLen >= 12 && body + bodyLen <= len && packet[body] == 3) {
                           int action = ByteIo.readInt(offset + 32, packet);
                           // Action 2 (ACCEPT) always wins. Otherwise the first action seen is
                           // kept, so ACCEPT later in the same datagram is not missed.
                           if (action == 2 || streamCtl == 0) {
                              streamCtl = action;
                           }
                        }

                        offset = body + bodyLen;
                     }
                  } else {
                     streamCtl = 0;
                  }

                  // Segments are passed to the channels whether or not they held ACCEPT, so the
                  // channels' ack and receive state stays current.
                  TuyaSessionHelper.parseFrames(this.receiveBuffer, len, this.dataKcp, this.ctrlKcp, this.sessionIdLow, this.sessionIdHigh);
                  if (streamCtl == 2) {
                     Log.i("RaltaraSession", "[Raltara] AVSTREAMCTL ACCEPT received");
                     this.progressListener.applyMode(90);
                     ReliableSendSession startSession = this.dataKcp;
                     byte[] startReq = new byte[76];
                     startReq[0] = 3;
                     ByteIo.writeShort(2, 76, startReq);
                     ByteIo.writeInt(4, requestId, startReq);
                     // The start request (action 6) and the key frame are each flushed at once, so
                     // the camera gets them before streaming packets are processed.
                     ByteIo.writeInt(8, 6, startReq);
                     startSession.send(startReq);
                     ReliableSendSession flushSession = this.dataKcp;
                     synchronized (flushSession) {
                        flushSession.flush();
                     }

                     ReliableSendSession keySession = this.dataKcp;
                     MtpKey key = this.mtpKey;
                     byte[] keyFrame = new byte[32];
                     keyFrame[0] = 4;
                     keyFrame[1] = 2;
                     ByteIo.writeShort(2, 32, keyFrame);

                     // The key is written three times, at offsets 4, 12 and 20, filling the
                     // 32-byte key frame.
                     for(int i = 0; i < 3; ++i) {
                        key.writeTo((i << 3) + 4, keyFrame);
                     }

                     keySession.send(keyFrame);
                     ReliableSendSession keyFlushSession = this.dataKcp;
                     synchronized (keyFlushSession) {
                        keyFlushSession.flush();
                     }

                     Log.i("RaltaraSession", "[Raltara] Streaming started");
                     this.streaming = true;
                     long lastInit = System.currentTimeMillis();
                     long lastKeepAlive = lastInit;
                     long lastStatus = lastKeepAlive;
                     long lastData = lastStatus;

                     // Loop timers: a keyed server packet every 40 s, a camera keep-alive every 2
                     // s, a server status packet every 10 s, and an error after 30 s without
                     // processed data.
                     while(!this.closed.get()) {
                        long now = System.currentTimeMillis();
                        if (now - lastInit > 40000L) {
                           this.sendToServer(PacketUtil.buildKeyedPacket(this.sharedSession.config, this.nextSequence(), this.sharedSession.getSessionKey()));
                           lastInit = now;
                        }

                        if (now - lastKeepAlive > 2000L) {
                           int count = ++this.keepAliveCount;
                           int keepAliveSid = this.sessionId;
                           long keepAliveClientId = this.sharedSession.config.id;
                           long keepAliveUid = this.targetUid;
                           byte[] keepAlive = new byte[68];
                           keepAlive[1] = 1;
                           ByteIo.writeShort(2, 68, keepAlive);
                           ByteIo.writeInt(4, keepAliveSid, keepAlive);
                           ByteIo.writeLong(12, keepAliveClientId, keepAlive);
                           ByteIo.writeLong(20, keepAliveUid, keepAlive);
                           // Each keep-alive carries a growing count at 28 and the current time at
                           // 36.
                           ByteIo.writeInt(28, count, keepAlive);
                           ByteIo.writeLong(36, System.currentTimeMillis(), keepAlive);
                           this.sendToCamera(TuyaSessionHelper.buildFramedPacket(68, true, keepAlive));
                           lastKeepAlive = now;
                        }

                        if (now - lastStatus > 10000L) {
                           this.sendToServer(PacketUtil.buildPacketWithValues(this.sharedSession.routingSessionId, this.sessionId, this.targetUid, 3, java.util.Collections.emptyList()));
                           lastStatus = now;
                        }

                        if (now - lastData > 30000L) {
                           throw new FlaggedIOException2("No data from camera for 30 sec");
                        }

                        byte[] queued;
                        while((queued = (byte[])this.outgoingPackets.poll()) != null) {
                           this.sendToServer(queued);
                        }

                        long definitionAt = this.pendingDefinitionTime;
                        // Definition requests go out only after one was scheduled, are retried
                        // every 2 s until applied or 5 are sent, and then scheduling stops.
                        if (1L <= definitionAt && definitionAt <= now) {
                           if (!this.definitionApplied && this.definitionRequests < 5) {
                              ReliableSendSession ctrl = this.ctrlKcp;
                              byte[] definitionReq = new byte[]{this.definition};
                              ctrl.send(TuyaSessionHelper.encryptPacket(4, this.mtpKey, definitionReq));
                              this.definitionRequests++;
                              this.pendingDefinitionTime = now + 2000L;
                              Log.i("RaltaraSession", "[Raltara] Definition " + this.definition + " requested (attempt " + this.definitionRequests + ")");
                           } else {
                              this.pendingDefinitionTime = 0L;
                           }
                        }

                        int received = this.receivePacket(50);
                        // A quiet poll still drains the channels, since the KCP thread may have
                        // received segments.
                        if (received < 0) {
                           this.receiveLoop();
                           continue;
                        }

                        InetSocketAddress sender = this.lastSenderAddress;
                        boolean fromServer = this.isFromRelay();
                        byte[] incoming = this.receiveBuffer;
                        if (incoming[0] == -64 && received >= 6) {
                           if (!this.isSessionPacket(received, incoming)) {
                              continue;
                           }

                           this.lockLanAddress(sender, fromServer);
                           int kcpResult = TuyaSessionHelper.parseFrames(this.receiveBuffer, received, this.dataKcp, this.ctrlKcp, this.sessionIdLow, this.sessionIdHigh);
                           boolean extended = this.hasExtendedHeader();
                           int offset = ((Number)TuyaSessionHelper.readFrameHeader(received, this.receiveBuffer).getFirst()).intValue();
                           ReliableSendSession ackSession = this.dataKcp;
                           int receiveNext;
                           // The data channel's sendBaseSeq, read under its lock, is the
                           // next-expected value in every ack below.
                           synchronized (ackSession) {
                              receiveNext = ackSession.sendBaseSeq;
                           }

                           // Acknowledge each push segment directly to the sender
                           int segmentLen;
                           for(; offset + 24 <= received; offset = segmentLen + offset) {
                              int conv = ByteIo.readInt(offset, this.receiveBuffer);
                              if (ByteIo.readByte(offset + 4, this.receiveBuffer) == 81 && (conv == this.sessionIdLow || conv == this.sessionIdHigh)) {
                                 int ackConv = ByteIo.readInt(offset, this.receiveBuffer);
                                 int ackSn = ByteIo.readInt(offset + 12, this.receiveBuffer);
                                 int ackTs = ByteIo.readInt(offset + 8, this.receiveBuffer);
                                 byte[] ack = new byte[24];
                                 ByteIo.writeInt(0, ackConv, ack);
                                 // Each ack repeats the push's conversation id, timestamp and
                                 // serial, sets window 128, and is framed the way the push
                                 // arrived: wrapped with the device id for extended headers, plain
                                 // otherwise.
                                 ack[4] = 82;
                                 ByteIo.writeShort(6, 128, ack);
                                 ByteIo.writeInt(8, ackTs, ack);
                                 ByteIo.writeInt(12, ackSn, ack);
                                 ByteIo.writeInt(16, receiveNext, ack);
                                 byte[] ackPkt;
                                 if (extended) {
                                    ackPkt = TuyaSessionHelper.buildTimestampPacket(ack, 0, 24, this.targetUid, false);
                                 } else {
                                    ackPkt = TuyaSessionHelper.buildFramedPacket(24, false, ack);
                                 }

                                 this.sendTo(ackPkt, sender);
                              }

                              segmentLen = ByteIo.readInt(offset + 20, this.receiveBuffer);
                              if (segmentLen < 0) {
                                 break;
                              }

                              segmentLen += 24;
                           }

                           // A result of 1 from parseFrames calls for the same reply as a
                           // channel-create message.
                           if (kcpResult == 1) {
                              this.sendReply(received, sender, this.hasExtendedHeader());
                           }

                           this.receiveLoop();
                        } else {
                           byte[] plain = PacketUtil.tryDecrypt(received, this.sharedSession.getSessionKey(), incoming);
                           if (plain == null) {
                              continue;
                           }

                           int cmdByte = plain[1] & 255;
                           // Server commands 0xAC to 0xAF are only logged, from offset 24 of the
                           // plaintext.
                           if (172 <= cmdByte && cmdByte < 176) {
                              CharsKt.checkRadix(16);
                              String hex = Integer.toString(cmdByte, 16);
                              Log.i("RaltaraSession", "[Raltara] Data object frame 0x" + hex + ": " + ByteIo.hexDump(24, plain.length - 24, plain));
                              continue;
                           }

                           if (cmdByte == 202) {
                              this.sendTo(PacketUtil.buildPacket(this.sharedSession.routingSessionId, this.targetUid, 203, this.sessionId), sender);
                              continue;
                           }

                           // Relayed KCP datagram wrapped in a server frame
                           if (cmdByte != 185 || received < 52 || (ByteIo.readInt(24, plain) & 1) != 0) {
                              continue;
                           }

                           int innerLen = ByteIo.readUnsignedShort(48, plain);
                           if (innerLen < 6) {
                              continue;
                           }

                           int innerEnd = innerLen + 52;
                           if (innerEnd > received || plain[52] != -64) {
                              continue;
                           }

                           byte[] inner = ArrayUtils.copyOfRange(52, innerEnd, plain);
                           if (!this.isSessionPacket(innerLen, inner)) {
                              continue;
                           }

                           TuyaSessionHelper.parseFrames(inner, innerLen, this.dataKcp, this.ctrlKcp, this.sessionIdLow, this.sessionIdHigh);
                           this.receiveLoop();
                        }

                        // lastData advances only when a datagram got this far; timeouts and
                        // filtered datagrams leave it unchanged, which lets the 30-second check
                        // fire.
                        lastData = now;
                     }

                     return;
                  }

                  // With no stream control answer in the datagram, a frame header whose second
                  // value is 1 gets the channel-create reply.
                  if (streamCtl == 0 && ((Number)TuyaSessionHelper.readFrameHeader(len, this.receiveBuffer).getSecond()).intValue() == 1) {
                     this.sendReply(len, fromAddr, this.hasExtendedHeader());
                  }
               } else {
                  byte[] plain = PacketUtil.tryDecrypt(len, this.sharedSession.getSessionKey(), buffer);
                  if (plain != null && (plain[1] & 255) == 202) {
                     this.sendTo(PacketUtil.buildPacket(this.sharedSession.routingSessionId, this.targetUid, 203, this.sessionId), fromAddr);
                  }
               }
            }

            // Every fifth round refreshes the server with a keyed packet; every tenth round is
            // logged.
            if (retry % 5 == 4) {
               this.sendToServer(PacketUtil.buildKeyedPacket(this.sharedSession.config, this.nextSequence(), this.sharedSession.getSessionKey()));
            }

            if (retry % 10 == 9) {
               Log.i("RaltaraSession", "[Raltara] INITREQ retry " + (retry + 1));
            }

            ++retry;
         }

         throw new FlaggedIOException2("INITREQ: no ACCEPT after 20 sec");
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   /**
    * Learns the sender address and locks it as the LAN address if nothing is locked yet. Relayed
    * and extended-header datagrams are ignored, and only site-local IPv4 senders can be locked.
    */
   public final void lockLanAddress(InetSocketAddress addr, boolean isFromRelay) {
      if (!isFromRelay && !this.hasExtendedHeader()) {
         this.addLanAddress(addr);
         if (this.lanAddress == null) {
            InetAddress inetAddress = addr.getAddress();
            if (inetAddress instanceof Inet4Address && ((Inet4Address)inetAddress).isSiteLocalAddress()) {
               this.lanAddress = addr;
               Log.i("RaltaraSession", "[Raltara] Locked camera LAN address " + addr);
            }
         }
      }

   }

   /**
    * The cast to the type parameter is erased at runtime, so any Throwable, checked ones too,
    * leaves without being declared; callers write throw sneakyThrow(t) so the compiler knows
    * control ends there.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
