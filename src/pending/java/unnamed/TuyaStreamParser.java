/*
 * Turns each encrypted media record, one per convert call, into video output. The record is
 * decrypted and appended to the packetizer's pending buffer. That buffer is cut into envelopes,
 * each holding one RTP packet. H.264 or H.265 payloads are then depacketized (single units,
 * aggregation packets and fragmentation units) and passed with a CodecChanged2 callback to
 * handlePacket and flushPacket. The same decrypted bytes are also scanned for tagged JPEG
 * fragments, which JpegState reassembles by frame id and hands to a CodecSink once the next frame
 * begins. Packetizer and JPEG state persist across calls, so records must arrive in stream order.
 */
package unnamed;

import kotlin.Unit;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Set;
import java.util.TreeMap;

public final class TuyaStreamParser implements Converter {
    public final byte[] buffer;
    /**
     * Counts records; it is raised exactly once per convert call, whether decryption succeeds or
     * fails.
     */
    public final SegmentInfo2 recordCounter;
    public final TuyaSession output;
    public final RtpPacketizer streamState;
    /**
     * Holds the JPEG frame under reassembly between calls: its id, byte buffer, high-water length
     * and a BitSet of filled byte ranges.
     */
    public final JpegState jpegState;
    public final SegmentInfo2 frameCounter;
    public final ApiResponse frameSink;
    public final TalkSession config;
    public final VideoCodecContext codecContext;

    public TuyaStreamParser(byte[] buffer, SegmentInfo2 recordCounter, TuyaSession output,
                            RtpPacketizer streamState, JpegState jpegState,
                            RtpAudioDepacketizer audioDepacketizer, SegmentInfo2 frameCounter,
                            ApiResponse frameSink, TalkSession config,
                            VideoCodecContext codecContext) {
        this.buffer = buffer;
        this.recordCounter = recordCounter;
        this.output = output;
        this.streamState = streamState;
        this.jpegState = jpegState;
        this.frameCounter = frameCounter;
        this.frameSink = frameSink;
        this.config = config;
        this.codecContext = codecContext;
    }

    @Override
    public final Object convert(Object conversionService) {
        byte[] decrypted;
        SegmentInfo2 bytes = this.recordCounter;
        byte[] data = (byte[])conversionService;

        // A failed decryption is not fatal: the record continues as an empty array, which skips
        // both the envelope loop and the JPEG scan.
        try {
            decrypted = CryptoUtils.decryptMediaRecord(this.buffer, data);
        } catch (Exception e) {
            // The counter is read before its increment, so only failures among the first three
            // records are logged: counts 0, 1 and 2 log, and count 3 and later stay silent.
            if (bytes.count < 3L) {
               Logger2 l = Logger2.INSTANCE;
               l.setTag("ProtocolTuya");
               Throwable t = new Throwable();
               LogLevel msg = LogLevel.WARN;
               if (l.isLoggable(msg)) {
                  l.log(msg, "[Tuya] Video record #" + bytes.count + " (" + data.length + "B) decrypt failed: " + e.getMessage(), null, t);
               }
            }

            // This increment replaces the one in the success test below, which && skips for an
            // empty array.
            ++bytes.count;
            decrypted = new byte[0];
        }

        TuyaSession session = this.output;
        RtpPacketizer packetizer = this.streamState;
        SegmentInfo2 frames = this.frameCounter;
        // A successful record raises the counter here; on every 200th record (count 200, 400, ...)
        // a SwitchCallable is handed to logLazily.
        if (decrypted.length != 0 && ++bytes.count % 200L == 0L) {
            Logger2 l = Logger2.INSTANCE;
            l.setTag("ProtocolTuya");
            l.logLazily(new SwitchCallable(bytes, session, frames, packetizer, (byte)12));
        }

        // One callback instance per call is shared by every flushPacket and handlePacket call
        // below.
        CodecChanged2 bool = new CodecChanged2(this.frameSink, session, this.config, frames, (byte)2);
        // Reassembly buffer for fragmentation units; it lives in the packetizer, so one unit may
        // span several records.
        ByteArrayOutputStream rtp = packetizer.frameBuffer;

        // a record starting with 0x12345678 is skipped unless a partial envelope is pending
        if (decrypted.length != 0 && (packetizer.buffer.length != 0
                || decrypted.length < 4
                || ByteBuffers.readUnsigned32(0, true, decrypted) != 305419896L)) {
            // totalPackets counts the records admitted to the envelope parser.
            ++packetizer.totalPackets;
            // The pending buffer never exceeds 4194432 bytes, and the test subtracts from that
            // limit. For example, with 4194000 bytes pending, a record longer than 432 bytes is
            // rejected and the pending bytes are discarded with it.
            if (decrypted.length > 4194432 - packetizer.buffer.length) {
                packetizer.rejectRecord("stream buffer limit", decrypted);
                packetizer.buffer = new byte[0];
                packetizer.reset();
            } else {
                packetizer.buffer = ArrayUtils.concat(packetizer.buffer, decrypted);
                // extractedBuffer.value is the offset of the envelope being parsed within
                // packetizer.buffer; it moves forward past whole envelopes until the buffer is
                // compacted below.
                ShortRef extractedBuffer = new ShortRef();

                while (true) {
                    byte[] packet = packetizer.buffer;
                    int envelopeStart = extractedBuffer.value;
                    // Leaving this block without break or continue means the envelope is still
                    // incomplete; control falls to the compaction step, which keeps the partial
                    // bytes for the next record.
                    envelope: {
                        // An envelope header is 24 bytes long, with a type word checked against
                        // VALID_TYPES at +0 and a content-type word at +16.
                        if (packet.length - envelopeStart >= 24) {
                            boolean validType = RtpPacketizer.VALID_TYPES.contains(ByteBuffers.readUnsigned32(envelopeStart, true, packet));
                            int typeOffset = extractedBuffer.value;
                            // An unknown type drops all pending bytes rather than scanning for the
                            // next envelope; the loop is left without compaction because the
                            // buffer is already empty.
                            if (!validType) {
                                byte[] trailer = ArrayUtils.copyOfRange(typeOffset, packet.length, packet);
                                packetizer.rejectRecord("invalid envelope at " + extractedBuffer.value, trailer);
                                packetizer.buffer = new byte[0];
                                packetizer.reset();
                                break;
                            }

                            typeOffset += 16;
                            long contentType = ByteBuffers.readUnsigned32(typeOffset, true, packet);
                            ShortRef seqBuffer = new ShortRef();
                            int base = extractedBuffer.value;
                            int cursor = base + 24;
                            seqBuffer.value = cursor;
                            // A non-zero content type adds an 8-byte block whose byte at +25 is a
                            // metadata flag; the RTP length word then sits at +32, or at +84 when
                            // the flag is 1. With content type 0 it sits at +24.
                            if (contentType != 0L) {
                                if (packet.length - cursor < 8) {
                                    break envelope;
                                }

                                int metadataFlag = packet[base + 25] & 0xff;
                                cursor = seqBuffer.value = base + 32;
                                if (metadataFlag == 1) {
                                    cursor = base + 84;
                                    seqBuffer.value = cursor;
                                }
                            }

                            // The payload starts 4 bytes after the length word: at +28, +36 or +88
                            // for the three layouts.
                            if (packet.length - cursor >= 4) {
                                long payloadLength = ByteBuffers.readUnsigned32(cursor, true, packet);
                                int payloadStart = seqBuffer.value += 4;
                                // 12 bytes is the RTP fixed header, so shorter lengths cannot hold
                                // a packet; lengths below that or above 4194304 clear all pending
                                // data, as an invalid type does.
                                if (payloadLength < 12L || payloadLength > 4194304L) {
                                    byte[] trailer = ArrayUtils.copyOfRange(extractedBuffer.value, packet.length, packet);
                                    packetizer.rejectRecord("RTP length=" + payloadLength + " at " + (seqBuffer.value - 4), trailer);
                                    packetizer.buffer = new byte[0];
                                    packetizer.reset();
                                    break;
                                }

                                // A packet not yet fully buffered falls through to compaction and
                                // is parsed again once more bytes arrive.
                                if (payloadLength <= packet.length - payloadStart) {
                                    String label = (contentType != 0L ? "with-metadata" : "without-metadata");
                                    packetizer.countRejection(label, new LogMessageSupplier(contentType, seqBuffer, extractedBuffer, payloadLength, packet));
                                    int baseOffset2 = seqBuffer.value;
                                    int length = (int)payloadLength;
                                    TreeMap sortedValues = packetizer.sortedValues;
                                    Set validTypes = RtpPacketizer.VALID_TYPES;
                                    // The first RTP byte holds the version in its top two bits;
                                    // only version 2 is parsed, and any other packet is skipped
                                    // whole by advancing past its length.
                                    byte firstByte = packet[baseOffset2];
                                    int lastCseq = firstByte & 255;
                                    int version = lastCseq >>> 6;
                                    ShortRef next;
                                    parsed: {
                                        if (version != 2) {
                                            packetizer.rejectPacket("version=" + version + " offset=" + baseOffset2);
                                            next = seqBuffer;
                                        } else {
                                            // totalRecords counts RTP version 2 packets.
                                            ++packetizer.totalRecords;
                                            packetizer.countRejection("rtp", new RtpTask(baseOffset2, length, packet));
                                            // The payload is always taken from byte 12; nonzero
                                            // low six bits of the first byte (padding, extension
                                            // and CSRC count in RTP) are only counted in
                                            // skippedBytes and reported.
                                            int payloadOffset = baseOffset2 + 12;
                                            int packetEnd = baseOffset2 + length;
                                            if ((firstByte & 0x3f) != 0) {
                                                ++packetizer.skippedBytes;
                                                packetizer.countRejection("tuya-fixed-header", new FixedHeaderEvent(baseOffset2, lastCseq, packet));
                                            }

                                            int payloadSize = packetEnd - payloadOffset;
                                            // A payload under 2 bytes cannot hold a NAL header, so
                                            // the packet is rejected and skipped.
                                            if (payloadSize >= 2) {
                                                // The sequence number, timestamp and source
                                                // identifier sit at RTP header offsets 2, 4 and 8.
                                                int cseq = ByteReader.readUnsigned16(baseOffset2 + 2, packet);
                                                long rtpTimestamp = ByteBuffers.readUnsigned32(baseOffset2 + 4, false, packet);
                                                long sourceIdentifier = ByteBuffers.readUnsigned32(baseOffset2 + 8, false, packet);
                                                // lastSyncTime holds the previous packet's source
                                                // identifier, and -1 before the first packet. A new
                                                // source restarts everything: reset is called, the
                                                // codec goes back to unknown so it is detected
                                                // again, and both trackers return to -1.
                                                long lastSource = packetizer.lastSyncTime;
                                                if (lastSource != -1L && lastSource != sourceIdentifier) {
                                                    ++packetizer.sequenceErrors;
                                                    packetizer.countRejection("source", new SourceChangeEvent(packetizer, sourceIdentifier, cseq, rtpTimestamp));
                                                    packetizer.reset();
                                                    packetizer.codec = 0;
                                                    packetizer.expectedSeq = -1;
                                                    packetizer.lastTimestamp = -1L;
                                                }

                                                packetizer.lastSyncTime = sourceIdentifier;
                                                // expectedSeq stores the last sequence number seen;
                                                // the next one expected is that plus 1 wrapped to 16
                                                // bits, so 0 follows 65535. Any other value
                                                // increments lostFrames and calls reset.
                                                int lastSeq = packetizer.expectedSeq;
                                                if (lastSeq != -1) {
                                                    lastSeq++;
                                                    if (cseq != (lastSeq & 0xFFFF)) {
                                                        ++packetizer.lostFrames;
                                                        packetizer.countRejection("gap", new RtpDiscontinuityMessage(packetizer, cseq, rtpTimestamp));
                                                        packetizer.reset();
                                                    }
                                                }

                                                next = seqBuffer;
                                                // When the timestamp changes and no fragment is
                                                // open, flushPacket runs before this packet is
                                                // handled, so the previous timestamp's data goes out
                                                // first. A change in the middle of a fragmentation
                                                // unit is instead counted in timestampErrors and
                                                // reset.
                                                long lastTimestamp = packetizer.lastTimestamp;
                                                if (lastTimestamp != -1L && lastTimestamp != rtpTimestamp) {
                                                    if (!packetizer.fragmentStarted) {
                                                        packetizer.flushPacket(bool);
                                                    } else {
                                                        ++packetizer.timestampErrors;
                                                        packetizer.countRejection("fu-timestamp", new RtpDiscontinuityMessage(packetizer, rtpTimestamp, cseq));
                                                        packetizer.reset();
                                                    }
                                                }

                                                // The trackers are updated for every version 2
                                                // packet with a payload, including packets dropped
                                                // later because the codec is still unknown.
                                                packetizer.expectedSeq = cseq;
                                                packetizer.lastTimestamp = rtpTimestamp;
                                                // codec: 0 = not yet known, 1 = H.264, 2 = H.265
                                                byte codec = packetizer.codec;
                                                // Detection runs only while the codec is 0, and it
                                                // succeeds only on a parameter set, either carried
                                                // directly or found inside a fragment or aggregation
                                                // packet.
                                                if (codec == 0) {
                                                    detected: {
                                                        notDetected: {
                                                            if (payloadSize >= 2) {
                                                                // For H.265 the NAL type is bits 1 to 6 of the first
                                                                // header byte, and a second byte of 01 means layer
                                                                // id 0 and temporal id plus one equal to 1; types 32
                                                                // to 34 are VPS, SPS and PPS. For example, header 40
                                                                // 01 gives type 32 and selects H.265.
                                                                byte nalHeader = packet[payloadOffset];
                                                                int hevcType = (nalHeader & 0xff) >>> 1 & 0x3f;
                                                                // A set forbidden bit rules out both codecs and
                                                                // leaves the codec unknown.
                                                                if ((nalHeader & 0x80) == 0) {
                                                                    byte secondByte = packet[baseOffset2 + 13];
                                                                    if (secondByte == 1) {
                                                                        if (32 <= hevcType && hevcType < 35) {
                                                                            codec = 2;
                                                                            break detected;
                                                                        }

                                                                        // Type 49 is an H.265 fragmentation unit, whose own
                                                                        // header at +14 holds the fragmented NAL type in its
                                                                        // low six bits.
                                                                        if (hevcType == 49 && payloadSize > 3) {
                                                                            int fuType = packet[baseOffset2 + 14] & 0x3f;
                                                                            if (32 <= fuType && fuType < 35) {
                                                                                codec = 2;
                                                                                break detected;
                                                                            }
                                                                        }
                                                                    }

                                                                    // H.264 keeps the type in the low five bits: 7 is
                                                                    // SPS, and 28 is FU-A, whose FU header (the second
                                                                    // byte here) names the fragmented type. For example,
                                                                    // header 0x67 gives 7 and selects H.264.
                                                                    int avcType = nalHeader & 0x1f;
                                                                    if (avcType != 7 && (avcType != 28 || (secondByte & 0x1f) != 7)) {
                                                                        // Only an aggregation packet can still decide the
                                                                        // codec: type 48 with second byte 1 is tried as
                                                                        // H.265, and type 24 (STAP-A) is tried as H.264.
                                                                        if (hevcType == 48 && secondByte == 1) {
                                                                            codec = 2;
                                                                        } else {
                                                                            if (avcType != 24) {
                                                                                break notDetected;
                                                                            }
                                                                            codec = 1;
                                                                        }

                                                                        // look for a parameter set inside the aggregation packet
                                                                        int offset = payloadOffset + (codec == 2 ? 2 : 1);
                                                                        // Each unit is a 2-byte size followed by its NAL;
                                                                        // the scan stops at a size under 2 or one that
                                                                        // overruns the packet, and the tentative codec is
                                                                        // then dropped.
                                                                        while (true) {
                                                                            int unitStart = offset + 2;
                                                                            if (unitStart > packetEnd) {
                                                                                break;
                                                                            }

                                                                            int blockSize = ByteReader.readUnsigned16(offset, packet);
                                                                            if (blockSize < 2 || blockSize > packetEnd - unitStart) {
                                                                                break;
                                                                            }

                                                                            int unitType;
                                                                            if (codec == 2) {
                                                                                unitType = packet[unitStart] >>> 1 & 0x3f;
                                                                            } else {
                                                                                unitType = packet[unitStart] & 0x1f;
                                                                            }

                                                                            if (codec == 2 && 32 <= unitType && unitType < 35
                                                                                    || codec == 1 && unitType == 7) {
                                                                                break detected;
                                                                            }

                                                                            offset = blockSize + unitStart;
                                                                        }
                                                                        break notDetected;
                                                                    }

                                                                    codec = 1;
                                                                    break detected;
                                                                }
                                                            }
                                                        }

                                                        // Reached on every path that found no parameter set,
                                                        // and it overrides any tentative value set above.
                                                        codec = 0;
                                                    }

                                                    // The codec is stored even when 0, so detection is
                                                    // retried on the next packet; an undetected packet
                                                    // skips all handling, including the marker check.
                                                    packetizer.codec = codec;
                                                    if (codec == 0) {
                                                        break parsed;
                                                    }
                                                }

                                                boolean hevc = codec == 2;
                                                int nalType;
                                                if (hevc) {
                                                    nalType = packet[payloadOffset] >>> 1 & 0x3f;
                                                } else {
                                                    nalType = packet[payloadOffset] & 0x1f;
                                                }

                                                // sortedValues is a histogram of NAL types, kept in
                                                // key order by the TreeMap.
                                                Long count = (Long)sortedValues.get(nalType);
                                                sortedValues.put(nalType, (count != null ? count : 0L) + 1L);
                                                packetizer.countRejection("payload-" + nalType, new RtpPayloadDescriber(nalType, cseq, rtpTimestamp, packetEnd, payloadOffset, packet));
                                                handled: {
                                                    failed: {
                                                        // Dispatch by NAL type, H.265 value first and H.264
                                                        // second: fragmentation units (49 or 28),
                                                        // aggregation packets (48 or 24), single units (0 to
                                                        // 47 or 1 to 23), and anything else is rejected with
                                                        // reset.
                                                        if (nalType != (hevc ? 49 : 28)) {
                                                            if (nalType == (hevc ? 48 : 24)) {
                                                                // An aggregation or single unit cannot arrive inside
                                                                // an open fragmentation unit, so any partial unit is
                                                                // abandoned first.
                                                                if (packetizer.fragmentStarted) {
                                                                    packetizer.reset();
                                                                }

                                                                // Units follow the aggregation header (2 bytes for
                                                                // H.265, 1 for H.264), each as a 2-byte size plus
                                                                // its body. A size below the minimum, or one running
                                                                // past the packet end, calls reset and drops the
                                                                // packet.
                                                                int offset = payloadOffset + (hevc ? 2 : 1);
                                                                ArrayList<byte[]> blocks = new ArrayList<>();
                                                                while (true) {
                                                                    int blockStart = offset + 2;
                                                                    if (blockStart > packetEnd) {
                                                                        break;
                                                                    }

                                                                    int blockSize = ByteReader.readUnsigned16(offset, packet);
                                                                    if (blockSize >= (hevc ? 2 : 1) && blockSize <= packetEnd - blockStart) {
                                                                        offset = blockSize + blockStart;
                                                                        blocks.add(ArrayUtils.copyOfRange(blockStart, offset, packet));
                                                                        continue;
                                                                    }

                                                                    packetizer.reset();
                                                                    break failed;
                                                                }

                                                                // Units are delivered only if they exactly fill the
                                                                // payload. A 1-byte STAP-A header, then 00 0A with
                                                                // 10 bytes and 00 04 with 4 bytes, ends at packetEnd
                                                                // and yields two units; one stray trailing byte
                                                                // instead delivers nothing.
                                                                if (offset == packetEnd) {
                                                                    for (byte[] block : blocks) {
                                                                        packetizer.handlePacket(block, bool);
                                                                    }
                                                                    break handled;
                                                                }

                                                                packetizer.reset();
                                                            } else {
                                                                IntProgression range;
                                                                if (hevc) {
                                                                    range = new IntRange(0, 47, 1);
                                                                } else {
                                                                    range = new IntRange(1, 23, 1);
                                                                }

                                                                if (nalType <= range.last && range.first <= nalType) {
                                                                    if (packetizer.fragmentStarted) {
                                                                        packetizer.reset();
                                                                    }

                                                                    // A single unit is copied from the payload start to
                                                                    // the packet end, NAL header included.
                                                                    packetizer.handlePacket(ArrayUtils.copyOfRange(payloadOffset, packetEnd, packet), bool);
                                                                    break handled;
                                                                }

                                                                packetizer.rejectPacket("unsupported NAL type=" + nalType);
                                                                packetizer.reset();
                                                            }
                                                        } else {
                                                            // fragmentation unit
                                                            int fuHeaderSize = hevc ? 3 : 2;
                                                            // A fragmentation unit needs at least one data byte
                                                            // beyond its headers: payload header plus FU header
                                                            // make 3 bytes for H.265 and 2 for H.264.
                                                            if (payloadSize <= fuHeaderSize) {
                                                                packetizer.reset();
                                                            } else {
                                                                int nalHeaderStart = payloadOffset + fuHeaderSize;
                                                                byte fuHeader = packet[nalHeaderStart - 1];
                                                                int fuHeaderValue = fuHeader & 255;
                                                                // The start bit opens a new unit by clearing the
                                                                // buffer and rebuilding the NAL header. For H.264
                                                                // the indicator keeps F and NRI: indicator 7C with
                                                                // FU header 85 gives 60 | 05 = 65. For H.265 the
                                                                // first byte keeps F and the top layer-id bit and
                                                                // takes the type shifted left: payload header 62 01
                                                                // with FU header 93 gives 00 | 26 = 26, then 01 is
                                                                // copied.
                                                                if ((fuHeader & 0x80) != 0) {
                                                                    rtp.reset();
                                                                    packetizer.fragmentStarted = true;
                                                                    int indicator;
                                                                    int type;
                                                                    if (hevc) {
                                                                        indicator = packet[payloadOffset] & 0x81;
                                                                        type = (fuHeader & 0x3f) << 1;
                                                                    } else {
                                                                        indicator = packet[payloadOffset] & 0xe0;
                                                                        type = fuHeader & 0x1f;
                                                                    }

                                                                    rtp.write(indicator | type);
                                                                    if (hevc) {
                                                                        rtp.write(packet[baseOffset2 + 13]);
                                                                    }
                                                                }

                                                                // A middle or end fragment without a started unit is
                                                                // counted as an orphan and ignored, without calling
                                                                // reset.
                                                                if (!packetizer.fragmentStarted) {
                                                                    packetizer.orphanFragments += 1L;
                                                                    packetizer.countRejection("orphan", new OrphanEvent(cseq, rtpTimestamp, fuHeaderValue));
                                                                } else {
                                                                    // The left side is the buffer size after appending
                                                                    // this fragment's data, capped at 4194304 bytes;
                                                                    // exceeding the cap calls reset.
                                                                    if (rtp.size() + packetEnd - payloadOffset - fuHeaderSize <= 4194304) {
                                                                        rtp.write(packet, nalHeaderStart, payloadSize - fuHeaderSize);
                                                                        // The end bit completes the unit, which is delivered
                                                                        // whole before the fragment state is cleared, so the
                                                                        // marker check below can then flush.
                                                                        if ((fuHeader & 0x40) != 0) {
                                                                            byte[] frame = rtp.toByteArray();
                                                                            packetizer.handlePacket(frame, bool);
                                                                            rtp.reset();
                                                                            packetizer.fragmentStarted = false;
                                                                        }
                                                                        break handled;
                                                                    }

                                                                    packetizer.reset();
                                                                }
                                                            }
                                                        }
                                                    }
                                                    break parsed;
                                                }

                                                // marker bit ends the access unit
                                                if ((packet[baseOffset2 + 1] & 0x80) != 0 && !packetizer.fragmentStarted) {
                                                    // Only handled packets reach this check; rejected,
                                                    // orphaned and undetected packets skip it, and an
                                                    // open fragment holds the flush back.
                                                    packetizer.flushPacket(bool);
                                                }
                                            } else {
                                                packetizer.rejectPacket("payload bytes=" + payloadSize);
                                                next = seqBuffer;
                                            }
                                        }
                                    }

                                    // Advances past the whole packet, since next.value is the
                                    // payload start; content type 0 at offset 0 with length 1200
                                    // moves the parse to 1228.
                                    extractedBuffer.value = next.value + length;
                                    continue;
                                }
                            }
                        }
                    }

                    // Consumed envelopes are cut off so the buffer keeps only the unfinished tail;
                    // for example, 3000 pending bytes with 2500 consumed leave 500 for the next
                    // record.
                    int consumed = extractedBuffer.value;
                    if (consumed > 0) {
                        byte[] remaining = packetizer.buffer;
                        packetizer.buffer = ArrayUtils.copyOfRange(consumed, remaining.length, remaining);
                    }
                    break;
                }
            }
        }

        // JPEG scanning runs on every decrypted record, including records the envelope parser
        // skipped, and its state is separate from the RTP path.
        CodecSink jpegSink = new CodecSink(session, this.codecContext, this.config, frames, (byte)4);
        JpegState jpeg = this.jpegState;
        BitSet bitset = (BitSet)jpeg.ranges;
        int j = 20;

        // JPEG fragments are tagged with the bytes 00 FF 50 3C
        while (j + 4 <= decrypted.length) {
            // A tag at j puts the fragment start 16 bytes earlier and its 4-byte length 20 bytes
            // earlier, which is why the scan begins at 20. The length counts from the fragment
            // start and must be 21 to 4194304 and fit in the record, or the scan moves on by one
            // byte.
            if (decrypted[j] == 0
                    && decrypted[j + 1] == -1
                    && decrypted[j + 2] == 80
                    && decrypted[j + 3] == 60) {
                int jpegStart = j - 16;
                long jpegLength = ByteBuffers.readUnsigned32(j - 20, true, decrypted);
                if (21L <= jpegLength && jpegLength < 4194305L && jpegStart + jpegLength <= decrypted.length) {
                    // j jumps to the fragment end, so the fragment body is not rescanned for tags.
                    j = (int)jpegLength + jpegStart;
                    byte[] chunk = ArrayUtils.copyOfRange(jpegStart, j, decrypted);
                    byte[] jpegEnd;
                    // Inside a fragment, the frame id is at +4, the data's byte offset within the
                    // frame is at +12, and the data starts at +20; the length check above always
                    // leaves at least one data byte.
                    if (chunk.length > 20) {
                        long fragmentOffset = ByteBuffers.readUnsigned32(12, false, chunk);
                        long frameId = ByteBuffers.readUnsigned32(4, true, chunk);
                        int dataSize = chunk.length - 20;
                        // Fragments whose data would reach past 4194304 bytes in the frame are
                        // ignored.
                        if (dataSize + fragmentOffset <= 4194304L) {
                            if (fragmentOffset == 0L && chunk[20] == -1) {
                                Byte marker;
                                if (21 < chunk.length) {
                                    marker = chunk[21];
                                } else {
                                    marker = null;
                                }

                                // FF D8 starts a new frame; the previous one is emitted if it is complete
                                if (marker != null && marker.byteValue() == -40) {
                                    completed: {
                                        // The old frame is emitted only if it is at least 4 bytes
                                        // long, the BitSet shows no hole below its length, and an
                                        // FF D9 pair turns up searching back from length-2 down to
                                        // index 2. It is then cut just after that pair; length
                                        // 1000 with FF D9 at 997 yields 999 bytes.
                                        if (jpeg.length >= 4) {
                                            int nextClearBit = bitset.nextClearBit(0);
                                            int end = jpeg.length;
                                            if (nextClearBit >= end) {
                                                end -= 2;
                                                for (; 1 < end; end--) {
                                                    byte[] frame = (byte[])jpeg.buffer;
                                                    if (frame[end] == -1 && frame[end + 1] == -39) {
                                                        end += 2;
                                                        jpegEnd = Arrays.copyOf(frame, end);
                                                        break completed;
                                                    }
                                                }
                                            }
                                        }

                                        jpegEnd = null;
                                    }

                                    // The new frame id is adopted before the matching test below,
                                    // so this opening fragment is stored into the emptied state.
                                    jpeg.frameId = frameId;
                                    jpeg.length = 0;
                                    bitset.clear();
                                } else {
                                    jpegEnd = null;
                                }
                            } else {
                                jpegEnd = null;
                            }

                            // Fragments of any other frame id are dropped, so after a new start
                            // any late fragments of the old frame are lost.
                            if (jpeg.frameId == frameId) {
                                int offset = (int)fragmentOffset;
                                int needed = dataSize + offset;
                                byte[] frame = (byte[])jpeg.buffer;
                                // The buffer grows by doubling, starting at 65536 and capped at
                                // 4194304, but never below what is needed: 3000 needed on an empty
                                // buffer gives 65536, and 70000 needed on 65536 gives 131072.
                                if (frame.length < needed) {
                                    frame = Arrays.copyOf(
                                            frame,
                                            Math.max(
                                                    needed,
                                                    Math.min(
                                                            4194304,
                                                            Math.max(65536, frame.length << 1)
                                                    )
                                            )
                                    );
                                    jpeg.buffer = frame;
                                }

                                ArrayUtils.copyInto(
                                        chunk,
                                        frame,
                                        offset,
                                        20,
                                        0,
                                        8
                                );
                                // The BitSet marks which frame bytes are filled and length is the
                                // high-water mark, so fragments may arrive in any order.
                                bitset.set(offset, needed);
                                jpeg.length = Math.max(jpeg.length, needed);
                            }
                        } else {
                            jpegEnd = null;
                        }
                    } else {
                        jpegEnd = null;
                    }

                    // The completed previous frame goes to the sink only after the current
                    // fragment has been stored.
                    if (jpegEnd != null) {
                        jpegSink.accept(jpegEnd);
                    }
                    continue;
                }
            }

            ++j;
        }

        bitset.size();
        rtp.size();
        packetizer.packetQueue.size();
        return Unit.INSTANCE;
    }
}
