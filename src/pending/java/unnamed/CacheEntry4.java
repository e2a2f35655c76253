/*
 * Per-key entry of a cache that keeps two files per key: it names a clean and a temporary file for
 * each of slots 0 and 1. It hands out snapshots only while the entry is readable, has no editor
 * and is not removed. A missing clean file makes it hand the entry to completeEdit instead.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class CacheEntry4 {
        public boolean readable;
        public boolean removed;
        public ResourceHolder editor;
        public int openSnapshots;
        public final ReadLoop cache;
        public final String key;
        public final long[] lengths;
        public final ArrayList cleanFiles;
        public final ArrayList dirtyFiles;

        public CacheEntry4(ReadLoop cache, String key) {
            this.cache = cache;
            this.key = key;
            this.lengths = new long[2];
            this.cleanFiles = new ArrayList(2);
            this.dirtyFiles = new ArrayList(2);
            // Names are built by appending to the shared "key." prefix and cutting back to
            // truncateTo on each pass; key "a" yields clean "a.0" and "a.1" and dirty "a.0.tmp"
            // and "a.1.tmp", in slot order.
            StringBuilder fileBuilder = new StringBuilder(key).append('.');
            int truncateTo = fileBuilder.length();
            for (int i = 0; i < 2; i++) {
                fileBuilder.append(i);
                this.cleanFiles.add(this.cache.files.file(fileBuilder.toString()));
                fileBuilder.append(".tmp");
                this.dirtyFiles.add(this.cache.files.file(fileBuilder.toString()));
                fileBuilder.setLength(truncateTo);
            }
        }

        /**
         * Returns a snapshot of this entry, or null if it is not readable or one of its files is missing.
         */
        public final ReleaseGuard2 snapshot() {
            if (!this.readable) {
                return null;
            }
            if (this.editor != null) {
                return null;
            }
            if (this.removed) {
                return null;
            }
            // If the cache's policy reports any clean file as absent, this entry is passed to
            // completeEdit, any IOException from that call is dropped, and no snapshot is
            // returned.
            for (Object fileRef : this.cleanFiles) {
                if (!this.cache.policy.exists((FileRef) fileRef)) {
                    try {
                        // lets the IOException handler compile
                        if (false) {
                            throw (IOException) null;
                        }
                        this.cache.completeEdit(this);
                    } catch (IOException ignored) {
                    }
                    return null;
                }
            }
            // The count rises only here, once per returned guard, and only after every clean file
            // was found.
            this.openSnapshots++;
            return new ReleaseGuard2(this.cache, this);
        }
    }
