/*
 * Runs one of three callbacks chosen by mode, each taking two arguments and returning Unit when it
 * finishes. Mode 0 parses a ZIP extended timestamp extra field (header ID 0x5455). Mode 1 parses
 * an NTFS extra attribute. Both read little-endian values from the shared BufferedSource into the
 * three ApiResponse holders given at construction. Any other mode treats the arguments as a video
 * access unit and a stream type; it refreshes the cached codec context, updates session state and
 * counters, and hands the frame to the decoder listener. Read failures are reported and yield null
 * instead of Unit.
 */
package unnamed;

import kotlin.Unit;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.Serializable;
import okio.BufferedSource;

public final class MultiModeHandler implements SuspendFunction2 {
    /**
     * Selects the branch in invokeReading: 0 for extended timestamp, 1 for NTFS, and any other
     * value for video frames.
     */
    public final byte mode;
    public final ApiResponse ref;
    /**
     * Holds the BufferedSource in modes 0 and 1 and the TuyaSession otherwise; second and third
     * are cast per mode too, so a mode that does not match the stored objects throws
     * ClassCastException on invoke.
     */
    public final Object first;
    public final Object second;
    public final Serializable third;

    public MultiModeHandler(ApiResponse ref, Object first, Object second, Serializable third, byte mode) {
        this.mode = mode;
        this.ref = ref;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes mode 0, so this constructor only serves the extended timestamp parser; the source goes
     * into first and the modified-time holder into ref.
     */
    public MultiModeHandler(BufferedSource source, ApiResponse modifiedAt, ApiResponse accessedAt, ApiResponse createdAt) {
        this.mode = 0;
        this.first = source;
        this.ref = modifiedAt;
        this.second = accessedAt;
        this.third = createdAt;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        try {
            return invokeReading(p1, p2);
        } catch (java.io.IOException e) {
            // The reads throw IOException undeclared, as the Kotlin lambdas did.
            Errors.report(e);
            return null;
        }
    }

    /**
     * Returns Unit.INSTANCE when a branch completes, even when the header ID or tag is one it
     * skips, and returns null after ErrorLog.fail when a size check fails.
     */
    private Object invokeReading(Object p1, Object p2) throws java.io.IOException {
        int selector = this.mode;
        Unit unit = null;
        int hasCreateTime = 0;
        // Starts at 1 for the flags byte; each timestamp present adds 4 bytes.
        long requiredSize = 1;
        switch (selector) {
            case 0:
                BufferedSource bufferedSource = (BufferedSource) this.first;
                ApiResponse modifiedAt = this.ref;
                ApiResponse accessedAt = (ApiResponse) this.second;
                ApiResponse createdAt = (ApiResponse) this.third;
                int headerId = ((Integer) p1).intValue();
                long dataSize = ((Long) p2).longValue();
                // 21589 is 0x5455; any other header ID reads nothing and still returns Unit.
                if (headerId == 21589) {
                    // At least the flags byte must be present before it is read.
                    if (dataSize < 1) {
                        ErrorLog.fail("bad zip: extended timestamp extra too short");
                        return null;
                    } else {
                        byte flags = bufferedSource.readByte();
                        int hasModTime = (flags & 1) == 1 ? 1 : 0;
                        int hasAccessTime = (flags & 2) == 2 ? 1 : 0;
                        if ((flags & 4) == 4) {
                            hasCreateTime = 1;
                        }
                        // Flags 0x03 (mod and access) give requiredSize = 5 + 4 = 9, so a dataSize
                        // of 8 fails and a dataSize of 9 reads two ints.
                        if (hasModTime != 0) {
                            requiredSize = 5;
                        }
                        if (hasAccessTime != 0) {
                            requiredSize += 4;
                        }
                        if (hasCreateTime != 0) {
                            requiredSize += 4;
                        }
                        if (dataSize < requiredSize) {
                            ErrorLog.fail("bad zip: extended timestamp extra too short");
                            return null;
                        } else {
                            // Values are read in bit order mod, access, create; any bytes beyond
                            // requiredSize are left unread here.
                            if (hasModTime != 0) {
                                modifiedAt.value = Integer.valueOf(bufferedSource.readIntLe());
                            }
                            if (hasAccessTime != 0) {
                                accessedAt.value = Integer.valueOf(bufferedSource.readIntLe());
                            }
                            if (hasCreateTime != 0) {
                                createdAt.value = Integer.valueOf(bufferedSource.readIntLe());
                            }
                        }
                    }
                }
                unit = Unit.INSTANCE;
                break;
            case 1:
                ApiResponse modifiedTime = this.ref;
                BufferedSource ntfsSource = (BufferedSource) this.first;
                ApiResponse accessedTime = (ApiResponse) this.second;
                ApiResponse createdTime = (ApiResponse) this.third;
                int attributeTag = ((Integer) p1).intValue();
                long attributeSize = ((Long) p2).longValue();
                // Only tag 1 is parsed; a non-null modified holder means tag 1 already appeared,
                // so a repeat is rejected.
                if (attributeTag == 1) {
                    if (modifiedTime.value != null) {
                        ErrorLog.fail("bad zip: NTFS extra attribute tag 0x0001 repeated");
                        return null;
                    } else if (attributeSize != 24) {
                        ErrorLog.fail("bad zip: NTFS extra attribute tag 0x0001 size != 24");
                        return null;
                    } else {
                        modifiedTime.value = Long.valueOf(ntfsSource.readLongLe());
                        accessedTime.value = Long.valueOf(ntfsSource.readLongLe());
                        createdTime.value = Long.valueOf(ntfsSource.readLongLe());
                    }
                }
                unit = Unit.INSTANCE;
                break;
            default:
                ApiResponse codecRef = this.ref;
                TuyaSession tuyaSession = (TuyaSession) this.first;
                TalkSession talkSession = (TalkSession) this.second;
                kotlin.jvm.internal.Ref.LongRef frameCounter = (kotlin.jvm.internal.Ref.LongRef) this.third;
                byte[] payload = (byte[]) p1;
                int streamType = ((Integer) p2).intValue();
                // Throws NullPointerException on a null payload before any state is changed.
                payload.getClass();
                // Stream type 2 maps to codec type 7 with H.265 header parsing; every other value
                // maps to 1 with H.264.
                short codecType = streamType == 2 ? (short) 7 : (short) 1;
                VideoCodecContext videoCodecContext = (VideoCodecContext) codecRef.value;
                // The cached context is reused only while its codec type matches, so a switch from
                // H.264 to H.265 builds a fresh one and stores it back in ref for later frames.
                if (videoCodecContext == null || videoCodecContext.getCodecType() != codecType) {
                    videoCodecContext = null;
                }
                if (videoCodecContext == null) {
                    videoCodecContext = new VideoCodecContext(codecType);
                    codecRef.value = videoCodecContext;
                }
                String codecName = "H.264";
                if (streamType == 2) {
                    codecName = "H.265";
                    Base64Helper.parseH265Headers(videoCodecContext, payload, payload.length);
                } else {
                    int offset = 0;
                    int length = payload.length;
                    Base64Helper.parseH264Headers(videoCodecContext, payload, offset, length);
                }
                tuyaSession.codecName = codecName;
                // Logs only while firstFrameReceived is false; the flag is set just below, so only
                // the first frame of a session is logged.
                if (!talkSession.firstFrameReceived) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("ProtocolTuya");
                    LogLevel level = LogLevel.INFO;
                    Throwable th = new Throwable();
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, Strings.concat(payload.length, "[Tuya] First ", tuyaSession.codecName, " access unit: ", " bytes; forwarding to video decoder"), null, th);
                    }
                }
                // The frame time is recorded before the lock is taken and is passed to the
                // listener in microseconds (nanos / 1000).
                talkSession.lastFrameTimeNanos = System.nanoTime();
                talkSession.firstFrameReceived = true;
                frameCounter.element++;
                tuyaSession.trafficCounter.add(payload.length);
                VideoDecoderListener videoDecoderListener;
                // The active check and listener call run under talkSession.lock. An inactive
                // session or a missing listener drops the frame, though the counters and
                // timestamps above are already updated.
                synchronized (talkSession.lock) {
                    if (talkSession.isActive() && (videoDecoderListener = tuyaSession.videoDecoderListener) != null) {
                        videoDecoderListener.onFrameDecoded(payload, 0, payload.length, talkSession.lastFrameTimeNanos / 1000, videoCodecContext);
                    }
                }
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
