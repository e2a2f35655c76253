package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * One SSDP search for CommonUtils.discoverUpnpGateway: sends the M-SEARCH from one local address
 * and, for each gateway that answers within the search window, puts its UpnpGateway into the
 * finder's map (MultiHolder kind 16: second), keyed by the local address.
 */
public final class SsdpSearchThread extends Thread {
    public final MultiHolder finder;
    public final InetAddress localAddress;
    public final String request;

    public SsdpSearchThread(MultiHolder finder, InetAddress localAddress, String request) {
        this.finder = finder;
        this.localAddress = localAddress;
        this.request = request;
    }

    @Override
    public void run() {
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(localAddress, 0))) {
            byte[] query = request.getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(query, query.length, new InetSocketAddress("239.255.255.250", 1900)));
            socket.setSoTimeout(3000);
            while (true) {
                DatagramPacket reply = new DatagramPacket(new byte[1536], 1536);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    return;
                }
                try {
                    UpnpGateway gateway = new UpnpGateway(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.US_ASCII), localAddress);
                    HashMap map = (HashMap) finder.second;
                    synchronized (map) {
                        map.put(localAddress, gateway);
                    }
                } catch (Exception ignored) {
                    // not a usable gateway: keep listening
                }
            }
        } catch (Exception ignored) {
        }
    }
}
