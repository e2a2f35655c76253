/*
 * Static initialisation builds a stack trace element named from the ResultUtils simple name with
 * the _COROUTINE. prefix. It also resolves the canonical names of BaseContinuation and of this
 * class. When a lookup throws and ResultChecks.exceptionOrNull reports the wrapped FailureResult,
 * a fixed class-name string is used instead.
 */
package unnamed;

public abstract class CoroutineDebugConstants {
    public static final int TRACE_MODE = 0;

    static {
        Throwable e = new Exception();
        String simpleName = ResultUtils.class.getSimpleName();
        StackTraceElement element = e.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        Object o;
        try {
            o = BaseContinuation.class.getCanonicalName();
        } catch (Throwable t) {
            o = new FailureResult(t);
        }
        String continuationClassName = (String) (ResultChecks.exceptionOrNull(o) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : o);
        try {
            o = CoroutineDebugConstants.class.getCanonicalName();
        } catch (Throwable t) {
            o = new FailureResult(t);
        }
        String helperPackage = (String) (ResultChecks.exceptionOrNull(o) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : o);
    }
}
