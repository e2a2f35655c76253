package unnamed;

import java.io.IOException;
import java.io.Serializable;

/**
 * <p>A simple implementation that does nothing.</p>
 */
public final class NopLogger implements LoggerInterface, Serializable {
    /**
     * The unique instance of NopLogger.
     */
    public static final NopLogger INSTANCE = new NopLogger();

    /**
     * Always returns "NOP".
     *
     * @return "NOP"
     */
    @Override
    public final String getName() {
        return "NOP";
    }

    /**
     * A NOP implementation.
     *
     * @return always false
     */
    @Override
    public final boolean isTraceEnabled() {
        return false;
    }

    /**
     * A NOP implementation.
     *
     * @return always false
     */
    @Override
    public final boolean isDebugEnabled() {
        return false;
    }

    /**
     * A NOP implementation.
     *
     * @return always false
     */
    @Override
    public final boolean isWarnEnabled() {
        return false;
    }

    /**
     * A NOP implementation.
     *
     * @return always false
     */
    @Override
    public final boolean isInfoEnabled() {
        return false;
    }

    /**
     * A NOP implementation.
     *
     * @return always false
     */
    @Override
    public final boolean isErrorEnabled() {
        return false;
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void trace(final String format) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void debug(String format) {
        // NOP
    }

    @Override
    public final void trace(Object arg1, String format) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void trace(String format, Object arg1, Object arg2) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void debug(final String format, final Object... arguments) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void error(Exception e) {
        // NOP
    }

    @Override
    public final void debug(Object arg1, String format) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void debug(String format, Object arg1, Object arg2) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void warn(String msg, Throwable t) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void info(String message) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void trace(String msg, Throwable t) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void error(Object... arguments) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void error(String message, Exception e) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void warn(String s) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void info(String format, Object... arguments) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void warn(Object arg1, String format) {
        // NOP
    }

    /**
     * A NOP implementation
     */
    @Override
    public final void info(String format, Object arg1, Object arg2) {
        // NOP
    }

    @Override
    public final void error(final String message, final IOException e) {
        // NOP
    }

}
