/*
 * Reassembles table sections from transport-stream packet payloads. It reads a 3-byte header to
 * learn the section length, then copies bytes across as many packets as needed. When the syntax
 * flag is set, it checks the trailing CRC. A completed section, minus any CRC, is passed to
 * sink.onError2. bytesRead and sectionLength carry partial progress between calls. A CRC failure,
 * a 0xFF table byte, flush or handleRequest sets resyncNeeded, and input is then ignored until a
 * packet with the start flag arrives, where reading restarts at its pointer.
 */
package unnamed;

public final class TsSectionReader implements PacketListener {
    public final ResultCallback2 sink;
    public final ByteCursor buffer;
    /**
     * Total section size, including the 3-byte header.
     */
    public int sectionLength;
    public int bytesRead;
    public boolean sectionSyntax;
    public boolean resyncNeeded;


    public TsSectionReader(ResultCallback2 resultCallback) {
        this.sink = resultCallback;
        this.buffer = new ByteCursor(32);
    }


    @Override
    public final void onPacket(int flags, ByteCursor buf) {
        int pointer = -1;
        // Bit 0 of flags marks the payload-unit-start packet.
        boolean payloadUnitStartIndicator = (flags & 1) != 0 ? true : false;
        if (payloadUnitStartIndicator) {
            pointer = buf.readUnsignedByte();
            // The pointer is made absolute. For example, position 5 after the pointer byte plus a
            // pointer of 3 gives 8.
            pointer = buf.position + pointer;
        }

        if (this.resyncNeeded) {
            if (!payloadUnitStartIndicator) {
                return;
            }
            this.resyncNeeded = false;
            // Any partial section is dropped, and reading starts at the section the pointer names.
            buf.setPosition(pointer);
            this.bytesRead = 0;
        }

        while(buf.bytesLeft() > 0) {
            ByteCursor target;
            int read;
            int length;
            byte[] targetData;
            section:
            {
                if (this.bytesRead >= 3) {
                    // Capping at the bytes still missing stops a copy from running into the next
                    // section in the same packet.
                    read = Math.min(buf.bytesLeft(), this.sectionLength - this.bytesRead);
                    targetData = this.buffer.data;
                    buf.readBytes(this.bytesRead, read, targetData);
                    this.bytesRead += read;
                    if (this.bytesRead == this.sectionLength) {
                        if (this.sectionSyntax) {
                            // Sections with the syntax indicator end in a 4-byte CRC
                            if (CrcUtil.compute(0, this.sectionLength, -1, this.buffer.data) != 0) {
                                this.resyncNeeded = true;
                                return;
                            }

                            read = this.sectionLength;
                            // The limit hides the 4 CRC bytes from the sink.
                            this.buffer.setLimit(read - 4);
                        } else {
                            target = this.buffer;
                            read = this.sectionLength;
                            target.setLimit(read);
                        }

                        this.buffer.setPosition(0);
                        this.sink.onError2(this.buffer);
                        // Resetting to 0 makes the next bytes, in this packet or the next, start a
                        // new header.
                        this.bytesRead = 0;
                    }
                } else {
                    if (this.bytesRead == 0) {
                        read = buf.readUnsignedByte();
                        // The first byte is only peeked at. 255 marks stuffing, so the rest of the
                        // packet is dropped and a resync is required.
                        buf.setPosition(buf.position - 1);
                        if (read == 255) {
                            this.resyncNeeded = true;
                            return;
                        }
                    }

                    // A header can be split across packets. With 2 bytes left, bytesRead becomes
                    // 2, and the next packet supplies the third.
                    read = Math.min(buf.bytesLeft(), 3 - this.bytesRead);
                    byte[] headerData = this.buffer.data;
                    buf.readBytes(this.bytesRead, read, headerData);
                    this.bytesRead += read;
                    if (this.bytesRead == 3) {
                        // 3-byte header: table id, then syntax flag and 12-bit section length
                        this.buffer.setPosition(0);
                        target = this.buffer;
                        target.setLimit(3);
                        this.buffer.skip(1);
                        read = this.buffer.readUnsignedByte();
                        length = this.buffer.readUnsignedByte();
                        // The low 4 bits of byte 1 and all of byte 2 form a 12-bit length, plus 3
                        // for the header. For example, bytes 0xB0 and 0x0D give 13 + 3 = 16.
                        length = (length | (read & 15) << 8) + 3;
                        boolean syntaxIndicator = true;
                        if ((read & 128) == 0) {
                            syntaxIndicator = false;
                        }

                        this.sectionSyntax = syntaxIndicator;
                        this.sectionLength = length;
                        if (this.buffer.data.length >= length) {
                            // The buffer is large enough, so the loop goes straight on to copying
                            // the body.
                            break section;
                        }

                        target = this.buffer;
                        int required = length;
                        length = this.buffer.data.length;
                        // The buffer grows to the larger of the required size and double the
                        // current size, capped at 4098. For example, a 32-byte buffer needing 100
                        // grows to 100.
                        target.ensureCapacity(Math.min(4098, Math.max(required, length * 2)));
                    }
                }
            }
        }

    }

    @Override
    public final void flush() {
        // Any partly read section is discarded at the next start packet.
        this.resyncNeeded = true;
    }


    @Override
    public final void handleRequest(TimestampAdjuster adjuster, ControllerApi output, Format3 idGenerator) {
        this.sink.onComplete(adjuster, output, idGenerator);
        // After the sink handles the request, parsing restarts cleanly at the next start packet.
        this.resyncNeeded = true;
    }
}
