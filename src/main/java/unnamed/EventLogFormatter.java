package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Line format of the event log files (EventLogger2): local time, level and message, one record a line,
 * with the stack trace of a logged error after it.
 */
public final class EventLogFormatter extends Formatter {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    @Override
    public synchronized String format(LogRecord record) {
        StringBuilder sb = new StringBuilder();
        sb.append(dateFormat.format(new Date(record.getMillis()))).append(' ')
                .append(record.getLevel().getName()).append(' ')
                .append(formatMessage(record)).append('\n');
        Throwable thrown = record.getThrown();
        if (thrown != null) sb.append(android.util.Log.getStackTraceString(thrown)).append('\n');
        return sb.toString();
    }
}
