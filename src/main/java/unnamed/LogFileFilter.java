/*
 * Filters files for a directory listing by a mode fixed at construction. Mode 0 keeps log files by
 * name, and any other mode keeps only directories.
 */
package unnamed;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileFilter;

public final class LogFileFilter implements FileFilter {
    public final byte mode;

    public LogFileFilter(byte mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File pathname) {
        switch (mode) {
            case 0:
                String name = pathname.getName();
                name.getClass();
                // The ignoreCase argument false makes both checks case-sensitive. "log_1.log"
                // passes, while "LOG_1.log" and "log_1.txt" fail.
                if (StringsKt.startsWith(name, "log_", false)) {
                    name = pathname.getName();
                    name.getClass();
                    if (StringsKt.endsWith(name, ".log", false)) {
                        return true;
                    }
                }

                return false;
            default:
                return pathname.isDirectory();
        }
    }


}
