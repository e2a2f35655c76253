package standin.transfer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the settings-transfer relay (an outside service the app reaches at the
 * "transfer_relay_url" setting), on 127.0.0.1. The receiving device opens a session, the
 * sending device stores its payload in it, and the receiving device picks it up:
 * <ul>
 * <li>POST /transfer: opens a session; answers {"id": ..., "expiresInMs": ...};</li>
 * <li>PUT /transfer/ID: stores the request body in the session (404 when there is none);</li>
 * <li>GET /transfer/ID: 200 with the stored body, 204 while nothing was stored, 404 when there is
 * no such session;</li>
 * <li>DELETE /transfer/ID: ends the session.</li>
 * </ul>
 */
public final class TransferRelayServer implements Closeable {
    private static final long EXPIRES_IN_MS = 10 * 60 * 1000L;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** Open sessions: id -> stored payload (an empty array while nothing was sent). */
    private final Map<String, byte[]> sessions = new ConcurrentHashMap<>();

    public TransferRelayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/transfer", this::handle);
        server.start();
    }

    /** Base URL to put in the app's "transfer_relay_url" setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int sessionCount() {
        return sessions.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/transfer") || path.equals("/transfer/")) {
                if (!method.equals("POST")) {
                    reply(exchange, 405, null);
                    return;
                }
                String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                sessions.put(id, new byte[0]);
                reply(exchange, 200, ("{\"id\":\"" + id + "\",\"expiresInMs\":" + EXPIRES_IN_MS + "}")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            String id = path.substring("/transfer/".length());
            byte[] stored = sessions.get(id);
            if (stored == null) {
                reply(exchange, 404, null);
                return;
            }
            switch (method) {
                case "PUT":
                    sessions.put(id, readAll(exchange.getRequestBody()));
                    reply(exchange, 204, null);
                    break;
                case "GET":
                    reply(exchange, stored.length == 0 ? 204 : 200, stored.length == 0 ? null : stored);
                    break;
                case "DELETE":
                    sessions.remove(id);
                    reply(exchange, 204, null);
                    break;
                default:
                    reply(exchange, 405, null);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
