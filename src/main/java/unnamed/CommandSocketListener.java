package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Listens on a Zmodo command-server WebSocket: text messages are queued for the login wait in
 * ZmodoCloudCamera.openCommandConnection; a failure queues "" (read there as no reply) and, like
 * a close, marks the connection held in reply (set once the login succeeded) closed.
 */
public final class CommandSocketListener extends WebSocketListener {
    public final LinkedBlockingQueue messages;
    public final ApiResponse reply;

    public CommandSocketListener(LinkedBlockingQueue messages, ApiResponse reply) {
        this.messages = messages;
        this.reply = reply;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        messages.offer(text);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        markClosed();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        messages.offer("");
        markClosed();
    }

    private void markClosed() {
        Object connection = reply.value;
        if (connection instanceof CommandConnection) {
            ((CommandConnection) connection).closed = true;
        }
    }
}
