/*
 * A storage handle whose journal, file system and connection are fixed at construction. close
 * marks it closed and closes the journal. After that, getJournal and getPathResolver throw
 * IllegalStateException. The closed flag and journal access are guarded by lock.
 */
package unnamed;

import java.io.Closeable;

public final class ClosableFileHandle implements Storage {

    public final StorageFileSystem fileSystem;

    public final NetUtils path;

    public final Object lock;

    public final Journal closeable;

    /**
     * Read and written only while holding lock.
     */
    public boolean closed;

    public ClosableFileHandle(
            Journal closeable,
            StorageFileSystem fileSystem,
            NetUtils path
    ) {
        super();
        this.fileSystem = fileSystem;
        this.path = path;
        this.lock = new Object();
        this.closeable = closeable;
    }

    @Override
    public final NetUtils getConnection() {
        return this.path;
    }

    @Override
    public final PathResolver getPathResolver() {
        synchronized(this.lock) {
            if(this.closed) {
                throw new IllegalStateException("closed");
            }

            return null;
        }
    }

    @Override
    public final void close() {
        // Nothing stops repeated calls. Each call sets closed and calls close on the journal again
        // if there is one.
        synchronized(this.lock) {
            this.closed = true;
            Closeable closeable;
            if((closeable = this.closeable) == null) {
                return;
            }

            try {
                closeable.close();
            }
            catch(RuntimeException e) {
                throw e;
            }
            catch(Exception ignored) {
            }
        }
    }

    @Override
    public final StorageFileSystem getFileSystem() {
        return this.fileSystem;
    }

    @Override
    public final Journal getJournal() {
        Journal journal;
        synchronized(this.lock) {
            if(this.closed) {
                throw new IllegalStateException("closed");
            }

            journal = this.closeable;
            if (journal == null) {
                // A null journal ends in NullPointerException rather than returning null.
                throw null;
            }
        }
        return journal;
    }
}
