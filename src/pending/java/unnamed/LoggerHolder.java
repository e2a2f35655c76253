/*
 * Builds the static LOGGER named "Phlogger" during class initialization. If no config is published
 * in configRef yet, it creates a PendingLogger with an interim backend and queues it for later
 * setup. If config appeared meanwhile, it drains the queue and flushes. When config already
 * exists, a JavaLogger is built from it directly. Either logger is wrapped in a PolymorphicHolder
 * with mode 1.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public abstract class LoggerHolder {
    public static final PolymorphicHolder LOGGER;

    static {
        ((PlatformBase) PlatformLoaderKt.PLATFORM).getClass();
        final AtomicReference configRef = PendingLogger.configRef;
        final Object task = configRef.get();
        String t = "Phlogger";
        LoggerBackend logger;
        if (task == null) {
            // nested class names are shown with '.' instead of '$'
            for (int i = 7; i >= 0; i--) {
                final char c = "Phlogger".charAt(i);
                if (c == '$') {
                    t = "Phlogger".replace('$', '.');
                    break;
                }
                if (c == '.') {
                    break;
                }
            }
            final PendingLogger pending = new PendingLogger(t);
            logger = pending;
            // The interim backend is a LogSiteAwareLogger when either flag is set; otherwise it is
            // a JavaLogger at Level.OFF with the default tags and handler when useConfig is set,
            // or null.
            if (!PendingLogger.useJava && !PendingLogger.useAndroid) {
                if (PendingLogger.useConfig) {
                    final LoggerConfig defaultConfig = JavaLogger.DEFAULT_CONFIG;
                    final Set tags = defaultConfig.tags;
                    final MultiHandler handler = defaultConfig.handler;
                    pending.backend = new JavaLogger(t, Level.OFF, tags, handler);
                } else {
                    pending.backend = null;
                }
            }
            else {
                pending.backend = new LogSiteAwareLogger(t);
            }
            final ConcurrentLinkedQueue queue = PendingQueues.queue;
            queue.offer(logger);
            // Config may be published between the first read and the offer, so configRef is
            // checked again. All queued loggers are then drained, not only this one, each getting
            // a JavaLogger with the config's level, tags and handler.
            if (configRef.get() != null) {
                while (true) {
                    final PendingLogger o = (PendingLogger) queue.poll();
                    if (o == null) {
                        break;
                    }
                    final LoggerConfig loggerConfig = (LoggerConfig) configRef.get();
                    final String name = (String) o.name;
                    final Level level = loggerConfig.level;
                    final Set tags = loggerConfig.tags;
                    final MultiHandler handler = loggerConfig.handler;
                    o.backend = new JavaLogger(name, level, tags, handler);
                }
                PendingLogger.flushPending();
            }
        } else {
            final LoggerConfig config = (LoggerConfig) configRef.get();
            final Level level = config.level;
            final Set tags2 = config.tags;
            final MultiHandler handler2 = config.handler;
            logger = new JavaLogger("Phlogger", level, tags2, handler2);
        }
        LOGGER = new PolymorphicHolder(logger, (byte) 1);
    }
}
