/*
 * Receives two kinds of results from the video player library and writes each to the shared logger
 * under one tag, and also offers static helpers that build a message and throw at once. The kind
 * byte is fixed at construction and picks the text onResult writes, while onError ignores it. The
 * throw helpers share no state with the listener side and never return normally.
 */
package unnamed;

import com.fenrevo.iotvideo.IPropertySettingListener;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;

/**
 * The Raltara (Wyze) player's talk notification results (kind 14 start, other kinds stop) and
 * error listener (kind 15), plus plain throw helpers. The library roles merged into this class
 * are in TalkNotifier.2.java.
 */
public final class TalkNotifier implements IPropertySettingListener, IErrorListener {
    /**
     * Set once by the constructor; onResult switches on it and onError never reads it.
     */
    public final byte kind;

    public TalkNotifier(byte b) {
        this.kind = b;
    }

    @Override // com.fenrevo.iotvideo.iotvideoplayer.IErrorListener
    public final void onError(int i) {
        Logger2 logger = Logger2.INSTANCE;
        // The tag is set on the shared logger before the level check, so it stays in place for
        // whatever that logger writes next.
        logger.setTag("a86");
        if (logger.isLoggable(LogLevel.ERROR)) {
            // The new Throwable carries only the stack of this call, which the logger can use as a
            // trace; it does not report a real failure.
            logger.log(LogLevel.ERROR, "[Wyze] Raltara player error: " + i, null, new Throwable());
        }
    }

    @Override // com.fenrevo.iotvideo.IPropertySettingListener
    public final void onResult(int resultCode, String message) {
        switch (this.kind) {
            case 14: {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("a86");
                // The trace is built before the level check, so its cost is paid even when INFO is
                // filtered out.
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.INFO)) {
                    // Example: resultCode 0 with message "ok" logs the start text followed by "0
                    // ok".
                    logger.log(LogLevel.INFO, "[Wyze] Raltara talk start notification result: " + resultCode + " " + message, null, trace);
                }
                return;
            }
            default: {
                Logger2 logger = Logger2.INSTANCE;
                logger.setTag("a86");
                Throwable trace = new Throwable();
                if (logger.isLoggable(LogLevel.INFO)) {
                    logger.log(LogLevel.INFO, "[Wyze] Raltara talk stop notification result: " + resultCode + " " + message, null, trace);
                }
                return;
            }
        }
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * Appends the number after the prefix, so prefix "index " with position 3 gives the message
     * "index 3".
     */
    public static void throwIllegalArgumentCoded(int position, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(position).toString());
    }

    public static void throwIllegalStateObject(Object group) {
        // Uses the object's own text; a null group raises NullPointerException from toString
        // instead.
        throw new IllegalStateException(group.toString());
    }

    public static void throwIllegalStateWithCause(Object group, Object key, Object tag, Throwable cause) {
        // Joins the three values with no separator, each through string conversion, so a null part
        // shows as "null".
        throw new IllegalStateException("" + group + key + tag, cause);
    }

    public static void throwIllegalStateText(Object group, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(group).toString());
    }

    public static void throwIllegalArgumentFormatted(String s, Object group, Object key, Object tag, Object from) {
        // Appends the four values after s with no separators between them.
        throw new IllegalArgumentException(new StringBuilder(s).append(group).append(key).append(tag).append(from).toString());
    }

    public static void throwRuntimeWithCause(String prefix, Object group, Throwable cause) {
        // Keeps the given cause, so the original failure stays reachable from the thrown
        // exception.
        throw new RuntimeException(new StringBuilder(prefix).append(group).toString(), cause);
    }

    public static void throwAppendedState(StringBuilder sb, Object group) {
        // Changes the caller's builder by adding ", " and the group, so the caller still holds
        // that text if it catches the exception.
        sb.append(", ");
        sb.append(group);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwIllegalStateCoded(int code, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(code).toString());
    }

    public static void throwIllegalArgumentDescribed(Object group, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(group).toString());
    }

    public static void throwIllegalStateNumbered(int position, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(position).toString());
    }

    public static void throwIllegalStatePrefixed(Object group, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(group).toString());
    }

    public static void throwIllegalStateMessage(Object group, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(group).toString());
    }
}
