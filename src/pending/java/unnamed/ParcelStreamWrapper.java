/*
 * Wraps a file descriptor's auto-closing input stream with a one-byte pushback buffer and tells an
 * observer kept in the holder when the stream is closed.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.PushbackInputStream;

public final class ParcelStreamWrapper extends PushbackInputStream {
    public final MultiPurposeHolder holder;

    public ParcelStreamWrapper(MultiPurposeHolder multiPurposeHolder, ParcelFileDescriptor.AutoCloseInputStream autoCloseInputStream) {
        super(autoCloseInputStream, 1);
        this.holder = multiPurposeHolder;
    }

    @Override // java.io.PushbackInputStream, java.io.FilterInputStream, java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final synchronized void close() throws IOException {
        ((ObserverWithFlag) this.holder.tertiaryValue).onStreamClosed();
        // The observer runs first; if onStreamClosed throws, the underlying stream stays open.
        super.close();
    }
}
