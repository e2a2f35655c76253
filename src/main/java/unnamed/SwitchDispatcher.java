/*
 * The inset getters each read one edge of an Insets value. Each throw helper appends its arguments
 * to the prefix and never returns normally, so a caller can end a branch with it. No method here
 * reads the type byte set by the constructor.
 */
package unnamed;

import android.graphics.Insets;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;

/**
 * Static inset and exception helpers. The type-selected library roles (event visitor, extractor
 * loader, component factory) are in SwitchDispatcher.2.java.
 */
public final class SwitchDispatcher {
    public final byte type;

    public SwitchDispatcher(byte type) {
        this.type = type;
    }


    public static int getBottomInset(Insets insets) {
        return insets.bottom;
    }

    public static int getLeftInset(Insets insets) {
        return insets.left;
    }

    public static int getRightInset(Insets insets) {
        return insets.right;
    }

    public static int getTopInset(Insets insets) {
        return insets.top;
    }

    /**
     * The suffix is appended as a char, not a number: prefix "index ", value 5 and suffix ']' give
     * "index 5]".
     */
    public static void throwIllegalArgument(int value, int suffix, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append((char) suffix);
        String message = builder.toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalState(Object value, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        String message = builder.toString();
        throw new IllegalStateException(message.toString());
    }

    /**
     * The two values are appended with no separator, so prefix "at ", 3 and "x" give "at 3x".
     */
    public static void throwIllegalStateWithTwo(String prefix, Object first, Object second) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(second);
        throw new IllegalStateException(builder.toString());
    }

    /**
     * Builds an IOException and throws it unchanged through rethrowUnchecked, so a checked
     * exception leaves this method even though neither it nor its callers declare IOException.
     */
    public static void throwIoException(String message, Throwable cause) {
        try {
            throw new IOException(message, cause);
        } catch (Throwable throwable) {
            // rethrowUnchecked always throws, so this throw statement never runs.
            throw rethrowUnchecked(throwable);
        }
    }

    public static void throwRuntime(Object value, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        throw new RuntimeException(builder.toString());
    }


    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable passes through as it is.
        throw (T) thrown;
    }



}
