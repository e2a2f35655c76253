/*
 * An abstract, closeable AbstractDispatcher that subclasses extend by supplying an Executor
 * through getExecutor.
 */
package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class ExecutorHost2 extends AbstractDispatcher implements Closeable, AutoCloseable {

    public abstract Executor getExecutor();

    static {
        AbstractDispatcher.Key.getClass();
    }
}
