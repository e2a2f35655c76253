/*
 * Holds a work scheduler, a clock and an initially empty map of runnables; TAG is a logger tag
 * built once from the class name.
 */
package unnamed;

import java.util.HashMap;

public final class DelayedWorkTracker
{
    public static final String TAG = Logger3.tagWithPrefix("DelayedWorkTracker");

    public final WorkScheduler scheduler;
    public final TypedHolder clock;
    public final HashMap runnables;

    public DelayedWorkTracker(WorkScheduler scheduler, TypedHolder clock, KeyFormat executor)
    {
        this.scheduler = scheduler;
        this.clock = clock;
        this.runnables = new HashMap<>();
    }
}
