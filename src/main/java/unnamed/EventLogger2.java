/*
 * Sets up the java.util.logging logger named "Event" so that it writes to rotating files in a
 * directory from HttpConfig, and detaches that file output again on close. The constructor builds
 * a file pattern from "event", a process suffix and the rotation index. It then attaches a
 * FileHandler with EventLogFormatter and keeps the handler so that close can remove it. Any
 * failure during setup is only written to Android's log, which leaves fileHandler null and this
 * object with no file output.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public final class EventLogger2 implements Closeable {
    public FileHandler fileHandler;
    public final Logger logger;

    static {
        Pattern.compile("").getClass();
    }

    public EventLogger2(Context context) {
        Logger logger = Logger.getLogger("Event");
        logger.getClass();
        this.logger = logger;
        try {
            String str = HttpConfig.configValue;
            String logDirectory = HttpConfig.getLogDirectory(context);
            File file = new File(logDirectory);
            // A directory that cannot be created is only logged and setup continues, so any
            // resulting failure to open the file ends up in the catch blocks below.
            if (!file.exists() && !file.mkdirs()) {
                Log.e("", "Failed to create " + file);
            }
            String processSuffix = AppUtils.getProcessSuffix();
            StringBuilder sb = new StringBuilder();
            sb.append("event");
            sb.append(processSuffix);
            // FileHandler replaces %g with the generation number 0, 1 or 2, so a process writes
            // files such as event<suffix>0.log, event<suffix>1.log and event<suffix>2.log.
            sb.append("%g.log");
            String string = new File(file, sb.toString()).toString();
            string.getClass();
            // Rotating log: up to 3 files of 1 MiB each, appending
            FileHandler fileHandler = new FileHandler(string, 1048576, 3, true);
            fileHandler.setFormatter(new EventLogFormatter());
            this.logger.addHandler(fileHandler);
            this.fileHandler = fileHandler;
        } catch (IOException e) {
            Log.e("", "Failed to create log file due to: " + e.getMessage());
        } catch (Exception e2) {
            Log.e("", "Failed to create log file", e2);
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final synchronized void close() {
        FileHandler fileHandler = this.fileHandler;
        if (fileHandler != null) {
            this.logger.removeHandler(fileHandler);
            fileHandler.close();
        }
        this.fileHandler = null;
    }
}
