package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import kotlin.jvm.internal.Ref;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.json.JSONObject;

/**
 * ScryptedRpcClient's engine.io (v4) socket. The first signal for connectEndpoint goes into queue once (opened
 * tracks it): TRUE on the engine.io open packet, or the IOException that ended the attempt (an HTTP refusal keeps its
 * status, so a 404 moves login on to the next endpoint). Pings are answered; "4" packets carry the RPC messages,
 * whose binary attachments arrive first as binary frames (collected in client.queuedMessages).
 */
public final class SocketListener extends WebSocketListener {
    public final Ref.BooleanRef opened;
    public final LinkedBlockingQueue queue;
    public final ScryptedRpcClient client;

    public SocketListener(Ref.BooleanRef opened, LinkedBlockingQueue queue, ScryptedRpcClient client) {
        this.opened = opened;
        this.queue = queue;
        this.client = client;
    }

    private void signal(Object value) {
        synchronized (opened) {
            if (!opened.element) {
                opened.element = true;
                queue.offer(value);
            }
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (text.isEmpty()) return;
        switch (text.charAt(0)) {
            case '0':
                signal(Boolean.TRUE);
                break;
            case '1':
                client.onClosed("closed by server");
                break;
            case '2':
                webSocket.send("3" + text.substring(1));
                break;
            case '4':
                try {
                    ArrayList buffers;
                    synchronized (client.queuedMessages) {
                        buffers = new ArrayList(client.queuedMessages);
                        client.queuedMessages.clear();
                    }
                    client.handleMessage(new JSONObject(text.substring(1)), buffers);
                } catch (Exception e) {
                    client.onClosed("invalid message: " + e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        synchronized (client.queuedMessages) {
            client.queuedMessages.add(bytes.toByteArray());
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        client.onClosed(reason.isEmpty() ? "code " + code : reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // A close before the engine.io open counts as an unavailable endpoint (404), as connectEndpoint treats it.
        signal(new HttpStatusException(404, "Scrypted connection closed: " + reason));
        client.onClosed(reason.isEmpty() ? "code " + code : reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        String message = t.getMessage() != null ? t.getMessage() : t.toString();
        signal(response != null ? new HttpStatusException(response.code(), message)
                : t instanceof IOException ? t : new IOException(message, t));
        client.onClosed(message);
    }
}
