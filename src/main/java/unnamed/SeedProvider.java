package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Deferred value for a given owner; the kind says which one. Kind 15 (VideoCodecWrapper): the debug
 * message logged when the color converter is first built. Kind 9: UdtConnection's receiver thread.
 * Other kinds (RoutingHandler 1) are not written yet.
 */
public final class SeedProvider implements Function0<Object> {
    public final Object owner;
    public final byte kind;

    public SeedProvider(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 15:
                return "[" + ((VideoCodecWrapper) this.owner).getPixelFormat() + "] Color converter initialized";
            case 9: {
                // Runs the receive loop; a failure is kept for checkError (readers and connect see it),
                // and connect() still waiting for the handshake is woken.
                UdtConnection connection = (UdtConnection) this.owner;
                try {
                    connection.receiveLoop();
                } catch (Throwable e) {
                    if (!connection.closed) {
                        connection.failure = e instanceof java.io.IOException ? (java.io.IOException) e : new java.io.IOException(e);
                    }
                } finally {
                    connection.handshakeLatch.countDown();
                }
                return kotlin.Unit.INSTANCE;
            }
            default:
                throw new UnsupportedOperationException("SeedProvider kind " + this.kind);
        }
    }
}
