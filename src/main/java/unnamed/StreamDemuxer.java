/*
 * processPacket is the entry point: the first packet that matches a container signature fixes
 * mode, and every later packet takes the PS or RTP path for that mode. The untyped fields hold
 * shared state and are cast on each call, so they must already hold a HashSet, a TaggedHolder3
 * whose primary is an EzvizSessionThread, a ByteArrayOutputStream for each buffer, a HashMap for
 * the PSM table and a NalDepacketizer. Video NAL units go to the session thread's handleVideo and
 * audio frames go to the session's sendPacket.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Demuxes EZVIZ cloud stream packets (MPEG-PS or RTP) into video NAL units and audio frames.
 * MPEG-TS is detected but not supported.
 */
public final class StreamDemuxer {
    /**
     * Container types stored in mode; PROTO_UNKNOWN makes the next packet retry detection.
     */
    private static final int PROTO_UNKNOWN = 0;
    private static final int PROTO_PS = 1;
    private static final int PROTO_TS = 2;
    private static final int PROTO_RTP = 3;

    /**
     * Audio codec ids passed to the session's sendPacket.
     */
    private static final int CODEC_ALAW = 1;
    private static final int CODEC_MULAW = 2;
    private static final int CODEC_AAC = 3;

    /**
     * Once detection finds a known container, processPacket never changes this value.
     */
    public byte mode;
    /**
     * Video codec id: 0 means unknown, 1 H.264 and 2 H.265; on the PS path, video NAL units are
     * dropped while it is 0.
     */
    public int codecType;
    public Object session;
    /**
     * Keys already logged once: PS audio stream ids, and 1000 plus each RTP payload type, which
     * keeps the two ranges apart.
     */
    public Collection reportedTypes;
    /**
     * Holds PS bytes not yet parsed, carried from one call to the next.
     */
    public Object streamBuffer;
    /**
     * Maps each elementary stream id to the stream type from the latest Program Stream Map.
     */
    public Object psmTable;
    /**
     * Holds video elementary-stream bytes from the last start code onward until the next start
     * code ends that NAL unit.
     */
    public Object videoBuffer;
    public Object rtpDepacketizer;

    /**
     * Parses a PES packet header.
     * Returns the elementary stream payload range, or null if the header is incomplete.
     */
    public static ObjectPair parsePesHeader(int start, int end, byte[] data) {
        // start points just past the six-byte start code and length, so data[start + 2] is the
        // header-data length after two flag bytes; e.g. start 106 with a length of 5 puts the
        // payload at 114.
        if (end - start >= 3) {
            int headerDataLen = data[start + 2] & 0xFF;
            int pesPayloadStart = start + 3 + headerDataLen;
            if (pesPayloadStart <= end) {
                return new ObjectPair(Integer.valueOf(pesPayloadStart), Integer.valueOf(end));
            }
        }
        return null;
    }

    /**
     * One received packet may complete units buffered by earlier calls, or may leave bytes held
     * for later ones.
     */
    public final void processPacket(byte[] data) throws IOException {
        HashSet reportedTypes = (HashSet) this.reportedTypes;
        TaggedHolder3 session = (TaggedHolder3) this.session;
        EzvizSessionThread sessionThread = (EzvizSessionThread) session.primary;
        byte protocol = this.mode;
        // Auto-detect protocol on first data packet
        if (protocol == PROTO_UNKNOWN) {
            // PS begins with the pack header 00 00 01 BA, TS needs whole 188-byte packets that
            // start with sync byte 0x47, and RTP needs the version-2 bits plus a 12-byte fixed
            // header.
            if (data.length >= 4 && data[0] == 0 && data[1] == 0 && data[2] == 1 && (data[3] & 0xFF) == 0xBA) {
                protocol = PROTO_PS;
            } else if (data.length >= 188 && data.length % 188 == 0 && data[0] == 0x47) {
                protocol = PROTO_TS;
            } else if (data.length >= 12 && ((data[0] & 0xFF) >>> 6) == 2) {
                protocol = PROTO_RTP;
            } else {
                protocol = PROTO_UNKNOWN;
            }
            this.mode = protocol;
            if (protocol == PROTO_UNKNOWN) {
                return; // unknown format
            }
            // mode stays PROTO_TS and the switch has no TS case, so later packets are ignored
            // without another warning.
            if (protocol == PROTO_TS) {
                ErrorLog.warn("EZVIZ cloud stream MPEG-TS transport is not supported");
                return;
            }
        }

        switch (protocol) {
            case PROTO_PS: {
                ByteArrayOutputStream buf = (ByteArrayOutputStream) streamBuffer;
                buf.write(data);

                // Waits until at least 64 bytes are buffered; the whole buffer is then taken and
                // reset, and any unparsed tail is written back at the end.
                if (buf.size() < 64) return;

                byte[] buffered = buf.toByteArray();
                buf.reset();
                HashMap psmTable = (HashMap) this.psmTable;

                // Process each PS packet
                int pos = 0;
                // Each break below leaves pos at the start of an incomplete unit so that unit is
                // kept for the next call, and bytes that do not begin a recognized start code are
                // stepped over one at a time.
                while (pos + 4 <= buffered.length) {
                    // Look for start code 0x000001xx
                    if (buffered[pos] == 0 && buffered[pos + 1] == 0 && buffered[pos + 2] == 1) {
                        int streamId = buffered[pos + 3] & 0xFF;

                        if (streamId == 0xBA) {
                            // Pack header: 14 bytes followed by stuffing bytes
                            if (pos + 14 <= buffered.length) {
                                // The stuffing count is the low three bits of byte 13, so a value
                                // of 0xFA there adds 2 stuffing bytes and the next unit starts 16
                                // bytes on.
                                int next = pos + 14 + (buffered[pos + 13] & 0x07);
                                if (next <= buffered.length) {
                                    pos = next;
                                    continue;
                                }
                            }
                            break; // need more data for the complete pack header
                        }

                        if (streamId == 0xB9) {
                            // Program end
                            pos += 4;
                            continue;
                        }

                        // Accepted ids are audio and video PES, the PSM (0xBC), the system header
                        // (0xBB) and 0xBD to 0xBF; other ids fall through to the byte-by-byte
                        // scan.
                        if ((streamId >= 0xC0 && streamId <= 0xEF) || streamId == 0xBC || streamId == 0xBB || (streamId >= 0xBD && streamId <= 0xBF)) {
                            // PES packet — parse header
                            if (pos + 6 > buffered.length) break; // need more data
                            // The length counts bytes after the six-byte prefix; e.g. 0x01F4 (500)
                            // gives a 506-byte unit.
                            int pesLength = ((buffered[pos + 4] & 0xFF) << 8) | (buffered[pos + 5] & 0xFF);
                            int totalPesLen = 6 + pesLength;
                            // A zero length gives no body to parse, so only the six prefix bytes
                            // are skipped below.
                            if (totalPesLen > 6) {
                                int totalPesEnd = pos + totalPesLen;
                                if (totalPesEnd > buffered.length) break; // need more data

                                if (streamId == 0xBC) {
                                    // Program Stream Map — extract stream type per elementary stream ID
                                    int psmOffset = pos + 6;
                                    // At least six bytes are needed to read the info length at pos
                                    // + 8. The ES map length sits right after the program info,
                                    // and the map's end is clamped to the packet end.
                                    if (totalPesEnd - psmOffset >= 6) {
                                        int psmInfoLen = ((buffered[pos + 8] & 0xFF) << 8) | (buffered[pos + 9] & 0xFF);
                                        int esMapLenOffset = pos + 10 + psmInfoLen;
                                        int esPos = esMapLenOffset + 2;
                                        if (esPos <= totalPesEnd) {
                                            int esMapLen = ((buffered[esMapLenOffset] & 0xFF) << 8) | (buffered[esMapLenOffset + 1] & 0xFF);
                                            int esMapEnd = Math.min(esPos + esMapLen, totalPesEnd);
                                            // Each entry is four bytes (stream type, stream id,
                                            // two-byte info length) plus its info; e.g. an info
                                            // length of 6 moves esPos forward by 10.
                                            while (esPos + 4 <= esMapEnd) {
                                                int esStreamType = buffered[esPos] & 0xFF;
                                                int esId = buffered[esPos + 1] & 0xFF;
                                                Integer psmEntry = (Integer) psmTable.get(esId);
                                                // Only a new id or a changed type is stored and
                                                // logged, so repeated identical PSMs produce no log
                                                // lines.
                                                if (psmEntry == null || psmEntry.intValue() != esStreamType) {
                                                    psmTable.put(esId, esStreamType);
                                                    session.logWithUid("PSM stream 0x" + Integer.toHexString(esId) + " type 0x" + Integer.toHexString(esStreamType));
                                                }
                                                esPos += 4 + (((buffered[esPos + 2] & 0xFF) << 8) | (buffered[esPos + 3] & 0xFF));
                                            }
                                        }
                                    }
                                } else if (streamId >= 0xE0 && streamId <= 0xEF) {
                                    // Video PES
                                    ObjectPair esRange = parsePesHeader(pos + 6, totalPesEnd, buffered);
                                    if (esRange != null) {
                                        int esStart = ((Number) esRange.first).intValue();
                                        int esEnd = ((Number) esRange.second).intValue();
                                        // Only PSM type 0x24 or 0x1B fixes the codec here;
                                        // otherwise it stays 0 and the NAL scan below may detect
                                        // it.
                                        if (this.codecType == 0) {
                                            Integer pt = (Integer) psmTable.get(streamId);
                                            if (pt != null && pt == 0x24) this.codecType = 2;
                                            else if (pt != null && pt == 0x1B) this.codecType = 1;
                                            else this.codecType = 0;
                                        }
                                        // Extract NALUs from the video ES range
                                        ByteArrayOutputStream es = (ByteArrayOutputStream) videoBuffer;
                                        // The new payload is appended to bytes kept from earlier
                                        // PES packets, so a NAL unit can span several packets.
                                        es.write(buffered, esStart, esEnd - esStart);
                                        byte[] esCopy = es.toByteArray();
                                        int nalStart = -1;
                                        int lastStart = 0;
                                        // Each start code closes the NAL unit opened by the
                                        // previous one, and the last unit stays open because its
                                        // end is not yet known; e.g. 00 00 01 67 AA 00 00 00 01 68
                                        // BB 00 00 01 65 emits 67 AA and 68 BB and keeps 00 00 01
                                        // 65.
                                        for (int i = 0; i + 3 <= esCopy.length; i++) {
                                            if (esCopy[i] == 0 && esCopy[i + 1] == 0 && esCopy[i + 2] == 1) {
                                                if (nalStart >= 0) {
                                                    // Zero bytes before a start code are trimmed, which
                                                    // moves the leading zero of a four-byte 00 00 00 01
                                                    // code out of the previous unit.
                                                    int nalEnd = i;
                                                    while (nalEnd > nalStart && esCopy[nalEnd - 1] == 0) nalEnd--;
                                                    // Units shorter than two bytes are dropped. While
                                                    // the codec is unknown, each unit is given to
                                                    // NalCodecDetector, and units are passed on only
                                                    // once the codec is non-zero.
                                                    if (nalEnd - nalStart >= 2) {
                                                        byte[] nalu = ArrayUtils.copyRange(nalStart, nalEnd, esCopy);
                                                        int type = this.codecType;
                                                        if (type == 0) {
                                                            type = NalCodecDetector.detectCodec(0, nalu.length, nalu);
                                                            this.codecType = type;
                                                        }
                                                        if (type != 0) {
                                                            sessionThread.handleVideo(type, nalu);
                                                        }
                                                    }
                                                }
                                                nalStart = i + 3;
                                                // lastStart points at the start code itself, so the
                                                // kept tail begins with 00 00 01 and reopens that
                                                // unit on the next call.
                                                lastStart = i;
                                                i += 2; // skip the 00 00 01
                                            }
                                        }
                                        // Keep unprocessed tail
                                        es.reset();
                                        // With no start code in the buffer, all bytes are kept up
                                        // to 1048576; a larger buffer is discarded.
                                        if (nalStart >= 0) {
                                            es.write(esCopy, lastStart, esCopy.length - lastStart);
                                        } else if (esCopy.length <= 1048576) {
                                            es.write(esCopy, 0, esCopy.length);
                                        }
                                    }
                                } else if (streamId >= 0xC0 && streamId <= 0xDF) {
                                    // Audio PES — extract audio ES data directly
                                    ObjectPair esRange = parsePesHeader(pos + 6, totalPesEnd, buffered);
                                    if (esRange != null) {
                                        int esStart = ((Number) esRange.first).intValue();
                                        int esEnd = ((Number) esRange.second).intValue();
                                        if (esEnd > esStart) {
                                            byte[] esData = ArrayUtils.copyRange(esStart, esEnd, buffered);
                                            // Determine audio codec: PSM stream type → ADTS → G.711 fallback
                                            Integer pt = (Integer) psmTable.get(streamId);
                                            int codecType = 0;
                                            if (pt != null && pt == 0x0F || pt != null && pt == 0x11) {
                                                codecType = CODEC_AAC;
                                            } else if (pt != null && pt == 0x91) {
                                                codecType = CODEC_MULAW;
                                            } else if (pt == null) {
                                                codecType = MiscHelpers.isAdtsHeader(esData) ? CODEC_AAC : CODEC_ALAW;
                                            } else if (pt == 0x90) {
                                                codecType = CODEC_ALAW;
                                            } else if (MiscHelpers.isAdtsHeader(esData)) {
                                                codecType = CODEC_AAC;
                                            }
                                            // Logs each audio stream id once, with its PSM type or
                                            // none, the chosen codec, the payload length and its
                                            // first bytes.
                                            if (reportedTypes.add(streamId)) {
                                                String hexId = Integer.toHexString(streamId);
                                                Integer psmType = (Integer) psmTable.get(streamId);
                                                String psmInfo = psmType != null ? "0x" + Integer.toHexString(psmType.intValue()) : "none";
                                                String codecName = codecType == CODEC_AAC ? "AAC" : codecType == CODEC_ALAW ? "G.711A" : codecType == CODEC_MULAW ? "G.711U" : "unknown";
                                                String firstBytes = CollectionUtils.joinToString(ArrayUtils.takeBytes(16, esData), "", null, null, new ValueConverter((byte) 0), 30);
                                                StringBuilder builder = Strings.buildString("Audio stream 0x", hexId, ", PSM type ", psmInfo, ", codec ");
                                                Strings.appendTo(builder, codecName, ", ", esData.length, " bytes: ");
                                                builder.append(firstBytes);
                                                session.logWithUid(builder.toString());
                                            }
                                            if (codecType != 0)
                                                session.sendPacket(codecType, esData);
                                        }
                                    }
                                }
                                // Resumes after the whole unit whatever its id, which is how
                                // system headers and other accepted ids are skipped.
                                pos = totalPesEnd;
                                continue;
                            }
                            // Empty PES packet: skip its header
                            pos += 6;
                            continue;
                        }
                    }
                    pos++;
                }
                // Keep remaining bytes for next call
                if (pos < buffered.length) {
                    buf.write(buffered, pos, buffered.length - pos);
                }
                break;
            }

            case PROTO_RTP: {
                NalDepacketizer rtp = (NalDepacketizer) rtpDepacketizer;
                // The version is checked on every packet, because detection looked only at the
                // first one.
                if (data.length < 12) return;
                int first = data[0] & 0xFF;
                if ((first >>> 6) != 2) return; // not RTP v2
                int cc = first & 0x0F;
                // The fixed header is 12 bytes plus four per CSRC; e.g. one CSRC with an extension
                // length of 2 words gives 12 + 4 + 4 + 8 = 28.
                int headerLen = 12 + cc * 4;
                // With the extension bit set, the packet is dropped unless it holds the four-byte
                // extension header.
                if ((first & 0x10) != 0) {
                    // Header extension: 4-byte header plus its length in 32-bit words
                    if (cc * 4 + 16 > data.length) return;
                    int extLen = ((data[cc * 4 + 14] & 0xFF) << 8) | (data[cc * 4 + 15] & 0xFF);
                    headerLen += extLen * 4 + 4;
                }
                int padding = 0;
                // With the padding bit set, the last byte gives how many trailing bytes to drop.
                if ((first & 0x20) != 0) padding = data[data.length - 1] & 0xFF;
                int payloadEnd = data.length - padding;
                if (headerLen >= payloadEnd) return; // no payload (padding only)

                // The low seven bits leave out the marker bit.
                int payloadType = data[1] & 0x7F;
                // Static types below 96 are logged once each.
                if (payloadType < 96 && reportedTypes.add(1000 + payloadType))
                    session.logWithUid(Strings.formatMessage(payloadType, data.length, "RTP payload type ", ", ", " bytes"));
                // Static types 0 and 8 are sent as μ-law and A-law, and all other static types are
                // dropped.
                if (payloadType == 0) {
                    session.sendPacket(CODEC_MULAW, ArrayUtils.copyRange(headerLen, payloadEnd, data));
                    break;
                }
                if (payloadType == 8) {
                    session.sendPacket(CODEC_ALAW, ArrayUtils.copyRange(headerLen, payloadEnd, data));
                    break;
                }
                // For dynamic types, an ADTS header marks an AAC frame. Anything else goes to the
                // NalDepacketizer, which gets the payload offset and length within the packet. A
                // payload shorter than two bytes yields no NAL units.
                if (payloadType >= 96 && payloadType < 128) {
                    byte[] esPayload = ArrayUtils.copyRange(headerLen, payloadEnd, data);
                    if (MiscHelpers.isAdtsHeader(esPayload)) {
                        session.sendPacket(CODEC_AAC, esPayload);
                        break;
                    }
                    int payloadLen = payloadEnd - headerLen;
                    List<byte[]> nalus = (List<byte[]>) (payloadLen < 2 ? java.util.Collections.EMPTY_LIST
                            : rtp.depacketize(headerLen, payloadLen, data));
                    for (byte[] nalu : nalus) {
                        // The video codec follows the depacketizer's nalUnitHeaderLength (1 H.264, 2 H.265) for every
                        // NAL it returns.
                        this.codecType = rtp.nalUnitHeaderLength;
                        sessionThread.handleVideo(this.codecType, nalu);
                    }
                }
                break;
            }
        }
    }

}
