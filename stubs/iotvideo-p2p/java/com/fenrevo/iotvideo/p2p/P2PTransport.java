package com.fenrevo.iotvideo.p2p;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IoT video SDK's native P2P library (not served). It carries the SDK's
 * messages and audio/video streams to a device over plain TCP, to the host:port given by the
 * SDK's IOT_HOST setting (for runs and tests: DeviceStandIn on 127.0.0.1). No P2P hole punching,
 * relay or encryption is done.
 *
 * Framing, both ways: int length, then that many bytes starting with an op byte.
 */
public final class P2PTransport {
    public static final int DEFAULT_PORT = 9700;
    /** Reported when the device cannot be reached. */
    public static final int ERROR_CONNECT = 21000;

    static final byte OP_MESSAGE = 'M';
    static final byte OP_REPLY = 'R';
    static final byte OP_OPEN_STREAM = 'S';
    static final byte OP_HEADER = 'H';
    static final byte OP_FRAME = 'F';
    static final byte OP_USER_DATA = 'U';
    static final byte OP_SEND = 'A';
    static final byte OP_END = 'E';

    /** Message targets. */
    public static final int TARGET_DEVICE = 0;
    public static final int TARGET_SERVER = 1;
    public static final int TARGET_MODEL = 2;

    private static volatile String sHost = "127.0.0.1";
    private static volatile int sPort = DEFAULT_PORT;
    private static Connection sControl;
    private static final Map<Long, MessageCallback> sPending = new ConcurrentHashMap<>();

    private P2PTransport() {
    }

    /** Answers to one message; several replies may come when the device sends a list in pages. */
    public interface MessageCallback {
        void onReply(long msgId, int type, int error, boolean last, byte[] data);

        void onFailure(long msgId, int errorCode);
    }

    /** What a stream brings: its header, frames, user data, and its end. */
    public interface StreamCallback {
        void onHeader(Map<String, Integer> header);

        void onFrame(int mediaType, long pts, boolean keyFrame, byte[] data);

        void onUserData(byte[] data);

        void onEnd(int code);
    }

    /** Sets the device address from "host" or "host:port". */
    public static synchronized void setHost(String hostSpec) {
        if (hostSpec == null || hostSpec.isEmpty()) {
            return;
        }
        int colon = hostSpec.lastIndexOf(':');
        if (colon > 0) {
            sHost = hostSpec.substring(0, colon);
            sPort = Integer.parseInt(hostSpec.substring(colon + 1));
        } else {
            sHost = hostSpec;
            sPort = DEFAULT_PORT;
        }
        closeControl();
    }

    public static String getHost() {
        return sHost + ":" + sPort;
    }

    /** Sends one message; replies and failures reach the callback on the transport's thread. */
    public static void sendMessage(int target, String name, int channel, int type, long msgId, byte[] data,
                                   MessageCallback callback) {
        sPending.put(msgId, callback);
        try {
            Connection c = control();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(OP_MESSAGE);
            out.writeLong(msgId);
            out.writeByte(target);
            out.writeUTF(name == null ? "" : name);
            out.writeByte(channel);
            out.writeInt(type);
            out.writeInt(data == null ? 0 : data.length);
            if (data != null) {
                out.write(data);
            }
            c.write(bytes.toByteArray());
        } catch (IOException e) {
            closeControl();
            MessageCallback cb = sPending.remove(msgId);
            if (cb != null) {
                cb.onFailure(msgId, ERROR_CONNECT);
            }
        }
    }

    /** Forgets a message whose answer is no longer wanted. */
    public static void cancelMessage(long msgId) {
        sPending.remove(msgId);
    }

    private static synchronized Connection control() throws IOException {
        if (sControl == null || sControl.closed) {
            final Connection c = new Connection(sHost, sPort);
            sControl = c;
            Thread reader = new Thread(() -> readReplies(c), "P2PTransport-control");
            reader.setDaemon(true);
            reader.start();
        }
        return sControl;
    }

    private static synchronized void closeControl() {
        if (sControl != null) {
            sControl.close();
            sControl = null;
        }
    }

    private static void readReplies(Connection c) {
        try {
            while (true) {
                DataInputStream in = c.next();
                if (in.readByte() != OP_REPLY) {
                    continue;
                }
                long msgId = in.readLong();
                int type = in.readInt();
                int error = in.readInt();
                boolean last = in.readBoolean();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                MessageCallback cb = last ? sPending.remove(msgId) : sPending.get(msgId);
                if (cb != null) {
                    cb.onReply(msgId, type, error, last, data);
                }
            }
        } catch (IOException e) {
            c.close();
            for (Long id : sPending.keySet()) {
                MessageCallback cb = sPending.remove(id);
                if (cb != null) {
                    cb.onFailure(id, ERROR_CONNECT);
                }
            }
        }
    }

    /**
     * Opens an audio/video stream of the given kind (1 live, 2 playback, 3 transmission, 6 time
     * lapse, 7 file download) with its parameters. Returns null and reports onEnd(ERROR_CONNECT)
     * when the device cannot be reached.
     */
    public static Stream openStream(String deviceId, int kind, int arg, Map<String, Long> params,
                                    StreamCallback callback) {
        try {
            Connection c = new Connection(sHost, sPort);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(OP_OPEN_STREAM);
            out.writeUTF(deviceId == null ? "" : deviceId);
            out.writeInt(kind);
            out.writeInt(arg);
            out.writeInt(params.size());
            for (Map.Entry<String, Long> e : params.entrySet()) {
                out.writeUTF(e.getKey());
                out.writeLong(e.getValue());
            }
            c.write(bytes.toByteArray());
            Stream s = new Stream(c, callback);
            Thread reader = new Thread(s::read, "P2PTransport-stream");
            reader.setDaemon(true);
            reader.start();
            return s;
        } catch (IOException e) {
            callback.onEnd(ERROR_CONNECT);
            return null;
        }
    }

    /** One open audio/video stream. */
    public static final class Stream {
        private final Connection mConnection;
        private final StreamCallback mCallback;

        Stream(Connection connection, StreamCallback callback) {
            mConnection = connection;
            mCallback = callback;
        }

        /** Sends talk audio/video (mediaType 0 video, 1 audio) or, with mediaType 2, user data. */
        public boolean send(int mediaType, long pts, byte[] data) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeByte(mediaType == 2 ? OP_USER_DATA : OP_SEND);
                out.writeByte(mediaType);
                out.writeLong(pts);
                out.writeInt(data.length);
                out.write(data);
                mConnection.write(bytes.toByteArray());
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        public void close() {
            mConnection.close();
        }

        public boolean isOpen() {
            return !mConnection.closed;
        }

        void read() {
            int code = 0;
            try {
                while (true) {
                    DataInputStream in = mConnection.next();
                    byte op = in.readByte();
                    if (op == OP_HEADER) {
                        Map<String, Integer> header = new java.util.HashMap<>();
                        int n = in.readInt();
                        for (int i = 0; i < n; i++) {
                            header.put(in.readUTF(), in.readInt());
                        }
                        mCallback.onHeader(header);
                    } else if (op == OP_FRAME) {
                        int mediaType = in.readByte();
                        long pts = in.readLong();
                        boolean key = in.readBoolean();
                        byte[] data = new byte[in.readInt()];
                        in.readFully(data);
                        mCallback.onFrame(mediaType, pts, key, data);
                    } else if (op == OP_USER_DATA) {
                        byte[] data = new byte[in.readInt()];
                        in.readFully(data);
                        mCallback.onUserData(data);
                    } else if (op == OP_END) {
                        code = in.readInt();
                        break;
                    }
                }
            } catch (IOException e) {
                code = mConnection.closed ? 0 : ERROR_CONNECT;
            }
            mConnection.close();
            mCallback.onEnd(code);
        }
    }

    /** A framed TCP connection. */
    static final class Connection {
        private final Socket mSocket;
        private final DataInputStream mIn;
        private final DataOutputStream mOut;
        volatile boolean closed;

        Connection(String host, int port) throws IOException {
            mSocket = new Socket();
            mSocket.connect(new InetSocketAddress(host, port), 5000);
            mSocket.setTcpNoDelay(true);
            mIn = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
            mOut = new DataOutputStream(new BufferedOutputStream(mSocket.getOutputStream()));
        }

        Connection(Socket socket) throws IOException {
            mSocket = socket;
            mIn = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            mOut = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        synchronized void write(byte[] frame) throws IOException {
            mOut.writeInt(frame.length);
            mOut.write(frame);
            mOut.flush();
        }

        DataInputStream next() throws IOException {
            byte[] frame = new byte[mIn.readInt()];
            mIn.readFully(frame);
            return new DataInputStream(new java.io.ByteArrayInputStream(frame));
        }

        void close() {
            closed = true;
            try {
                mSocket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
