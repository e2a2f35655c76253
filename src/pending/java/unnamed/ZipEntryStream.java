/*
 * Reads a ZIP archive entry by entry from a plain stream using local file headers. getNextEntry
 * drains the current entry, parses the next header into a ZipEntryInfo and records how many data
 * bytes follow, and read hands out only those bytes. eof marks a short or empty read, and finished
 * marks the end-of-archive record.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class ZipEntryStream extends FilterInputStream {
    public final ZipHeaderParser headerBuffer = new ZipHeaderParser();
    public byte[] buffer = new byte[4096];
    public long entryBytesRemaining;
    public boolean eof = false;
    public boolean finished = false;

    @Override
    public final int read(byte[] bytes) throws IOException {
        return read(bytes, 0, bytes.length);
    }

    public final boolean fillBuffer(int count) throws IOException {
        // Tries at most two reads. If the data is still short, it parses the partial bytes and
        // returns false.
        int max = Math.max(0, super.read(this.buffer, 0, count));
        ZipHeaderParser parser = this.headerBuffer;
        if (max != count && Math.max(0, super.read(this.buffer, max, count - max)) != count - max) {
            parser.load(0, max, this.buffer);
            return false;
        }
        parser.load(0, count, this.buffer);
        return true;
    }

    public final ZipEntryInfo getNextEntry() throws IOException {
        // Discards any unread entry data so that the next header starts at the right place.
        if (this.entryBytesRemaining > 0) {
            while (true) {
                byte[] bytes = this.buffer;
                if (read(bytes, 0, bytes.length) == -1) {
                    break;
                }
            }
        }
        if (this.eof || this.finished) {
            // Returns a sentinel entry with size -1 once the stream has ended.
            return new ZipEntryInfo(-1L, false, -1, null, null, false);
        }
        // 30 bytes is the fixed part of a local file header; variable-length fields come after it.
        if (!fillBuffer(30)) {
            this.eof = true;
            return this.headerBuffer.toEntry();
        }
        ZipEntryInfo entry = this.headerBuffer.toEntry();
        if (entry.endOfArchive) {
            this.finished = true;
            return entry;
        } else if (entry.size == 4294967295L) {
            throw new ZipFormatException("Files bigger than 4GiB are not supported.");
        } else {
            int remaining = this.headerBuffer.headerLength - 30;
            // Grows the buffer by doubling until the rest of the header fits; for example, 4096
            // with 9000 needed becomes 16384.
            if (((long) remaining) > ((long) this.buffer.length)) {
                int length = this.buffer.length;
                do {
                    length <<= 1;
                } while (((long) length) < ((long) remaining));
                this.buffer = Arrays.copyOf(this.buffer, length);
            }
            if (!fillBuffer(remaining)) {
                this.eof = true;
                return this.headerBuffer.toEntry();
            }
            ZipEntryInfo fullEntry = this.headerBuffer.toEntry();
            this.entryBytesRemaining = fullEntry.size;
            return fullEntry;
        }
    }

    @Override
    public final int read(byte[] bytes, int offset, int length) throws IOException {
        if (this.entryBytesRemaining > 0 && !this.eof) {
            // Never asks for more than the entry has left, so reads stop at the entry boundary.
            int max = Math.max(0, super.read(bytes, offset, (int) Math.min(this.entryBytesRemaining, (long) length)));
            this.entryBytesRemaining -= (long) max;
            if (max != 0) {
                return max;
            }
            // A read that yields nothing marks eof and returns 0, and later calls return -1.
            this.eof = true;
            return 0;
        }
        return -1;
    }

    public ZipEntryStream(InputStream inputStream) {
        super(inputStream);
    }
}
