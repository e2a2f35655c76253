/*
 * Declares the option key under which an Executor for I/O work is read from the options.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface IoExecutorConfig extends ReadableOptions {
    public static final CaptureOption IO_EXECUTOR = new CaptureOption("camerax.core.io.ioExecutor", Executor.class, null);
}
