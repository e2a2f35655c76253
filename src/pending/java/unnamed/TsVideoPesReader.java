/*
 * Passes each incoming buffer to a video TrackOutput and scans it for Annex B start codes, so
 * samples are later described only by byte positions, timestamps and keyframe flags. onMessage
 * finds each NAL unit, feeds the bytes before it to the SPS, PPS and SEI collectors, then calls
 * processAccessUnit to close the previous NAL and updatePesState to open the new one. Once an SPS
 * and a PPS are both complete, processAccessUnit publishes the track format a single time, and
 * each access unit delimiter closes the pending sample through pesState. onProgress supplies
 * timestamps and the random-access flag, onComplete resets state for a new position, and onFinish
 * flushes the last sample.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Parses a continuous H.264 byte stream and extracts individual frames.
 */
public final class TsVideoPesReader implements StreamListener2 {

    public final MultiHandler owner;
    /**
     * Start-code match state carried across onMessage calls, so a start code split between two
     * buffers is still found.
     */
    public final boolean[] prefixFlags;
    /**
     * Collectors for H.264 NAL types 7 (SPS), 8 (PPS) and 6 (SEI).
     */
    public final NalBuffer spsBuffer;
    public final NalBuffer ppsBuffer;
    public final NalBuffer seiBuffer;

    public PesReaderState pesState;

    public String trackId;
    public TrackOutput output;
    /**
     * Total bytes received; positions are measured from this count.
     */
    public long bytesRead;

    public boolean formatSent;
    /**
     * Set by the random-access bit in onProgress and cleared once processAccessUnit flags a
     * keyframe.
     */
    public boolean discontinuityPending;

    /**
     * Reused for every SEI payload, so its contents are valid only during one writeSample call.
     */
    public final Mp4ByteBuffer scratch;

    /**
     * Long.MIN_VALUE + 1 marks that no timestamp has arrived yet.
     */
    public long lastTimeUs;

    public TsVideoPesReader(MultiHandler owner) {
        this.owner = owner;
        this.prefixFlags = new boolean[3];
        this.spsBuffer = new NalBuffer((byte) 1, 7);
        this.ppsBuffer = new NalBuffer((byte) 1, 8);
        this.seiBuffer = new NalBuffer((byte) 1, 6);
        this.lastTimeUs = -9223372036854775807L;
        this.scratch = new Mp4ByteBuffer();
    }

    @Override
    public void onEvent(ExtractorOutput output, Format3 id) {
        id.readHeader();
        id.readTable();
        trackId = id.trackId;
        id.readTable();
        this.output = output.track(id.trackIndex, 2);
        pesState = new PesReaderState(this.output);
        owner.createCaptionTracks(output, id);
    }

    @Override
    public void onComplete() {
        // started is cleared so the next delimiter cannot emit a sample spanning the jump.
        bytesRead = 0;
        discontinuityPending = false;
        lastTimeUs = -9223372036854775807L;
        CameraUtils.resetPrefixState(prefixFlags);
        spsBuffer.reset();
        ppsBuffer.reset();
        seiBuffer.reset();
        ((StatefulValue) owner.third).set(0);
        if (pesState != null) {
            pesState.started = false;
        }
    }

    @Override
    public void onProgress(int nalType, long positionUs) {
        lastTimeUs = positionUs;
        // Only bit value 2 of the flags matters; once set, it sticks until a keyframe is flagged.
        discontinuityPending |= (nalType & 2) != 0;
    }

    @Override
    public void onMessage(Mp4ByteBuffer buf) {
        // Fails with a NullPointerException if onEvent has not created the track yet.
        output.getClass();
        int offset = buf.position;
        int limit = buf.limit;
        byte[] data = buf.bytes;

        // bytesRead is advanced before scanning, so bytesRead - remaining below gives the absolute
        // position of each start code.
        bytesRead += buf.bytesLeft();
        output.sampleData(buf.bytesLeft(), buf);

        while (true) {
            int nalStart = CameraUtils.findNalUnitEnd(data, offset, limit, prefixFlags);
            if (nalStart == limit) {
                break;
            }

            // The byte after the 3-byte start code holds the NAL type: for 00 00 00 01 65 the code
            // is found at index 1, the zero at index 0 widens it to 4 bytes, and 0x65 & 0x1f = 5.
            int nalType = data[nalStart + 3] & 0x1f;
            int prefixLen = 3;
            int adjStart = nalStart;
            if (nalStart > 0) {
                if (data[nalStart - 1] == 0) {
                    adjStart = nalStart - 1;
                    prefixLen = 4;
                }
            }

            // payloadLen is negative when the start code began before offset, in bytes appended
            // during the previous call; that count goes to processAccessUnit as dataOffset.
            int payloadLen = adjStart - offset;
            if (payloadLen > 0) {
                // SPS and PPS bytes are collected only until the format has been published; SEI
                // bytes always are.
                if (!formatSent) {
                    spsBuffer.append(offset, adjStart, data);
                    ppsBuffer.append(offset, adjStart, data);
                }
                seiBuffer.append(offset, adjStart, data);
            }

            int remaining = limit - adjStart;
            // With bytesRead 1000 and 200 bytes from the start code to limit, the NAL starts at
            // byte 800.
            long time = bytesRead - remaining;
            int dataOffset = payloadLen < 0 ? -payloadLen : 0;
            processAccessUnit(time, lastTimeUs, remaining, dataOffset);

            updatePesState(nalType, time, lastTimeUs);
            offset = adjStart + prefixLen;
        }

        // Bytes after the last start code belong to a NAL that may continue in the next buffer.
        if (!formatSent) {
            spsBuffer.append(offset, limit, data);
            ppsBuffer.append(offset, limit, data);
        }
        seiBuffer.append(offset, limit, data);
    }

    @Override
    public void onFinish() {
        output.getClass();
        ((StatefulValue) owner.third).set(0);
        // End the current NAL, start a synthetic delimiter (type 9) at bytesRead, and end it, so
        // the pending sample is emitted up to the end of the data.
        processAccessUnit(bytesRead, lastTimeUs, 0, 0);
        updatePesState(9, bytesRead, lastTimeUs);
        processAccessUnit(bytesRead, lastTimeUs, 0, 0);
    }

    public void processAccessUnit(long position, long ptsUs, int sampleSize, int offset) {
        StatefulValue pool = (StatefulValue) owner.third;

        if (!formatSent) {
            spsBuffer.matchType(offset);
            ppsBuffer.matchType(offset);

            boolean spsReady = spsBuffer.isCompleted;

            if (!formatSent) {
                boolean sps = spsReady;
                boolean pps = ppsBuffer.isCompleted;

                // The format needs both parameter sets; initializationData gets copies trimmed to
                // each collector's length.
                if (sps && pps) {
                    ArrayList<byte[]> nalUnits = new ArrayList<>();
                    nalUnits.add(Arrays.copyOf(spsBuffer.data, spsBuffer.length));
                    nalUnits.add(Arrays.copyOf(ppsBuffer.data, ppsBuffer.length));

                    AvcSpsInfo h264Sps = CameraUtils.parseAvcSps(4,
                            spsBuffer.length,
                            spsBuffer.data);

                    BitReader ppsBitReader = new BitReader(4, (byte) 1, ppsBuffer.data, ppsBuffer.length);
                    // By H.264 PPS syntax the first Exp-Golomb value is pic_parameter_set_id,
                    // which keys the entry added to seiById; the next value and flag are read and
                    // dropped.
                    int seiPayloadId = ppsBitReader.readUnsignedExpGolomb();
                    ppsBitReader.readUnsignedExpGolomb();
                    ppsBitReader.skipFlag();
                    ppsBitReader.trimTrailingBits();
                    SeiSample ppsInfo = new SeiSample(seiPayloadId);

                    String codecString = String.format("",
                            h264Sps.profileIdc, h264Sps.constraintFlags, h264Sps.levelIdc);

                    TrackOutput videoTrack = output;
                    FormatBuilder builder = new FormatBuilder();
                    builder.id = trackId;
                    builder.setContainerMimeType("video/mp2t");
                    builder.setSampleMimeType("video/avc");
                    builder.codecs = codecString;
                    builder.width = h264Sps.width;
                    builder.height = h264Sps.height;
                    builder.colorInfo = new ColorInfo(
                            h264Sps.colorSpace,
                            h264Sps.colorRange,
                            h264Sps.colorTransfer,
                            h264Sps.bitDepthLumaMinus8 + 8,
                            h264Sps.bitDepthChromaMinus8 + 8,
                            null);
                    builder.pixelWidthHeightRatio = h264Sps.pixelWidthHeightRatio;
                    builder.initializationData = nalUnits;
                    int profile = h264Sps.maxNumReorderFrames;
                    builder.numReorderFrames = profile;
                    videoTrack.format(new Format2(builder));

                    formatSent = true;
                    pool.setCapacity(profile);
                    pesState.spsById.append(h264Sps.spsId, h264Sps);
                    pesState.seiById.append(seiPayloadId, ppsInfo);
                    spsBuffer.reset();
                    ppsBuffer.reset();
                }
            } else if (spsReady) {
                AvcSpsInfo h264Sps = CameraUtils.parseAvcSps(4,
                        spsBuffer.length,
                        spsBuffer.data);
                pool.setCapacity(h264Sps.maxNumReorderFrames);
                pesState.spsById.append(h264Sps.spsId, h264Sps);
                spsBuffer.reset();
            } else if (ppsBuffer.isCompleted) {
                BitReader ppsBitReader = new BitReader(4, (byte) 1, ppsBuffer.data, ppsBuffer.length);
                int seiPayloadId = ppsBitReader.readUnsignedExpGolomb();
                ppsBitReader.readUnsignedExpGolomb();
                ppsBitReader.skipFlag();
                ppsBitReader.trimTrailingBits();
                SeiSample ppsInfo = new SeiSample(seiPayloadId);
                pesState.seiById.append(seiPayloadId, ppsInfo);
                ppsBuffer.reset();
            }
        }

        // A completed SEI NAL has its emulation-prevention bytes removed and is passed to
        // owner.third with the current timestamp.
        if (seiBuffer.matchType(offset)) {
            int seiLen = CameraUtils.removeEmulationPrevention(seiBuffer.length, seiBuffer.data);
            scratch.load(seiLen, seiBuffer.data);
            scratch.skipBytes(4);
            pool.writeSample(ptsUs, scratch);
        }

        PesReaderState state = pesState;
        boolean formatReady = formatSent;

        // An access unit delimiter ends the pending sample.
        if (state.nalType == 9) {
            if (formatReady && state.started) {
                // timeUs holds the delimiter's byte position, so this is the count of bytes
                // already written from the delimiter on: delimiter at 1800, next NAL at 1806 and
                // 194 bytes after it gives 200.
                int sampleSize2 = sampleSize + (int) (position - state.timeUs);

                // No sample is emitted before a timestamp is known or when the sample would be
                // empty.
                if (state.previousPtsUs != -9223372036854775807L) {
                    if (state.timeUs != state.previousTimeUs) {
                        int flags = state.keyframe ? 1 : 0;
                        // The sample runs from the previous delimiter to this one, for example
                        // 1000 to 1800 gives 800 bytes.
                        int size = (int) (state.timeUs - state.previousTimeUs);
                        state.output.emitSample(state.previousPtsUs, flags,
                                size, sampleSize2,
                                null);
                    }
                }
            }

            state.previousTimeUs = state.timeUs;
            state.previousPtsUs = state.ptsUs;
            state.keyframe = false;
            state.started = true;
        }

        boolean keyframe = state.discontinuity;
        boolean isIdr = state.keyframe;
        boolean isSlice = state.nalType == 5;
        // Type 5 (IDR slice), or type 1 while the random-access flag is set, marks the current
        // sample as a keyframe; an earlier mark is kept.
        boolean isCra = keyframe && state.nalType == 1;
        boolean kf = isSlice | isCra;

        state.keyframe = isIdr | kf;
        // 24 replaces the type, so a second call before updatePesState, as in onFinish, cannot
        // match 9 or 5 again.
        state.nalType = 24;

        if (state.keyframe) {
            discontinuityPending = false;
        }
    }

    /**
     * Ends the collectors at the new NAL's type, then records its type, timestamp, byte position
     * and the pending random-access flag for the next processAccessUnit.
     */
    public void updatePesState(int nalType, long time, long pts) {
        if (!formatSent) {
            spsBuffer.end(nalType);
            ppsBuffer.end(nalType);
        }

        seiBuffer.end(nalType);

        PesReaderState state = pesState;
        boolean disc = discontinuityPending;

        state.nalType = nalType;
        state.ptsUs = pts;
        state.timeUs = time;
        state.discontinuity = disc;
    }
}
