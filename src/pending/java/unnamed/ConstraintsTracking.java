/*
 * Starts tracking for one work item by launching a block in a scope built from the dispatcher, and
 * returns the handle of the launched task.
 */
package unnamed;

public abstract class ConstraintsTracking {

    public static final String TAG;

    static {
        TAG = LogTags.prefixedTag("WorkConstraintsTracker");
    }

    public static final ErrorLoggingTask startTracking(final TypeAdapterHolder typeAdapterHolder, final WorkItem workItem, final AbstractDispatcher abstractDispatcher, final ResponseCallback2 responseCallback2) {
        // Each getClass() call works as a null check, so a null argument throws
        // NullPointerException before anything is launched. The workItem argument is not checked.
        typeAdapterHolder.getClass();
        abstractDispatcher.getClass();
        responseCallback2.getClass();
        return ArgChecks2.launch(ByteEnumBase.scopeOf(abstractDispatcher), null, null, new ContinuationBlock(typeAdapterHolder, workItem, responseCallback2, null, (byte) 24), 3);
    }
}
