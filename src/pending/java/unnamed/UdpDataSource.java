/*
 * Media data source that receives UDP datagrams from the host and port in the URI and streams them
 * as bytes. open binds a socket to that address, joining the group when it is multicast, and
 * returns -1 because the length is unknown. read hands out each received packet across as many
 * calls as needed. close leaves any group, closes the socket and reports the end of the transfer
 * once. Failures are turned into UdpDataSourceException with separate codes for permission,
 * timeout and other I/O errors.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

public final class UdpDataSource extends BaseDataSource {
    public InetAddress address;
    public boolean opened;
    /**
     * A received datagram longer than 2000 bytes is cut to this buffer's size by the socket.
     */
    public final byte[] packetBuffer = new byte[2000];
    /**
     * Set only for multicast addresses, and then the same object as socket, so close leaves the
     * group before closing it.
     */
    public MulticastSocket multicastSocket;
    public final DatagramPacket packet = new DatagramPacket(this.packetBuffer, 0, 2000);
    /**
     * Bytes of the current packet not yet returned by read; 0 makes the next read wait for a new
     * datagram.
     */
    public int remainingBytes;
    public DatagramSocket socket;
    public Uri uri;

    public UdpDataSource() {
        super(true);
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    @Override
    public final void close() {
        // Errors from leaving the multicast group are swallowed so that the socket is still closed
        // and the state reset.
        this.uri = null;
        MulticastSocket multicastSocket = this.multicastSocket;
        if (multicastSocket != null) {
            try {
                InetAddress inetAddress = this.address;
                if (inetAddress == null) {
                    throw new NullPointerException();
                }
                multicastSocket.leaveGroup(inetAddress);
            } catch (IOException e) {
            }
            this.multicastSocket = null;
        }
        DatagramSocket datagramSocket = this.socket;
        if (datagramSocket != null) {
            datagramSocket.close();
            this.socket = null;
        }
        this.address = null;
        this.remainingBytes = 0;
        // opened ensures transferEnded is reported only once per successful open, even if close is
        // called repeatedly.
        if (this.opened) {
            this.opened = false;
            transferEnded();
        }
    }

    @Override
    public final long open(DataSpec dataSpec) throws UdpDataSourceException {
        Uri uri = dataSpec.uri;
        this.uri = uri;
        String host = uri.getHost();
        // A URI with no host throws before any socket is created.
        if (host == null) {
            throw new NullPointerException();
        }
        int port = this.uri.getPort();
        releaseResources();
        try {
            this.address = InetAddress.getByName(host);
            // The socket is bound locally to this host and port, so it receives datagrams
            // addressed to them.
            InetSocketAddress socketAddress = new InetSocketAddress(this.address, port);
            if (this.address.isMulticastAddress()) {
                this.multicastSocket = new MulticastSocket(socketAddress);
                this.multicastSocket.joinGroup(this.address);
                this.socket = this.multicastSocket;
            } else {
                this.socket = new DatagramSocket(socketAddress);
            }
            // receive waits at most 8000 ms, after which read fails with the timeout code.
            this.socket.setSoTimeout(8000);
        } catch (SecurityException e) {
            throw new UdpDataSourceException(2006, e);
        } catch (IOException e2) {
            throw new UdpDataSourceException(2001, e2);
        }
        this.opened = true;
        transferStarted(dataSpec);
        return -1;
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws UdpDataSourceException {
        // A zero-length request returns 0 without touching the socket.
        if (readLength == 0) {
            return 0;
        }
        // A datagram is received only once the previous one is used up. With a 1500-byte packet
        // and reads of 1000, the first read copies bytes 0 to 999 and the second copies the last
        // 500 from offset 1000.
        if (this.remainingBytes == 0) {
            try {
                this.socket.receive(this.packet);
            } catch (SocketTimeoutException e) {
                throw new UdpDataSourceException(2002, e);
            } catch (IOException e2) {
                throw new UdpDataSourceException(2001, e2);
            }
            this.remainingBytes = this.packet.getLength();
            // Bytes are reported when a whole packet arrives, not as they are copied out.
            bytesTransferred(this.remainingBytes);
        }
        int packetLength = this.packet.getLength();
        int bytesToRead = Math.min(this.remainingBytes, readLength);
        System.arraycopy(this.packetBuffer, packetLength - this.remainingBytes, buffer, offset, bytesToRead);
        this.remainingBytes -= bytesToRead;
        return bytesToRead;
    }
}
