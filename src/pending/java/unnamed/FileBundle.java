/*
 * Keeps a directory, a CacheConfig and a CacheStore in final fields, assigned as passed without
 * checks.
 */
package unnamed;

import java.io.File;

public final class FileBundle {
    public final File directory;
    public final CacheConfig config;
    public final CacheStore store;

    public FileBundle(File directory, CacheConfig config, CacheStore store) {
        this.directory = directory;
        this.config = config;
        this.store = store;
    }
}
