/*
 * A timeout watchdog tied to one socket; when the timeout fires, closeSocket closes it.
 * newTimeoutException builds a SocketTimeoutException with the message "timeout" and keeps the
 * given error as its cause when there is one.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class TimedOutSocketCloser extends TimeoutWatchdog {
    public final Socket socket;

    public TimedOutSocketCloser(Socket socket) {
        this.socket = socket;
    }

    public final IOException newTimeoutException(IOException e) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (e != null) {
            socketTimeoutException.initCause(e);
        }
        return socketTimeoutException;
    }

    @Override
    public final void closeSocket() {
        try {
            this.socket.close();
        } catch (Exception e) {
            SocketSupport.logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, e);
        } catch (AssertionError error) {
            if (!SocketSupport.isAndroidSocketError(error)) {
                throw error;
            }
            SocketSupport.logger.log(Level.WARNING, "Failed to close timed out socket " + this.socket, error);
        }
    }
}
