/*
 * Chooses the logging platform once, at class initialisation, and keeps it in PLATFORM.
 * AndroidPlatformHolder.INSTANCE is used when its class loads and the instance is non-null.
 * Otherwise the first three LoggingPlatform.CANDIDATES are tried in order through their
 * no-argument constructors, and the first that constructs is kept. If all three fail,
 * initialisation throws an IllegalStateException listing each name and its error.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public abstract class PlatformLoader {
    public static final LoggingPlatform PLATFORM;

    static {
        LoggingPlatform platform = null;
        try {
            platform = AndroidPlatformHolder.INSTANCE;
        }
        catch (NoClassDefFoundError ignored) {
        }
        if (platform == null) {
            final StringBuilder sb = new StringBuilder();
            int i = 0;
            while (true) {
                if (i >= 3) {
                    throw new IllegalStateException(sb.insert(0, "No logging platforms found:").toString());
                }
                final String s = LoggingPlatform.CANDIDATES[i];
                try {
                    platform = (LoggingPlatform) Class.forName(s)
                            .getConstructor(new Class<?>[0])
                            .newInstance(new Object[0]);
                    break;
                } catch (final Throwable t) {
                    Throwable cause = t;
                    // Unwraps constructor failures so the message shows the constructor's own
                    // exception.
                    if (cause instanceof InvocationTargetException) {
                        cause = cause.getCause();
                    }
                    sb.append('\n').append(s).append(": ").append(cause);
                    ++i;
                }
            }
        }
        PLATFORM = platform;
    }
}
