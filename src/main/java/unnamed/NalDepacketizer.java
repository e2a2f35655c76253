/*
 * Turns packet payloads into whole NAL units, each copied into its own array. It keeps state
 * across calls so that a unit split over several packets can be rebuilt. The codec kind is either
 * given to the constructor or detected from the first payload, and it is stored in
 * nalUnitHeaderLength: 1 selects one-byte headers with a 5-bit type, and 2 selects two-byte
 * headers with a 6-bit type. Fragments collect in inputBuffers while nalFragmentInProgress is set,
 * so one stream's payloads must reach the same instance in order.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public final class NalDepacketizer {
    public static final byte[] COMMON_BYTES = {0, 0, 0, 1};
    public final ByteArrayOutputStream inputBuffers;
    public boolean nalFragmentInProgress;
    public int nalUnitHeaderLength;

    public NalDepacketizer() {
        this.inputBuffers = new ByteArrayOutputStream();
    }

    /**
     * The argument presets the codec kind; a value of 0 leaves detection to the first payload. The
     * fragment buffer starts at 262144 bytes.
     */
    public NalDepacketizer(int initialBufferSize) {
        this.nalUnitHeaderLength = initialBufferSize;
        this.inputBuffers = new ByteArrayOutputStream(262144);
    }

    public static void addNal(ArrayList output, byte[] codedVideoBuffer, int offset, int nalUnitLength) {
        // Units shorter than two bytes, or whose first two bytes are both zero, are dropped.
        if (nalUnitLength < 2 || (codedVideoBuffer[offset] == 0 && codedVideoBuffer[offset + 1] == 0)) {
            return;
        }
        output.add(java.util.Arrays.copyOfRange(codedVideoBuffer, offset, offset + nalUnitLength));
    }

    public final ArrayList depacketize(int nalUnitOffset, int payloadLength, byte[] codedVideoBuffer) {
        ArrayList output = new ArrayList(2);
        int nalHeader = codedVideoBuffer[nalUnitOffset] & 255;
        ByteArrayOutputStream inBuf = this.inputBuffers;
        int end = nalUnitOffset + payloadLength;
        // A payload that starts with a zero byte and is longer than four bytes takes the
        // length-prefixed path at the end. All other payloads are parsed by their header.
        if (nalHeader != 0 || payloadLength <= 4) {
            int nalType = this.nalUnitHeaderLength;
            if (nalType == 0) {
                nalType = NalCodecDetector.detectCodec(nalUnitOffset, payloadLength, codedVideoBuffer);
                this.nalUnitHeaderLength = nalType;
            }
            if (nalType == 1) {
                int type = codedVideoBuffer[nalUnitOffset] & 31;
                if (type != 28) {
                    if (type != 24) {
                        // Types 1 to 23 carry one whole unit. This case and the aggregate case
                        // discard any half-built fragment. Other unlisted types are ignored and
                        // leave the fragment intact.
                        if (1 <= type && type < 24) {
                            this.nalFragmentInProgress = false;
                            inBuf.reset();
                            addNal(output, codedVideoBuffer, nalUnitOffset, payloadLength);
                        }
                    } else {
                        this.nalFragmentInProgress = false;
                        inBuf.reset();
                        int length;
                        // In an aggregate packet, each unit after the header byte is preceded by a
                        // 16-bit big-endian size. For example, bytes 00 05 followed by five bytes
                        // emit one unit and advance the offset by 7. A zero size, or a size that
                        // runs past the end, stops the walk.
                        for (int offset = nalUnitOffset + 1; offset + 2 <= end; offset += length) {
                            length = ((codedVideoBuffer[offset] & 255) << 8) | (codedVideoBuffer[offset + 1] & 255);
                            int offset3 = offset + 2;
                            if (length <= 0 || offset3 + length > end) {
                                break;
                            }
                            addNal(output, codedVideoBuffer, offset3, length);
                            length += 2;
                        }
                    }
                } else if (payloadLength >= 2) {
                    byte value = codedVideoBuffer[nalUnitOffset + 1];
                    // The top bit of the second byte marks the first fragment. It restarts the
                    // buffer with a rebuilt header made of the top three bits of the first byte
                    // and the low five type bits of the second.
                    if ((128 & value) != 0) {
                        inBuf.reset();
                        inBuf.write((codedVideoBuffer[nalUnitOffset] & 224) | (value & 31));
                        this.nalFragmentInProgress = true;
                    }
                    // Later fragments are appended only if a start was seen. Bit 0x40 marks the
                    // last fragment, which emits the assembled unit and clears the flag.
                    if (this.nalFragmentInProgress) {
                        inBuf.write(codedVideoBuffer, nalUnitOffset + 2, payloadLength - 2);
                        if ((value & 64) != 0) {
                            byte[] byteArray = inBuf.toByteArray();
                            byteArray.getClass();
                            addNal(output, byteArray, 0, byteArray.length);
                            this.nalFragmentInProgress = false;
                        }
                    }
                }
            } else if (nalType == 2) {
                // Type 49 is a fragment. Any other type clears the fragment state and is emitted
                // only if it is 0 to 21, 32 to 35, 39, 40, or 48 and above.
                int type = (codedVideoBuffer[nalUnitOffset] >>> 1) & 63;
                if (type != 49) {
                    this.nalFragmentInProgress = false;
                    inBuf.reset();
                    if (type <= 21 || (32 <= type && type < 36) || type == 39 || type == 40 || type >= 48) {
                        addNal(output, codedVideoBuffer, nalUnitOffset, payloadLength);
                    }
                } else if (payloadLength >= 3) {
                    byte b = codedVideoBuffer[nalUnitOffset + 2];
                    if ((b & 128) != 0) {
                        inBuf.reset();
                        // Rebuilds the two-byte header. Mask 129 keeps bits 7 and 0 of the first
                        // byte, the fragment's 6-bit type goes into bits 1 to 6, and the second
                        // byte is copied. Fragment data starts after the third byte.
                        inBuf.write(codedVideoBuffer[nalUnitOffset] & 129 | ((b & 63) << 1));
                        inBuf.write(codedVideoBuffer[nalUnitOffset + 1]);
                        this.nalFragmentInProgress = true;
                    }
                    if (this.nalFragmentInProgress) {
                        inBuf.write(codedVideoBuffer, nalUnitOffset + 3, payloadLength - 3);
                        if ((b & 64) != 0) {
                            byte[] byteArray2 = inBuf.toByteArray();
                            byteArray2.getClass();
                            addNal(output, byteArray2, 0, byteArray2.length);
                            this.nalFragmentInProgress = false;
                        }
                    }
                }
            }
        } else {
            this.nalFragmentInProgress = false;
            inBuf.reset();
            int index = nalUnitOffset;
            // Each unit has a 4-byte prefix whose first byte must be zero; the second byte is not
            // read, and the last two bytes give the size. For example, 00 00 00 10 followed by 16
            // bytes emits one unit and moves the index by 20.
            while (index + 4 <= end && codedVideoBuffer[index] == 0) {
                int length = ((codedVideoBuffer[index + 2] & 255) << 8) | (codedVideoBuffer[index + 3] & 255);
                if (length <= 0 || (index + 4) + length > end) {
                    break;
                }
                addNal(output, codedVideoBuffer, 4 + index, length);
                index += 4 + length;
            }
        }
        return output;
    }
}
