package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * A frame taken from a recording for its thumbnail (DispatchRunnable3's extractors): the bitmap in
 * source, its time in nextCheckMs.
 */
public final class TimedFileSource {
    public long deadlineMs;
    public long nextCheckMs;
    public Object source;





    public TimedFileSource(Object obj, long deadlineMs, long nextCheckMs) {
        this.source = obj;
        this.deadlineMs = deadlineMs;
        this.nextCheckMs = nextCheckMs;
    }

    public TimedFileSource(Bitmap bitmap, long deadlineMs, long nextCheckMs, int defaults) {
        // Bit 1 of defaults drops the bitmap, and bit 2 replaces deadlineMs with -1.
        this((defaults & 1) != 0 ? null : bitmap, (defaults & 2) != 0 ? -1L : deadlineMs, nextCheckMs);
    }

    public TimedFileSource() {
    }

}
