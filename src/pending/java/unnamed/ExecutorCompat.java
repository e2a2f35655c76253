/*
 * Resolves ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy(boolean) once by reflection when
 * the class loads. If the lookup throws, the field stays null, so callers must check it before
 * invoking.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class ExecutorCompat {

    public static final Method SET_REMOVE_ON_CANCEL_POLICY;

    static {
        Method method = null;
        try {
            final Class[] pcs = {Boolean.TYPE};
            method = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", pcs);
        } catch (Throwable th) {
            // Left null when the method cannot be resolved
        }
        SET_REMOVE_ON_CANCEL_POLICY = method;
    }
}
