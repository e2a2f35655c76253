/*
 * Pairs an atomic counter with a suspend lock: runLocked waits for the lock, runs the callback and
 * unlocks in finally, while runGuarded only tries the lock, passes the outcome to its block and
 * unlocks only if it was acquired.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

class ConcurrentCounter(name: String) : SuspendCall {
    val mutex = SuspendLock()
    val counter = ValueHolder(3)
    val channel = SuspendDispatcher(FlowBlock(2, null, 3), 2)

    override suspend fun getCount(): Int {
        return (counter.value as AtomicInteger).get()
    }

    override suspend fun incrementCount(): Int {
        return (counter.value as AtomicInteger).incrementAndGet()
    }

    override fun getContext(): StreamSource = channel

    override suspend fun <T> runLocked(callback: Converter): T {
        return mutex.lock().let {
            try {
                @Suppress("UNCHECKED_CAST")
                callback.convert() as T
            } finally {
                mutex.unlock(null)
            }
        }
    }

    override suspend fun <T> runGuarded(i: suspend (Boolean) -> Any?): T {
        return mutex.tryLock().let {
            try {
                @Suppress("UNCHECKED_CAST")
                i(it) as T
            } finally {
                // Without this check a failed tryLock would still unlock the mutex.
                if (it) mutex.unlock(null)
            }
        }
    }
}
