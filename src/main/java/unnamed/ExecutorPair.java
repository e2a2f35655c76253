/*
 * Holds an arbitrary value together with an Executor in two final fields, with no behavior of its
 * own.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorPair {
    public final Object value;
    public final Executor executor;

    public ExecutorPair(Object obj, Executor executor) {
        this.value = obj;
        this.executor = executor;
    }
}
