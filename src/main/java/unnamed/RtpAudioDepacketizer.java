/*
 * Rebuilds audio RTP packets from a byte stream. Each packet is framed as a 24-byte record, an
 * optional extension header, a 4-byte length and the RTP message. feed appends each chunk to a
 * pending buffer, emits one frame per complete version-2 packet and keeps a partial tail for the
 * next call. An extension header updates the sample rate, channel count and bit depth used by
 * later frames. An oversized buffer or a bad length discards all pending data through reject,
 * which logs only its first three reasons.
 */
package unnamed;

public final class RtpAudioDepacketizer {
    public static final int[] SAMPLE_RATES = {8000, 11000, 12000, 16000, 22000, 24000, 32000, 44000, 48000, 96000};

    public final ProtocolHandler log;
    public byte[] buffer = new byte[0];
    public int sampleRate = 8000;
    public byte channels = 1;
    public byte bitsPerSample = 16;
    public boolean sawHeader = false;
    public int packetCount = 0;
    public int rejectCount = 0;

    public RtpAudioDepacketizer(ProtocolHandler log) {
        this.log = log;
    }

    public final void feed(byte[] filtered, CoroutineLambda emit) {
        // Ignores empty chunks, and also a chunk that starts with the 0x12345678 marker when
        // nothing is pending. A chunk shorter than four bytes is never taken as marked.
        if (filtered.length != 0 && (buffer.length != 0 || filtered.length < 4 || CameraUtil.readUInt32(0, true, filtered) != 0x12345678)) {
            byte[] b2 = filtered;
            // Pending data is capped at 65624 bytes; a chunk that would exceed the cap drops the
            // whole buffer.
            if(b2.length > 65624 - this.buffer.length) {
                reject("buffer limit");
                return;
            }
            this.buffer = ArrayUtils.concat(this.buffer, b2);
            int readPos = 0;

            while (buffer.length - readPos >= 24) {
                int pos = readPos + 24;
                // A nonzero word at offset 16 means an extension header follows the record. The
                // byte at offset 25 selects a 60-byte extension when it is 1, otherwise an 8-byte
                // one.
                boolean hasExtension = CameraUtil.readUInt32(readPos + 16, true, buffer) != 0;

                if (hasExtension) {
                    if (buffer.length - pos < 8) break;
                    int ver = buffer[readPos + 25] & 0xFF;
                    pos += (ver == 1) ? 60 : 8;
                }

                if (buffer.length - pos < 4) break;

                long rtpMessageLength = CameraUtil.readUInt32(pos, true, buffer);
                pos += 4;

                // A length below 13 or above 65536 is treated as corrupt, and the whole buffer is
                // discarded.
                if (rtpMessageLength < 13 || rtpMessageLength >= 65537) {
                    reject("RTP length=" + rtpMessageLength + " at " + pos);
                    return;
                }

                if (rtpMessageLength > buffer.length - pos) {
                    break;
                }

                if (hasExtension) {
                    int rate = AppHelpers.readShortLittleEndian(readPos + 26, buffer);
                    // Rate index 2 maps to 12000, and an index out of range falls back to 8000. A
                    // channel field of 1 means stereo, and a bits field of 0 means 8-bit.
                    sampleRate = (rate >= 0 && rate < SAMPLE_RATES.length) ? SAMPLE_RATES[rate] : 8000;
                    channels = (AppHelpers.readShortLittleEndian(readPos + 28, buffer) == 1) ? (byte) 2 : (byte) 1;
                    bitsPerSample = (AppHelpers.readShortLittleEndian(readPos + 30, buffer) == 0) ? (byte) 8 : (byte) 16;
                    sawHeader = true;
                }

                // Only messages whose top two bits are 10 (RTP version 2) are emitted; any other
                // message is still consumed and skipped.
                if ((buffer[pos] & 0xC0) == 0x80) {
                    int payloadType = buffer[pos + 1] & 0x7F;
                    byte[] payload = ArrayUtils.copyOfRange(pos + 12, (int) rtpMessageLength + pos, buffer);

                    // Payload type 111 assumes 48000 until an extension header has set the rate.
                    int effectiveRate = (payloadType == 111 && !sawHeader) ? 48000 : sampleRate;

                    if (packetCount++ < 3) {
                        String info = "Audio RTP: pt=" + payloadType + " rate=" + effectiveRate +
                            " channels=" + channels + " bits=" + bitsPerSample + " bytes=" + payload.length;
                        log.convert(info);
                    }

                    emit.invoke(new TuyaAudioFrame(payloadType, effectiveRate, channels, payload, bitsPerSample));
                }

                // Example: a record at 0 with no extension and length 172 puts the next record at
                // 24 + 4 + 172 = 200.
                readPos = (int) rtpMessageLength + pos;
            }

            // Keeps only the unconsumed tail for the next feed.
            if(readPos > 0) {
                this.buffer = ArrayUtils.copyOfRange(readPos, buffer.length, buffer);
            }
        }
    }
    public final void reject(String reason) {
        if (rejectCount++ < 3) log.convert("Audio framing rejected: " + reason);
        buffer = new byte[0];
    }
}
