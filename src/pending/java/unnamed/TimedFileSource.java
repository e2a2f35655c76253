package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class TimedFileSource implements RetryableSource {

    /**
     * Marks a time that is not set (Long.MIN_VALUE + 1).
     */
    private static final long TIME_UNSET = -9223372036854775807L;

    public long deadlineMs;
    public long nextCheckMs;
    public Object source;

    @Override
    public final long getNextCheckMs() {
        return this.nextCheckMs;
    }

    /**
     * Keeps the first exception and throws it once its deadline passes, with any later exception
     * attached as suppressed. For example, a first error at 1000 ms with no active loads sets a
     * deadline of 1200. Calls before 1200 only move nextCheckMs to now + 50.
     */
    public final void checkError(Exception exc) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Exception pending = (Exception) this.source;
        if (pending == null) {
            this.source = exc;
        }
        // The 200 ms deadline starts only while no load is active, so errors that arrive during
        // loading keep rescheduling.
        if (this.deadlineMs == TIME_UNSET) {
            boolean loading;
            synchronized (LoadTracker.lock) {
                loading = LoadTracker.activeCount > 0;
            }
            if (!loading) {
                this.deadlineMs = 200 + elapsedRealtime;
            }
        }
        long deadline = this.deadlineMs;
        if (deadline == TIME_UNSET || elapsedRealtime < deadline) {
            this.nextCheckMs = elapsedRealtime + 50;
            return;
        }
        pending = (Exception) this.source;
        if (pending != exc) {
            pending.addSuppressed(exc);
        }
        pending = (Exception) this.source;
        // Clear the state before throwing so the next error starts a new window.
        this.source = null;
        this.deadlineMs = TIME_UNSET;
        this.nextCheckMs = TIME_UNSET;
        throw sneakyThrow(pending);
    }

    @Override
    public final void updateDigests(MessageDigest[] digests, long offset, int length) throws IOException {
        // Here deadlineMs holds the base offset within the file channel.
        long position = this.deadlineMs + offset;
        MappedByteBuffer buffer = ((FileChannel) this.source).map(FileChannel.MapMode.READ_ONLY, position, (long) length).load();
        for (MessageDigest digest : digests) {
            // MessageDigest.update(ByteBuffer) uses up the remaining bytes, so each digest has to
            // start again from position 0.
            buffer.position(0);
            digest.update(buffer);
        }
    }

    public TimedFileSource(RetryOwner owner) {
        this.deadlineMs = TIME_UNSET;
        this.nextCheckMs = TIME_UNSET;
    }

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

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
