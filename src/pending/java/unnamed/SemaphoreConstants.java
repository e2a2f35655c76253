/*
 * Holds shared values for a semaphore: two sizes read through PreferenceWriter.readSystemInt under
 * kotlinx.coroutines property names, and four named Marker2 slot markers. All are set once in the
 * static initializer.
 */
package unnamed;

public abstract class SemaphoreConstants {
    public static final Marker2 broken;
    public static final Marker2 cancelled;
    public static final int maxSpinCycles;
    public static final Marker2 permit;
    public static final int segmentSize;
    public static final Marker2 taken;

    static {
        maxSpinCycles = PreferenceWriter.readSystemInt(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
        // The four markers are separate instances that share code 3 and differ only by name.
        permit = new Marker2("PERMIT", (byte) 3);
        taken = new Marker2("TAKEN", (byte) 3);
        broken = new Marker2("BROKEN", (byte) 3);
        cancelled = new Marker2("CANCELLED", (byte) 3);
        segmentSize = PreferenceWriter.readSystemInt(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
    }


}
