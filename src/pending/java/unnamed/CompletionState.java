/*
 * Tracks a finishing state: a fixed list, a root cause and further exceptions. All of these are
 * read and written through Unsafe volatile operations at field offsets found in the static
 * initializer. addException makes the first exception the root cause and collects later distinct
 * ones in a holder that grows from null to one Throwable to an ArrayList. sealLocked turns the
 * holder into a list led by the root cause and replaces it with StateSymbols.SEALED, after which
 * adding exceptions reaches the illegal-state path.
 */
package unnamed;

import java.util.ArrayList;

import sun.misc.Unsafe;

public final class CompletionState implements CompletableState {
    /**
     * Holds 0 or 1; the constructor sets 0 and isCompleting treats 1 as true.
     */
    private volatile int _isCompleting$volatile;
    private volatile Object _rootCause$volatile;
    public final ErrorTypeImpl list;
    /**
     * Holds null, a single Throwable, an ArrayList of them, or StateSymbols.SEALED.
     */
    private volatile Object _exceptionsHolder$volatile;
    public static final long IS_COMPLETING_OFFSET;
    public static final long ROOT_CAUSE_OFFSET;
    public static final long EXCEPTIONS_HOLDER_OFFSET;

    public CompletionState(ErrorTypeImpl list, Throwable rootCause) {
        this.list = list;
        this._isCompleting$volatile = 0;
        this._rootCause$volatile = rootCause;
    }
    @Override
    public final ErrorTypeImpl getList() {
        return this.list;
    }

    public final void addException(Throwable exception) {
        Throwable rootCause = this.getRootCause();
        // The read and the following write are separate volatile operations, not one atomic
        // update.
        if (rootCause == null) {
            UnsafeHolder.UNSAFE.putObjectVolatile(this, ROOT_CAUSE_OFFSET, exception);
        } else if (exception != rootCause) {
            Unsafe unsafe = UnsafeHolder.UNSAFE;
            long offset = EXCEPTIONS_HOLDER_OFFSET;
            Object currentList = unsafe.getObjectVolatile(this, offset);
            if (currentList == null) {
                unsafe.putObjectVolatile(this, offset, exception);
            } else if (currentList instanceof Throwable) {
                // A repeat of the single held exception is dropped, but once the holder is a list,
                // repeats are appended again.
                if (exception == currentList) {
                    return;
                }

                ArrayList list = new ArrayList(4);
                list.add(currentList);
                list.add(exception);
                unsafe.putObjectVolatile(this, offset, list);
            } else {
                if (currentList instanceof ArrayList) {
                    ((ArrayList)currentList).add(exception);
                } else {
                    // Any other holder value, such as SEALED after sealLocked, goes to
                    // throwIllegalState.
                    RangesDelegateKt.throwIllegalState(currentList, "State is ");
                }
            }
        }
    }

    public final Throwable getRootCause() {
        return (Throwable) UnsafeHolder.UNSAFE.getObjectVolatile(this, ROOT_CAUSE_OFFSET);
    }

    public final boolean isCancelling() {
        return this.getRootCause() != null;
    }

    @Override
    public final boolean isActive() {
        return this.getRootCause() == null;
    }

    public final boolean isCompleting() {
        return UnsafeHolder.UNSAFE.getIntVolatile(this, IS_COMPLETING_OFFSET) == 1;
    }

    public final ArrayList sealLocked(Throwable proposedException) {
        Unsafe unsafe = UnsafeHolder.UNSAFE;
        long offset = EXCEPTIONS_HOLDER_OFFSET;
        Object currentList = unsafe.getObjectVolatile(this, offset);
        ArrayList allocatedList;
        // Example: holder e1, root r and proposed p give [r, e1, p]; a proposed exception equal to
        // r gives [r, e1].
        if (currentList == null) {
            allocatedList = new ArrayList(4);
        } else if (currentList instanceof Throwable) {
            allocatedList = new ArrayList(4);
            allocatedList.add(currentList);
        } else {
            if (!(currentList instanceof ArrayList)) {
                RangesDelegateKt.throwIllegalState(currentList, "State is ");
                return null;
            }

            // An existing list is reused and changed in place, with the root cause inserted at
            // index 0.
            allocatedList = (ArrayList)currentList;
        }

        Throwable rootCause = this.getRootCause();
        if (rootCause != null) {
            allocatedList.add(0, rootCause);
        }

        if (proposedException != null && !proposedException.equals(rootCause)) {
            allocatedList.add(proposedException);
        }

        // After sealing, addException and a second sealLocked both reach the illegal-state path.
        unsafe.putObjectVolatile(this, offset, StateSymbols.SEALED);
        return allocatedList;
    }

    @Override
    public final String toString() {
        return "Finishing[cancelling=" + this.isCancelling() + ", completing=" +
                this.isCompleting() + ", rootCause=" + this.getRootCause()
                + ", exceptions=" + UnsafeHolder.UNSAFE.getObjectVolatile(this, EXCEPTIONS_HOLDER_OFFSET)
                + ", list=" + this.list + ']';
    }

    static {
        try {
            Unsafe unsafe = UnsafeHolder.UNSAFE;
            // The strings must match the field declarations exactly; renaming a field makes
            // getDeclaredField fail and class initialization throw.
            IS_COMPLETING_OFFSET = unsafe.objectFieldOffset(CompletionState.class.getDeclaredField("_isCompleting$volatile"));
            ROOT_CAUSE_OFFSET = unsafe.objectFieldOffset(CompletionState.class.getDeclaredField("_rootCause$volatile"));
            EXCEPTIONS_HOLDER_OFFSET = unsafe.objectFieldOffset(CompletionState.class.getDeclaredField("_exceptionsHolder$volatile"));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow (Throwable x) throws T {
        throw (T) x;
    }
}
