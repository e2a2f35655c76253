package unnamed;

/**
 * Holds the log tag used for tracking whether storage is not low.
 */
public abstract class StorageNotLowTracker {
    public static final String TAG = Logger3.tagWithPrefix("StorageNotLowTracker");
}
