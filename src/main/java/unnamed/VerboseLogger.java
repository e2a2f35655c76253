package unnamed;

import android.util.Log;

/** The rating manager's log; the default one stays quiet, a new one writes each line to the debug log. */
public class VerboseLogger {
    static final VerboseLogger QUIET = new VerboseLogger(false);
    private final boolean enabled;

    public VerboseLogger() {
        this(true);
    }

    VerboseLogger(boolean enabled) {
        this.enabled = enabled;
    }

    public void log(String message) {
        if (enabled) Log.d("Rating", message);
    }
}
