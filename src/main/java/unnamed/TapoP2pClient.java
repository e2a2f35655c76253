/*
 * Opens a direct UDP path to a camera and runs a UDT session over it. connect() gets P2P settings
 * and a STUN server from the cloud client, then binds a UDP socket on the local address that
 * routes toward that server. It classifies the NAT through discoverMappedAddress, which drives
 * sendStunRequest, then sends request_p2p and polls is_p2p_ready until the camera reports ready.
 * punchHole exchanges session-ID datagrams with the camera's advertised addresses, and the socket
 * and peer that win are handed to a UdtConnection. The stopped flag and the socket and
 * udtConnection fields are shared with close(), which another thread can call to break the polling
 * and punch loops.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import org.json.JSONException;
import org.json.JSONObject;

public final class TapoP2pClient implements Closeable {
    public final TapoCloudClient apiClient;
    /**
     * Volatile because close() may run on another thread. connect() replaces it with the socket
     * punchHole returns, so close() reaches the socket currently in use.
     */
    public volatile DatagramSocket socket;
    public String appNonce;
    public String devNonce;
    /**
     * Set only by close(). checkNotStopped and both punch loops read it and throw
     * InterruptedIOException once it is true.
     */
    public final AtomicBoolean stopped;
    /**
     * Published before the handshake runs so that close() can shut the connection down
     * mid-handshake.
     */
    public volatile UdtConnection udtConnection = null;

    public TapoP2pClient(TapoCloudClient apiClient) {
        this.apiClient = apiClient;
        this.stopped = new AtomicBoolean();
    }

    /**
     * Returns the connected UdtConnection, or null when the STUN URI has no host or the host has
     * no IPv4 address. Once the UDP socket is bound, any exception closes the sockets and is
     * rethrown.
     */
    public final UdtConnection connect() throws IOException, InterruptedException, URISyntaxException, JSONException {
        LogLevel level = LogLevel.INFO;
        checkNotStopped();
        JSONObject describeP2pResponse = (JSONObject) this.apiClient.withSession(new TapoCloudResolver(this.apiClient, (byte) 2));
        String stunServer = (String) this.apiClient.withSession(new TapoCloudResolver(this.apiClient, (byte) 0));
        String stunUrl = StringsKt.contains(stunServer, "://", false) ? stunServer : "stun://" + stunServer;
        checkNotStopped();
        URI stunUri = new URI(stunUrl);

        String stunHost = stunUri.getHost();
        if (stunHost == null) {  // getHost returns null for malformed URI authority
            ErrorLog.error("Invalid Tapo STUN server");
            return null;
        }

        InetAddress[] allByName = InetAddress.getAllByName(stunHost);
        // First IPv4 address of the STUN host
        InetAddress ipv4Address = null;
        for (InetAddress address : allByName) {
            if (address instanceof Inet4Address) {
                ipv4Address = address;
                break;
            }
        }

        if (ipv4Address == null) {
            ErrorLog.error("Tapo STUN requires IPv4");
            return null;
        }

        // getPort() returns -1 when no port is given, so the standard STUN port 3478 is used.
        int stunHostPort = stunUri.getPort() > 0 ? stunUri.getPort() : 3478;
        InetSocketAddress stunEndpoint = new InetSocketAddress(ipv4Address, stunHostPort);
        // Connecting a throwaway socket reveals the local address routed towards the STUN server.
        DatagramSocket routeProbe = new DatagramSocket();
        InetAddress localAddress;
        try {
            routeProbe.connect(stunEndpoint);
            localAddress = routeProbe.getLocalAddress();
        } catch (Throwable th) {
            CameraCodecBase.closeWithSuppressed(routeProbe, th);
            throw th;
        }
        routeProbe.close();
        // The socket comes from a DatagramChannel because the symmetric punch path needs
        // socket.getChannel() to be non-null so it can register with a selector.
        DatagramSocket udpSocket = DatagramChannel.open().socket();
        udpSocket.bind(new InetSocketAddress(localAddress, 0));
        // Stored before STUN runs, so close() can already unblock a receive on it.
        this.socket = udpSocket;
        try {
            checkNotStopped();
            ObjectPair stunResult = discoverMappedAddress(udpSocket, stunEndpoint);
            InetSocketAddress mappedAddress = (InetSocketAddress) stunResult.first;
            Logger2 logger2 = Logger2.INSTANCE;
            Throwable callSite = new Throwable();
            // The message string is built only when INFO is enabled. The call-site Throwable is
            // created either way.
            if (logger2.isLoggable(level)) {
                String message = "[Tapo] STUN discovered: local=" + udpSocket.getLocalSocketAddress() + ", mapped=" + mappedAddress + ", natType=" + stunResult.second;
                Logger2.INSTANCE.log(level, message, null, callSite);
            }
            StringBuilder sb = new StringBuilder();
            SecureRandom secureRandom = new SecureRandom();
            // The 16-character nonce alternates a random lowercase letter at even indexes with a
            // random digit at odd indexes.
            for (int i = 0; i < 16; i++) {
                if (i % 2 == 0) {
                    sb.append((char) (secureRandom.nextInt(26) + 97));
                } else {
                    sb.append((char) (secureRandom.nextInt(10) + 48));
                }
            }
            String appNonce = sb.toString();
            // Sends both the private endpoint (the bound socket) and the public endpoint (the STUN
            // mapping), together with the NAT code, so the camera has both addresses to punch
            // toward.
            JSONObject p2pRequestParams = new JSONObject().put("version", "1.1").put("app_imp_version", 4).put("app_nonce", appNonce).put("pri_ip", localAddress.getHostAddress()).put("pri_port", udpSocket.getLocalPort()).put("pub_ip", mappedAddress.getAddress().getHostAddress()).put("pub_port", mappedAddress.getPort()).put("nat_type", ((Number) stunResult.second).intValue()).put("stun_url", stunServer).put("punch_version", 3).put("punch_timeout", 10).put("punch_maxfds", 128).put("cone2symm_interval", 20).put("symm2cone_interval", 80);
            this.appNonce = appNonce;
            // The holder keeps the latest response for the polling loop and for the lazy log
            // message below.
            Ref.ObjectRef responseHolder = new Ref.ObjectRef();
            JSONObject firstResponse = this.apiClient.sendAuthenticated(describeP2pResponse, buildP2pRequest("request_p2p", p2pRequestParams));
            responseHolder.element = firstResponse;
            String firstNonce = firstResponse.optString("dev_nonce");
            this.devNonce = StringsKt.isBlank(firstNonce) ? null : firstNonce;
            // The budget is 10 s. With a 500 ms sleep before each poll, that allows roughly 20
            // is_p2p_ready requests at most.
            long deadline = System.nanoTime() + 10000000000L;
            while (((JSONObject) responseHolder.element).optInt("is_ready") != 1) {
                checkNotStopped();
                if (System.nanoTime() >= deadline) {
                    throw new SocketTimeoutException("Tapo camera did not become P2P ready");
                }
                String sidValue = ((JSONObject) responseHolder.element).optString("sid");
                String sid = StringsKt.isBlank(sidValue) ? null : sidValue;
                // Polling cannot continue without a sid, so a missing or blank one fails at once
                // instead of waiting for the deadline.
                if (sid == null) {
                    throw new IOException("Tapo P2P response has no session ID");
                }
                Thread.sleep(500L);
                JSONObject put = new JSONObject().put("sid", sid);
                JSONObject readyResponse = this.apiClient.sendAuthenticated(describeP2pResponse, buildP2pRequest("is_p2p_ready", put));
                responseHolder.element = readyResponse;
                // If a poll reply leaves out sid, the previous sid is written back so the next
                // poll and punchHole can still read it.
                if (StringsKt.isBlank(readyResponse.optString("sid"))) {
                    ((JSONObject) responseHolder.element).put("sid", sid);
                }
                String nonceValue = ((JSONObject) responseHolder.element).optString("dev_nonce");
                String devNonce = StringsKt.isBlank(nonceValue) ? null : nonceValue;
                // Only a non-blank dev_nonce replaces the one already stored. Blank replies keep
                // the earlier value.
                if (devNonce != null) {
                    this.devNonce = devNonce;
                }
            }
            checkNotStopped();
            Logger2 logger22 = Logger2.INSTANCE;
            logger22.logLazy(new LogMessageLambda(responseHolder, this, (byte) 18));
            // The third argument is true only for NAT code 8 from discoverMappedAddress, and it
            // selects the multi-socket punch path.
            Connection connectionPunchHole = punchHole(udpSocket, (JSONObject) responseHolder.element, ((Number) stunResult.second).intValue() == 8);
            // The symmetric path can return a socket other than udpSocket. The field is updated so
            // that close() and the catch block reach the socket in use.
            this.socket = connectionPunchHole.socket;
            InetSocketAddress peer = connectionPunchHole.peer;
            checkNotStopped();
            UdtConnection connection = new UdtConnection(connectionPunchHole.socket, peer, new CameraEncodingAlgorithm((byte) 4));
            // Assigned before connect() so that close() can abort the handshake.
            this.udtConnection = connection;
            checkNotStopped();
            Throwable handshakeCallSite = new Throwable();
            if (logger22.isLoggable(level)) {
                String message = "[Tapo] UDT handshake started: peer=" + peer;
                Logger2.INSTANCE.log(level, message, null, handshakeCallSite);
            }
            connection.connect();
            return connection;
        } catch (Exception e) {
            // Closes the bound socket and whatever this.socket now refers to, which may be the
            // punched socket. DatagramSocket.close() does nothing on an already closed socket, so
            // closing the same one twice is harmless.
            udpSocket.close();
            DatagramSocket datagramSocket2 = this.socket;
            if (datagramSocket2 != null) {
                datagramSocket2.close();
            }
            throw e;
        }
    }

    /**
     * Returns the public mapped endpoint paired with an integer NAT code chosen by a chain of
     * probes. It throws when the first probe gets no answer.
     */
    public final ObjectPair discoverMappedAddress(DatagramSocket socket, InetSocketAddress stunServer) throws IOException {
        // Sends up to 4 plain binding requests, each waiting up to 700 ms, so discovery gives up
        // after about 2.8 s.
        ObjectPair discoveryResponse = sendStunRequest(socket, stunServer, 0, 4);
        if (discoveryResponse == null) {
            throw new SocketTimeoutException("Tapo STUN discovery timed out");
        }
        byte[] responseBytes = (byte[]) discoveryResponse.first;
        byte[] transactionId = (byte[]) discoveryResponse.second;
        InetSocketAddress mappedAddress = CameraNetworkUtils.parseStunResponse(responseBytes, transactionId, 1);
        if (mappedAddress == null) {
            ErrorLog.error("Tapo STUN has no mapped address");
            return null;
        }
        // True only when the server saw exactly the socket's own address and port, meaning no
        // translation took place.
        boolean isIpv4CompatibleAddress = Intrinsics.areEqual(mappedAddress.getAddress(), socket.getLocalAddress()) && mappedAddress.getPort() == socket.getLocalPort();
        // A single try with change request 6. If it is answered, the code is 0 when the address
        // was untranslated and 2 otherwise.
        ObjectPair nonSpecificChange = sendStunRequest(socket, stunServer, 6, 1);
        if (nonSpecificChange != null) {
            return new ObjectPair(mappedAddress, Integer.valueOf(isIpv4CompatibleAddress ? 0 : 2));
        }
        // If the change-6 probe got no reply and the address was untranslated, the code is 10.
        if (isIpv4CompatibleAddress) {
            return new ObjectPair(mappedAddress, Integer.valueOf(10));
        }
        // The address parsed with selector 5 from the first response is queried as a second
        // server. If that server reports a different mapping, the code is 8, which connect treats
        // as symmetric.
        InetSocketAddress alternateServer = CameraNetworkUtils.parseStunResponse(responseBytes, transactionId, 5);
        if (alternateServer != null) {
            ObjectPair alternateResponse = sendStunRequest(socket, alternateServer, 0, 1);
            if (alternateResponse != null && !Intrinsics.areEqual(CameraNetworkUtils.parseStunResponse((byte[]) alternateResponse.first, (byte[]) alternateResponse.second, 1), mappedAddress)) {
                return new ObjectPair(mappedAddress, Integer.valueOf(8));
            }
        }
        // The last probe uses change request 2: no reply gives code 6, and a reply gives code 4.
        // Example: the address is translated, the change-6 probe is unanswered, the second server
        // reports the same mapping, and the change-2 probe is answered, so the result is 4.
        return new ObjectPair(mappedAddress, Integer.valueOf(sendStunRequest(socket, stunServer, 2, 1) == null ? 6 : 4));
    }

    /**
     * Returns the socket and peer address for UDT. The non-symmetric path reuses the given socket,
     * while the symmetric path may return the socket of a newly opened channel. It returns null
     * when the sid is empty or longer than 256 characters, or when no target address is valid.
     */
    public final Connection punchHole(DatagramSocket socket, JSONObject response, boolean symmetric) throws IOException {
        String serverSessionId = response.optString("sid");
        if (serverSessionId.length() == 0 || serverSessionId.length() > 256) {
            ErrorLog.error("Invalid Tapo P2P session ID");
            return null;
        }
        // Each pair uses the same prefix for both the ip key and the port key. "pri" comes first,
        // so a valid private address becomes the primary target for port shifting.
        Iterable<ObjectPair> addressPrefixes = CollectionsKt.listOf(new ObjectPair[]{new ObjectPair("pri", "pri"), new ObjectPair("pub", "pub")});
        ArrayList<InetSocketAddress> targets = new ArrayList<>();
        for (ObjectPair addressPrefix : addressPrefixes) {
            String prefix = (String) addressPrefix.first;
            String serverPrefix = (String) addressPrefix.second;
            // The ip value is URL-decoded. A blank host or a port outside 1..65535 drops that
            // entry, and the InetSocketAddress constructor resolves host names.
            String host = URLDecoder.decode(response.optString(prefix + "_ip"), "UTF-8");
            int port = response.optInt(serverPrefix + "_port");
            InetSocketAddress inetSocketAddress = (!StringsKt.isBlank(host) && 1 <= port && port < 65536) ? new InetSocketAddress(host, port) : null;
            if (inetSocketAddress != null) {
                targets.add(inetSocketAddress);
            }
        }
        Converter logger = new CameraEncodingAlgorithm((byte) 5);
        AtomicBoolean stopped = this.stopped;
        if (!symmetric) {
            if (serverSessionId.length() == 0 || serverSessionId.length() > 256) {
                ErrorLog.error("Invalid Tapo P2P session ID");
                return null;
            }
            if (targets.isEmpty()) {
                ErrorLog.error("Tapo P2P response has no peer address");
                return null;
            }
            // The ack is the sid with its first character raised by one code unit, so "abc"
            // becomes "bbc". The loop answers a received sid or ack with this ack and finishes on
            // the first ack.
            String ack = ((char) (serverSessionId.charAt(0) + 1)) + serverSessionId.substring(1);
            Charset charset = Charsets.UTF_8;
            byte[] sidBytes = serverSessionId.getBytes(charset);
            byte[] ackBytes = ack.getBytes(charset);
            byte[] buffer = new byte[2048];
            long deadline = System.nanoTime() + 10000000000L;
            // The 40 ms receive timeout paces the rounds, which allows roughly 250 rounds in the
            // 10 s window.
            socket.setSoTimeout(40);
            logger.convert("UDP punch started: local=" + socket.getLocalSocketAddress() + ", targets=" + CollectionsKt.joinToString(targets, ", ", "", "", -1, "...", null) + ", timeout=10000ms");
            int attempt = 0;
            int packets = 0;
            while (System.nanoTime() < deadline) {
                if (stopped.get() || Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException("Tapo P2P stopped");
                }
                for (InetSocketAddress target : targets) {
                    // Each datagram goes out three times so that one lost packet does not waste
                    // the round.
                    for (int i = 0; i < 3; i++) {
                        socket.send(new DatagramPacket(sidBytes, sidBytes.length, target));
                    }
                }
                InetSocketAddress primaryTarget = (InetSocketAddress) CollectionsKt.first(targets);
                int nextAttempt = attempt + 1;
                // Also probe nearby ports in case the peer's mapping shifted.
                int shiftedPort = attempt % 17 + primaryTarget.getPort();
                // At attempt 0 the offset is 0, and the != check skips it. With a primary port of
                // 40000, attempt 5 probes 40005, and the offsets cycle through 0..16.
                if (shiftedPort <= 65535 && shiftedPort != primaryTarget.getPort()) {
                    InetSocketAddress shiftedTarget = new InetSocketAddress(primaryTarget.getAddress(), shiftedPort);
                    for (int i = 0; i < 3; i++) {
                        socket.send(new DatagramPacket(sidBytes, sidBytes.length, shiftedTarget));
                    }
                }
                DatagramPacket packet = new DatagramPacket(buffer, 2048);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    attempt = nextAttempt;
                    continue;
                }
                packets++;
                String text = new String(buffer, 0, packet.getLength(), Charsets.UTF_8);
                boolean isSessionId = StringsKt.contains(text, serverSessionId, false);
                boolean isAck = StringsKt.contains(text, ack, false);
                // Logs the first five datagrams and every one that contains the sid or the ack,
                // which keeps unrelated traffic from flooding the log.
                if (packets <= 5 || isSessionId || isAck) {
                    SocketAddress socketAddress = packet.getSocketAddress();
                    int length = packet.getLength();
                    logger.convert("UDP punch received: peer=" + socketAddress + ", bytes=" + length + ", sid=" + isSessionId + ", ack=" + isAck);
                }
                if (isSessionId || isAck) {
                    // Acks go to the address the datagram actually came from, which can differ
                    // from every advertised target after translation.
                    InetSocketAddress sender = (InetSocketAddress) packet.getSocketAddress();
                    for (int i = 0; i < 3; i++) {
                        socket.send(new DatagramPacket(ackBytes, ackBytes.length, sender));
                    }
                }
                if (isAck) {
                    logger.convert("UDP punch succeeded: peer=" + packet.getSocketAddress());
                    // The returned peer is the sender of the ack, not necessarily one of the
                    // targets.
                    return new Connection(socket, (InetSocketAddress) packet.getSocketAddress());
                }
                attempt = nextAttempt;
            }
            throw new SocketTimeoutException("Tapo UDP punch timed out after 10000ms (" + packets + " packet(s) received)");
        }
        if (serverSessionId.length() == 0 || serverSessionId.length() > 256 || targets.isEmpty()) {
            ErrorLog.error("Invalid Tapo UDP punch parameters");
            return null;
        }
        // The selector needs the channel behind the socket. connect() provides one by opening the
        // socket through DatagramChannel.open().
        DatagramChannel channel = socket.getChannel();
        if (channel == null) {
            ErrorLog.error("Symmetric NAT punching requires a UDP channel");
            return null;
        }
        Selector selector = Selector.open();
        ArrayList<DatagramChannel> selectorChannels = new ArrayList<>();
        InetAddress localAddress = socket.getLocalAddress();
        String ack = ((char) (serverSessionId.charAt(0) + 1)) + serverSessionId.substring(1);
        Charset charset = Charsets.UTF_8;
        byte[] sidBytes = serverSessionId.getBytes(charset);
        byte[] ackBytes = ack.getBytes(charset);
        ByteBuffer ackBuffer = ByteBuffer.allocate(2048);
        long deadline = System.nanoTime() + 10000000000L;
        DatagramChannel probe = null;
        InetSocketAddress punchedPeer = null;
        // Counts the base channel plus every extra channel opened, including those later evicted.
        int socketCount = 1;
        try {
            channel.configureBlocking(false);
            channel.register(selector, SelectionKey.OP_READ);
            selectorChannels.add(channel);
            logger.convert("Symmetric NAT punch started: local=" + socket.getLocalSocketAddress() + ", targets=" + CollectionsKt.joinToString(targets, ", ", "", "", -1, "...", null) + ", maxSockets=20");
            for (InetSocketAddress target : targets) {
                // Each target gets a single sid datagram before the loop starts.
                channel.send(ByteBuffer.wrap(sidBytes), target);
            }
            int attempt = 0;
            int packets = 0;
            while (System.nanoTime() < deadline && probe == null) {
                if (stopped.get() || Thread.currentThread().isInterrupted()) {
                    throw new InterruptedIOException("Tapo P2P stopped");
                }
                InetSocketAddress primaryTarget = (InetSocketAddress) CollectionsKt.first(targets);
                int nextAttempt = attempt + 1;
                // For the first 50 rounds, ports are shifted on the base channel. From round 50
                // on, each round opens a new local channel that sends the sid to the primary
                // target.
                if (attempt >= 50) {
                    // Open extra local sockets, keeping at most 20 registered at once.
                    if (selectorChannels.size() >= 20) {
                        // Removing index 1 evicts the oldest extra channel while the base channel
                        // stays at index 0, which caps the list at 20 channels. Closing a channel
                        // also cancels its selector key.
                        selectorChannels.remove(1).close();
                    }
                    DatagramChannel extraChannel = DatagramChannel.open();
                    try {
                        extraChannel.socket().bind(new InetSocketAddress(localAddress, 0));
                        extraChannel.configureBlocking(false);
                        extraChannel.register(selector, SelectionKey.OP_READ);
                        selectorChannels.add(extraChannel);
                        socketCount++;
                        extraChannel.send(ByteBuffer.wrap(sidBytes), primaryTarget);
                    } catch (IOException e) {
                        // A channel that fails during setup is closed here, and the error then
                        // reaches the outer cleanup.
                        extraChannel.close();
                        throw e;
                    }
                } else {
                    // The offset uses nextAttempt, so attempt 16 gives 17 % 17 = 0 and resends to
                    // the primary port itself, since this branch has no != check.
                    int shiftedPort = primaryTarget.getPort() + nextAttempt % 17;
                    if (shiftedPort <= 65535) {
                        channel.send(ByteBuffer.wrap(sidBytes), new InetSocketAddress(primaryTarget.getAddress(), shiftedPort));
                    }
                }
                // The wait is 40 ms while nextAttempt ≤ 50 and 80 ms afterwards. That gives about
                // 2 s of port shifting, then room for roughly 100 extra channels in the remaining
                // 8 s, with at most 20 registered at a time.
                selector.select(nextAttempt <= 50 ? 40L : 80L);
                Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
                while (keys.hasNext()) {
                    SelectionKey key = keys.next();
                    // The key must be removed from the selected set, or the next select would
                    // still report it.
                    keys.remove();
                    if (!key.isValid() || !key.isReadable()) {
                        continue;
                    }
                    DatagramChannel received = (DatagramChannel) key.channel();
                    ackBuffer.clear();
                    SocketAddress socketAddressReceive = received.receive(ackBuffer);
                    // A non-blocking receive returns null when nothing is queued, and that case is
                    // skipped here.
                    InetSocketAddress peer = socketAddressReceive instanceof InetSocketAddress ? (InetSocketAddress) socketAddressReceive : null;
                    if (peer == null) {
                        continue;
                    }
                    ackBuffer.flip();
                    int remaining = ackBuffer.remaining();
                    byte[] packetBytes = new byte[remaining];
                    ackBuffer.get(packetBytes);
                    String text = new String(packetBytes, Charsets.UTF_8);
                    boolean isSessionId = StringsKt.contains(text, serverSessionId, false);
                    boolean isAck = StringsKt.contains(text, ack, false);
                    packets++;
                    if (packets <= 5 || isSessionId || isAck) {
                        logger.convert("Symmetric NAT punch received: local=" + received.getLocalAddress() + ", peer=" + peer + ", bytes=" + remaining + ", sid=" + isSessionId + ", ack=" + isAck);
                    }
                    if (isSessionId || isAck) {
                        // The ack goes out from the same channel that received the datagram, so it
                        // uses that channel's NAT mapping.
                        received.send(ByteBuffer.wrap(ackBytes), peer);
                    }
                    if (isAck) {
                        punchedPeer = peer;
                        probe = received;
                        // The break leaves the key loop, and the outer loop then ends because
                        // probe is no longer null.
                        break;
                    }
                }
                attempt = nextAttempt;
            }
            if (probe == null) {
                throw new SocketTimeoutException("Tapo symmetric NAT punch timed out after 10000ms (" + packets + " packet(s), " + socketCount + " socket(s) tried); direct UDP may require relay");
            }
        } catch (Throwable th) {
            selector.close();
            ArrayList<DatagramChannel> unusedChannels = new ArrayList<>();
            for (DatagramChannel candidate : selectorChannels) {
                if (candidate != probe) {
                    unusedChannels.add(candidate);
                }
            }
            for (DatagramChannel unused : unusedChannels) {
                unused.close();
            }
            if (probe != null) {
                probe.configureBlocking(true);
            }
            throw th;
        }
        // The selector is closed first because closing it deregisters the channels, and
        // configureBlocking(true) throws while a channel is still registered.
        selector.close();
        ArrayList<DatagramChannel> unusedChannels = new ArrayList<>();
        for (DatagramChannel candidate : selectorChannels) {
            if (candidate != probe) {
                unusedChannels.add(candidate);
            }
        }
        // Every channel except the winner is closed, including the base channel when it did not
        // win.
        for (DatagramChannel unused : unusedChannels) {
            unused.close();
        }
        probe.configureBlocking(true);
        logger.convert("Symmetric NAT punch succeeded: local=" + probe.getLocalAddress() + ", peer=" + punchedPeer + ", socketsTried=" + socketCount);
        DatagramSocket selectedSocket = probe.socket();
        return new Connection(selectedSocket, punchedPeer);
    }

    /**
     * Returns the raw response together with its transaction ID so the caller can parse other
     * attributes. Returns null when every attempt passes about 700 ms without a matching reply.
     */
    public final ObjectPair sendStunRequest(DatagramSocket socket, InetSocketAddress stunServer, int changeRequest, int attempts) throws IOException {
        // One random 16-byte ID is reused across all attempts of a call, so a late reply to an
        // earlier attempt is still accepted.
        byte[] transactionId = new byte[16];
        new SecureRandom().nextBytes(transactionId);
        // Binding request; a non-zero change request appends a CHANGE-REQUEST attribute (type 3, length 4).
        ByteBuffer byteBufferPutShort = ByteBuffer.allocate(changeRequest == 0 ? 20 : 28).putShort((short) 1).putShort((short) (changeRequest == 0 ? 0 : 8));
        byteBufferPutShort.put(transactionId);
        // For example, change request 6 produces a 28-byte message whose length field is 8.
        if (changeRequest != 0) {
            byteBufferPutShort.putShort((short) 3);
            byteBufferPutShort.putShort((short) 4);
            byteBufferPutShort.putInt(changeRequest);
        }
        byte[] request = byteBufferPutShort.array();
        socket.setSoTimeout(700);
        byte[] receiveBuf = new byte[2048];
        for (int i = 0; i < attempts; i++) {
            checkNotStopped();
            socket.send(new DatagramPacket(request, request.length, stunServer));
            long deadline = System.nanoTime() + 700000000L;
            // Keeps reading until the attempt's deadline, dropping datagrams that do not parse
            // against this ID, such as late replies from an earlier call. A socket timeout ends
            // the attempt.
            while (System.nanoTime() < deadline) {
                DatagramPacket response = new DatagramPacket(receiveBuf, 2048);
                try {
                    socket.receive(response);
                } catch (SocketTimeoutException e) {
                    break;
                }
                // The bytes are copied because receiveBuf is reused for every receive.
                byte[] responseBytes = Arrays.copyOf(receiveBuf, response.getLength());
                if (CameraNetworkUtils.parseStunResponse(responseBytes, transactionId, 1) != null) {
                    return new ObjectPair(responseBytes, transactionId);
                }
            }
        }
        return null;
    }

    @Override
    public final void close() {
        // The flag is set first so the loops stop. Closing the UDT connection and the socket then
        // makes a blocked receive on that socket throw.
        this.stopped.set(true);
        UdtConnection it = this.udtConnection;
        if (it != null) {
            it.close();
        }
        DatagramSocket datagramSocket = this.socket;
        if (datagramSocket != null) {
            datagramSocket.close();
        }
    }

    /**
     * For example, type "is_p2p_ready" with payload {"sid":"x"} gives
     * {"method":"do","p2p":{"is_p2p_ready":{"sid":"x"}}}.
     */
    public static JSONObject buildP2pRequest(String type, JSONObject payload) throws JSONException {
        return new JSONObject().put("method", "do").put("p2p", new JSONObject().put(type, payload));
    }

    /**
     * Reads the thread's interrupt flag without clearing it, so callers further up still see the
     * interrupt.
     */
    public final void checkNotStopped() throws InterruptedIOException {
        if (this.stopped.get() || Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("Tapo P2P stopped");
        }
    }
}
