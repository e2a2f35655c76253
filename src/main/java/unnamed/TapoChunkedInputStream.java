/*
 * Decodes an HTTP chunked body read from a Tapo source stream. For each chunk it reads a hex size
 * line, ignoring anything after ';', then passes through at most that many bytes. Between chunks
 * it checks for the empty line that ends the previous chunk. chunkRemaining, firstChunk and eof
 * carry this position across reads, and a zero-size chunk ends the stream.
 */
package unnamed;

import kotlin.text.StringsKt;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class TapoChunkedInputStream extends InputStream {
    public final InputStream source;
    public boolean eof;
    public int chunkRemaining;
    public boolean firstChunk;

    @Override
    public final int read() throws IOException {
        // The single-byte read goes through the array read and masks the byte, so it returns
        // 0..255, or -1 at the end.
        byte[] single = new byte[1];
        if (read(single, 0, 1) < 0) {
            return -1;
        }
        return single[0] & 255;
    }

    public TapoChunkedInputStream(InputStream inputStream) {
        super();
        inputStream.getClass();
        this.source = inputStream;
        this.firstChunk = true;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        buffer.getClass();
        boolean valid = false;
        // offset and length must lie inside the buffer, or the requirement fails.
        if (offset >= 0 && length >= 0 && length <= buffer.length - offset) {
            valid = true;
        }
        if (!valid) {
            Preconditions.failRequirement("Failed requirement.");
            return 0;
        }
        if (length == 0) {
            return 0;
        }
        if (this.eof) {
            return -1;
        }
        if (this.chunkRemaining == 0) {
            // Every chunk after the first is preceded by the empty line ending the previous one
            if (!this.firstChunk && TapoStreamUtils.readLine(this.source, false).length() > 0) {
                ErrorLog.raise("Invalid Tapo chunk ending");
                return 0;
            }
            this.firstChunk = false;
            String sizeLine = TapoStreamUtils.readLine(this.source, false);
            // For example, the size line "1A;x=y" is cut to "1A" and parsed as hex 26. A line that
            // is not hex gives null.
            Integer size = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) StringsKt.substringBefore(sizeLine, ';', sizeLine)).toString(), 16);
            if (size == null) {
                ErrorLog.raise("Invalid Tapo chunk size");
                return 0;
            }
            int intValue = size.intValue();
            // Sizes above 4194304 bytes (4 MiB), and negative sizes, are rejected as invalid.
            if (!(intValue >= 0 && intValue < 4194305)) {
                size = null;
            }
            if (size == null) {
                ErrorLog.raise("Invalid Tapo chunk size");
                return 0;
            }
            this.chunkRemaining = size.intValue();
            if (size.intValue() == 0) {
                // After the zero-size chunk, the line that follows it is skipped. eof then makes
                // every later read return -1.
                TapoStreamUtils.skipLine(this.source);
                this.eof = true;
                return -1;
            }
        }
        // Reads are capped at what is left of the chunk, so they never run into the line that
        // follows it. A source end in the middle of a chunk throws EOFException.
        int read = this.source.read(buffer, offset, Math.min(length, this.chunkRemaining));
        if (read >= 0) {
            this.chunkRemaining -= read;
            return read;
        }
        throw new EOFException("Truncated Tapo HTTP chunk");
    }
}
