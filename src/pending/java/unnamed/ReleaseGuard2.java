/*
 * Closeable handle that gives back one snapshot count on a PooledRequest when closed, and can
 * thereby remove that entry from its ReadLoop.
 */
package unnamed;

public final class ReleaseGuard2 implements AutoCloseable {
    public boolean closed;
    public final ReadLoop pool;
    public final PooledRequest entry;

    public ReleaseGuard2(ReadLoop readLoop, PooledRequest pooledRequest) {
        this.pool = readLoop;
        this.entry = pooledRequest;
    }

    @Override
    public final void close() {
        // Once the flag is set, repeated close calls do nothing.
        if (!this.closed) {
            this.closed = true;
            // The count is changed and tested under the pool's lock, so the zero test sees the
            // decrements of all guards that share that lock.
            synchronized (pool.lock) {
                PooledRequest pooledRequest = this.entry;
                int i = pooledRequest.snapshotCount - 1;
                pooledRequest.snapshotCount = i;
                // the last open snapshot of a zombie entry removes it
                if (i == 0 && pooledRequest.zombie) {
                    this.pool.removeEntry(pooledRequest);
                }
            }
        }
    }
}
