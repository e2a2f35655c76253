/*
 * Background task with two jobs picked by the constructor. For a ConnectionPool2 it runs one
 * cleanup pass, and for a Connection2 it keeps running while writes are pending. In pool mode one
 * scan counts in-use and idle connections and picks one to evict. That is the longest-idle
 * connection past keep-alive, or the earliest idle one when too many are idle. The pass closes
 * that connection outside the lock and asks to run again at once.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class DelayedTask4 extends BackgroundTask {

	public final Object target;
	public final byte mode;

	public DelayedTask4(ConnectionPool2 taskRunner, String name) {
		super(name, true);
		mode = (byte) 0;
		target = taskRunner;
	}

	public DelayedTask4(Connection2 http1ip) {
		// The task name is the connection name followed by " writer".
		super(ProtocolUtils.appendStrings(new StringBuilder(), http1ip.connectionName, " writer"), true);
		target = http1ip;
		mode = (byte) 1;
	}

	// 返回-1表示不再运行，0意味着“立即再次运行此任务”且>0意味着延迟的纳秒数。
	@Override
	public final long computeDelay() {
		switch (mode) {
			case (byte) 0: {
				ConnectionPool2 taskRunner = (ConnectionPool2) target;
				long now = System.nanoTime();

				// 早于此时刻开始空闲的连接已超时
				long expiredBefore = now - taskRunner.keepAliveNanos + 1L;
				Iterator iterator = ((ConcurrentLinkedQueue) taskRunner.connections).iterator();
				iterator.getClass();
				long earliestIdleAt = Long.MAX_VALUE;
				int idleCount = 0;
				PooledConnection evicted = null;
				PooledConnection earliestIdle = null;
				int inUseCount = 0;
				while (iterator.hasNext()) {
					PooledConnection connection = (PooledConnection) iterator.next();
					connection.getClass();
					synchronized (connection) {
						// Connections that still have calls after pruning count as in use and are
						// never eviction candidates.
						if (taskRunner.pruneAndCountCalls(connection, now) > 0) {
							inUseCount++;
						} else {
							long idleAt = connection.idleAtNanos;
							if (idleAt < expiredBefore) {
								evicted = connection;
								// Lowering the bound to this idle time means a later candidate
								// must have been idle even longer, so the oldest expired
								// connection wins.
								expiredBefore = idleAt;
							}
							idleCount++;
							if (idleAt < earliestIdleAt) {
								earliestIdle = connection;
								earliestIdleAt = idleAt;
							}
						}
					}
				}

				// 没有超时的连接时，空闲连接过多则淘汰最早空闲的连接
				if (evicted == null) {
					// With a limit of 5 and 6 idle connections, none expired, the earliest idle
					// one is evicted.
					if (idleCount > taskRunner.maxIdleConnections) {
						expiredBefore = earliestIdleAt;
						evicted = earliestIdle;
					} else {
						evicted = null;
						expiredBefore = -1L;
					}
				}

				long delay;
				if (evicted != null) {
					closeEvicted: {
						synchronized (evicted) {
							// 连接状态已改变，立即重新检查
							if (!evicted.calls.isEmpty() || evicted.idleAtNanos != expiredBefore) {
								break closeEvicted;
							}
							// Marked before removal so no new exchanges start on it while it
							// leaves the pool.
							evicted.noNewExchanges = true;
							((ConcurrentLinkedQueue) taskRunner.connections).remove(evicted);
						}
						// The socket is closed only after the connection's lock has been released.
						IoUtils.closeQuietly(evicted.socket);
						// Once the pool is empty, the cleanup queue's tasks are cancelled.
						if (((ConcurrentLinkedQueue) taskRunner.connections).isEmpty()) {
							((TaskQueue2) taskRunner.cleanupQueue).cancelAll();
						}
					}
					delay = 0L;
				} else {
					// The next run comes when the earliest idle connection reaches keep-alive:
					// idle at 200, keep-alive 300 and now 400 give 100. With only in-use
					// connections it waits a full keep-alive, and with none it returns -1 to stop.
					delay = earliestIdle != null ? earliestIdleAt + taskRunner.keepAliveNanos - now : inUseCount > 0 ? taskRunner.keepAliveNanos : -1L;
				}
				return delay;
			}
			default:
				Connection2 http1ip = (Connection2) target;
				try {
					if (false) {
						throw (IOException) null;
					}

					// Returns 0 to be run again right away while writes remain pending.
					if (http1ip.writePending()) {
						return 0L;
					}
				} catch (IOException e) {
					// An IOException fails the connection, and the task then stops with -1.
					Connection2.failConnection(http1ip, e, null, 2);
				}

				return -1L;
		}
	}
}
