/*
 * Streams video from a networked camera over one of several wire protocols, chosen by the type
 * byte fixed at construction, and holds the packet framing they use. addListener stops any earlier
 * worker, stores the listener and starts one worker thread configured with this channel and
 * settings; release stops it, and isActive and isReleased only test whether a worker reference is
 * held. Static readers pull framed packets into a caller-supplied buffer, returning a byte count
 * or 0 or a negative code on failure, while static builders fill fixed-size requests from
 * templates, credentials, channel numbers and quality.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public final class HikvisionStream implements PlayerController2, FloatSupplier, Progressive
{
    public static final int MODE_IDLE = 0;
    public static final int MODE_ACTIVE = 0;
    public static final int MODE_PAUSED = 0;

    public static final byte[] EMPTY_BYTES = {};
    /**
     * Fixed byte prefixes copied verbatim into the request arrays built below, and the builders
     * rely on their lengths: LOGIN_HEADER_TEMPLATE supplies exactly the 32 bytes copied into the
     * login request, KEY_TEMPLATE the 16 bytes ending it at 144, and REQUEST_TEMPLATE the full
     * 116-byte session request.
     */
    public static final byte[] LOGIN_HEADER_TEMPLATE;
    public static final byte[] KEY_TEMPLATE;
    public static final byte[] PREVIEW_HEADER_TEMPLATE;
    public static final byte[] REQUEST_TEMPLATE;
    public static final byte[] SESSION_TEMPLATE;
    /**
     * Listener handed over in addListener; each call replaces it, and release leaves it in place.
     */
    public VideoDecoderListener listener;
    /**
     * Running stream thread or null; type 0 holds a CameraStreamThread3 and every other type a
     * CameraStreamThread, and release and addToQueue cast it on that assumption.
     */
    public Thread worker;
    /**
     * Protocol variant fixed for the instance; it picks the worker mode in addListener and whether
     * isAvailable probes the host at all.
     */
    public final byte type;
    /**
     * Rate meter whose averaged samples getValue reports.
     */
    public final BitrateMeter progressCounter;
    public final Context context;
    public final CameraSettings settings;
    public final byte channel;

    public HikvisionStream(final Context context, final CameraSettings settings, final int channel, final byte type) {
        this.type = type;
        this.progressCounter = new BitrateMeter();
        CoreUtils.assertNotNull(context, null);
        CoreUtils.assertNotNull(settings, null);
        this.context = context;
        this.settings = settings;
        // Narrowed to a byte, so channel numbers above 127 wrap to negative values.
        this.channel = (byte)channel;
    }

    @Override
    public boolean isAvailable() {
        // Only types 1, 4 and 5 probe the configured host through SocketUtils.checkHost; every
        // other type reports unavailable without touching the network.
        switch (type) {
            case 4: {
                return SocketUtils.checkHost(CameraSettings.getHost(this.context, this.settings));
            }
            case 1: {
                return SocketUtils.checkHost(CameraSettings.getHost(this.context, this.settings));
            }
            case 5: {
                return SocketUtils.checkHost(CameraSettings.getHost(this.context, this.settings));
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void addListener(final VideoDecoderListener videoDecoderListener) {
        // Stops and drops any running worker first, so at most one worker reference is held; the
        // old thread is asked to stop, not joined.
        release();
        // Each type maps to a worker mode byte: 4→1, 5→3, 1→4, 2→9, 3→10 and any unlisted type→7,
        // while type 0 gets a CameraStreamThread3 instead; every branch passes the listener
        // through assertNotNull first.
        switch (type) {
            case 5: {
                CoreUtils.assertNotNull(videoDecoderListener, null);
                this.listener = videoDecoderListener;
                final Thread worker = new CameraStreamThread(this, (byte)3);
                // Every branch configures its thread identically with this channel, the constant 1
                // and the settings before start, so the mode byte is the only difference among the
                // CameraStreamThread cases.
                BitReader2.configureThread(worker, this.channel, 1, this.settings, "");
                (this.worker = worker).start();
                break;
            }
            case 1: {
                CoreUtils.assertNotNull(videoDecoderListener, null);
                this.listener = videoDecoderListener;
                final CameraStreamThread worker2 = new CameraStreamThread(this, (byte)4);
                BitReader2.configureThread(worker2, this.channel, 1, this.settings, "");
                (this.worker = (Thread)worker2).start();
                break;
            }
            case 4: {
                CoreUtils.assertNotNull(videoDecoderListener, null);
                this.listener = videoDecoderListener;
                final CameraStreamThread worker3 = new CameraStreamThread(this, (byte)1);
                BitReader2.configureThread(worker3, this.channel, 1, this.settings, "");
                (this.worker = (Thread)worker3).start();
                break;
            }
            default: {
                CoreUtils.assertNotNull(videoDecoderListener, null);
                this.listener = videoDecoderListener;
                final CameraStreamThread worker5 = new CameraStreamThread(this, (byte)7);
                BitReader2.configureThread(worker5, this.channel, 1, this.settings, "");
                (this.worker = (Thread)worker5).start();
                break;
            }
            case 2: {
                CoreUtils.assertNotNull(videoDecoderListener, null);
                this.listener = videoDecoderListener;
                final CameraStreamThread worker6 = new CameraStreamThread(this, (byte)9);
                BitReader2.configureThread(worker6, this.channel, 1, this.settings, "");
                (this.worker = (Thread)worker6).start();
                break;
            }
            case 3: {
                CoreUtils.assertNotNull(videoDecoderListener, null);
                this.listener = videoDecoderListener;
                final CameraStreamThread worker7 = new CameraStreamThread(this, (byte)10);
                BitReader2.configureThread(worker7, this.channel, 1, this.settings, "");
                (this.worker = (Thread)worker7).start();
                break;
            }
            case 0: {
                CoreUtils.assertNotNull(videoDecoderListener, null);
                this.listener = videoDecoderListener;
                // Type 0 uses the thread class that carries the pendingRequests list, which
                // addToQueue feeds.
                final CameraStreamThread3 worker8 = new CameraStreamThread3(this);
                BitReader2.configureThread((Thread)worker8, this.channel, 1, this.settings, "");
                (this.worker = (Thread)worker8).start();
                break;
            }
        }
    }

    @Override
    public void release() {
        // The cast in each branch mirrors the class addListener created for that type; type 0 must
        // cast to CameraStreamThread3, or this would throw ClassCastException.
        switch (type) {
            case 1: {
                if (this.worker != null) {
                    ((CameraStreamThread)this.worker).requestStop();
                    // Asks the worker to stop, then interrupts it to end interruptible waits; the
                    // reference is cleared at once without joining, so the thread may still be
                    // finishing after release returns.
                    this.worker.interrupt();
                    this.worker = null;
                    break;
                }
                break;
            }
            case 4: {
                if (this.worker != null) {
                    ((CameraStreamThread)this.worker).requestStop();
                    this.worker.interrupt();
                    this.worker = null;
                    break;
                }
                break;
            }
            default: {
                if (this.worker != null) {
                    ((CameraStreamThread)this.worker).requestStop();
                    this.worker.interrupt();
                    this.worker = null;
                    break;
                }
                break;
            }
            case 2: {
                if (this.worker != null) {
                    ((CameraStreamThread)this.worker).requestStop();
                    this.worker.interrupt();
                    this.worker = null;
                    break;
                }
                break;
            }
            case 5: {
                if (this.worker != null) {
                    ((CameraStreamThread)this.worker).requestStop();
                    this.worker.interrupt();
                    this.worker = null;
                    break;
                }
                break;
            }
            case 3: {
                if (this.worker != null) {
                    ((CameraStreamThread)this.worker).requestStop();
                    this.worker.interrupt();
                    this.worker = null;
                    break;
                }
                break;
            }
            case 0: {
                if (this.worker != null) {
                    ((CameraStreamThread3)this.worker).requestStop();
                    this.worker.interrupt();
                    this.worker = null;
                    break;
                }
                break;
            }
        }
    }

    @Override
    public boolean isReleased() {
        // Idle once release() has dropped the worker.
        return this.worker == null;
    }

    /**
     * Opens the HTTP play session: sends a GET with fixed headers, then reads only the status
     * line, leaving the rest of the response on the socket for the caller. Returns the open socket
     * on status 200, otherwise null.
     */
    public Socket connectToCamera() {
        try {
            final String host = CameraSettings.getHost(this.context, this.settings);
            // TCP_NODELAY sends small writes immediately, and socket reads time out after 10000
            // ms.
            final Socket socket = SocketUtils.createSocket(CameraSettings.getHttpPort(this.context, this.settings), 10000, host);
            socket.setTcpNoDelay(true);
            socket.setReceiveBufferSize(16384);
            socket.setSendBufferSize(16384);
            socket.setSoTimeout(10000);
            final BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF8"));
            bufferedWriter.write("GET /SDK/play HTTP/1.1\r\n");
            bufferedWriter.write("HOST: " + host + "\r\n");
            bufferedWriter.write("User-Agent: HIKVISION-HTTP/1.0\r\n");
            bufferedWriter.write("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*.*;q=0.8\r\n");
            bufferedWriter.write("Accept-Language: ZH-cn;zh;q=0.5\r\n");
            bufferedWriter.write("Accept-Charset: gb2312,utf8;q=0.7,*;q=0.7\r\n");
            // An empty or null username skips the Authorization header entirely; otherwise the
            // header value comes from BitReader2.basicAuth over ISO-8859-1.
            if (!TextUtils.isEmpty((CharSequence)this.settings.username)) {
                final String username = this.settings.username;
                final String password = this.settings.password;
                // getClass() is a bare dereference: a null password throws NullPointerException
                // here, which the catch below rethrows.
                username.getClass();
                password.getClass();
                bufferedWriter.write("Authorization: " + BitReader2.basicAuth(username, password, kotlin.text.Charsets.ISO_8859_1) + "\r\n");
            }
            bufferedWriter.write("Connection: keep-alive\r\n");
            bufferedWriter.write("Content-Type: application/octet-stream\r\n");
            bufferedWriter.write("Content-Length: 44\r\n");
            bufferedWriter.write("\r\n");
            bufferedWriter.flush();
            socket.getOutputStream().write(new byte[] {});
            // Only the first response line is consumed and its status code parsed; headers and
            // body stay unread on the socket.
            final int status = SocketUtils.parseStatusCode(SocketUtils.readLine(socket.getInputStream()));
            switch (status) {
                case 200: {
                    return socket;
                }

                // Any status other than 200, such as 401 for rejected credentials, logs the code
                // and yields null instead of throwing.
                default: {
                    ErrorLog.error("Invalid status code: " + status);
                    return null;
                }
            }
        }
        catch (final Throwable t) {
            // Every failure, including IOException from the socket, leaves the method unchecked,
            // so callers see the original exception without a throws clause.
            throw sneakyThrow(t);
        }
    }

    /**
     * Queues a request for the type 0 worker; with no worker the request is dropped, and with a
     * worker of any other type the cast throws ClassCastException.
     */
    public void addToQueue(final Object o) {
        final CameraStreamThread3 cameraStreamThread3 = (CameraStreamThread3)this.worker;
        if (cameraStreamThread3 == null) {
            return;
        }
        // Locks the list itself, so code reading pendingRequests on the worker thread must hold
        // the same monitor.
        synchronized (cameraStreamThread3.pendingRequests) {
            cameraStreamThread3.pendingRequests.add(o);
        }
    }

    @Override
    public float getValue() {
        // Reports the average that progressCounter computes over its recorded samples.
        return this.progressCounter.averageSamples();
    }

    @Override
    public boolean isActive() {
        // Every type gives the same answer: active exactly while a worker reference is held, the
        // same test isReleased inverts.
        switch(type) {
            case 1: {
                return worker != null;
            }
            case 4: {
                return worker != null;
            }
            case 5: {
                return worker != null;
            }
            case 0: {
                return worker != null;
            }
            default: {
                return worker != null;
            }
        }
    }

    /**
     * Reads one control packet: a 4-byte header whose first two bytes must be zero and whose last
     * two give the length. Packets up to 128 bytes are consumed and return -1; longer ones skip a
     * 24-byte prefix and return the count of the remaining body bytes, read into the start of
     * array.
     */
    public static int readControlPacket(final InputStream inputStream, final byte[] array) throws IOException {
        SocketUtils.readFully(inputStream, array, 0, 4);
        if (array[0] != 0 || array[1] != 0) {
            throw new IOException(String.format("Packet header invalid. Obtained {%02x, %02x, %02x, %02x}", array[0], array[1], array[2], array[3]));
        }
        // Length is big-endian: header {00, 00, 01, 2C} gives 0x012C = 300.
        final int n = (array[2] & 0xFF) << 8 | (array[3] & 0xFF);
        // Short packets overwrite the header from offset 0 and are only inspected, never returned;
        // -1 tells the caller there is no data.
        if (n <= 128) {
            if (n > array.length) {
                throw new IOException("Packet is too big (" + n + ")");
            }
            SocketUtils.readFully(inputStream, array, 0, n);
            // A 20-byte packet with 2 at offset 16 is turned into AuthenticationException instead
            // of the usual -1.
            if (n == 20 && array[16] == 2) {
                throw new AuthenticationException();
            }
            return -1;
        }
        else {
            // For the 300-byte example, 24 bytes are read and discarded, then 276 land at offset
            // 0; only those 276 must fit in array.
            if (n - 24 > array.length) {
                throw new IOException("Packet is too big (" + n + ")");
            }
            SocketUtils.readFully(inputStream, array, 0, 24);
            return SocketUtils.readFully(inputStream, array, 0, n - 24);
        }
    }

    /**
     * Reads a 16-byte header, then a body whose length and type come from that header; the type
     * goes into p and the body overwrites the header at offset 0. Any short read, negative length
     * or oversize body logs and returns 0.
     */
    public static int readPacket(final InputStream inputStream, final byte[] array, final AtomicInteger p) throws IOException {
        if (SocketUtils.readFully(inputStream, array, 0, 16) == 16) {
            AppHelpers.regionMatches(0, HikvisionStream.EMPTY_BYTES, 12, array, 4);
            // The header value at offset 2 counts the 16 header bytes too, so a value of 116
            // yields a 100-byte body.
            final int n = BitReader2.readShort(2, true, array) - 16;
            final int n2 = BitReader2.readShort(4, true, array);
            Log.i("", "Length: " + n + ", type: " + n2);
            if (n > array.length) {
                ErrorLog.error(ProtocolUtils.concatIntPair(n, "Packet is too big (", ")"));
                return 0;
            }
            if (n < 0) {
                ErrorLog.error("Packet size is invalid");
                return 0;
            }
            // p is updated only once the length has passed both checks, so a rejected packet
            // leaves the previous type in place.
            p.set(n2);
            if (SocketUtils.readFully(inputStream, array, 0, n) == n) {
                return n;
            }
            ErrorLog.error("Not all data read");
            return 0;
        }
        else {
            ErrorLog.error("Not all data read");
            return 0;
        }
    }

    /**
     * Reads one media payload, reassembling fragmented frames into array, and returns the total
     * byte count; 0 means a missing header or prefix, -9 a payload that would overflow array, -3 a
     * failed fragment read, and any other negative value comes from the final readFully.
     */
    public static int readPayload(final DataInputStream dataInputStream, final byte[] array) throws IOException {
        final byte[] array2 = new byte[32];
        if (SocketUtils.readFully(dataInputStream, array2, 0, 20) < 20 || AppHelpers.indexOfBytes(array2, HikvisionStream.EMPTY_BYTES, array2.length) != 0) {
            ErrorLog.error("Packet header missed");
            return 0;
        }
        // The type byte at offset 4 is taken from the first header only; fragment headers read
        // later do not change it, and only type 3 enters the fragment loop.
        final byte b = array2[4];
        int size = BitReader2.readInt(8, false, array2);
        int n;
        int allocated;
        // Payloads above 256 bytes start with a 32-byte prefix that is read into the scratch
        // buffer and discarded, so n is what remains: size 1000 leaves n = 968.
        if (size > 256) {
            final int read = SocketUtils.readFully(dataInputStream, array2, 0, array2.length);
            if (read < array2.length) {
                ErrorLog.error("Packet data payload missed");
                return 0;
            }
            n = size - read;
            allocated = 0;
        }
        else {
            n = size;
            allocated = 0;
        }
        // A fragment of 40000 bytes is followed by another fragment header
        while (b == 3) {
            // Trace: a first size of 40000 gives n = 39968 after the prefix; those bytes land at
            // offset 0, the next header reports 1500, so n = size = 1500 and, since 1500 is not
            // 40000, the loop exits and 1500 more bytes are read at offset 39968, returning 41468.
            if (size == 40000) {
                if (n < 0 || n > array.length - allocated) {
                    return -9;
                }
                final int read = SocketUtils.readFully(dataInputStream, array, allocated, n);
                if (read >= 0) {
                    allocated += read;
                    if (SocketUtils.readFully(dataInputStream, array2, 0, 20) >= 20) {
                        n = BitReader2.readInt(8, false, array2);
                        size = n;
                        continue;
                    }
                }
                // A negative fragment read or a short next header both end the frame with -3; data
                // already copied stays in array but is not reported.
                return -3;
            }
            if (allocated + n > array.length) {
                return -9;
            }
            break;
        }
        // This bound also covers non-fragmented types, which skip the loop entirely.
        if (n < 0 || n > array.length - allocated) {
            return -9;
        }
        final int read = SocketUtils.readFully(dataInputStream, array, allocated, n);
        if (read < 0) {
            return read;
        }
        // Returns allocated + n rather than the last read count, so the total assumes readFully
        // filled all n bytes.
        return allocated + n;
    }

    /**
     * Reads an 8-byte header and a body of the length stored at offset 4, placing the body at
     * offset 0 over the header; every failure logs and returns 0.
     */
    public static int readLengthPrefixed(final InputStream inputStream, final byte[] array) throws IOException {
        if (SocketUtils.readFully(inputStream, array, 0, 8) < 8) {
            ErrorLog.error("Data header missed");
            return 0;
        }
        if (!AppHelpers.regionMatches(0, HikvisionStream.EMPTY_BYTES, 0, array, 4)) {
            ErrorLog.error("Invalid data header");
            return 0;
        }
        // length must lie in 0..array.length; for a 4096-byte buffer, 5000 is rejected before any
        // body bytes are consumed.
        final int length = BitReader2.readInt(4, false, array);
        if (length < 0 || length > array.length) {
            ErrorLog.error("Invalid data length");
            return 0;
        }
        if (SocketUtils.readFully(inputStream, array, 0, length) < length) {
            ErrorLog.error("Cannot read all data");
            return 0;
        }
        return length;
    }

    /**
     * Reads one video packet: a 16-byte header, a variable header tail, the payload and padding to
     * a multiple of 8, returning the payload size with the payload at offset 0, or 0 when the
     * packet is skipped or too large.
     */
    public static int readVideoPacket(final InputStream inputStream, final byte[] array) throws IOException {
        SocketUtils.readFully(inputStream, array, 0, 16);
        // A header is accepted when either bytes 4–5 or bytes 6–7 hold the expected marker pair;
        // otherwise a fixed 504-byte block is consumed and 0 is returned.
        if ((array[4] != 72 || array[5] != 50) && (array[6] != 54 || array[7] != 52)) {
            SocketUtils.readFully(inputStream, array, 0, 504);
            return 0;
        }
        // Byte 12 selects how much header tail follows: 16 bytes when it is 8, 24 when it is 16,
        // and 8 for any other value.
        final byte b = array[12];
        int n = 24;
        if (b == 8) {
            n = 16;
        }
        boolean b2;
        if (b != 8 && b != 16) {
            b2 = false;
        }
        else {
            b2 = true;
        }
        final int size = BitReader2.readShort(8, false, array);
        // The size rounded up to 8 must fit, because padding is read just past the payload: size
        // 13 needs 16 bytes of array.
        if (size < 0 || (size + 7) / 8 * 8 > array.length) {
            ErrorLog.error("Invalid packet size " + size);
            return 0;
        }
        int n2;
        if (!b2) {
            n2 = 8;
        }
        else {
            n2 = n;
        }
        SocketUtils.readFully(inputStream, array, 0, n2);
        // The header tail was read into offset 0 and is overwritten by the payload here, so only
        // the size taken from byte 8 survives.
        SocketUtils.readFully(inputStream, array, 0, size);
        // Skip the padding up to a multiple of 8 bytes
        if (size % 8 != 0) {
            // For size 13, 13 % 8 = 5, so 3 padding bytes are read into offsets 13–15 and ignored.
            SocketUtils.readFully(inputStream, array, size, 8 - size % 8);
        }
        return size;
    }

    /**
     * Builds the 144-byte login request: template header, s at offset 32, s2 at 68, a fixed byte
     * at 104 and the key tail at 128–143.
     */
    public static byte[] buildLoginRequest(final String s, final String s2) {
        final byte[] array = new byte[144];
        System.arraycopy(HikvisionStream.LOGIN_HEADER_TEMPLATE, 0, array, 0, 32);
        // Strings are encoded with the platform default charset and copied unpadded; each field
        // holds 36 bytes, longer values spill into the following field, and bytes past the array
        // end throw ArrayIndexOutOfBoundsException.
        final byte[] bytes = s.getBytes();
        System.arraycopy(bytes, 0, array, 32, bytes.length);
        final byte[] bytes2 = s2.getBytes();
        System.arraycopy(bytes2, 0, array, 68, bytes2.length);
        array[104] = 114;
        System.arraycopy(HikvisionStream.KEY_TEMPLATE, 0, array, 128, HikvisionStream.KEY_TEMPLATE.length);
        return array;
    }

    /**
     * Builds the 500-byte start packet: fixed fields, a 24-byte block at 48–71, a one-bit channel
     * mask in bytes 30–31 and s from offset 72, which leaves room for 428 bytes of s.
     */
    public static byte[] buildStartPacket(int n, final String s) {
        final byte[] array = new byte[500];
        array[3] = 1;
        array[7] = 3;
        array[19] = 104;
        array[23] = 1;
        array[35] = 1;
        array[41] = 16;
        array[44] = 4;
        final byte[] array2 = new byte[24];
        array2[4] = 1;
        array2[12] = 19;
        array2[13] = 50;
        array2[14] = 70;
        array2[15] = 119;
        array2[16] = 6;
        array2[17] = 97;
        array2[18] = 72;
        array2[19] = 119;
        array2[20] = -6;
        array2[21] = 49;
        array2[22] = 70;
        array2[23] = 119;
        final byte[] bytes = s.getBytes();
        // Channel bit mask: channels above 8 go to the preceding byte
        if (n > 8) {
            // Channel 10 sets bit 1 of byte 30 (0x02) and channel 16 gives 0x80, while channel 17
            // shifts past the byte and leaves 0.
            array[30] = (byte)(1 << n - 9);
        }
        else {
            // Channel 3 gives 1 << 2 = 0x04 in byte 31; channel 0 shifts by -1, which Java masks
            // to 31, leaving 0 after the byte cast.
            array[31] = (byte)(1 << n - 1);
        }
        System.arraycopy(array2, 0, array, 48, array2.length);
        System.arraycopy(bytes, 0, array, 72, bytes.length);
        return array;
    }

    /**
     * Builds the 116-byte session request from REQUEST_TEMPLATE, overlaying the username at 60 and
     * the password at 92 when non-empty, and a zero-based quality at 113.
     */
    public static byte[] buildSessionRequest(final int quality, final String userName, final String password) {
        final byte[] array = new byte[116];
        System.arraycopy(HikvisionStream.REQUEST_TEMPLATE, 0, array, 0, array.length);
        if (!TextUtils.isEmpty(userName)) {
            final byte[] userNameBytes = userName.getBytes();
            System.arraycopy(userNameBytes, 0, array, 60, userNameBytes.length);
        }
        if (!TextUtils.isEmpty(password)) {
            final byte[] passwordBytes = password.getBytes();
            System.arraycopy(passwordBytes, 0, array, 92, passwordBytes.length);
        }
        // Written last, so a password long enough to reach offset 113 cannot override it; quality
        // 1 stores 0, quality 2 stores 1.
        array[113] = (byte)(quality - 1);
        return array;
    }

    /**
     * Builds the 88-byte auth packet: fixed header and trailer bytes, username at 20 and password
     * at 52, each field 32 bytes wide.
     */
    public static byte[] buildAuthPacket(final String userName, final String password) {
        final byte[] array = new byte[88];
        System.arraycopy(HikvisionStream.EMPTY_BYTES, 0, array, 0, 4);
        array[4] = 1;
        array[8] = 68;
        array[84] = -28;
        array[85] = -1;
        array[86] = -1;
        array[87] = -1;
        // Credentials are copied after the trailer at 84–87 is set, so a password over 32 bytes
        // overwrites it and one over 36 throws ArrayIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(userName)) {
            final byte[] userNameBytes = userName.getBytes();
            System.arraycopy(userNameBytes, 0, array, 20, userNameBytes.length);
        }
        if (!TextUtils.isEmpty(password)) {
            final byte[] passwordBytes = password.getBytes();
            System.arraycopy(passwordBytes, 0, array, 52, passwordBytes.length);
        }
        return array;
    }

    /**
     * Builds a 52-byte command for channel n: byte 20 holds n - 1 and byte 28 a command code
     * derived from o, which may be a ControlCommand, FocusMode, PtzZoomCommand, Integer or Long;
     * anything else, including null, yields code 0.
     */
    public static byte[] buildCommandPacket(final int n, Object o) {
        final int n2 = 0;
        final byte[] array = new byte[52];
        System.arraycopy(HikvisionStream.EMPTY_BYTES, 0, array, 0, 4);
        array[4] = 18;
        array[8] = 32;
        array[12] = 1;
        array[14] = 1;
        array[20] = (byte)(n - 1);
        int n3;
        // Enum constants are mapped by ordinal, so reordering ControlCommand changes the codes
        // sent; ordinal 3 sends 1 and ordinal 0 falls to the default 0.
        if (o instanceof ControlCommand) {
            switch (((ControlCommand)o).ordinal()) {
                default: {
                    n3 = n2;
                    break;
                }
                case 8: {
                    n3 = 8;
                    break;
                }
                case 7: {
                    n3 = 6;
                    break;
                }
                case 6: {
                    n3 = 7;
                    break;
                }
                case 5: {
                    n3 = 5;
                    break;
                }
                case 4: {
                    n3 = 2;
                    break;
                }
                case 3: {
                    n3 = 1;
                    break;
                }
                case 2: {
                    n3 = 4;
                    break;
                }
                case 1: {
                    n3 = 3;
                    break;
                }
            }
        }
        else if (o instanceof FocusMode) {
            // FocusMode ordinal 0 sends 12 and ordinal 1 sends 11; PtzZoomCommand ordinal 2 below
            // also sends 11.
            switch (((FocusMode)o).ordinal()) {
                default: {
                    n3 = n2;
                    break;
                }
                case 1: {
                    n3 = 11;
                    break;
                }
                case 0: {
                    n3 = 12;
                    break;
                }
            }
        }
        else if (o instanceof PtzZoomCommand) {
            switch (((PtzZoomCommand)o).ordinal()) {
                default: {
                    n3 = n2;
                    break;
                }
                case 2: {
                    n3 = 11;
                    break;
                }
                case 1: {
                    n3 = 14;
                    break;
                }
                case 0: {
                    n3 = 13;
                    break;
                }
            }
        }
        else if (o instanceof Integer) {
            // Integer and Long switch the packet to the variant with 19 at offset 4 and carry only
            // the value's low byte at 32: Integer 300 stores (byte) 300 = 44 with code 16, while a
            // Long uses code 15.
            array[4] = 19;
            array[8] = 32;
            array[12] = 1;
            array[32] = (byte)(int)o;
            n3 = 16;
        }
        else if (o instanceof Long) {
            array[4] = 19;
            array[8] = 32;
            array[12] = 1;
            array[32] = (byte)(long)o;
            n3 = 15;
        }
        else {
            n3 = n2;
        }
        array[28] = (byte)n3;
        return array;
    }

    /**
     * Builds the 32-byte setup packet; byte 20 ends as the zero-based channel n - 1, and byte 28
     * is 1 only when b is false.
     */
    public static byte[] buildSetupPacket(final int n, final boolean b) {
        final byte[] array = new byte[32];
        System.arraycopy(HikvisionStream.EMPTY_BYTES, 0, array, 0, 4);
        array[4] = 3;
        array[8] = 12;
        array[12] = 11;
        array[20] = 3;
        array[24] = 122;
        array[25] = 1;
        array[26] = 6;
        if (!b) {
            array[28] = 1;
        }
        array[20] = (byte)(n - 1);
        return array;
    }

    /**
     * Builds the 60-byte preview request: 16 template bytes, a fixed byte at 20, and a one-bit
     * channel mask stored little-endian at 36–39 with its low two bytes repeated at 52–53.
     */
    public static byte[] buildPreviewPacket(int channelMask) {
        final byte[] array = new byte[60];
        System.arraycopy(HikvisionStream.PREVIEW_HEADER_TEMPLATE, 0, array, 0, HikvisionStream.PREVIEW_HEADER_TEMPLATE.length);
        array[20] = 36;

        // Channel 10 gives 1 << 9 = 0x200, so bytes 36/52 get 0x00 and 37/53 get 0x02. Channels 0
        // and below clamp to bit 0, and channels 33 and up clamp to a shift of 32, which Java
        // masks to 0, also giving bit 0.
        channelMask = 1 << Math.max(0, Math.min(channelMask - 1, 32));
        final byte b = (byte)(channelMask & 0xFF);
        final byte b2 = (byte)(channelMask >> 8 & 0xFF);
        final byte b3 = (byte)(channelMask >> 16 & 0xFF);
        final byte b4 = (byte)(channelMask >> 24 & 0xFF);
        array[52] = b;
        array[36] = b;
        array[53] = b2;
        array[37] = b2;
        array[38] = b3;
        array[39] = b4;
        return array;
    }

    /**
     * Sends one 500-byte control packet to the RTSP port, with b at offset 24, b2 at 28 and a
     * quality bit mask, then reads an 8-byte reply and discards it. Failures are printed and
     * swallowed, so no result reaches the caller.
     */
    public static void sendControlCommand(final Context context, final CameraSettings cameraSettings, final byte b, final byte b2) {
        final String host = CameraSettings.getHost(context, cameraSettings);
        final int port = CameraSettings.getRtspPort(context, cameraSettings);
        Socket socket = null;
        try {
            socket = SocketUtils.createSocket(port, 10000, host);
            final InputStream inputStream = socket.getInputStream();
            final OutputStream outputStream = socket.getOutputStream();
            final byte[] array = new byte[500];
            array[3] = 1;
            array[7] = 24;
            // The mask has one bit per quality level: quality 1 gives 1, quality 3 gives 4, and
            // quality 0 shifts by -1, yielding the sign bit.
            BitReader2.writeInt(1 << cameraSettings.quality - 1, 20, array);
            array[19] = 52;
            array[24] = b;
            array[28] = b2;
            outputStream.write(array);
            SocketUtils.readFully(inputStream, array, 0, 8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            try {
                // Runs on every path, including when createSocket failed and socket is still null;
                // any exception from closing is ignored.
                SocketUtils.closeSocket(socket);
            }
            catch (Exception ex2) {}
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }

    static {
        LOGIN_HEADER_TEMPLATE = new byte[] { 49, 49, 49, 49, -120, 0, 0, 0, 1, 1, 0, 0, -1, -1, -1, -1, 4, 0, 0, 0, 120, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0 };
        KEY_TEMPLATE = new byte[] { 0, 0, 0, 0, 0, 37, -45, -120, -81, -126, 0, 0, 4, 0, 0, 0 };
        PREVIEW_HEADER_TEMPLATE = new byte[] { 49, 49, 49, 49, 52, 0, 0, 0, 1, 2, 0, 0, 0, 0, 0, 0 };
        REQUEST_TEMPLATE = new byte[] {
                0, 0, 0, 112, 1, 0, 0, 0, 40, 0, 4, 0, 3, 0, 7, 0,
                72, 0, 36, 0, 48, 48, 48, 49, 48, 48, 48, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 77, 79, 66, 73, 76, 69, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 41, 0, 56, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0,
                0, 0, 0, 0 };
        SESSION_TEMPLATE = new byte[] { 85, 85, -86, -86, 0, 0, 0, 0, 0, 0, 2, -112 };
    }
}
