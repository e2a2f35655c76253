/*
 * Reads an MPEG transport stream in 188-byte packets that begin with the sync byte 71 (0x47) and
 * routes each payload by its PID to a payload reader, starting with a PAT reader on PID 0. read
 * refills and aligns a 9400-byte buffer, checks each packet's header and continuity counter, and
 * hands the payload over within packet bounds. Once foundPat is set and the input length is known,
 * read also runs a duration search, requesting seeks through options.position, and publishes a
 * seek map once. seek resets the timestamp adjusters, the buffer, the counters and every reader.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class TsExtractor implements Extractor {
    /**
     * The PID used by the duration search. It is -1 at construction, and any value at or below 0
     * makes the search only advance.
     */
    public int trackPid;
    /**
     * Set when foundPat turns true during a packet on an input of known length; the next read then
     * resets state and rewinds to byte 0.
     */
    public boolean pendingSeek;
    /**
     * Guards the one-time seek map output.
     */
    public boolean outputStarted;
    public ExtractorOutput output;
    /**
     * Checked before and after each consume, so it can turn on while a reader consumes a packet.
     */
    public boolean foundPat;
    public final SparseArray payloadReaders;
    public final ParsableByteArray tsPacketBuffer;
    public final SparseBooleanArray seenPids;
    /**
     * Packets on PIDs flagged here are not consumed until foundPat is true.
     */
    public final SparseBooleanArray psiPids;
    /**
     * Holds the last continuity counter for each PID, used to drop duplicate packets and to reset
     * readers after a gap.
     */
    public final SparseIntArray continuityCounters;
    public final UriActionAlt timestampAdjusterSource;
    public final SubtitleDecoderFactory extractorOutput;
    public final List timestampAdjusters;
    public final TimestampSearchState timestampSearchState;
    public ByteArrayReader activeExtractor;

    static {
        int value = DefaultTimestampAdjusterProvider.DEFAULT_TYPE;
    }

    public TsExtractor(SubtitleDecoderFactory factory,
                       TimestampAdjuster initialAdjuster,
                       UriActionAlt source) {
        timestampAdjusterSource = source;
        extractorOutput = factory;
        // A one-element immutable list, so seek always walks a single adjuster.
        timestampAdjusters = Collections.singletonList((Object) initialAdjuster);
        // 9400 bytes hold 50 packets of 188 bytes each.
        tsPacketBuffer = new ParsableByteArray(0, new byte[9400]);
        seenPids = new SparseBooleanArray();
        psiPids = new SparseBooleanArray();
        payloadReaders = new SparseArray();
        continuityCounters = new SparseIntArray();
        timestampSearchState = new TimestampSearchState((byte) 1);
        output = ExtractorOutput.PLACEHOLDER;
        trackPid = -1;
        seenPids.clear();
        payloadReaders.clear();
        SparseArray baseReaders = new SparseArray();
        int count = baseReaders.size();
        int i = 0;
        while (true) {
            if (i >= count) {
                break;
            } else {
                int key = baseReaders.keyAt(i);
                RpcCallback value2 = (RpcCallback) baseReaders.valueAt(i);
                payloadReaders.put(key, value2);
                i++;
            }
        }
        FrigateConfig listener = new FrigateConfig(this);
        PatReader patReader = new PatReader(listener);
        // PID 0 carries the PAT; its reader reports through a FrigateConfig that wraps this
        // extractor.
        payloadReaders.put(0, patReader);
    }

    @Override
    public final void release() {
    }

    @Override
    public final void init(ExtractorOutput output) {
        // Until init runs, output is ExtractorOutput.PLACEHOLDER.
        this.output = new ResourceHolder(output, extractorOutput);
    }

    @Override
    public final boolean sniff(ExtractorInput3 input) throws IOException {
        byte[] items = tsPacketBuffer.data;
        DefaultExtractorInput dataInput = (DefaultExtractorInput) input;
        // 940 bytes cover five packets.
        dataInput.readFully(0, 940, false, items);
        int offsetPos = 0;
        // Look for an offset where five consecutive packets start with the sync byte
        candidates:
        while (offsetPos < 188) {
            for (int i = 0; i < 5; i++) {
                if (items[i * 188 + offsetPos] != 71) {
                    offsetPos++;
                    continue candidates;
                }
            }
            dataInput.skipFully(offsetPos, false);
            return true;
        }
        return false;
    }

    @Override
    public final int read(ExtractorInput3 input, ReadOptions options)
            throws IOException {
        // read returns 0 to be called again, 1 after storing a seek target in options.position,
        // and -1 at end of input. Throughout, -9223372036854775807L (Long.MIN_VALUE + 1) marks an
        // unset timestamp.
        long inputLength = ((DefaultExtractorInput) input).length;
        if (foundPat) {
            long foundTimestamp = -9223372036854775807L;
            TimestampSearchState stp = timestampSearchState;
            // The duration search needs a known length and does one stage per call: the tail scan,
            // then the head scan, then the offset. Any stage that finds no timestamp hands over to
            // stp.advance.
            if (inputLength != -1L && !stp.finished) {
                int trackPid = this.trackPid;
                ParsableByteArray buf = stp.buffer;
                if (trackPid <= 0) {
                    stp.advance((DefaultExtractorInput) input);
                    return 0;
                }
                if (!stp.lowerSearched) {
                    // Scan the tail of the stream backwards for the last timestamp
                    DefaultExtractorInput dataInput = (DefaultExtractorInput) input;
                    long inputSize = dataInput.length;
                    // The window is at most 112800 bytes (600 packets). A 1,000,000-byte input is
                    // scanned from 887200, and a 50,000-byte input from 0.
                    int maybeSize = (int) Math.min(112800L, inputSize);
                    long seekPosition = inputSize - maybeSize;
                    if (dataInput.position != seekPosition) {
                        options.position = seekPosition;
                        // Returning 1 makes the caller seek there and call read again, and that
                        // call passes this check.
                        return 1;
                    }
                    buf.reset(maybeSize);
                    dataInput.peekPosition = 0;
                    dataInput.readFully(0, maybeSize, false, buf.data);
                    int scanStart = buf.position;
                    int scanEnd = buf.limit;
                    int packetStart = scanEnd - 188;
                    search:
                    while (packetStart >= scanStart) {
                        byte[] primaryBuf = buf.data;
                        int packetOffset = -4;
                        int syncCount = 0;
                        while (true) {
                            if (packetOffset <= 4) {
                                int index = packetOffset * 188 + packetStart;
                                if (index < scanStart || index >= scanEnd || primaryBuf[index] != 71) {
                                    syncCount = 0;
                                    packetOffset++;
                                    continue;
                                }
                                if (++syncCount != 5) {
                                    packetOffset++;
                                    continue;
                                }
                                long packetTimestamp = CommonUtils.readSampleEntryValue(buf, packetStart, trackPid);
                                if (packetTimestamp != -9223372036854775807L) {
                                    foundTimestamp = packetTimestamp;
                                    break;
                                }
                            }
                            packetStart--;
                            continue search;
                        }
                        break;
                    }
                    stp.lowerTimestamp = foundTimestamp;
                    stp.lowerSearched = true;
                    return 0;
                }
                if (stp.lowerTimestamp == -9223372036854775807L) {
                    stp.advance((DefaultExtractorInput) input);
                    return 0;
                }
                if (!stp.upperSearched) {
                    // Scan the head of the stream forwards for the first timestamp
                    DefaultExtractorInput dataInput = (DefaultExtractorInput) input;
                    int maybeSize = (int) Math.min(112800L, dataInput.length);
                    // Requests a seek to byte 0 first, then reads up to 112800 bytes from the
                    // start.
                    if (dataInput.position != 0L) {
                        options.position = 0L;
                        return 1;
                    }
                    buf.reset(maybeSize);
                    dataInput.peekPosition = 0;
                    dataInput.readFully(0, maybeSize, false, buf.data);
                    int scanPos = buf.position;
                    int scanEnd = buf.limit;
                    for (; scanPos < scanEnd; scanPos++) {
                        // Unlike the tail scan, any single 71 byte is tried as a packet start.
                        if (buf.data[scanPos] == 71) {
                            long packetTimestamp = CommonUtils.readSampleEntryValue(buf, scanPos, trackPid);
                            if (packetTimestamp != -9223372036854775807L) {
                                foundTimestamp = packetTimestamp;
                                break;
                            }
                        }
                    }
                    stp.upperTimestamp = foundTimestamp;
                    stp.upperSearched = true;
                    return 0;
                }
                long upperTimestamp = stp.upperTimestamp;
                if (upperTimestamp == -9223372036854775807L) {
                    stp.advance((DefaultExtractorInput) input);
                    return 0;
                }
                TimestampAdjuster adjuster = stp.timestampAdjuster;
                long startTimestamp = adjuster.adjustTsTimestamp(upperTimestamp);
                // The offset is the adjusted tail timestamp minus the adjusted head timestamp; for
                // example, an adjusted head of 1,000,000 and tail of 11,000,000 give 10,000,000.
                stp.timestampOffset = adjuster.adjustTsTimestamp(stp.lowerTimestamp) - startTimestamp;
                stp.advance((DefaultExtractorInput) input);
                return 0;
            }
            if (!outputStarted) {
                outputStarted = true;
                long offset = stp.timestampOffset;
                // With a known offset, a ByteArrayReader built from the offset, trackPid, the
                // input length and the 188-byte packet size supplies the seek map and becomes
                // activeExtractor. Otherwise the stream is published as unseekable.
                if (offset != -9223372036854775807L) {
                    TimestampAdjuster adjuster = stp.timestampAdjuster;
                    int pid = this.trackPid;
                    SubtitleDecoderFactory seekFactory = new SubtitleDecoderFactory((byte) 25);
                    PcrTimestampSearcher searcher = new PcrTimestampSearcher(pid, adjuster);
                    ByteArrayReader seeker = this.activeExtractor = new ByteArrayReader(seekFactory, searcher,
                            offset, offset + 1L, 0L, inputLength, 188L, 940);
                    output.seekMap((SeekMapBase) seeker.seekMap);
                } else {
                    output.seekMap(new UnseekableSeekMap(offset, 0L));
                }
            }
            if (pendingSeek) {
                pendingSeek = false;
                // Resets readers, counters and the buffer, then rewinds to byte 0 unless the input
                // is already there.
                seek(0L, 0L);
                if (((DefaultExtractorInput) input).position != 0L) {
                    options.position = 0L;
                    return 1;
                }
            }
            SeekHelper seekHelper = this.activeExtractor;
            if (seekHelper != null && seekHelper.seekOperation != null) {
                // A pending seek on the seeker takes over this call entirely.
                return seekHelper.handlePendingSeek((DefaultExtractorInput) input, options);
            }
        }
        ParsableByteArray buf = tsPacketBuffer;
        byte[] data = buf.data;
        // Move the unread bytes to the front when less than one packet fits behind them
        if (9400 - buf.position < 188) {
            int bytesLeft = buf.bytesLeft();
            if (bytesLeft > 0) {
                System.arraycopy(data, buf.position, data, 0, bytesLeft);
            }
            buf.resetWith(bytesLeft, data);
        }
        SparseArray readers;
        // Fills the buffer until at least one whole packet is held.
        while (true) {
            int bytesLeft = buf.bytesLeft();
            readers = this.payloadReaders;
            if (bytesLeft >= 188) {
                break;
            }
            int fillEnd = buf.limit;
            int bytesRead = ((DefaultExtractorInput) input).read(fillEnd, 9400 - fillEnd, data);
            if (bytesRead == -1) {
                // At end of input, PES readers in state 3 with payloadSize -1, or in state 1, get
                // a final consume with flags 1 and an empty buffer before -1 is returned.
                for (int r = 0; r < readers.size(); r++) {
                    RpcCallback payloadReader = (RpcCallback) readers.valueAt(r);
                    if (payloadReader instanceof PesReader) {
                        PesReader pesReader = (PesReader) payloadReader;
                        byte state = pesReader.state;
                        if (state == 3 ? pesReader.payloadSize == -1 : state == 1) {
                            pesReader.consume(1, new ParsableByteArray());
                        }
                    }
                }
                return -1;
            }
            buf.setLimit(fillEnd + bytesRead);
        }
        int syncPos = buf.position;
        int limit = buf.limit;
        byte[] packetData = buf.data;
        // Skips to the next sync byte. If no sync byte remains or the packet is incomplete,
        // position stays at syncPos and 0 is returned, so the next call refills.
        for (; syncPos < limit && packetData[syncPos] != 71; syncPos++) {}
        buf.setPosition(syncPos);
        int packetEnd = syncPos + 188;
        int fillLimit = buf.limit;
        if (packetEnd > fillLimit) {
            return 0;
        }
        // 0x400000 marks a payload unit start (flags bit 1), 0x20 an adaptation field, 0x10 a
        // payload, bits 8 to 20 the PID, and the low 4 bits the continuity counter.
        int header = buf.readInt();
        // Transport error indicator
        if ((0x800000 & header) != 0) {
            buf.setPosition(packetEnd);
            return 0;
        }
        int flags;
        if ((0x400000 & header) != 0) {
            flags = 1;
        } else {
            flags = 0;
        }
        int adaptationField = header & 0x20;
        int pid = header >> 8 & 0x1fff;
        RpcCallback reader;
        // Packets without a payload, or on a PID with no reader, are skipped whole.
        if ((header & 0x10) != 0) {
            reader = (RpcCallback) readers.get(pid);
        } else {
            reader = null;
        }
        if (reader == null) {
            buf.setPosition(packetEnd);
        } else {
            int continuity = header & 0xf;
            SparseIntArray counters = this.continuityCounters;
            // The default of continuity - 1 makes the first packet on a PID count as in order.
            int previous = counters.get(pid, continuity - 1);
            counters.put(pid, continuity);
            if (previous == continuity) {
                buf.setPosition(packetEnd);
                return 0;
            }
            previous++;
            // Counters wrap at 16: 15 followed by 0 is in order, while 15 followed by 2 resets the
            // reader.
            if (continuity != (previous & 0xf)) {
                reader.reset();
            }
            if (adaptationField != 0) {
                // The length byte counts the flags byte read next, hence the skip of length - 1.
                // Flag 0x40 adds bit 2 to flags.
                int fieldLength = buf.readUnsignedByte();
                flags |= (buf.readUnsignedByte() & 0x40) != 0 ? 2 : 0;
                buf.skipBytes(fieldLength - 1);
            }
            boolean wasFoundPat = this.foundPat;
            if (wasFoundPat || !this.psiPids.get(pid, false)) {
                // The limit is narrowed to the packet end so the reader cannot read into the next
                // packet, then restored.
                buf.setLimit(packetEnd);
                reader.consume(flags, buf);
                buf.setLimit(fillLimit);
            }
            if (!wasFoundPat && this.foundPat && inputLength != -1L) {
                pendingSeek = true;
            }
            buf.setPosition(packetEnd);
        }
        return 0;
    }

    @Override
    public final void seek(long position, long timeUs) {
        List timestampAdjusters = this.timestampAdjusters;
        int count = timestampAdjusters.size();
        int i = 0;
        // An adjuster whose first sample timestamp is unset is always reset. One with a first
        // sample is reset only when its last sample timestamp is set, nonzero and different from
        // timeUs.
        for (int adjusterIdx = 0; adjusterIdx < count; adjusterIdx++) {
            TimestampAdjuster localAdjuster = (TimestampAdjuster) timestampAdjusters.get(adjusterIdx);
            long firstSampleTimestamp;
            synchronized (localAdjuster) {
                // firstSampleTimestampUs is read under the adjuster's own lock.
                firstSampleTimestamp = localAdjuster.firstSampleTimestampUs;
            }
            if (firstSampleTimestamp != -9223372036854775807L) {
                long lastSampleTimestamp = localAdjuster.getLastSampleTimestampUs();
                if (lastSampleTimestamp == -9223372036854775807L || lastSampleTimestamp == 0L
                        || lastSampleTimestamp == timeUs) {
                    continue;
                }
            }
            localAdjuster.reset(timeUs);
        }
        // A zero timeUs leaves the seeker's target unchanged.
        if (timeUs != 0L) {
            SeekHelper seekHelper = this.activeExtractor;
            if (seekHelper != null) {
                seekHelper.setSeekTarget(timeUs);
            }
        }
        // Drops buffered bytes and continuity history, then resets every reader.
        this.tsPacketBuffer.reset(0);
        continuityCounters.clear();
        while (true) {
            SparseArray readers = this.payloadReaders;
            if (i >= readers.size()) {
                return;
            }
            ((RpcCallback) readers.valueAt(i)).reset();
            i++;
        }
    }
}
