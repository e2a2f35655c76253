/*
 * Writes an already encoded H.264 or H.265 stream into a muxer track without re-encoding,
 * splitting each incoming chunk at NAL unit boundaries. The constructor builds the track format
 * from the supplied parameter sets and registers the track; for H.264 it also reads profile and
 * level from the SPS. writeChunk reads the type of each chunk's first NAL unit and collects
 * parameter sets and SEI in pendingBuffer until a key frame arrives. It then writes that config
 * either merged into the key frame sample or as its own sample just before it. Until the first
 * config is written, frames reach the muxer as empty samples, and every non-empty write is staged
 * through the one direct buffer handed out by getDirectBuffer.
 */
package unnamed;

import android.media.MediaFormat;

import androidx.media3.container.NalUnitUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class CopyVideoEncoder extends VideoEncoder {
    /**
     * Becomes true once a config sample or a merged key frame has been written; while it is false,
     * writeChunk passes the muxer empty samples instead of frame data. Nothing in this class sets
     * it back to false, release included.
     */
    public boolean configSent;
    /**
     * Receives the start code length from H264Parser.findStartCode: the code reads a NAL header at
     * the returned index plus this value. The field is shared, so each read must follow directly
     * after the call that set it.
     */
    public final AtomicInteger searchOffset;
    /**
     * The value 7 selects the H.265 path in writeChunk and in the constructor; any other value is
     * handled as H.264.
     */
    public final short codecType;
    // When set, the collected config NAL units are written together with the key frame in one sample
    public final boolean mergeConfig;
    /**
     * Staging buffer reused for every non-empty sample write; its contents are only valid until
     * the next getDirectBuffer call.
     */
    public ByteBuffer directBuffer;
    /**
     * Holds parameter set and SEI bytes from chunks that arrived before a key frame; it is emptied
     * after the config is written or when a non-key frame arrives.
     */
    public FrameBuffer pendingBuffer;

    @Override
    public final String getName() {
        // For example, codecType 7 gives "H.265 copy video encoder"; every other value gives the
        // H.264 label.
        return ((codecType == 7) ? "H.265" : "H.264").concat(" copy video encoder");
    }

    @Override
    public final void release() {
        // Drops both buffers after the base class release; getDirectBuffer would allocate a new
        // buffer on its next call, but pendingBuffer stays null.
        super.release();
        pendingBuffer = null;
        directBuffer = null;
    }

    @Override
    public final void drain(final boolean endOfStream) {
        // Does nothing.
    }

    /**
     * Takes one start-code-prefixed chunk of size bytes from data and writes at most two samples
     * to the muxer; nothing happens unless the muxer is ready. Both codec branches follow the same
     * plan: read the first NAL type, skip an access unit delimiter, buffer chunks that hold only
     * config, split a config prefix off a key frame, then write.
     */
    @Override
    public final void writeChunk(int size, long presentationTimeUs, final boolean containsConfig, byte[] data) {
        ByteBuffer naluContentBuffer;
        int naluType = -1;

        if (muxer != null && muxer.isReady()) {
            // In chunked mode only chunks flagged as containing config are written, and their
            // timestamp is divided by 10, so 1,000,000 becomes 100,000.
            if (chunked) {
                if (!containsConfig) {
                    return;
                }
                presentationTimeUs /= 10L;
            }
            if (codecType == 7) {
                FrameBuffer pending = pendingBuffer;
                byte[] startCode = H264Parser.startCode;
                int i = -1;
                // The first NAL header follows either a 3-byte start code (byte 1 at index 2,
                // header at 3) or a 4-byte one (byte 1 at index 3, header at 4). A chunk of 4
                // bytes or fewer, or one matching neither pattern, keeps type -1.
                if ((size > 4)) {
                    if ((data[2] != (byte) 1)) i = ((data[3] == (byte) 1)) ? 3 : -1;
                    else i = 2;
                    // H.265 keeps the type in bits 1 to 6 of the first header byte: 0x40 gives
                    // (0x40 >> 1) & 63 = 32, and 0x26 gives 19.
                    naluType = (i == -1) ? -1 : (data[i + 1] >> 1)
                            & 63;
                }

                // Reset for each chunk so that a flag set on the previous sample does not carry
                // over to a plain frame.
                bufferInfo.flags = 0;

                // Skip an access unit delimiter and use the type of the following NAL unit
                if ((naluType == 35) && ((i = H264Parser.findStartCode(data, 4, size - 4, searchOffset)) >= 0)) {
                    // The search starts at index 4, past the leading start code, and the next
                    // header sits at the returned index plus the start code length left in
                    // searchOffset.
                    naluType = (data[this.searchOffset.get() + i] >> 1) & 63;
                }
                // A chunk whose type can't be read is dropped with a warning: nothing is written
                // and pendingBuffer keeps its contents.
                if (naluType == -1) {
                    Throwable trace = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "ah2");
                    if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                        Logger2.INSTANCE.log(LogLevel.WARN,  "NAL type unknown. Skipping.", null, trace);
                    }
                } else {
                    boolean isKeyFrame;
                    int disposeBytes;
                    // In H.265, types 32 to 34 are VPS, SPS and PPS and types 39 and 40 are SEI,
                    // so such a chunk holds either only config or config followed by a slice.
                    if ((naluType == 39) || (naluType == 40) || ((32 <= naluType) && (naluType <= 34))) {
                        // Parameter sets or SEI: look for the first slice NAL unit following them
                        int sliceStart = -1;
                        if (((size >= 0) && ((data.length - size) >= 0))) {
                            AtomicInteger startCodeLength = new AtomicInteger(-1);
                            int searchFrom = 0;
                            // Walks from start code to start code until one introduces a type
                            // below 32, which is a slice. For example, a 4-byte start code found
                            // at 30 puts the header at 34, and the next search begins at 36, past
                            // the two-byte header.
                            while (searchFrom < size) {
                                int found = H264Parser.findStartCode(data, searchFrom, size - searchFrom, startCodeLength);
                                if (found < 0) {
                                    break;
                                }
                                int headerIndex = startCodeLength.get() + found;
                                // Stops when the two-byte header would reach past the end of the
                                // chunk.
                                if (headerIndex + 1 >= size) {
                                    break;
                                }
                                if (((data[headerIndex] >> 1) & 63) < 32) {
                                    sliceStart = found;
                                    break;
                                }
                                searchFrom = headerIndex + 2;
                            }
                        }
                        if (sliceStart > -1) {
                            // Reads the slice type again at sliceStart, using the same 3- or
                            // 4-byte start code check as at the top; fewer than 5 bytes left
                            // yields -1.
                            if (((size - sliceStart) > 4)) {
                                int typeIndex = (data[sliceStart + 2] == (byte) 1) ? sliceStart + 2 : (data[sliceStart + 3] == (byte) 1) ? sliceStart + 3 : -1;
                                if (typeIndex != -1) {
                                    naluType = (data[typeIndex + 1] >> 1) & 63;
                                } else {
                                    naluType = -1;
                                }
                            } else {
                                naluType = -1;
                            }
                            // Types 16 to 23 are the H.265 random access range. Only such a slice
                            // turns the bytes before it into a config prefix, and sliceStart is
                            // that prefix's length.
                            if (((16 <= naluType) && (naluType < 24))) {
                                disposeBytes = sliceStart;
                            } else {
                                disposeBytes = -1;
                            }
                        } else {
                            disposeBytes = -1;
                        }
                        // There are three outcomes. A non-random-access slice is written whole as
                        // a normal frame. A random access slice has its prefix appended to
                        // pendingBuffer and is written from sliceStart; for example, a slice at
                        // 120 in a 900-byte chunk sends 120 bytes to pendingBuffer and leaves 780
                        // to write. With no slice at all, the whole chunk is buffered.
                        if ((sliceStart > -1) && (disposeBytes == -1)) {
                            disposeBytes = 0;
                            isKeyFrame = false;
                        } else if (disposeBytes > -1) {
                            int newTotalLength = pending.size + disposeBytes;
                            // Grows pendingBuffer before the copy when the appended bytes would
                            // not fit; setLength then records the new fill level.
                            if (pending.data.length < newTotalLength) {
                                pending.ensureCapacity(newTotalLength);
                            }
                            System.arraycopy(data, 0, pending.data, pending.size, disposeBytes);
                            pending.setLength(newTotalLength);
                            size -= disposeBytes;
                            isKeyFrame = true;
                        } else {
                            int newTotalLength = pending.size + size;
                            if (pending.data.length < newTotalLength) {
                                pending.ensureCapacity(newTotalLength);
                            }
                            System.arraycopy(data, 0, pending.data, pending.size, size);
                            pending.setLength(newTotalLength);
                            // A config-only chunk writes nothing; its bytes wait in pendingBuffer
                            // for a slice in a later call.
                            return;
                        }
                    } else {
                        // A chunk that starts directly with a slice counts as a key frame only for
                        // types 16 to 23.
                        isKeyFrame = (16 <= naluType) && (naluType < 24);
                        disposeBytes = 0;
                    }

                    if (isKeyFrame) {
                        bufferInfo.offset = 0;
                        bufferInfo.presentationTimeUs = presentationTimeUs;
                        // Merged mode writes one sample flagged 1 that holds pendingBuffer
                        // followed by the slice bytes. For example, 80 config bytes and a 780-byte
                        // slice give an 860-byte sample, and the whole length goes into the byte
                        // counters.
                        if (mergeConfig) {
                            bufferInfo.flags = 1;
                            bufferInfo.size = pending.size + size;
                            naluContentBuffer = getDirectBuffer(bufferInfo.size);
                            ((Buffer) naluContentBuffer).clear();
                            naluContentBuffer.put(pending.data, 0, pending.size);
                            naluContentBuffer.put(data, disposeBytes, size);
                            ((Buffer) naluContentBuffer).flip();

                            muxer.writeSampleData(codec, trackIndex, -1, naluContentBuffer, bufferInfo);
                            this.configSent = true;
                            pending.setLength(0);
                            encodedBytes += naluContentBuffer.limit();
                            byteCounter.addSample(naluContentBuffer.limit());
                            frameCounter.addSample(1);
                            return;
                        } else {
                            // Separate mode first writes the collected config on its own, flagged
                            // 2, then falls through to write the key frame flagged 1.
                            bufferInfo.flags = 2;
                            bufferInfo.size = pending.size;
                            naluContentBuffer = getDirectBuffer(bufferInfo.size);
                            ((Buffer) naluContentBuffer).clear();
                            naluContentBuffer.put(pending.data, 0, bufferInfo.size);
                            // With fewer than 5 collected bytes, neither the config nor this key
                            // frame is written, and pendingBuffer keeps its bytes.
                            if (bufferInfo.size < 5) {
                                Throwable trace = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "ah2");
                                if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                                    Logger2.INSTANCE.log(LogLevel.WARN,  ProtocolUtils.concatIntPair(bufferInfo.size, "Config NAL units buffer is empty (", " bytes). Skipped adding config."), null, trace);
                                }

                                return;
                            }
                            ((Buffer) naluContentBuffer).flip();

                            muxer.writeSampleData(codec, trackIndex, -1, naluContentBuffer, bufferInfo);
                            pending.setLength(0);
                            bufferInfo.flags = 1;
                            this.configSent = true;
                        }
                    } else if (pending.size > 0) {
                        pending.setLength(0);
                    }

                    bufferInfo.size = size;
                    bufferInfo.offset = 0;
                    bufferInfo.presentationTimeUs = presentationTimeUs;
                    // Before any config has been written, the frame goes out as a null buffer of
                    // size 0 and is not counted. Afterwards its bytes from disposeBytes onward are
                    // copied and written.
                    if (!this.configSent) {
                        bufferInfo.size = 0;
                        muxer.writeSampleData(codec, trackIndex, -1, null, bufferInfo);
                    } else {
                        encodedBytes += size;
                        byteCounter.addSample(size);
                        frameCounter.addSample(1);
                        naluContentBuffer = getDirectBuffer(size);
                        ((Buffer) naluContentBuffer).clear();
                        naluContentBuffer.put(data, disposeBytes, size);
                        ((Buffer) naluContentBuffer).flip();

                        muxer.writeSampleData(codec, trackIndex, -1, naluContentBuffer, bufferInfo);
                    }
                }
            } else {
                // The H.264 path keeps the same flow but uses one-byte headers and the H.264 type
                // numbers.
                FrameBuffer pending = pendingBuffer;
                byte[] startCode = H264Parser.startCode;
                int i = -1;
                if ((size > 4)) {
                    if ((data[2] != (byte) 1)) i = ((data[3] == (byte) 1)) ? 3 : -1;
                    else i = 2;
                    // H.264 keeps the type in the low five bits: 0x65 & 31 = 5, an IDR slice, and
                    // 0x67 & 31 = 7, an SPS.
                    naluType = (i == -1) ? -1 : data[i + 1] & 31;
                }

                bufferInfo.flags = 0;

                // Skip an access unit delimiter and use the type of the following NAL unit
                if ((naluType == 9) && (i = H264Parser.findStartCode(data, 4, Math.min(size, 100) - 4, searchOffset)) >= 0) {
                    // Only the first 100 bytes are searched; if the next NAL unit starts later,
                    // the type stays 9 and the chunk is written as a non-key frame.
                    naluType = data[i + searchOffset.get()] & 31;
                }
                if (naluType == -1) {
                    Throwable trace = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "ah2");
                    if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                        Logger2.INSTANCE.log(LogLevel.WARN,  "NAL type unknown. Skipping.", null, trace);
                    }
                } else {
                    int disposeBytes = 0;

                    // Types 6, 7 and 8 are SEI, SPS and PPS. Only the first 500 bytes are scanned
                    // for an IDR slice (type 5) that may follow them.
                    if (((naluType == 6) || (naluType == 7)) || (naluType == 8)) {
                        int scanLength = Math.min(size, 500);
                        i = H264Parser.findNalUnit(scanLength, 5, data);
                        // An IDR slice found at i makes bytes 0 to i-1 config, and the rest of the
                        // chunk becomes the key frame. For example, an IDR at 45 in a 1,000-byte
                        // chunk leaves 955 bytes, read from index 45.
                        if (i > -1) {
                            disposeBytes = i;
                            int newTotalLength = pending.size + i;
                            if (pending.data.length < newTotalLength) {
                                pending.ensureCapacity(newTotalLength);
                            }
                            // The prefix is appended to pending contents, as the H.265 branch
                            // does.
                            System.arraycopy(data, 0, pending.data, pending.size, i);
                            pending.setLength(newTotalLength);

                            size -= disposeBytes;
                            naluType = 5;
                        } else {
                            // With neither an IDR nor a type 1 slice in the first 500 bytes, the
                            // chunk is config only and is buffered. If a type 1 slice is found,
                            // the chunk falls through and is written whole as a non-key frame,
                            // which clears pendingBuffer.
                            if (H264Parser.findNalUnit(Math.min(size, 500), 1, data) <= -1) {
                                int newTotalLength = pending.size + size;
                                if (pending.data.length < newTotalLength) {
                                    pending.ensureCapacity(newTotalLength);
                                }
                                System.arraycopy(data, 0, pending.data, pending.size, size);
                                pending.setLength(newTotalLength);
                                return;
                            }
                        }
                    }
                    if (naluType == 5) {
                        bufferInfo.offset = 0;
                        bufferInfo.presentationTimeUs = presentationTimeUs;
                        // Follows the same merged and separate write paths as the H.265 branch,
                        // including skipping both samples when fewer than 5 config bytes were
                        // collected.
                        if (mergeConfig) {
                            bufferInfo.flags = 1;
                            bufferInfo.size = pending.size + size;
                            naluContentBuffer = getDirectBuffer(bufferInfo.size);
                            ((Buffer) naluContentBuffer).clear();
                            naluContentBuffer.put(pending.data, 0, pending.size);
                            naluContentBuffer.put(data, disposeBytes, size);
                            ((Buffer) naluContentBuffer).flip();

                            muxer.writeSampleData(codec, trackIndex, -1, naluContentBuffer, bufferInfo);
                            this.configSent = true;
                            pending.setLength(0);
                            encodedBytes += naluContentBuffer.limit();
                            byteCounter.addSample(naluContentBuffer.limit());
                            frameCounter.addSample(1);
                            return;
                        } else {
                            bufferInfo.flags = 2;
                            bufferInfo.size = pending.size;
                            naluContentBuffer = getDirectBuffer(bufferInfo.size);
                            ((Buffer) naluContentBuffer).clear();
                            naluContentBuffer.put(pending.data, 0, bufferInfo.size);
                            if (bufferInfo.size < 5) {
                                Throwable trace = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "ah2");
                                if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                                    Logger2.INSTANCE.log(LogLevel.WARN,  ProtocolUtils.concatIntPair(bufferInfo.size, "Config NAL units buffer is empty (", " bytes). Skipped adding config."), null, trace);
                                }

                                return;
                            }
                            ((Buffer) naluContentBuffer).flip();

                            muxer.writeSampleData(codec, trackIndex, -1, naluContentBuffer, bufferInfo);
                            pending.setLength(0);
                            bufferInfo.flags = 1;
                            this.configSent = true;
                        }
                    } else if (pending.size > 0) {
                        pending.setLength(0);
                    }

                    bufferInfo.size = size;
                    bufferInfo.offset = 0;
                    bufferInfo.presentationTimeUs = presentationTimeUs;
                    if (!this.configSent) {
                        bufferInfo.size = 0;
                        muxer.writeSampleData(codec, trackIndex, -1, null, bufferInfo);
                    } else {
                        encodedBytes += size;
                        byteCounter.addSample(size);
                        frameCounter.addSample(1);
                        naluContentBuffer = getDirectBuffer(size);
                        ((Buffer) naluContentBuffer).clear();
                        naluContentBuffer.put(data, disposeBytes, size);
                        ((Buffer) naluContentBuffer).flip();

                        muxer.writeSampleData(codec, trackIndex, -1, naluContentBuffer, bufferInfo);
                    }
                }
            }
        }
    }

    /**
     * Returns directBuffer, grown to at least i bytes. With a capacity of 4,096, a request for
     * 3,000 returns the same buffer and a request for 5,000 replaces it with a new 5,000-byte one.
     * Position and limit are left as the last user set them, so callers clear the buffer before
     * filling it.
     */
    public final ByteBuffer getDirectBuffer(final int i) {
        // Requests above 10,485,760 bytes only log a warning; the allocation still happens.
        if (i > 10485760) {
            Logger2.INSTANCE.setTag("ah2");
            Throwable trace = new Throwable();
            if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                Logger2.INSTANCE.log(LogLevel.WARN,  ProtocolUtils.concatIntPair(i, "Exceeded direct buffer size ", " for copy video encoder."), null, trace);
            }
        }

        if (directBuffer == null || directBuffer.capacity() < i) {
            directBuffer = ByteBuffer.allocateDirect(i);
        }

        return directBuffer;
    }

    /**
     * Builds the track's MediaFormat from the given parameter sets, adds it to frameSource and
     * stores the returned track index. The H.265 branch only logs a missing VPS, SPS or PPS, while
     * the H.264 branch substitutes built-in defaults. Profile and level are set only for H.264,
     * and only when its SPS parses.
     */
    public CopyVideoEncoder(Muxer frameSource, short codecType, int width, int height, byte[] sps, byte[] pps, byte[] vps, boolean timelapse) {
        super(frameSource, timelapse);
        this.searchOffset = new AtomicInteger();
        this.codecType = codecType;
        // Set to true for every instance, so writeChunk merges config into key frame samples.
        this.mergeConfig = true;
        this.pendingBuffer = new FrameBuffer(1024, 0);
        // Starts at capacity 0, so the first getDirectBuffer call with a positive size allocates.
        directBuffer = ByteBuffer.allocateDirect(0);
        MediaFormat format;
        if (codecType == 7) {
            format = MediaFormat.createVideoFormat("video/hevc", width, height);

            if (vps == null) {
                Throwable trace = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "ah2");
                if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR,  "VPS not provided. MP4 file maybe unreadable by some clients.", null, trace);
                }

            }
            if (sps == null) {
                Throwable trace = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "ah2");
                if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR,  "SPS not provided. MP4 file maybe unreadable by some clients.", null, trace);
                }

            }
            if (pps == null) {
                Throwable trace = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "ah2");
                if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR,  "PPS not provided. MP4 file maybe unreadable by some clients.", null, trace);
                }

            }

            int vpsBytes = vps == null ? 0 : vps.length;
            int spsBytes = sps == null ? 0 : sps.length;
            int ppsBytes = pps == null ? 0 : pps.length;
            // csd-0 holds VPS, SPS and PPS back to back in that order and leaves out any that is
            // null; 24, 42 and 8 bytes give a 74-byte buffer, flipped so it reads from position 0.
            final ByteBuffer csd = ByteBuffer.allocate(vpsBytes + spsBytes + ppsBytes);
            if (vps != null) {
                csd.put(vps);
            }
            if (sps != null) {
                csd.put(sps);
            }
            if (pps != null) {
                csd.put(pps);
            }
            ((Buffer) csd).flip();
            format.setByteBuffer("csd-0", csd);
            int vpsLen = vps == null ? 0 : vps.length;
            int spsLen = sps == null ? 0 : sps.length;
            int ppsLen = pps == null ? 0 : pps.length;
            String summary = Strings.format(vpsLen, spsLen, "Source stream metadata: H.265, VPS=", " bytes, SPS=", " bytes, PPS=") + ppsLen + " bytes";
            AppUtils.getEventLogger().info(summary);
        } else {
            format = MediaFormat.createVideoFormat("video/avc", width, height);
            // The combined length is computed once from the given arrays, so reaching 256 replaces
            // both SPS and PPS: 200 + 60 = 260 swaps both, while 20 + 8 = 28 keeps them.
            int paramSetsLength = (sps == null ? 0 : sps.length) + (pps == null ? 0 : pps.length);
            if ((sps == null) || paramSetsLength >= 256) {
                Throwable trace = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "ah2");
                if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR,  "SPS not provided. Using default SPS. MP4 file maybe unreadable by some clients.", null, trace);
                }

                sps = new byte[]{0, 0, 0, 1, 103, 66, 0, 31, -107, -88, 20, 1, 110, 64};
            }
            if (((pps == null) || paramSetsLength >= 256)) {
                Throwable trace = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "ah2");
                if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR,  "PPS not provided. Using default PPS. MP4 file maybe unreadable by some clients.", null, trace);
                }

                pps = new byte[]{0, 0, 0, 1, 104, -50, 60, -128};
            }
            // For AVC the SPS goes in csd-0 and the PPS in csd-1, each wrapped without copying.
            format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
            byte[] h264Sps = sps;
            // The SPS is parsed from its NAL header, found as the start code position plus the
            // start code length left in searchOffset.
            int startCodeIndex = H264Parser.findStartCode(h264Sps, 0, h264Sps.length, searchOffset);
            int spsPositioned = searchOffset.get() + startCodeIndex;

            // Any parse failure is caught below and only logged, so the track is still added, just
            // without profile and level.
            try {
                NalUnitUtil.SpsData spsInfo = NalUnitUtil.parseSpsNalUnit(h264Sps, spsPositioned, h264Sps.length);
                int avcLevelIdc = spsInfo.levelIdc;
                int avcProfileIdc = spsInfo.profileIdc;
                String summary = "Source stream metadata: " + spsInfo.width + "x" + spsInfo.height + ", AVC profile " + avcProfileIdc + " (0x" + Integer.toHexString(avcProfileIdc) + "), AVC level " + avcLevelIdc + " (0x" + Integer.toHexString(avcLevelIdc) + ")";
                AppUtils.getEventLogger().info(summary);
                int avcProfileinfo = spsInfo.constraintsFlagsAndReservedZero2Bits;
                // Bits of the constraint flags byte: 0x40 is constraint_set1, 0x08 is
                // constraint_set4 and 0x04 is constraint_set5.
                boolean constraintSet1 = (avcProfileinfo & 64) != 0;
                boolean constraintSet4 = (avcProfileinfo & 8) != 0;
                boolean constraintSet5 = (avcProfileinfo & 4) != 0;
                // Map the profile IDC to the MediaCodecInfo profile constant
                int avcProfile;
                switch (avcProfileIdc) {
                    // Profile IDC 66 maps to 65536 with constraint_set1 and to 1 without it; IDC
                    // 100 maps to 524288 only when both constraint_set4 and constraint_set5 are
                    // set, and to 8 otherwise.
                    case 66:
                        avcProfile = constraintSet1 ? 65536 : 1;
                        break;
                    case 77:
                        avcProfile = 2;
                        break;
                    case 88:
                        avcProfile = 4;
                        break;
                    case 100:
                        avcProfile = (constraintSet4 && constraintSet5) ? 524288 : 8;
                        break;
                    case 110:
                        avcProfile = 16;
                        break;
                    case 122:
                        avcProfile = 32;
                        break;
                    case 244:
                        avcProfile = 64;
                        break;
                    default:
                        avcProfile = -1;
                        break;
                }
                // An IDC missing from the switch, such as 118, leaves the profile key unset and
                // only logs a warning.
                if (avcProfile != -1) {
                    format.setInteger("profile", avcProfile);
                } else {
                    Logger2.INSTANCE.setTag("ah2");
                    Throwable trace = new Throwable();
                    if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                        Logger2.INSTANCE.log(LogLevel.WARN,  "Failed to obtain known AVC profile from SPS (profile IDC: " + avcProfileIdc + ")", null, trace);
                    }
                }

                // Map the level IDC to the MediaCodecInfo level constant
                int avcLevel;
                // Each level IDC maps to a single-bit constant; for example, 31 gives 512 and 40
                // gives 2048, while an unlisted IDC leaves the level key unset.
                switch (avcLevelIdc) {
                    case 1:
                    case 10:
                        avcLevel = 1;
                        break;
                    case 27:
                        avcLevel = 2;
                        break;
                    case 11:
                        avcLevel = 4;
                        break;
                    case 12:
                        avcLevel = 8;
                        break;
                    case 13:
                        avcLevel = 16;
                        break;
                    case 2:
                    case 20:
                        avcLevel = 32;
                        break;
                    case 21:
                        avcLevel = 64;
                        break;
                    case 22:
                        avcLevel = 128;
                        break;
                    case 3:
                    case 30:
                        avcLevel = 256;
                        break;
                    case 31:
                        avcLevel = 512;
                        break;
                    case 32:
                        avcLevel = 1024;
                        break;
                    case 4:
                    case 40:
                        avcLevel = 2048;
                        break;
                    case 41:
                        avcLevel = 4096;
                        break;
                    case 42:
                        avcLevel = 8192;
                        break;
                    case 5:
                    case 50:
                        avcLevel = 16384;
                        break;
                    case 51:
                        avcLevel = 32768;
                        break;
                    case 52:
                        avcLevel = 65536;
                        break;
                    case 60:
                        avcLevel = 131072;
                        break;
                    case 61:
                        avcLevel = 262144;
                        break;
                    case 62:
                        avcLevel = 524288;
                        break;
                    default:
                        avcLevel = -1;
                        break;
                }
                if (avcLevel != -1) {
                    format.setInteger("level", avcLevel);
                } else {
                    Logger2.INSTANCE.setTag("ah2");
                    Throwable trace = new Throwable();
                    if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                        Logger2.INSTANCE.log(LogLevel.WARN,  "Failed to obtain known AVC level from SPS (level IDC: " + avcLevelIdc + ")", null, trace);
                    }
                }

            } catch (java.lang.Exception e) {
                Throwable trace = ProtocolUtils.newThrowableWithMessage(Logger2.INSTANCE, "ah2");
                if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                    Logger2.INSTANCE.log(LogLevel.WARN,  "Failed to parse H.264 SPS NAL unit for profile/level metadata: " + e, null, trace);
                }

            }
        }
        // Registers the format built above and keeps the returned index for every later
        // writeSampleData call.
        trackIndex = frameSource.addTrack(format);
        String summaryLabel = getName();
        String timelapseLabel = timelapse ? ", timelapse" : "";
        String summary = Strings.builderOf("Started ", summaryLabel, " [width=", width, ", height=").append(height).append(timelapseLabel).append("]").toString();
        AppUtils.getEventLogger().info(summary);
    }
}
