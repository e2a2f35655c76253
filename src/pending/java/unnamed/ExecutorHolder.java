/*
 * Builds one shared bounded executor from the global thread config when the class loads.
 */
package unnamed;

public final class ExecutorHolder {
    public static final BoundedExecutor executor;

    static {
        ThreadConfig config = Threads.config;
        executor = new BoundedExecutor(config, 9);
    }
}
