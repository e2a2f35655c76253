/*
 * Header parser that takes a TaggedPayload whose tag must be 1. It copies the payload bytes and
 * reads them in a fixed order with BitReader4, keeping a profile, several flags and a channel
 * count, and skipping everything else. Which fields come next depends on flags read earlier, the
 * main switch being audioOnly, so each read and skip must stay in order or every later field is
 * misread. The fields are assigned once in the constructor, and no other method reads the reader.
 */
package unnamed;

public final class StreamHeaderParser {
    public final boolean audioOnly;
    public final int profile;
    public final boolean hasDrc;
    public final boolean hasSbr;
    public final boolean hasExtension;
    public final boolean hasCrc;
    public final boolean hasPrediction;
    public final int channelCount;

    public StreamHeaderParser(TaggedPayload maybeHeaderPassenger) {
        // Rejects any payload whose tag is not 1 before anything is read.
        Preconditions2.checkArgument(maybeHeaderPassenger.tag == 1);
        final int remaining = maybeHeaderPassenger.payload.remaining();
        final byte[] array = new byte[remaining];
        // Reading through a read-only duplicate leaves the source buffer's position where it was.
        maybeHeaderPassenger.payload.asReadOnlyBuffer().get(array);
        final BitReader4 bitReader4 = new BitReader4(remaining, array);

        // The payload is read bit by bit; most values are only skipped
        this.profile = bitReader4.readBits(3);
        bitReader4.byteAlign();

        this.audioOnly = bitReader4.readBoolean();
        // When audioOnly is set, a 5-bit field is consumed and the whole optional block below is
        // skipped, so hasDrc and hasSbr are false.
        if (this.audioOnly) {
            bitReader4.readBits(5);
            this.hasDrc = false;
            this.hasSbr = false;
        } else {
            if (bitReader4.readBoolean()) {
                bitReader4.skipBits(64);
                if (bitReader4.readBoolean()) {
                    int zeros;
                    // Counts zero bits up to and including the first 1 bit. For bits 0001, zeros
                    // is 3 and 3 more bits are skipped; with 32 or more zeros, nothing more is
                    // skipped.
                    for (zeros = 0; !bitReader4.readBoolean(); ++zeros) {
                    }
                    if (zeros < 32) {
                        bitReader4.skipBits(zeros);
                    }
                }
                this.hasDrc = bitReader4.readBoolean();
                if (this.hasDrc) {
                    bitReader4.skipBits(47);
                }
            } else {
                this.hasDrc = false;
            }

            this.hasSbr = bitReader4.readBoolean();

            // The loop runs while i is at most bits, so there are bits+1 entries, from 1 to 32; a
            // value of 0 still gives one entry.
            final int bits = bitReader4.readBits(5);
            for (int i = 0; i <= bits; ++i) {
                bitReader4.skipBits(12);
                if (i == 0) {
                    // On the first entry, a 5-bit value above 7 costs one more bit; later entries
                    // byte-align instead.
                    if (bitReader4.readBits(5) > 7) {
                        bitReader4.readBoolean();
                    }
                } else if (bitReader4.readBits(5) > 7) {
                    bitReader4.byteAlign();
                }

                if (this.hasDrc) {
                    bitReader4.byteAlign();
                }

                if (this.hasSbr) {
                    if (bitReader4.readBoolean()) {
                        if (i == 0) {
                            // Reading and skipping consume the same 4 bits; on the first entry the
                            // value is read and then dropped.
                            bitReader4.readBits(4);
                        } else {
                            bitReader4.skipBits(4);
                        }
                    }
                }
            }

        }

        final int firstSize = bitReader4.readBits(4);
        final int secondSize = bitReader4.readBits(4);
        // Each field is its 4-bit size plus one bits long, so 1 to 16 bits; a size of 7 skips 8
        // bits.
        bitReader4.skipBits(firstSize + 1);
        bitReader4.skipBits(secondSize + 1);

        if (!this.audioOnly) {
            this.hasCrc = bitReader4.readBoolean();
            if (this.hasCrc) {
                bitReader4.skipBits(4);
                bitReader4.skipBits(3);
            }
        } else {
            this.hasCrc = false;
        }

        bitReader4.skipBits(3);
        if (!this.audioOnly) {
            int count = 0;
            bitReader4.skipBits(4);
            final boolean hasCount = bitReader4.readBoolean();
            if (hasCount) {
                bitReader4.skipBits(2);
            }

            boolean hasExtension = false;
            boolean hasPrediction = false;

            // First bit set, or second bit set: hasPrediction is set and one or two more bits
            // decide hasExtension. Both bits clear: hasExtension is true and nothing more is read.
            if (bitReader4.readBoolean()) {
                hasPrediction = true;
            } else if (bitReader4.readBoolean()) {
                hasPrediction = true;
            } else {
                hasExtension = true;
            }

            if (hasPrediction) {
                if (bitReader4.readBoolean()) {
                    hasExtension = true;
                } else {
                    hasExtension = bitReader4.readBoolean();
                }
            }

            if (hasCount) {
                // When present, channelCount is 1 to 8 (three bits plus one); otherwise it stays
                // 0.
                count = 1 + bitReader4.readBits(3);
            }

            this.hasExtension = hasExtension;
            this.hasPrediction = hasPrediction;
            this.channelCount = count;
        } else {
            // In the audioOnly case both flags are forced true and channelCount is 0, without
            // reading any bits.
            this.hasPrediction = true;
            this.hasExtension = true;
            this.channelCount = 0;
        }

        bitReader4.skipBits(3);
        final boolean firstFlag = bitReader4.readBoolean();
        final boolean secondFlag;
        // secondFlag is read only for profile 2 when firstFlag is set, and thirdFlag for every
        // profile except 1, so the bits consumed depend on the profile.
        if (this.profile == 2 && firstFlag) {
            secondFlag = bitReader4.readBoolean();
        } else {
            secondFlag = false;
        }
        final boolean thirdFlag;
        if (this.profile != 1) {
            thirdFlag = bitReader4.readBoolean();
        } else {
            thirdFlag = false;
        }

        final byte firstByte;
        final byte secondByte;
        final byte thirdByte;
        // The three bytes are present only when this bit is set; otherwise they count as zero.
        if (bitReader4.readBoolean()) {
            firstByte = (byte) bitReader4.readBits(8);
            secondByte = (byte) bitReader4.readBits(8);
            thirdByte = (byte) bitReader4.readBits(8);
        } else {
            thirdByte = 0;
            firstByte = 0;
            secondByte = 0;
        }

        if (thirdFlag) {
            bitReader4.byteAlign();
        } else if (firstByte != 1 || secondByte != 13 || thirdByte != 0) {
            bitReader4.byteAlign();
            final int profile = this.profile;
            boolean outerFlag;
            boolean innerFlag = false;
            if (profile == 0) {
                outerFlag = true;
                innerFlag = true;
            } else if (profile == 1) {
                outerFlag = false;
            } else if (secondFlag) {
                outerFlag = bitReader4.readBoolean();
                if (outerFlag) {
                    innerFlag = bitReader4.readBoolean();
                }
            } else {
                outerFlag = true;
            }

            if (outerFlag && innerFlag) {
                bitReader4.readBits(2);
            }
        }

        // Ends on a byte boundary; nothing after this point is read.
        bitReader4.byteAlign();
    }
}
