/*
 * Assembles H.264 or H.265 NAL units into whole frames in Annex-B form, and counts rejections
 * while rate-limiting their logs. handlePacket prefixes each unit with a start code into
 * packetBuffer. When a unit opens a new frame, it first calls flushPacket, which hands the
 * buffered frame and codec to the MultiModeHandler. pendingFlush is shared by these methods and
 * reset, and a flush emits nothing unless it is set; it turns true only after a slice is buffered.
 * rejectPacket, rejectRecord and countRejection share rejectionCounts, so each key is logged at
 * most three times while the totals keep counting.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeMap;

public final class RtpPacketizer {

    public final ProtocolHandler logger;
    /**
     * Value 2 selects H.265 header parsing in handlePacket, and any other value is parsed as
     * H.264; it is also passed along with each emitted frame.
     */
    public byte codec;
    public final TreeMap sortedValues;
    public long lastSyncTime;
    public int lastSequence;
    public final ByteArrayOutputStream packetBuffer;
    public long timestampErrors;
    public long rejectedPackets;
    public long bufferedBytes;
    public long lastTimestamp;
    public long totalRecords;
    public long rejectedRecords;
    public byte[] buffer;
    public long sequenceErrors;
    public final ByteArrayOutputStream frameBuffer;
    public boolean fragmentStarted;
    /**
     * Maps a log key to how many messages have been logged for it; logging for a key stops once it
     * reaches 3.
     */
    public final LinkedHashMap rejectionCounts;
    /**
     * True once packetBuffer holds at least one slice, so flushPacket never emits a buffer made
     * only of non-slice units.
     */
    public boolean pendingFlush;
    public long lostFrames;
    public long totalPackets;
    public long skippedBytes;

    public RtpPacketizer(final ProtocolHandler logger) {
        super();
        this.logger = logger;
        this.buffer = new byte[0];
        final TreeMap map = new TreeMap();
        kotlin.collections.MapsKt.putAll(map, new kotlin.Pair[0]);
        this.sortedValues = map;
        this.rejectionCounts = new LinkedHashMap();
        this.frameBuffer = new ByteArrayOutputStream();
        this.packetBuffer = new ByteArrayOutputStream();
        this.lastSequence = -1;
        this.lastTimestamp = -1L;
        this.lastSyncTime = -1L;
    }

    static {
        VALID_TYPES = kotlin.collections.SetsKt.setOf(new Long[]{65539L, 65540L});
    }

    // 把已缓存的一帧交给处理器并清空缓存
    public final void flushPacket(final MultiModeHandler mq) {
        if (pendingFlush) {
            final byte[] byteArray = packetBuffer.toByteArray();
            byteArray.getClass();
            mq.invoke(byteArray, Integer.valueOf(codec));
            // The buffer is cleared only after invoke returns, so if the handler throws, the frame
            // stays buffered with pendingFlush still true.
            packetBuffer.reset();
            pendingFlush = false;
        }
    }

    // 接收 H.264 / H.265 NAL 单元，加上 0x00000001 起始码后缓存；遇到新帧起点时先输出已缓存的帧
    public final void handlePacket(final byte[] data, final MultiModeHandler mq) {
        try {
            final boolean isHevc = codec == 2;
            int nalType;
            // For example, first byte 0x40 in H.265 gives (0x40 >>> 1) & 0x3F = 32, and 0x67 in
            // H.264 gives 0x67 & 0x1F = 7; an empty array fails here with
            // ArrayIndexOutOfBoundsException.
            if (isHevc) {
                nalType = (data[0] >>> 1 & 0x3F);
            }
            else {
                nalType = (data[0] & 0x1F);
            }
            // Slices are types 0–31 in H.265 and 1–5 in H.264.
            final boolean isSlice = isHevc ? nalType <= 31 : 1 <= nalType && nalType < 6;
            boolean isFirstSlice = true;
            // A slice counts as the first of its picture when the top bit of byte 1 (H.264) or
            // byte 2 (H.265) is set; non-slices and units too short to hold that byte leave
            // isFirstSlice false.
            firstSliceCheck: {
                if (isSlice) {
                    if (!isHevc) {
                        if (data.length > 1) {
                            if ((data[1] & 0x80) != 0x0) {
                                break firstSliceCheck;
                            }
                        }
                    }
                    else if (data.length > 2 && (data[2] & 0x80) != 0x0) {
                        break firstSliceCheck;
                    }
                }
                isFirstSlice = false;
            }
            // Non-slice units of these types (H.265 32–35 and 39, H.264 6–9) also close a pending
            // frame, so they are buffered at the start of the next one.
            final boolean isParameterSet = isHevc
                    ? 32 <= nalType && nalType < 36 || nalType == 39
                    : 6 <= nalType && nalType < 10;
            boolean shouldFlush = false;
            flushCheck: {
                if (pendingFlush) {
                    if (isFirstSlice || isParameterSet) {
                        shouldFlush = true;
                        break flushCheck;
                    }
                }
                shouldFlush = false;
            }
            // Flushing before writing keeps the new unit out of the frame being emitted.
            if (shouldFlush) {
                flushPacket(mq);
            }
            // Caps a frame at 4,194,304 bytes. With 4,194,000 bytes buffered, a 301-byte unit
            // gives 4,194,000 + 4 + 301 = 4,194,305, so both buffers are dropped and this unit is
            // discarded too.
            if (packetBuffer.size() + 4 + data.length > 4194304) {
                reset();
                return;
            }
            packetBuffer.write(new byte[] { 0x0, 0x0, 0x0, 0x1 });
            packetBuffer.write(data);
            // Only a slice sets pendingFlush, and once set it stays set until flushPacket or reset
            // clears it.
            pendingFlush = pendingFlush || isSlice;
        }
        catch (Throwable thrown) {
            // Rethrows any exception unchanged and unchecked, including an IOException from write.
            throw sneakyThrow(thrown);
        }
    }

    // 记录被拒绝的 RTP 包，同类日志最多输出 3 次
    public final void rejectPacket(final String s) {
        // The total counts every rejection; only the logging is limited.
        ++rejectedPackets;
        Integer count;
        if ((count = (Integer) rejectionCounts.get("packet-rejected")) == null) {
            count = 0;
        }
        final int intValue = count;
        if (intValue >= 3) {
            return;
        }
        final LinkedHashMap rejectionCounts = this.rejectionCounts;
        final String key = "packet-rejected";
        final int nextCount = intValue + 1;
        rejectionCounts.put(key, nextCount);
        final String message = "RTP rejected: ".concat(s);
        logger.convert(message);
    }

    /**
     * Counts a rejected record and logs it under the key "record-rejected" through countRejection.
     */
    public final void rejectRecord(final String s, final byte[] array) {
        ++rejectedRecords;
        countRejection("record-rejected", new LogMessageFactory(s, array, (byte)20));
    }

    /**
     * The supplier is invoked only when a message will be logged, so after the third call for a
     * key no message is built; for example, five calls with one key log three messages.
     */
    public final void countRejection(final String s, final Supplier2 supplier2) {
        Integer count;
        if ((count = (Integer) rejectionCounts.get(s)) == null) {
            count = 0;
        }
        final int intValue = count;
        if (intValue >= 3) {
            return;
        }
        rejectionCounts.put(s, intValue + 1);
        logger.convert(supplier2.invoke());
    }

    /**
     * Drops any partly built frame; the counters, codec and rejectionCounts are kept.
     */
    public final void reset() {
        frameBuffer.reset();
        fragmentStarted = false;
        packetBuffer.reset();
        pendingFlush = false;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final Set VALID_TYPES;
}
