/*
 * A task scheduled by its nanoTime deadline that can sit in one ElapsedTimeEntry heap at a time.
 * tryAddTo inserts it while holding both the task's lock and the heap's lock. It refuses when the
 * task is disposed or the queue state reports completion, and first moves the heap's timeNow
 * forward and lifts a deadline that already lies behind it. dispose takes the task out of its heap
 * if it is there and then sets _heap to the removed marker. After that, setHeap fails and tryAddTo
 * returns 2.
 */
package unnamed;

public abstract class DelayedTask2 implements Runnable, Comparable, DisposableHandle {
    public long nanoTime;
    /**
     * Slot in the heap passed to removeAt by dispose; starts at -1.
     */
    public int index = -1;

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        DelayedTask2 o = (DelayedTask2) obj;
        // Deadlines are compared by the sign of their difference, not by direct comparison, so
        // values that wrap past Long.MAX_VALUE still order correctly when they lie within 2^63 of
        // each other; for example 5 against 3 gives 2, which returns 1.
        long j = this.nanoTime - o.nanoTime;
        if (j > 0) {
            return 1;
        }
        if (j < 0) {
            return -1;
        }
        return 0;
    }

    @Override
    public final void dispose() {
        synchronized (this) {
            Object obj = this._heap;
            Marker2 marker2 = Removed.MARKER;
            // A second dispose sees the marker and does nothing.
            if (obj != marker2) {
                ElapsedTimeEntry elapsedTimeEntry = obj instanceof ElapsedTimeEntry ? (ElapsedTimeEntry) obj : null;
                if (elapsedTimeEntry != null) {
                    synchronized (elapsedTimeEntry) {
                        Object current = this._heap;
                        // _heap is read again under the heap's lock, and removeAt runs only if it
                        // still holds a HeapNode.
                        if ((current instanceof HeapNode ? (HeapNode) current : null) != null) {
                            elapsedTimeEntry.removeAt(this.index);
                        }
                    }
                }
                this._heap = marker2;
            }
        }
    }

    public final void setHeap(ElapsedTimeEntry elapsedTimeEntry) {
        // Once disposed, a task cannot be given a heap again; the requirement fails instead.
        if (this._heap != Removed.MARKER) {
            this._heap = elapsedTimeEntry;
            return;
        }
        Requirements.fail("Failed requirement.");
    }

    @Override // java.lang.Object
    public String toString() {
        return "Delayed[nanos=" + this.nanoTime + "]";
    }

    /**
     * Holds the heap the task belongs to, or the removed marker after dispose; volatile so that
     * readers outside the lock see the latest value.
     */
    private volatile Object _heap;

    public DelayedTask2(long j) {
        this.nanoTime = j;
    }

    /**
     * Returns 0 when the task was queued, 1 when the event loop is already completed,
     * and 2 when this task has been disposed.
     */
    public final int tryAddTo(long now, ElapsedTimeEntry elapsedTimeEntry, DelayedQueueState eventLoopImplBase) {
        synchronized (this) {
            if (this._heap == Removed.MARKER) {
                return 2;
            }
            synchronized (elapsedTimeEntry) {
                DelayedTask2[] delayedTask2Arr = elapsedTimeEntry.items;
                DelayedTask2 firstTask = null;
                if (delayedTask2Arr != null) {
                    firstTask = delayedTask2Arr[0];
                }
                int i = DelayedQueueState.delayedFieldOffset;
                // The completed flag is read through Unsafe with volatile semantics; a value of 1
                // means the loop is finished and the task is not queued.
                if ((UnsafeHolder.UNSAFE.getIntVolatile(eventLoopImplBase, DelayedQueueState.completedOffset) == 1 ? 1 : 0) != 0) {
                    return 1;
                }
                // On an empty heap timeNow simply becomes now; otherwise now is first lowered to
                // the earliest deadline, and timeNow only ever moves forward. Example: first
                // deadline 100, now 150 and timeNow 90 give now 100 and timeNow 100.
                if (firstTask == null) {
                    elapsedTimeEntry.timeNow = now;
                } else {
                    long j = firstTask.nanoTime;
                    if (j - now < 0) {
                        now = j;
                    }
                    if (now - elapsedTimeEntry.timeNow > 0) {
                        elapsedTimeEntry.timeNow = now;
                    }
                }
                long j2 = this.nanoTime;
                long j3 = elapsedTimeEntry.timeNow;
                // A deadline already behind timeNow is raised to it: with timeNow 100, a deadline
                // of 80 becomes 100.
                if (j2 - j3 < 0) {
                    this.nanoTime = j3;
                }
                elapsedTimeEntry.add(this);
                return 0;
            }
        }
    }
}
