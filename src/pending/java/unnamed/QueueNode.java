/*
 * Wait-queue node: the no-argument constructor records the current thread; the int constructor
 * leaves thread null for the sentinel.
 */
package unnamed;

public final class QueueNode {
    public static final QueueNode sentinel = new QueueNode(0);
    public volatile QueueNode next;
    public volatile Thread thread;

    public QueueNode() {
        Thread currentThread = Thread.currentThread();
        ThreadHandles.atomicHelper.putThread(this, currentThread);
    }

    public QueueNode(int i) {
    }
}
