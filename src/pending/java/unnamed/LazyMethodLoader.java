/*
 * Describes a method to look up reflectively by name, type name and parameter types, and hands the
 * work to the host's executor as a MethodLoaderTask. cachedMethod is volatile for cross-thread
 * reads, and initLatch starts at one.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public final class LazyMethodLoader {
    public final ExecutorHost host;
    public final String methodName;
    public final String typeName;
    public final Class[] parameterTypes;
    public volatile Method cachedMethod;
    public final CountDownLatch initLatch;

    public LazyMethodLoader(ExecutorHost host, String methodName, String typeName, Class... parameterTypes) {
        super();
        this.host = host;
        this.methodName = methodName;
        this.typeName = typeName;
        this.parameterTypes = parameterTypes;
        cachedMethod = null;
        initLatch = new CountDownLatch(1);

        // Submitting is the last step, so every field is already set before the task can run on
        // another thread.
        host.executor.submit(new MethodLoaderTask(this, (byte) 6));
    }

}
