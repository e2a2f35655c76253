/*
 * Reports whether a debugger is attached by checking the platform Debug flags and then the
 * runtime's launch arguments for a JDWP option. The answer is computed once and then reused.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.LazyKt;

import kotlin.Lazy;

import android.os.Debug;

import java.lang.management.ManagementFactory;

public abstract class DebuggerDetector {

    public static final Lazy debuggerAttachedLazy = LazyKt.lazy(() -> {
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger())
            return true;

        return hasJdwpArgument();
    });

    public static boolean isDebuggerAttached() {
        return (Boolean) debuggerAttachedLazy.getValue();
    }

    /**
     * Any failure reading the runtime arguments counts as no debugger.
     */
    public static final boolean hasJdwpArgument() {
        try {
            String jvmArgs = ManagementFactory.getRuntimeMXBean().getInputArguments().toString();
            return StringsKt.contains(jvmArgs, "jdwp", false);
        } catch (Throwable ignored) {
        }

        return false;
    }
}
