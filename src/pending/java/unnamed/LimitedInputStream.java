/*
 * Wraps a byte-array stream so that no more than a given number of bytes can be read or skipped.
 * remaining counts down, and reads return -1 once it reaches zero; read(byte[]) from
 * FilterInputStream goes through the capped three-argument read.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public final class LimitedInputStream extends FilterInputStream {
	
	public int remaining;
	
	
	public LimitedInputStream(ByteArrayInputStream in, int limit) {
		super(in);
		remaining = limit;
	}
	
	
    @Override
    public int available() throws IOException {
        int avail = super.available();
        return Math.min(avail, remaining);
    }

    @Override
    public int read(byte[] buf, int offset, int count) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        // With 10 bytes left, a request for 16 asks for only 10; if all 10 arrive, remaining drops
        // to 0 and the next call returns -1.
        int requestSize = Math.min(count, remaining);
        int result = super.read(buf, offset, requestSize);
        if (result >= 0) {
            remaining -= result;
        }
        return result;
    }

    @Override
    public long skip(long count) throws IOException {
        // Capped the same way; with remaining at 0 this skips nothing and returns 0.
        long result = super.skip(Math.min(count, remaining));
        if (result >= 0) {
            remaining -= result;
        }

        return result;
    }

    @Override
    public int read() throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int result = super.read();
        if (result >= 0) {
            remaining--;
        }
        return result;
    }

}
