/*
 * Rebuilds Ogg packets from pages. OggPageReader parses each page header and its lacing table, and
 * the read methods append segment data to a growable buffer. A lacing value below 255 ends the
 * packet. The type byte picks the buffer class, and each read method casts to its own class.
 * readSegmentsInto therefore needs a reader built with a type other than 1, and
 * readSegmentsFromStream one built with type 1. segmentIndex is the next segment to read on the
 * current page, or -1 when a new page must be loaded; elementIndex is the number of segments taken
 * by the last lacing sum.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class ExtractorReader {
    public final Object table;
    public final Object buffer;
    public int segmentIndex;
    public int elementIndex;
    /**
     * Set once the buffer holds a complete packet. It is cleared, and the buffer reset, at the
     * start of the next read call.
     */
    public boolean isEndOfPacket;

    public ExtractorReader(byte type) {
        switch (type) {
            case 1:
                this.table = new OggPageReader((byte) 1);
                // 65025 is 255 segments of 255 bytes, the most one Ogg page can carry.
                // ensureCapacity still grows the buffer for packets that span pages.
                this.buffer = new PacketBuffer(0, new byte[65025]);
                this.segmentIndex = -1;
                break;
            default:
                this.table = new OggPageReader((byte) 0);
                this.buffer = new ByteCursor(0, new byte[65025]);
                this.segmentIndex = -1;
                break;
        }
    }

    public final boolean readSegmentsInto(PacketInput input) throws IOException {
        OggPageReader pageReader = (OggPageReader)table;
        ByteCursor byteArray = (ByteCursor)buffer;
        Assertions2.checkState(input != null);
        // A packet completed by the previous call is discarded here, so callers must use the
        // buffer before reading again.
        if (isEndOfPacket) {
            isEndOfPacket = false;
            byteArray.reset(0);
        }

        while (!isEndOfPacket) {
            int start = segmentIndex;
            if (start < 0) {
                // Returns false when no further page header can be found or read.
                if (!pageReader.skipToPageHeader(input, -1L) || !pageReader.readPageHeader(input, true)) {
                    return false;
                }

                int skipBytes = pageReader.pageSize;
                // The page may be flagged as continuing a packet (header bit 1) while nothing is
                // buffered yet. The continued part then belongs to a packet whose start was never
                // seen, so its bytes are skipped along with pageSize. Reading starts after those
                // segments. For example, lacing 255,255,10 skips 520 extra bytes and starts at
                // segment 3.
                if ((pageReader.headerType & 1) == 1 && byteArray.limit == 0) {
                    skipBytes += readLacingValue(0);
                    start = elementIndex;
                } else {
                    start = 0;
                }

                try {
                    input.skip(skipBytes, false);
                } catch (EOFException e) {
                    return false;
                }
                segmentIndex = start;
            }
            // size is the total length of this packet's segments on the current page, and next
            // points just past them. For example, lacing 255,100 from segment 0 gives size 355 and
            // next 2.
            int size = readLacingValue(start);
            int next = segmentIndex + elementIndex;
            if (size > 0) {
                byteArray.ensureCapacity(byteArray.limit + size);

                try {
                    input.read(byteArray.limit, size, false, byteArray.data);
                } catch (EOFException e) {
                    return false;
                }

                byteArray.setLimit(byteArray.limit + size);
                // A last lacing value of 255 means the packet carries on into the next page. The
                // loop then loads that page and keeps appending.
                isEndOfPacket = pageReader.laceValues[next - 1] != 255;
            }
            // Goes back to -1 once every segment of this page is used, which makes the next pass
            // load a new page.
            segmentIndex = next == pageReader.segmentCount ? -1 : next;
        }
        return true;
    }

    /**
     * Same steps as readSegmentsInto, but for StreamInput and PacketBuffer and with the Alt
     * page-header calls.
     */
    public final boolean readSegmentsFromStream(StreamInput input) throws IOException {
        OggPageReader pageReader = (OggPageReader)table;
        PacketBuffer byteArray = (PacketBuffer)buffer;
        if (isEndOfPacket) {
            isEndOfPacket = false;
            byteArray.reset(0);
        }

        while (!isEndOfPacket) {
            int start = segmentIndex;
            if (start < 0) {
                if (!pageReader.skipToPageHeaderAlt(input, -1L) || !pageReader.readPageHeaderAlt(input, true)) {
                    return false;
                }

                int skipBytes = pageReader.pageSize;
                if ((pageReader.headerType & 1) == 1 && byteArray.limit == 0) {
                    skipBytes += readLacingValueAt(0);
                    start = elementIndex;
                } else {
                    start = 0;
                }

                try {
                    input.skip(skipBytes, false);
                } catch (EOFException e) {
                    return false;
                }
                segmentIndex = start;
            }

            int size = readLacingValueAt(start);
            int next = segmentIndex + this.elementIndex;
            if (size > 0) {
                byteArray.ensureCapacity(byteArray.limit + size);
                try {
                    input.read(byteArray.limit, size, false, byteArray.data);
                } catch (EOFException e) {
                    return false;
                }

                byteArray.setLimit(byteArray.limit + size);
                isEndOfPacket = pageReader.laceValues[next - 1] != 255;
            }

            segmentIndex = next == pageReader.segmentCount ? -1 : next;
        }

        return true;
    }

    /* Sums lacing values from the given segment until one below 255; elementIndex ends up as the number of segments read. */
    public final int readLacingValueAt(int from) {
        int total = 0;
        this.elementIndex = 0;

        int segmentValue;
        do {
            int count = this.elementIndex;
            int index = from + count;
            OggPageReader pageReader = (OggPageReader)this.table;
            // Stops at the end of the page's table even when the last value was 255, which leaves
            // the packet open for the next page.
            if (index >= pageReader.segmentCount) {
                return total;
            }

            count++;
            this.elementIndex = count;
            segmentValue = pageReader.laceValues[index];
            // For example, lacing 255,255,40 from segment 0 sums to 550, with elementIndex 3.
            total += segmentValue;
        } while (segmentValue == 255);

        return total;
    }

    /* Sums lacing values from the given segment until one below 255; elementIndex ends up as the number of segments read. */
    public final int readLacingValue(int from) {
        // Same logic as readLacingValueAt; readSegmentsInto uses this one.
        int total = 0;
        this.elementIndex = 0;

        int segmentValue;
        do {
            int count = this.elementIndex;
            int index = from + count;
            OggPageReader pageReader = (OggPageReader)this.table;
            if (index >= pageReader.segmentCount) {
                return total;
            }

            int[] segmentTable = pageReader.laceValues;
            count++;
            this.elementIndex = count;
            segmentValue = segmentTable[index];
            total += segmentValue;
        } while (segmentValue == 255);

        return total;
    }
}
