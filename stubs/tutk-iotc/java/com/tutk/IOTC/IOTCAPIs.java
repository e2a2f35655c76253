package com.tutk.IOTC;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the TUTK IOTC SDK's session layer (the native library is not served). Instead of
 * P2P hole punching through the vendor's servers, a session is one plain TCP connection to the
 * device at the host:port of the setting {@link #deviceHost}/{@link #devicePort} (system
 * properties {@code tutk.iotc.host} / {@code tutk.iotc.port}; default 127.0.0.1:32761). No
 * encryption, no relay, no licence: the stand-in grants no licence of its own.
 *
 * <p>Framing, both ways: int length, then that many bytes starting with an op byte.
 * Client ops: 'C' connect (UTF uid, UTF auth key), 'A' AV client start (int channel, UTF account,
 * UTF password), 'S' AV server start (int channel), 'I' IO control (int type, bytes), 'T' talk audio
 * (bytes info, bytes data). Device ops: 'c'/'a' answers (int result), 'V' video and 'U' audio frames
 * (bytes info, bytes data), 'i' IO control.
 */
public class IOTCAPIs {
    public static final int IOTC_ER_NOERROR = 0;
    /** The device cannot be reached. */
    public static final int IOTC_ER_DEVICE_OFFLINE = -90;

    public static volatile String deviceHost = System.getProperty("tutk.iotc.host", "127.0.0.1");
    public static volatile int devicePort = Integer.getInteger("tutk.iotc.port", 32761);

    static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger nextSessionId = new java.util.concurrent.atomic.AtomicInteger();

    /** A free session id for the next connect. */
    public static int IOTC_Get_SessionID() {
        return nextSessionId.getAndIncrement();
    }

    /** Closes the session's connection and frees its id. */
    public static void IOTC_Session_Close(int sid) {
        Session session = sessions.remove(sid);
        if (session != null) {
            session.close();
        }
    }

    /** This stand-in's answer for a call it can't serve (not an SDK code). */
    public static final int NOT_SERVED = -1;

    /**
     * LAN search: the SDK finds its devices by its own native UDP broadcast, which this stand-in
     * doesn't have (its one device is reached by TCP at deviceHost), so it fails and finds none.
     */
    public static int IOTC_Lan_Search2(st_LanSearchInfo2[] results, int maxCount, int waitMs) {
        return NOT_SERVED;
    }

    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        return connect(uid, "", sid);
    }

    public static int IOTC_Connect_ByUIDEx(String uid, int sid, St_IOTCConnectInput input) {
        return connect(uid, input.authKey == null ? "" : input.authKey, sid);
    }

    private static int connect(String uid, String authKey, int sid) {
        Session session = new Session();
        try {
            session.socket = new Socket();
            session.socket.connect(new InetSocketAddress(deviceHost, devicePort), 10000);
            session.in = new DataInputStream(session.socket.getInputStream());
            session.out = new DataOutputStream(session.socket.getOutputStream());
            session.send('C', uid == null ? "" : uid, authKey);
            int result = session.readAnswer('c');
            if (result < 0) {
                session.close();
                return result;
            }
        } catch (IOException e) {
            session.close();
            return IOTC_ER_DEVICE_OFFLINE;
        }
        Session old = sessions.put(sid, session);
        if (old != null) {
            old.close();
        }
        session.startReader();
        return sid;
    }

    /** One TCP connection; the reader thread sorts the device's frames into queues. */
    static final class Session {
        Socket socket;
        DataInputStream in;
        DataOutputStream out;
        volatile boolean closed;
        int framesRead;
        final BlockingQueue<byte[][]> video = new LinkedBlockingQueue<>();
        final BlockingQueue<byte[][]> audio = new LinkedBlockingQueue<>();
        final BlockingQueue<Integer> answers = new LinkedBlockingQueue<>();
        private Thread reader;

        synchronized void send(char op, Object... fields) throws IOException {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            DataOutputStream body = new DataOutputStream(bytes);
            body.writeByte(op);
            for (Object f : fields) {
                if (f instanceof String) {
                    body.writeUTF((String) f);
                } else if (f instanceof Integer) {
                    body.writeInt((Integer) f);
                } else {
                    byte[] b = (byte[]) f;
                    body.writeInt(b.length);
                    body.write(b);
                }
            }
            out.writeInt(bytes.size());
            bytes.writeTo(out);
            out.flush();
        }

        /** Reads one answer directly (before the reader thread runs). */
        int readAnswer(char op) throws IOException {
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            DataInputStream body = new DataInputStream(new java.io.ByteArrayInputStream(frame));
            if (body.readByte() != op) {
                throw new IOException("unexpected answer");
            }
            return body.readInt();
        }

        void startReader() {
            reader = new Thread(() -> {
                try {
                    while (!closed) {
                        byte[] frame = new byte[in.readInt()];
                        in.readFully(frame);
                        DataInputStream body = new DataInputStream(new java.io.ByteArrayInputStream(frame));
                        byte op = body.readByte();
                        if (op == 'a') {
                            answers.add(body.readInt());
                        } else if (op == 'V' || op == 'U') {
                            byte[] info = new byte[body.readInt()];
                            body.readFully(info);
                            byte[] data = new byte[body.readInt()];
                            body.readFully(data);
                            (op == 'V' ? video : audio).add(new byte[][]{info, data});
                        }
                    }
                } catch (IOException e) {
                    // the device closed the session
                }
                closed = true;
                answers.add(AVAPIs.AV_ER_REMOTE_TIMEOUT_DISCONNECT);
            }, "IOTC-session");
            reader.setDaemon(true);
            reader.start();
        }

        void close() {
            closed = true;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
