/*
 * Per-key entry of a DiskCache that tracks value sizes, readability and the current editor, and
 * names its files in the cache directory. Clean files are key.index and dirty files add .tmp, so
 * key "a" at index 0 gives a.0 and a.0.tmp.
 */
package unnamed;

import java.io.File;

public final class CacheEntry3 {
    public final String key;
    public final long[] sizes;
    public boolean readable;
    public ResourceHolder currentEditor;
    public final DiskCache cache;

    public CacheEntry3(DiskCache diskCache, String key) {
        this.cache = diskCache;
        this.key = key;
        // The number of size slots follows the cache's hasValues flag: one when it is set, none
        // otherwise.
        this.sizes = new long[diskCache.hasValues ? 1 : 0];
    }

    public final File getCleanFile(int index) {
        File file = cache.directory;
        return new File(file, key + "." + index);
    }

    public final File getDirtyFile(int index) {
        File file = cache.directory;
        return new File(file, key + "." + index + ".tmp");
    }

    public final String formatLengths() {
        StringBuilder sb = new StringBuilder();

        // Each size is prefixed by a space, so sizes {12} give " 12" and no sizes give an empty
        // string.
        for (long currentSize : this.sizes) {
            sb.append(' ').append(currentSize);
        }

        return sb.toString();
    }
}
