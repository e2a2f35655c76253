/*
 * Hands out its file at most once. The first getFile call returns it and sets fileTaken, and every
 * later call returns null.
 */
package unnamed;

import java.io.File;

public final class OneShotFile extends FileHolder {
    public boolean fileTaken;

    @Override
    public final File getFile() {
        if (this.fileTaken) {
            return null;
        }
        this.fileTaken = true;
        return this.file;
    }

    public OneShotFile(File file) {
        super(file);
    }
}
