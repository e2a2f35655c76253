/*
 * Drives one camera channel over a peer-to-peer session and hands each video frame to a single
 * listener. A shared state object records what is wanted. addListener and onReset start a
 * CameraSessionThread when that state was idle before their request. release and onDisconnect stop
 * the thread once the state is idle again, so the worker field holds one thread at a time.
 * handleVideoFrame parses a 24-byte frame header, decrypts when flagged and forwards the payload
 * with one reused codec context. handleCommand and sendLoginCommand read and write packets with
 * the same 8-byte header, which holds a channel byte and an int length at offset 4.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.p2p.pppp_api.PPPP_APIs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.text.StringsKt;

public final class YiCameraStream extends ActionQueueBase implements PlayerController2, CameraStreamListener, FloatSupplier, Progressive, StatusDescriber {
    public static final Object LOCK = new Object();
    /**
     * Thirteen rates in hertz, in descending order from 96000 to 7350.
     */
    public static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    public static int instanceCount;

    public final Context context;
    public final CameraSettings settings;
    public final YiCredentials credentials;
    /**
     * The channel number is narrowed to a byte, so 200 is stored as -56; this value is passed to
     * configureThread for every worker.
     */
    public final byte channel;
    /**
     * Set by onPlaybackRequested; onReset notifies it only when it is non-null, so a sink set
     * later misses that call.
     */
    public AudioCodecCallbacks sink;
    public final FrameBuffer buffer;
    /**
     * Fed the payload length from each command header in handleCommand; getValue returns its
     * average.
     */
    public final BitrateMeter frameRateMeter;
    public CameraSessionThread worker;
    public final YiSessionInfo sessionInfo = new YiSessionInfo();
    /**
     * Only one listener is kept, and addListener replaces any earlier one; while this is null,
     * frames and errors are dropped.
     */
    public VideoDecoderListener callback;
    /**
     * Reused for every frame, so SPS and PPS parsed from one key frame stay cached for the frames
     * after it.
     */
    public final VideoCodecContext codecContext;

    /**
     * Only credentials is checked for null here.
     */
    public YiCameraStream(Context context, CameraSettings settings, int channelNumber, YiCredentials credentials) {
        super((byte) 3);
        if (credentials == null) {
            throw new NullPointerException();
        }
        this.context = context;
        this.settings = settings;
        this.channel = (byte) channelNumber;
        this.credentials = credentials;
        this.buffer = new FrameBuffer(0, 0);
        this.frameRateMeter = new BitrateMeter();
        this.codecContext = new VideoCodecContext((short) 1);
    }

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks sink, ArloErrorHandler errorHandler) {
        if (sink == null) {
            throw new NullPointerException();
        }
        // errorHandler must be non-null but is not stored; only the sink is kept.
        if (errorHandler == null) {
            throw new NullPointerException();
        }
        this.sink = sink;
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final void addListener(VideoDecoderListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        this.callback = listener;

        // Idleness is checked before startVideo, so a worker starts only when nothing was running;
        // if audio already holds a worker, that worker is reused.
        CameraState2 state = (CameraState2) this.state;
        if (state.isIdle()) {
            // The worker is expected to be null here, because release and onDisconnect clear it
            // whenever the state turns idle.
            CoreUtils.assertNull(this.worker, null);

            CameraSessionThread worker = new CameraSessionThread(this);
            BitReader2.configureThread(worker, this.channel, (byte) 1, this.settings, "g96");
            this.worker = worker;
            worker.start();
        }

        state.startVideo();
    }

    @Override
    public final void onReset() {
        this.settings.useHttps = true;

        // Uses the same start sequence as addListener, but the request recorded afterwards is
        // startAudio.
        CameraState2 state = (CameraState2) this.state;
        if (state.isIdle()) {
            CoreUtils.assertNull(this.worker, null);

            CameraSessionThread worker = new CameraSessionThread(this);
            BitReader2.configureThread(worker, this.channel, (byte) 1, this.settings, "g96");
            this.worker = worker;
            worker.start();
        }

        state.startAudio();

        // onOpened runs only after startAudio has been recorded.
        AudioCodecCallbacks sink = this.sink;
        if (sink != null) {
            sink.onOpened();
        }
    }

    @Override
    public final void release() {
        CameraState2 state = (CameraState2) this.state;
        // stopVideo runs first, so isIdle tells whether audio still needs the worker; if it does,
        // the thread keeps running.
        state.stopVideo();
        CameraSessionThread worker = this.worker;
        if (worker != null && state.isIdle()) {
            // The thread is interrupted and asked to stop, then dropped, so the next start from
            // idle finds the field null.
            worker.interrupt();
            worker.requestStop();
            this.worker = null;
        }
    }

    /** No worker is wanted: neither video nor audio is requested. */
    @Override
    public final boolean isReleased() {
        return ((CameraState2) this.state).isIdle();
    }

    @Override
    public final String describe() {
        throw new NullPointerException();
    }

    @Override
    public final void onDisconnect() {
        CameraState2 state = (CameraState2) this.state;
        // Audio is stopped only when has(2) holds; in every case the useHttps flag is reset below.
        if (this.isLoggedIn()) {
            state.stopAudio();
            CameraSessionThread worker = this.worker;
            if (worker != null && state.isIdle()) {
                worker.interrupt();
                worker.requestStop();
                this.worker = null;
            }
        }

        // Undoes the useHttps switch made in onReset, whether or not audio was stopped.
        this.settings.useHttps = false;
    }

    public final boolean isLoggedIn() {
        return ((CameraState2) this.state).has(2);
    }

    @Override
    public final float getValue() {
        // Averages the samples that handleCommand added, which are command payload lengths.
        return this.frameRateMeter.averageSamples();
    }

    @Override
    public final boolean isActive() {
        return ((CameraState2) this.state).has(1);
    }

    /**
     * A frame is a 24-byte header, read in the credentials' byte order, followed by the payload up
     * to size. For example, size 1024 gives frameSize 1000 and payload bytes 24 to 1023.
     */
    public final void handleVideoFrame(int size, boolean isKeyFrame, byte[] frame) {
        YiCredentials credentials = this.credentials;
        short codecId;
        byte flags;
        short width;
        short height;
        int timestamp;
        int frameSize;
        byte[] framePayload;

        // Any parse failure is logged and the frame is dropped; for example, a size below 24 makes
        // copyOfRange throw.
        try {
            boolean littleEndian = credentials.isLittleEndian();

            codecId = ByteUtils2.readShort(0, littleEndian, frame);

            flags = frame[2];
            byte groupId = frame[3];
            byte payloadType = frame[4];
            byte channelId = frame[5];
            ByteUtils2.readShort(6, littleEndian, frame);
            width = ByteUtils2.readShort(8, littleEndian, frame);
            height = ByteUtils2.readShort(10, littleEndian, frame);
            ByteUtils2.readInt(12, littleEndian, frame);

            byte frameFlags = frame[16];
            byte checksum = frame[17];
            byte streamId = frame[18];
            byte frameRate = frame[19];

            timestamp = ByteUtils2.readInt(20, littleEndian, frame);

            frameSize = size - 24;
            // copyOfRange returns a new array, so the step below works on the copy and leaves the
            // caller's frame as it was.
            framePayload = Arrays.copyOfRange(frame, 24, size);
        } catch (Exception e) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("g96");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String message = "[Yi] [uid " + this.settings.serverUrl + "] Failed to handle video frame (" + e.getMessage() + ")";
                Logger2.INSTANCE.log(level, message, null, trace);
            }
            return;
        }

        // decryptInPlace is applied only when the credentials are encrypted and bit 0 of the
        // header flags byte is set.
        if (credentials.encrypted && (flags & 1) == 1) {
            String decryptKey = ProtocolUtils.concatStrings(credentials.uid, "0");
            HashMap<String, YiCloudSession> sessions = YiCloudSession.sessions;
            CameraUtils2.decryptInPlace(decryptKey, framePayload);
        }

        // Without a listener, the frame is parsed and possibly decrypted, then dropped.
        VideoDecoderListener dest = this.callback;
        if (dest != null) {
            VideoCodecContext codecCtx = this.codecContext;
            codecCtx.width = width;
            codecCtx.height = height;
            short codecType;
            // Codec id 79 maps to type 0 and 81 to type 7; every other id becomes type 1, which
            // makes it eligible for the header parse below.
            switch (codecId) {
                case 79:
                    codecType = 0;
                    break;
                case 81:
                    codecType = 7;
                    break;
                default:
                    codecType = 1;
                    break;
            }
            codecCtx.setCodecType(codecType);
            // Headers are parsed only from key frames, and only until both h264HeaderSps and
            // h264HeaderPps are set in the shared context.
            if (isKeyFrame) {
                if (codecCtx.h264HeaderSps == null || codecCtx.h264HeaderPps == null) {
                    if (codecCtx.getCodecType() == 1) {
                        Base64Helper.parseH264Headers(codecCtx, framePayload, 0, frameSize);
                    }
                }
            }
            // The timestamp is read as unsigned before it is scaled by 1000, so 0xFFFFFFFF gives
            // 4294967295000 rather than a negative value.
            long presentationTime = (timestamp & 0xffffffffL) * 1000L;
            dest.onFrameDecoded(framePayload, 0, frameSize, presentationTime, codecCtx);
        }
    }

    /**
     * Reads one 8-byte header with a timeout of 10000. If the int length at offset 4 is between 1
     * and 102400, it then reads that many payload bytes into the same buffer with a timeout of -1.
     * Only payloads whose header byte 1 is 3 are parsed; failures are logged, not thrown.
     */
    public final void handleCommand(int context) {
        byte[] buffer = new byte[102400];
        int[] size = new int[1];
        byte reason = 0;
        // The size is passed as a one-element array that holds the requested byte count.
        size[0] = 8;

        int result = PPPP_APIs.PPPP_Read(context, (byte) 0, buffer, size, 10000);
        LogLevel errorLevel = LogLevel.ERROR;
        CameraSettings settings = this.settings;
        if (result >= 0 && size[0] > 0) {
            boolean littleEndian = this.credentials.isLittleEndian();
            byte channel = buffer[1];
            int payloadLength = ByteUtils2.readInt(4, littleEndian, buffer);

            // Every length read is recorded, even one that the range check below rejects.
            this.frameRateMeter.addSample(payloadLength);

            // The upper bound equals the buffer size, so the second read never asks for more bytes
            // than buffer holds.
            if (payloadLength > 0 && payloadLength <= 102400) {
                size[0] = payloadLength;
                // The payload overwrites the header in buffer; payloads on any channel other than
                // 3 are read and discarded.
                if (PPPP_APIs.PPPP_Read(context, (byte) 0, buffer, size, -1) >= 0 && channel == 3) {
                    short commandId = ByteUtils2.readShort(0, littleEndian, buffer);
                    ByteUtils2.readShort(2, littleEndian, buffer);

                    short extraLength = ByteUtils2.readShort(4, littleEndian, buffer);
                    ByteUtils2.readShort(6, littleEndian, buffer);
                    int status = ByteUtils2.readInt(8, littleEndian, buffer);

                    // Status 1 or 2 is reported to the listener as an unauthorized error; other
                    // nonzero statuses are ignored.
                    if (status != 0) {
                        if (status == 1 || status == 2) {
                            VideoDecoderListener callback = this.callback;
                            if (callback != null) {
                                callback.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, "Yi invalid username or password");
                                return;
                            }
                        }
                    } else if (commandId == 9033) {
                        // The byte at offset 40 is used only if bytes remain past 40 plus
                        // extraLength. For example, payloadLength 48 with extraLength 4 leaves 4,
                        // so buffer[40] is used; otherwise reason stays 0.
                        if (payloadLength - 40 - extraLength > 0) {
                            reason = buffer[40];
                        }
                        Logger2 logger = Logger2.INSTANCE;
                        logger.setTag("g96");
                        Throwable trace = new Throwable();
                        LogLevel debugLevel = LogLevel.DEBUG;
                        if (logger.isLoggable(debugLevel)) {
                            String message = "[Yi] [uid " + settings.serverUrl + "] kick off by device command, reason: " + (int) reason;
                            Logger2.INSTANCE.log(debugLevel, message, null, trace);
                            return;
                        }
                    }
                }
            } else {
                // Reached for a length of 0 or less, or above 102400; the payload is left unread.
                Logger2 logger = Logger2.INSTANCE;
                Throwable trace = LogHelper.tagAndTrace(logger, "g96");
                if (logger.isLoggable(errorLevel)) {
                    String message = "[Yi] [uid " + settings.serverUrl + "] PPPP_Read receive not command type data";
                    Logger2.INSTANCE.log(errorLevel, message, null, trace);
                }
            }
            return;
        }
        // Reached when the header read failed or returned no bytes; the result code is turned into
        // a name for the log.
        Logger2 logger = Logger2.INSTANCE;
        Throwable trace = LogHelper.tagAndTrace(logger, "g96");
        if (logger.isLoggable(errorLevel)) {
            logger.log(errorLevel, "[Yi] [uid " + settings.serverUrl + "] PPPP_Read IO failed (" + ByteUtils2.errorCodeName(result) + ")", null, trace);
        }
    }

    /**
     * Builds and writes one login packet. It has an 8-byte header of 1, 3, two zero bytes and the
     * int loginData.length + 40. Then comes a 40-byte block of commandType, 1, 0 and
     * loginData.length as shorts, plus 32 credential bytes, then loginData itself. For 16 bytes of
     * loginData, the packet is 64 bytes and the header length is 56.
     */
    public final void sendLoginCommand(int context, int commandType, byte[] loginData) {
        List accounts = CameraAccountStore.CLOUD_VENDORS;
        String password = CameraAccountStore.getPassword(this.context, this.settings);
        String uid = this.credentials.uid;

        // With encryption, the stored password is not sent. A fresh 15-character nonce takes its
        // place, and the uid is replaced by the first 15 characters of hmacSha1Base64, computed
        // from the uid and a string that contains the nonce.
        if (this.credentials.encrypted) {
            HashMap<String, YiCloudSession> sessions = YiCloudSession.sessions;
            char[] nonce = new char[15];
            for (int i = 0; i < nonce.length; i++) {
                nonce[i] = YiCloudSession.NONCE_CHARS[YiCloudSession.random.nextInt(YiCloudSession.NONCE_CHARS.length)];
            }
            String nonceStr = new String(nonce);

            HashMap<String, YiCloudSession> sessions2 = YiCloudSession.sessions;
            String authInput = "user=xiaoyiuser&nonce=" + nonceStr;
            String hmac = CameraUtils2.hmacSha1Base64(uid, authInput);
            String truncated = StringsKt.take(hmac, 15);
            uid = truncated;
            password = nonceStr;
        }

        boolean littleEndian = this.credentials.isLittleEndian();

        int cmdLen = commandType;
        int flags = 1;
        short msgId = 0;
        // loginData.length goes into both the int header length and a short field; above 32767 the
        // short wraps.
        int token = loginData.length;
        byte[] credBlock = new byte[32];

        // The block holds "password,uid", or stays all zero if either part is empty. Bytes past
        // 32 are cut off. In the encrypted case that is 15 + 1 + 15 = 31.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(uid)) {
            String authString = password + "," + uid;
            byte[] authBytes = authString.getBytes();
            System.arraycopy(authBytes, 0, credBlock, 0, Math.min(authBytes.length, credBlock.length));
        }

        byte[] padding = new byte[2];
        int packetSize = token + 48;
        byte[] packet = new byte[packetSize];

        byte[] header = new byte[8];
        header[0] = 1;
        // Byte 1 is 3, the same channel value that handleCommand accepts on reads.
        header[1] = 3;

        System.arraycopy(padding, 0, header, 2, 2);
        // Counts the 40-byte block plus loginData, but not the 8-byte header itself.
        byte[] sizeBytes = ByteUtils2.intToBytes(token + 40, littleEndian);
        System.arraycopy(sizeBytes, 0, header, 4, 4);
        System.arraycopy(header, 0, packet, 0, 8);

        byte[] subHeader = new byte[40];
        byte[] tmp = ByteUtils2.shortToBytes((short) cmdLen, littleEndian);
        System.arraycopy(tmp, 0, subHeader, 0, 2);

        tmp = ByteUtils2.shortToBytes((short) flags, littleEndian);
        System.arraycopy(tmp, 0, subHeader, 2, 2);

        tmp = ByteUtils2.shortToBytes(msgId, littleEndian);
        System.arraycopy(tmp, 0, subHeader, 4, 2);

        tmp = ByteUtils2.shortToBytes((short) token, littleEndian);
        System.arraycopy(tmp, 0, subHeader, 6, 2);

        System.arraycopy(credBlock, 0, subHeader, 8, 32);
        System.arraycopy(subHeader, 0, packet, 8, 40);
        System.arraycopy(loginData, 0, packet, 48, loginData.length);

        // A failed write is only logged; the caller gets no result and nothing is retried.
        int writeResult = PPPP_APIs.PPPP_Write(context, (byte) 0, packet, packetSize);
        if (writeResult < 0) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("g96");
            Throwable trace = new Throwable();
            LogLevel level = LogLevel.ERROR;
            if (logger.isLoggable(level)) {
                String message = "[Yi] [uid " + this.settings.serverUrl + "] PPPP_Write error (" + ByteUtils2.errorCodeName(writeResult) + ")";
                Logger2.INSTANCE.log(level, message, null, trace);
            }
        }
    }
}
