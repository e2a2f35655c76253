/*
 * Fixed-size array of PoolWorker objects that next() hands out in rotation. A pool of size zero
 * returns PoolWorkers.DEFAULT_WORKER.
 */
package unnamed;

public final class RoundRobinPool {
    public final PoolWorker[] pool;
    public final int size;
    public long counter;

    public RoundRobinPool(int i, NamedThreadFactory2 threadFactory) {
        this.size = i;
        this.pool = new PoolWorker[i];
        int i2 = 0;
        while (i2 < i) {
            this.pool[i2] = new PoolWorker(threadFactory);
            i2++;
        }
    }

    public final PoolWorker next() {
        int i = this.size;
        if (i == 0) {
            return PoolWorkers.DEFAULT_WORKER;
        }
        long j = this.counter;
        this.counter = j + 1;
        // The counter keeps growing, and the modulo wraps it. For example, size 3 gives indexes 0,
        // 1, 2, 0, 1.
        int index = (int) (j % i);
        return this.pool[index];
    }
}
