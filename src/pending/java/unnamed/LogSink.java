/*
 * Base sink whose log call discards messages unless a subclass overrides it, and which supplies
 * the shared default formatter and filter.
 */
package unnamed;

import java.util.logging.Level;

public abstract class LogSink {

    public void log(String tag, Level logLevel, boolean background) {
    }

    public LogFormatter getFormatter() {
        return LogFormatter.DEFAULT;
    }

    public AppUtils getFilter() {
        return Filters.DEFAULT;
    }

}
