/*
 * Pairs a task with an integer priority and orders entries by ascending priority, ignoring the
 * task. Comparing with any other type throws ClassCastException.
 */
package unnamed;

public final class PriorityEntry implements Comparable {
    public final int priority;
    public final TaskHandle task;

    public PriorityEntry(int i, TaskHandle taskHandle) {
        this.priority = i;
        this.task = taskHandle;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return Integer.compare(this.priority, ((PriorityEntry) obj).priority);
    }
}
