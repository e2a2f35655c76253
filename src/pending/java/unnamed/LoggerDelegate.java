/*
 * Forwards every logging call to a logger that is created on first use rather than at
 * construction. The constructor wraps a NamedLoggerProvider for the given name in a Kotlin Lazy,
 * and getLogger resolves it on each call. The first forwarded method therefore triggers creation,
 * and later calls reuse the same instance. Methods taking varargs pass on a copy of the argument
 * array.
 */
package unnamed;

import kotlin.LazyKt;

import kotlin.Lazy;

import java.io.IOException;
import java.util.Arrays;

public final class LoggerDelegate implements LoggerInterface {

    /**
     * Holds the provider until first access and then the created logger. Kotlin's default lazy
     * mode runs the provider at most once, even with concurrent callers.
     */
    public final Lazy lazyLogger;

    public LoggerDelegate(String name) {
        NamedLoggerProvider provider = new NamedLoggerProvider(name, (byte) 0);
        this.lazyLogger = LazyKt.lazy(provider);
    }

    @Override
    public final boolean isTraceEnabled() {
        return getLogger().isTraceEnabled();
    }

    @Override
    public final void traceArgs(String message, Object p1, Object p2) {
        getLogger().traceArgs(message, p1, p2);
    }

    @Override
    public final boolean isDebugEnabled() {
        return getLogger().isDebugEnabled();
    }

    @Override
    public final void debugThrowable(String message, Throwable throwable) {
        getLogger().debugThrowable(message, throwable);
    }

    @Override
    public final void debugObject(Object message, String p2) {
        getLogger().debugObject(message, p2);
    }

    @Override
    public final void debugArgs(String message, Object argument, Object p2) {
        getLogger().debugArgs(message, argument, p2);
    }

    @Override
    public final boolean isInfoEnabled() {
        return getLogger().isInfoEnabled();
    }

    @Override
    public final String getName() {
        String name = getLogger().getName();
        // Throws NullPointerException when the underlying logger reports a null name, instead of
        // returning null.
        name.getClass();
        return name;
    }

    @Override
    public final void infoObject(Object message, String p2) {
        getLogger().infoObject(message, p2);
    }

    @Override
    public final void infoVarargs(String message, Object... arguments) {
        // Arrays.copyOf hands the target a new array of the same length, so writes it makes to the
        // array do not reach the caller's array.
        getLogger().infoVarargs(message, Arrays.copyOf(arguments, arguments.length));
    }

    @Override
    public final boolean isWarnEnabled() {
        return getLogger().isWarnEnabled();
    }

    @Override
    public final void warnArgs(String message, Object p2, Object p3) {
        getLogger().warnArgs(message, p2, p3);
    }

    @Override
    public final void info(String message) {
        getLogger().info(message);
    }

    @Override
    public final boolean isErrorEnabled() {
        return getLogger().isErrorEnabled();
    }

    @Override
    public final void errorObjects(Object... messages) {
        getLogger().errorObjects(Arrays.copyOf(messages, messages.length));
    }

    @Override
    public final void warnIo(String message, IOException exception) {
        getLogger().warnIo(message, exception);
    }

    @Override
    public final void errorVarargs(String message, Object... arguments) {
        getLogger().errorVarargs(message, Arrays.copyOf(arguments, arguments.length));
    }

    @Override
    public final void errorThrowable(String message, Throwable throwable) {
        getLogger().errorThrowable(message, throwable);
    }

    @Override
    public final void debug(String message) {
        getLogger().debug(message);
    }

    @Override
    public final void warn(String message) {
        getLogger().warn(message);
    }

    @Override
    public final void errorException(Exception exception) {
        getLogger().errorException(exception);
    }

    @Override
    public final void error(String message) {
        getLogger().error(message);
    }

    @Override
    public final void warnObject(Object message, String p2) {
        getLogger().warnObject(message, p2);
    }

    @Override
    public final void warnException(String message, Exception exception) {
        getLogger().warnException(message, exception);
    }

    /**
     * Every forwarding method goes through here, and the first call builds the logger for the name
     * given to the constructor.
     */
    public final LoggerInterface getLogger() {
        return (LoggerInterface) this.lazyLogger.getValue();
    }
}
