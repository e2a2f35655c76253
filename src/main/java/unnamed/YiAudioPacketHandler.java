/*
 * Passes audio payloads from a camera stream to the stream's sink together with a codec
 * description. onFrame rejects frames not flagged as audio, reads the codec id from a 24-byte
 * header and treats the remaining bytes as payload. The first supported payload builds an
 * AudioCodecContext from the codec id and, for ADTS data, from the first ADTS header, and later
 * frames reuse it. ADTS payloads are split into single frames before delivery.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;

public final class YiAudioPacketHandler extends ReceiveThread {
    /**
     * Null until the first supported payload arrives. Once it is set, codec detection is skipped
     * for the rest of the stream.
     */
    public AudioCodecContext codecContext;
    public final YiCameraStream stream;

    public YiAudioPacketHandler(YiCameraStream stream) {
        super(stream, (byte) 1);
        this.stream = stream;
    }

    @Override
    public final void onFrame(byte[] e, int frameLength, byte isKeyFrame) {
        YiCameraStream stream = this.stream;
        // The third argument must be 2 for an audio frame. Anything else is logged as an error and
        // dropped.
        if (isKeyFrame != 2) {
            Logger2 logger2 = Logger2.INSTANCE;
            logger2.setTag("g96");
            Throwable throwable = new Throwable();
            LogLevel level = LogLevel.ERROR;
            if (logger2.isLoggable(level)) {
                String message = "[Yi] [uid " + stream.settings.serverUrl + "] Not an audio frame";
                Logger2.INSTANCE.log(level, message, null, throwable);
            }
            return;
        }
        // Multi-byte header fields follow the byte order reported by the stream credentials. Of
        // the 24 header bytes, only the codec id at offset 0 is used below.
        boolean writableOption2 = stream.credentials.isLittleEndian();
        short codecId = ByteUtils2.readShort(0, writableOption2, e);
        byte codecVersion = e[2];
        byte samplesPerFrame = e[3];
        byte sampleRateIndex = e[4];
        byte channelsByte = e[5];
        short packetLength1 = ByteUtils2.readShort(6, writableOption2, e);
        short packetOffset = ByteUtils2.readShort(8, writableOption2, e);
        short tcLow = ByteUtils2.readShort(10, writableOption2, e);
        int tcHigh = ByteUtils2.readInt(12, writableOption2, e);
        byte rsv2 = e[16];
        byte audioCodecLength = e[17];
        byte packetLength2 = e[18];
        byte audioCodecLength1 = e[19];
        int sequenceNumber = ByteUtils2.readInt(20, writableOption2, e);
        int packetLength3 = frameLength - 24;
        // Math.max keeps the end index from falling below the start when frameLength is under 24.
        // packetLength3 is then zero or negative, so nothing is delivered.
        byte[] audioCodecData = java.util.Arrays.copyOfRange(e, 24, Math.max(24, frameLength));
        if (packetLength3 > 0) {
            AudioCodecContext context = codecContext;
            if (context == null) {
                ShortRef rate = new ShortRef();
                rate.value = 16000;
                Ref.ShortRef channelRef = new Ref.ShortRef();
                channelRef.element = 1;
                // -1 marks a codec that is not supported
                int codecType;
                // Codec id 138 maps to codec type 11 with a 16000 Hz, one-channel default. Id 140
                // maps to type 0 at 8000 Hz, and any other id gets no context.
                if (codecId == 138) {
                    codecType = 11;
                } else if (codecId == 140) {
                    rate.value = 8000;
                    codecType = 0;
                } else {
                    codecType = -1;
                }
                if (codecType == -1) {
                    Logger2 logger2 = Logger2.INSTANCE;
                    logger2.setTag("g96");
                    logger2.warn(() -> "[Yi] [uid " + stream.settings.serverUrl + "] Unsupported audio codec " + codecId + " (" + packetLength3 + " bytes)");
                } else {
                    context = new AudioCodecContext((short) codecType);
                    Ref.BooleanRef aacCodecContext = new Ref.BooleanRef();
                    // For type 11, the defaults are replaced from the first ADTS header when the
                    // payload starts with an ADTS sync word.
                    if (codecType == 11 && ByteUtils2.isAdtsSync(0, packetLength3, audioCodecData)) {
                        aacCodecContext.element = true;
                        byte header = audioCodecData[2];
                        // Byte 2 holds the 2-bit profile, the 4-bit rate index and the top bit of
                        // the channel configuration, whose low two bits open byte 3. For example,
                        // byte 2 = 0x50 and byte 3 = 0x80 give object type 2, index 4 and 2
                        // channels.
                        int objectType = ((header & 0xc0) >> 6) + 1;
                        int sampleRateBits = header & 0x3c;
                        int sampleRateIndex1 = sampleRateBits >> 2;
                        // Indexes 13 to 15 are outside the rate table, so the default rate is kept
                        // for them.
                        if (sampleRateIndex1 < 13) {
                            rate.value = YiCameraStream.SAMPLE_RATES[sampleRateIndex1];
                        }
                        int channelConfig = (header & 1) << 2 | (audioCodecData[3] & 0xc0) >> 6;
                        channelRef.element = (short) (channelConfig > 0 ? channelConfig : 1);
                        // The two bytes form an AAC AudioSpecificConfig of a 5-bit object type, a
                        // 4-bit rate index and a 4-bit channel count. The example above gives 0x12
                        // 0x10.
                        context.extraData = new byte[]{(byte) (objectType << 3 | sampleRateBits >> 3), (byte) ((sampleRateIndex1 & 1) << 7 | channelConfig << 3)};
                    }
                    context.setCodecParams((short) codecType, 32000, rate.value, channelRef.element, (short) 1);
                    Logger2 logger2 = Logger2.INSTANCE;
                    logger2.setTag("g96");
                    logger2.info(() -> "[Yi] [uid " + stream.settings.serverUrl + "] Audio codec " + codecId + ": " + rate.value + " Hz, " + channelRef.element + " channel(s)" + (aacCodecContext.element ? ", AAC ADTS" : "") + ", first packet " + packetLength3 + " bytes");
                    codecContext = context;
                }
            }
            AudioCodecCallbacks sink = stream.sink;
            // Without a context, the sink gets a status message and audio is stopped on the stream
            // state.
            if (context == null) {
                if (sink != null) {
                    sink.onStatus("Yi audio codec " + (int) codecId + " is not supported");
                }
                ((CameraState2) stream.state).stopAudio();
                return;
            }
            if (sink != null) {
                // Every frame split from one packet shares this timestamp.
                long timestamp = System.currentTimeMillis();
                if (context.codecType == 11 && ByteUtils2.isAdtsSync(0, packetLength3, audioCodecData)) {
                    // Split the payload into single ADTS frames
                    int offset = 0;
                    while (true) {
                        int aacFrameLengthBytes = packetLength3 - offset;
                        if (aacFrameLengthBytes < 7 || !ByteUtils2.isAdtsSync(offset, aacFrameLengthBytes, audioCodecData)) {
                            return;
                        }
                        // A clear protection-absent bit means a CRC follows the 7 header bytes,
                        // making the header 9 bytes.
                        int headerSize = (audioCodecData[offset + 1] & 1) == 0 ? 9 : 7;
                        // The 13-bit frame length includes the header and spans bytes 3 to 5. For
                        // example, a 400-byte payload of two 200-byte frames without CRC gives
                        // body offsets 7 and 207, each 193 bytes long.
                        int aacFrameLength = (audioCodecData[offset + 3] & 3) << 11 | (audioCodecData[offset + 4] & 0xff) << 3 | (audioCodecData[offset + 5] & 0xe0) >> 5;
                        if (aacFrameLength <= headerSize) {
                            return;
                        }
                        int msgBodyLength = offset + aacFrameLength;
                        if (msgBodyLength > packetLength3) {
                            break;
                        }
                        sink.onAudioFrame(context, audioCodecData, offset + headerSize, aacFrameLength - headerSize, timestamp);
                        offset = msgBodyLength;
                    }
                    return;
                }
                sink.onAudioFrame(context, audioCodecData, 0, packetLength3, timestamp);
            }
        }
    }

    @Override
    public final void onStart() {
        AudioCodecCallbacks sink = stream.sink;
        if (sink != null) {
            sink.onOpened();
        }
    }

    @Override
    public final void onStop() {
        YiCameraStream stream = this.stream;
        AudioCodecCallbacks sink = stream.sink;
        if (sink != null) {
            // While the stream is still logged in, stopping is reported as onMessage(null) instead
            // of onClosed.
            if (stream.isLoggedIn()) {
                sink.onMessage(null);
                return;
            }
            sink.onClosed();
        }
    }
}
