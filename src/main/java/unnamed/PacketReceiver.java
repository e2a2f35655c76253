package unnamed;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One sender's inbox on a shared RaltaraClient: the client's receive thread (TaskDispatcher3 kind
 * 23) offers every datagram to each registered receiver, dropping the oldest when it is full.
 */
public final class PacketReceiver {
    public final RaltaraClient client;
    public final ArrayBlockingQueue queue = new ArrayBlockingQueue(256);

    public PacketReceiver(RaltaraClient client) {
        this.client = client;
    }

    /** The next datagram, or null after timeoutMs. */
    public final UdpMessage poll(int timeoutMs) throws InterruptedException {
        return (UdpMessage) this.queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
