package com.fenrevo.iotvideo.p2p;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for an IoT video camera and its cloud (runs and tests point IOT_HOST at it). Listens on
 * 127.0.0.1 and answers P2PTransport: keeps a list of recordings it holds, answers playback-list,
 * record-date, delete and network-configuration messages from that state, keeps written model
 * properties, answers HTTP-via-P2P requests with what it was asked, and streams a generated
 * picture (a moving gradient, raw I420) and tone (16-bit PCM) for live view and playback.
 * Device message numbers are little-endian, as the SDK writes them.
 */
public final class DeviceStandIn {
    /** Raw I420 video and raw 16-bit PCM audio, the only formats this device sends. */
    public static final int VIDEO_TYPE_RAW = 100;
    public static final int AUDIO_TYPE_PCM = 100;
    public static final int WIDTH = 32;
    public static final int HEIGHT = 24;

    private ServerSocket mServer;
    private final List<long[]> mRecords = new ArrayList<>();
    private final Map<Long, String> mRecordTypes = new HashMap<>();
    private final Map<String, String> mProperties = new LinkedHashMap<>();
    private final List<String> mNetConfigs = new ArrayList<>();
    private final Map<Long, byte[]> mFiles = new HashMap<>();
    private volatile long mTalkBytes;
    private volatile int mLiveDefinition = -1;
    private final List<byte[]> mUserData = new ArrayList<>();

    /** Starts listening on 127.0.0.1 on a free port and returns "127.0.0.1:port". */
    public synchronized String start() throws IOException {
        mServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "DeviceStandIn");
        t.setDaemon(true);
        t.start();
        return "127.0.0.1:" + mServer.getLocalPort();
    }

    public synchronized void stop() {
        try {
            if (mServer != null) {
                mServer.close();
            }
        } catch (IOException ignored) {
            // closing
        }
    }

    /** A recording the device holds, with its record type ("" for none) and its file content. */
    public synchronized void addRecord(long startTime, long endTime, String type, byte[] content) {
        mRecords.add(new long[]{startTime, endTime});
        mRecordTypes.put(startTime, type);
        mFiles.put(startTime, content);
        mRecords.sort((a, b) -> Long.compare(a[0], b[0]));
    }

    public synchronized List<Long> recordStartTimes() {
        List<Long> out = new ArrayList<>();
        for (long[] r : mRecords) {
            out.add(r[0]);
        }
        return out;
    }

    public synchronized Map<String, String> properties() {
        return new LinkedHashMap<>(mProperties);
    }

    public synchronized List<String> netConfigs() {
        return new ArrayList<>(mNetConfigs);
    }

    public long talkBytes() {
        return mTalkBytes;
    }

    public int liveDefinition() {
        return mLiveDefinition;
    }

    public synchronized List<byte[]> userData() {
        return new ArrayList<>(mUserData);
    }

    private void accept() {
        while (true) {
            try {
                Socket s = mServer.accept();
                Thread t = new Thread(() -> serve(s), "DeviceStandIn-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        P2PTransport.Connection c;
        try {
            c = new P2PTransport.Connection(socket);
        } catch (IOException e) {
            return;
        }
        try {
            while (true) {
                DataInputStream in = c.next();
                byte op = in.readByte();
                if (op == P2PTransport.OP_MESSAGE) {
                    long msgId = in.readLong();
                    int target = in.readByte();
                    String name = in.readUTF();
                    in.readByte();
                    int type = in.readInt();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    answer(c, msgId, target, name, type, data);
                } else if (op == P2PTransport.OP_OPEN_STREAM) {
                    String deviceId = in.readUTF();
                    int kind = in.readInt();
                    int arg = in.readInt();
                    Map<String, Long> params = new HashMap<>();
                    int n = in.readInt();
                    for (int i = 0; i < n; i++) {
                        params.put(in.readUTF(), in.readLong());
                    }
                    Thread t = new Thread(() -> stream(c, deviceId, kind, arg, params), "DeviceStandIn-stream");
                    t.setDaemon(true);
                    t.start();
                } else if (op == P2PTransport.OP_SEND) {
                    in.readByte();
                    in.readLong();
                    mTalkBytes += in.readInt();
                } else if (op == P2PTransport.OP_USER_DATA) {
                    in.readByte();
                    in.readLong();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    synchronized (this) {
                        mUserData.add(data);
                    }
                }
            }
        } catch (IOException e) {
            c.close();
        }
    }

    private static void reply(P2PTransport.Connection c, long msgId, int type, int error, boolean last, byte[] data)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(P2PTransport.OP_REPLY);
        out.writeLong(msgId);
        out.writeInt(type);
        out.writeInt(error);
        out.writeBoolean(last);
        out.writeInt(data.length);
        out.write(data);
        c.write(bytes.toByteArray());
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** An 8-byte reply header: byte 1 is the command answered. */
    private static ByteBuffer withHeader(int cmd, int bodySize) {
        ByteBuffer b = le(8 + bodySize);
        b.put(0, (byte) 0).put(1, (byte) cmd).position(8);
        return b;
    }

    private void answer(P2PTransport.Connection c, long msgId, int target, String name, int type, byte[] data)
            throws IOException {
        if (target == P2PTransport.TARGET_SERVER) {
            String request = new String(data, StandardCharsets.UTF_8);
            String body = "{\"code\":0,\"msg\":\"ok\",\"path\":\"" + name + "\",\"request\":" + request + "}";
            reply(c, msgId, type, 0, true, body.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (target == P2PTransport.TARGET_MODEL) {
            String text = new String(data, StandardCharsets.UTF_8);
            int eq = text.indexOf('=');
            synchronized (this) {
                mProperties.put(name + "/" + text.substring(0, eq), text.substring(eq + 1));
            }
            reply(c, msgId, type, 0, true, new byte[0]);
            return;
        }
        ByteBuffer req = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        switch (type) {
            case 0:
                sendList(c, msgId, type, 1, req.getLong(0), req.getLong(8), "", data.length >= 24 ? req.getInt(16) : 0, true);
                break;
            case 16: {
                String recordType = new String(data, 25, 17, StandardCharsets.UTF_8).replace("\0", "");
                sendList(c, msgId, type, data[0], req.getLong(1), req.getLong(9), recordType, req.getInt(17), false);
                break;
            }
            case 18:
                sendDates(c, msgId, type, req.getLong(1), req.getLong(9));
                break;
            case 28:
                deleteFiles(c, msgId, type, req, data.length);
                break;
            case 29:
                reply(c, msgId, type, 0, true, le(8).putLong(0, 0).array());
                break;
            case 6:
                synchronized (this) {
                    mNetConfigs.add(name + "|" + new String(data, StandardCharsets.UTF_8));
                }
                reply(c, msgId, type, 0, true, le(8).putLong(0, 0).array());
                break;
            default: {
                ByteBuffer b = withHeader(0xff, 8);
                b.putLong(8, 20141);
                reply(c, msgId, type, 0, true, b.array());
            }
        }
    }

    private synchronized List<long[]> recordsIn(long start, long end, String recordType) {
        List<long[]> out = new ArrayList<>();
        for (long[] r : mRecords) {
            if (r[1] > start && r[0] < end
                    && (recordType.isEmpty() || recordType.equals(mRecordTypes.get(r[0])))) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Playback list: packets of countPerPage records, each "header, total pages (4), page index
     * (4), count (4), then per record start (8), end (8) and, from version 2, the 17-byte type".
     * Version 1 answers in one packet.
     */
    private void sendList(P2PTransport.Connection c, long msgId, int type, int version, long start, long end,
                          String recordType, int countPerPage, boolean single) throws IOException {
        List<long[]> records = recordsIn(start, end, recordType);
        int perPage = single || countPerPage <= 0 ? Math.max(1, records.size()) : countPerPage;
        int pages = Math.max(1, (records.size() + perPage - 1) / perPage);
        int recordSize = version == 1 ? 16 : 33;
        for (int page = 0; page < pages; page++) {
            List<long[]> part = records.subList(Math.min(records.size(), page * perPage),
                    Math.min(records.size(), (page + 1) * perPage));
            ByteBuffer b = withHeader(type, 12 + part.size() * recordSize);
            b.putInt(pages).putInt(page).putInt(part.size());
            for (long[] r : part) {
                b.putLong(r[0]).putLong(r[1]);
                if (version != 1) {
                    byte[] t = new byte[17];
                    byte[] name;
                    synchronized (this) {
                        name = mRecordTypes.get(r[0]).getBytes(StandardCharsets.UTF_8);
                    }
                    System.arraycopy(name, 0, t, 0, Math.min(17, name.length));
                    b.put(t);
                }
            }
            reply(c, msgId, type, 0, page == pages - 1, b.array());
        }
    }

    /** Record dates: "header, count (4), then each day's start (8)", days in UTC seconds. */
    private void sendDates(P2PTransport.Connection c, long msgId, int type, long start, long end) throws IOException {
        TreeSet<Long> days = new TreeSet<>();
        for (long[] r : recordsIn(start, end, "")) {
            days.add(r[0] - Math.floorMod(r[0], 86400L));
        }
        ByteBuffer b = withHeader(type, 4 + days.size() * 8);
        b.putInt(days.size());
        for (long d : days) {
            b.putLong(d);
        }
        reply(c, msgId, type, 0, true, b.array());
    }

    /**
     * Deletes by file start times (byte 1 of the request 0) or by time range (byte 1 is 1), and
     * answers "header, total deleted (4), status (4, 0 = done), deleted in this packet (4), last (4),
     * then the start times not found (8 each)".
     */
    private void deleteFiles(P2PTransport.Connection c, long msgId, int type, ByteBuffer req, int length)
            throws IOException {
        List<Long> wanted = new ArrayList<>();
        if (req.get(1) == 1) {
            for (long[] r : recordsIn(req.getLong(4), req.getLong(12), "")) {
                wanted.add(r[0]);
            }
        } else {
            int count = req.getInt(4);
            for (int i = 0; i < count && 8 + i * 8 + 8 <= length; i++) {
                wanted.add(req.getLong(8 + i * 8));
            }
        }
        List<Long> missing = new ArrayList<>();
        int deleted = 0;
        synchronized (this) {
            for (Long t : wanted) {
                boolean removed = mRecords.removeIf(r -> r[0] == t);
                mFiles.remove(t);
                if (removed) {
                    deleted++;
                } else {
                    missing.add(t);
                }
            }
        }
        Collections.sort(missing);
        ByteBuffer b = withHeader(28, 16 + missing.size() * 8);
        b.putInt(deleted).putInt(0).putInt(deleted).putInt(1);
        for (long t : missing) {
            b.putLong(t);
        }
        reply(c, msgId, type, 0, true, b.array());
    }

    private void stream(P2PTransport.Connection c, String deviceId, int kind, int arg, Map<String, Long> params) {
        try {
            // 6 is the file-download stream; a playback file is asked for by its start time
            if (kind == 6 && params.getOrDefault("fileStartTime", 0L) > 0) {
                sendFile(c, params.getOrDefault("fileStartTime", 0L), params.getOrDefault("offset", 0L).intValue());
                return;
            }
            if (kind == 1) {
                mLiveDefinition = params.getOrDefault("definition", 0L).intValue();
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            Map<String, Integer> header = new LinkedHashMap<>();
            header.put("video-type", VIDEO_TYPE_RAW);
            header.put("width", WIDTH);
            header.put("height", HEIGHT);
            header.put("frame-rate", 10);
            header.put("audio-type", AUDIO_TYPE_PCM);
            header.put("audio-sample-rate", 8000);
            header.put("audio-mode", 0);
            header.put("audio-bit-width", 1);
            out.writeByte(P2PTransport.OP_HEADER);
            out.writeInt(header.size());
            for (Map.Entry<String, Integer> e : header.entrySet()) {
                out.writeUTF(e.getKey());
                out.writeInt(e.getValue());
            }
            c.write(bytes.toByteArray());
            long startMs = kind == 2 ? params.getOrDefault("startTime", 0L) * 1000 : 0;
            long endMs = kind == 2 ? params.getOrDefault("endTime", 0L) * 1000 : Long.MAX_VALUE;
            for (int i = 0; !c.closed; i++) {
                long pts = startMs + i * 100L;
                if (pts > endMs) {
                    end(c, 0);
                    return;
                }
                frame(c, 0, pts, i % 10 == 0, picture(i));
                frame(c, 1, pts, true, tone(i));
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            c.close();
        }
    }

    private static void frame(P2PTransport.Connection c, int mediaType, long pts, boolean key, byte[] data)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(P2PTransport.OP_FRAME);
        out.writeByte(mediaType);
        out.writeLong(pts);
        out.writeBoolean(key);
        out.writeInt(data.length);
        out.write(data);
        c.write(bytes.toByteArray());
    }

    private static void end(P2PTransport.Connection c, int code) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(P2PTransport.OP_END);
        out.writeInt(code);
        c.write(bytes.toByteArray());
    }

    private static void userData(P2PTransport.Connection c, byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(P2PTransport.OP_USER_DATA);
        out.writeInt(data.length);
        out.write(data);
        c.write(bytes.toByteArray());
    }

    /**
     * File download as user data: "1, start time (8), size to send (8)" first, then "2, bytes"
     * chunks, or "3, start time (8), error (4)" when the file is not held.
     */
    private void sendFile(P2PTransport.Connection c, long fileStartTime, int offset) throws IOException {
        byte[] content;
        synchronized (this) {
            content = mFiles.get(fileStartTime);
        }
        if (content == null) {
            userData(c, le(13).put((byte) 3).putLong(fileStartTime).putInt(22059).array());
            end(c, 0);
            return;
        }
        int from = Math.min(offset, content.length);
        userData(c, le(17).put((byte) 1).putLong(fileStartTime).putLong(content.length - from).array());
        for (int pos = from; pos < content.length; pos += 1024) {
            int n = Math.min(1024, content.length - pos);
            byte[] chunk = new byte[n + 1];
            chunk[0] = 2;
            System.arraycopy(content, pos, chunk, 1, n);
            userData(c, chunk);
        }
        end(c, 0);
    }

    /** A gradient that moves one pixel per frame. */
    private static byte[] picture(int frame) {
        byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                yuv[y * WIDTH + x] = (byte) (16 + ((x + frame) * 219 / WIDTH) % 220);
            }
        }
        for (int i = WIDTH * HEIGHT; i < yuv.length; i++) {
            yuv[i] = (byte) 128;
        }
        return yuv;
    }

    /** 100 ms of a 400 Hz tone at 8000 Hz. */
    private static byte[] tone(int frame) {
        ByteBuffer b = le(1600);
        for (int i = 0; i < 800; i++) {
            double t = (frame * 800 + i) / 8000.0;
            b.putShort((short) (Math.sin(2 * Math.PI * 400 * t) * 8000));
        }
        return b.array();
    }
}
