// The rest of TimedFileSource: library roles merged into it (a retryable load source with its error-deadline check on
// LoadTracker, and a memory-mapped file digest source), with no app caller; not built. The app role, the frame
// extractors' result (bitmap in source, timestamps), stays in TimedFileSource.java.
// ---- TimedFileSource.java, class declaration (line 11) ----
public final class TimedFileSource implements RetryableSource {
// ---- TimedFileSource.java, lines 13-16 ----
    /**
     * Marks a time that is not set (Long.MIN_VALUE + 1).
     */
    private static final long TIME_UNSET = -9223372036854775807L;
// ---- TimedFileSource.java, lines 22-25 ----
    @Override
    public final long getNextCheckMs() {
        return this.nextCheckMs;
    }
// ---- TimedFileSource.java, lines 27-64 ----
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
// ---- TimedFileSource.java, lines 66-77 ----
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
// ---- TimedFileSource.java, lines 79-82 ----
    public TimedFileSource(RetryOwner owner) {
        this.deadlineMs = TIME_UNSET;
        this.nextCheckMs = TIME_UNSET;
    }
// ---- TimedFileSource.java, lines 98-102 ----
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
