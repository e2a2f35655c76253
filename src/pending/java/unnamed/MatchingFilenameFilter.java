/*
 * Accepts a name only when FileNamePatterns.PATTERN matches all of it; the directory argument is
 * ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class MatchingFilenameFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return FileNamePatterns.PATTERN.matcher(name).matches();
    }
}
