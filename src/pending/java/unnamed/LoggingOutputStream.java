/*
 * Buffered output stream that also writes the text of every array slice passed to write into the
 * info log; logEnabled is always true.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class LoggingOutputStream extends BufferedOutputStream {
    public final boolean logEnabled;

    public LoggingOutputStream(OutputStream outOrig) {
        super(outOrig);
        this.logEnabled = true;
    }

    @Override
    public final synchronized void write(byte[] buf, int offset, int count) throws IOException {
        super.write(buf, offset, count);
        if (this.logEnabled) {
            // Decodes with the platform default charset. Single-byte write(int) calls go through
            // the buffer without being logged.
            Log.i(AppLog.TAG, new String(buf, offset, count));
        }
    }
}
