/*
 * Turns RTP payloads into an Annex B byte stream. Each depacketize() call takes one packet,
 * rebuilds any complete NAL unit behind a 00 00 00 01 start code and appends it to outputStream.
 * Fragmented units are gathered across calls in the inherited fragments array: fragmentIndex
 * tracks the last slot used and fragmentBytes the bytes stored so far. A packet with the RTP
 * marker bit returns everything buffered as one frame and starts a fresh stream. reset() runs on
 * malformed lengths and drops both state parts.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;

/** Rebuilds Annex B NAL units from RTP payloads: type 0 handles H.264, any other type H.265. */
public final class RtpH26xDepacketizer extends BaseDepacketizer {
    public final byte type;
    /**
     * Collects the NAL units of the current access unit until a marker packet; after each frame it
     * is replaced, not cleared.
     */
    public ByteArrayOutputStream outputStream;

    public RtpH26xDepacketizer(byte type) {
        super((byte) 1);
        this.type = type;
        // Type 1 leaves outputStream null until reset() assigns one; every other type gets its
        // buffer here.
        switch (type) {
            case 1:
                return;
            default:
                this.outputStream = new ByteArrayOutputStream();
                return;
        }
    }

    /**
     * Returns a frame only for a marker packet whose access unit produced at least one NAL unit,
     * and null otherwise; length is the payload size and must not exceed packet.length.
     */
    @Override
    public final byte[] depacketize(int length, boolean marker, byte[] packet) {
        byte type = this.type;
        byte[] frame = null;
        byte[] nalUnit = null;
        if (type == 0) {
            // Slot 0 holds the rebuilt first fragment and later slots hold the middle ones; a
            // non-null slot 0 means a fragmented unit is in progress.
            byte[][] parts = (byte[][]) this.fragments;
            if (length < 1 || length > packet.length) {
                reset();
            } else {
                byte header = packet[0];
                byte nalType = (byte) (header & 31);
                // Type 28 is a fragmentation unit and needs a second byte, the FU header.
                if (nalType == 28 && length < 2) {
                    reset();
                } else {
                    // start (128) and end (64) bits of the FU header
                    int fuFlags = length >= 2 ? packet[1] & 192 : 0;
                    // types 24-27 and 29 are dropped
                    if (!(nalType == 24 || nalType == 25 || nalType == 26 || nalType == 27)) {
                        if (nalType == 28) {
                            // Flags 192 (start and end in one packet) match neither branch below,
                            // so such a packet adds nothing.
                            if (fuFlags != 0) {
                                if (fuFlags == 64) {
                                    nalUnit = assembleFuaPacket(length, packet);
                                } else if (fuFlags == 128) {
                                    this.fragmentIndex = 0;
                                    // One header byte plus length-2 payload bytes, so a 100-byte
                                    // packet gives a 99-byte first part.
                                    this.fragmentBytes = length - 1;
                                    byte[] first = new byte[length - 1];
                                    // NAL header rebuilt from the FU indicator and the FU header
                                    first[0] = (byte) ((header & 224) | (packet[1] & 31));
                                    parts[0] = first;
                                    System.arraycopy(packet, 2, first, 1, length - 2);
                                }
                            } else if (marker) {
                                nalUnit = assembleFuaPacket(length, packet);
                            } else if (parts[0] != null) {
                                int index = this.fragmentIndex + 1;
                                this.fragmentIndex = index;
                                // Once the array is full the unit is abandoned by clearing slot 0,
                                // so later middle and end packets are skipped until a new start
                                // arrives.
                                if (index >= parts.length) {
                                    Log.e("ts6", "Too many middle packets. No NAL FU_A end packet received. Skipped RTP packet.");
                                    parts[0] = null;
                                } else {
                                    this.fragmentBytes += length - 2;
                                    byte[] middle = new byte[length - 2];
                                    parts[index] = middle;
                                    System.arraycopy(packet, 2, middle, 0, length - 2);
                                }
                            }
                        } else if (nalType != 29) {
                            // Any other type is a single NAL unit copied whole; releaseFragments()
                            // then discards any unfinished fragmented unit.
                            nalUnit = new byte[length + 4];
                            // Annex B start code
                            nalUnit[0] = 0;
                            nalUnit[1] = 0;
                            nalUnit[2] = 0;
                            nalUnit[3] = 1;
                            System.arraycopy(packet, 0, nalUnit, 4, length);
                            releaseFragments();
                        }
                    }
                    if (nalUnit != null) {
                        this.outputStream.write(nalUnit, 0, nalUnit.length);
                    }
                    // The marker ends the access unit: the stream's bytes become the frame, and an
                    // empty stream yields null.
                    if (marker) {
                        byte[] byteArray = this.outputStream.toByteArray();
                        this.outputStream = new ByteArrayOutputStream();
                        if (byteArray.length != 0) {
                            frame = byteArray;
                        }
                    }
                }
            }
            return frame;
        }
        // H.265 payloads begin with a two-byte header, so shorter packets reset the state.
        if (length < 2 || length > packet.length) {
            reset();
        } else {
            // The type is taken from bits 1-6 of the first byte: 48 is an aggregation packet and
            // is only logged, 49 is a fragmentation unit that needs a third byte, and 0-47 are
            // single units copied whole.
            byte nalType = (byte) (((packet[0] >> 1) & 63) & 255);
            if (nalType == 49 && length < 3) {
                reset();
            } else if (nalType < 0 || nalType >= 48) {
                if (nalType == 48) {
                    Log.e("ts6", "need to implement processAggregationPacket");
                } else if (nalType != 49) {
                    Log.e("ts6", "RTP H265 payload type [" + ((int) nalType) + "] not supported.");
                } else {
                    byte[][] parts = (byte[][]) this.fragments;
                    // FU header bit 128 marks the start and 64 the end; a packet with both bits is
                    // taken as a start, because that branch is tested first. The marker bit also
                    // closes a unit whose end bit is missing.
                    boolean isEnd = (packet[2] & 64) > 0;
                    if ((packet[2] & 128) > 0) {
                        this.fragmentIndex = 0;
                        // Two rebuilt header bytes plus length-3 payload bytes, so a 100-byte
                        // packet gives a 99-byte first part.
                        int size = length - 1;
                        this.fragmentBytes = size;
                        byte[] first = new byte[size];
                        byte temporalId = (byte) (packet[1] & 7);
                        // two-byte NAL header rebuilt from the FU header type
                        first[0] = (byte) ((127 & ((packet[2] & 63) << 1)) & 255);
                        first[1] = temporalId;
                        System.arraycopy(packet, 3, first, 2, length - 3);
                        parts[0] = first;
                    } else if (isEnd || marker) {
                        if (parts[0] != null) {
                            // The size is 4 start-code bytes plus the stored bytes plus length-3.
                            // After a 100-byte start (99 stored), a 40-byte end gives 99 + 40 + 1
                            // = 140 = 4 + 99 + 37.
                            byte[] assembled = new byte[this.fragmentBytes + length + 1];
                            assembled[0] = 0;
                            assembled[1] = 0;
                            assembled[2] = 0;
                            assembled[3] = 1;
                            int count = this.fragmentIndex + 1;
                            int offset = 4;
                            for (int i = 0; i < count; i++) {
                                byte[] part = parts[i];
                                System.arraycopy(part, 0, assembled, offset, part.length);
                                offset += part.length;
                            }
                            System.arraycopy(packet, 3, assembled, offset, length - 3);
                            releaseFragments();
                            nalUnit = assembled;
                        } else {
                            Log.e("ts6", "No NAL FU_A start packet received. Skipped RTP packet.");
                        }
                    } else if (parts[0] != null) {
                        int index = this.fragmentIndex + 1;
                        this.fragmentIndex = index;
                        if (index >= parts.length) {
                            Log.e("ts6", "Too many middle packets. No RTP_PACKET_TYPE_FU end packet received. Skipped RTP packet.");
                            parts[0] = null;
                        } else {
                            this.fragmentBytes += length - 3;
                            byte[] middle = new byte[length - 3];
                            parts[index] = middle;
                            System.arraycopy(packet, 3, middle, 0, length - 3);
                        }
                    }
                }
            } else {
                byte[] single = new byte[length + 4];
                single[0] = 0;
                single[1] = 0;
                single[2] = 0;
                single[3] = 1;
                System.arraycopy(packet, 0, single, 4, length);
                releaseFragments();
                nalUnit = single;
            }
            if (nalUnit != null) {
                this.outputStream.write(nalUnit, 0, nalUnit.length);
            }
            if (marker) {
                byte[] byteArray = this.outputStream.toByteArray();
                this.outputStream = new ByteArrayOutputStream();
                if (byteArray.length != 0) {
                    frame = byteArray;
                }
            }
        }
        return frame;
    }

    /**
     * Joins the stored parts with the end packet's payload and skips that packet's two indicator
     * and header bytes. The size is 4 + fragmentBytes + length-2: a start of 100 (99 stored), a
     * middle of 50 (48) and an end of 30 give 147 + 30 + 2 = 179. Returns null if no start part is
     * stored.
     */
    public final byte[] assembleFuaPacket(int length, byte[] packet) {
        byte[][] parts = (byte[][]) this.fragments;
        if (parts[0] == null) {
            Log.e("ts6", "No NAL FU_A start packet received. Skipped RTP packet.");
            return null;
        }
        byte[] assembled = new byte[this.fragmentBytes + length + 2];
        assembled[0] = 0;
        assembled[1] = 0;
        assembled[2] = 0;
        assembled[3] = 1;
        int count = this.fragmentIndex + 1;
        int offset = 4;
        for (int i = 0; i < count; i++) {
            byte[] part = parts[i];
            System.arraycopy(part, 0, assembled, offset, part.length);
            offset += part.length;
        }
        System.arraycopy(packet, 2, assembled, offset, length - 2);
        releaseFragments();
        return assembled;
    }

    /**
     * Both codec types reset the same way: fragments are released and a new empty stream is made,
     * so NAL units buffered for the current frame are lost.
     */
    @Override
    public final void reset() {
        byte type = this.type;
        switch (type) {
            case 0:
                releaseFragments();
                this.outputStream = new ByteArrayOutputStream();
                return;
            default:
                releaseFragments();
                this.outputStream = new ByteArrayOutputStream();
                return;
        }
    }
}
