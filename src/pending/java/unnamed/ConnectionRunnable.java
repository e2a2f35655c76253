/*
 * Runs one action against a StreamConnection, chosen by mode: 0 calls shutdown, and any other
 * value calls connect(false).
 */
package unnamed;

import java.io.IOException;

public final class ConnectionRunnable implements Runnable {
    public final byte mode;
    public final StreamConnection connection;

    public ConnectionRunnable(StreamConnection connection, byte mode) {
        this.mode = mode;
        this.connection = connection;
    }

    @Override
    public final void run() {
        StreamConnection connection = this.connection;
        switch (this.mode) {
            default:
                try {
                    connection.connect(false);
                } catch (Exception e) {
                    // Connect failures are wrapped and stored in lastError instead of thrown, so
                    // they do not end the running thread and remain readable on the connection.
                    connection.lastError = new IOException(e);
                }
                break;
            case 0:
                connection.shutdown();
        }
    }
}
