package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.camera.HttpCameraServer;
import unnamed.CameraConfigStore;
import unnamed.DeviceUtils;

/**
 * Blue Iris: a server added from Manage cameras (model search "Blue Iris v5") shows the
 * snapshots of its camera, plays its audio, its proprietary H.264 stream and lists its alerts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlueIrisLiveViewTest {
    private HttpCameraServer camera;
    private BlueIrisServer server;
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() throws Exception {
        if (liveView != null) liveView.pause().stop().destroy();
        if (server != null) server.http.stop(0);
        if (camera != null) camera.close();
        CamerasDatabase.instance = null;
        AppSettings.instance = null;
    }

    @Test
    public void serverFromTheModelSearchShowsVideoAudioAndAlerts() throws Exception {
        camera = new HttpCameraServer();  // the camera behind the server
        server = new BlueIrisServer(camera.getPort());
        android.app.Application app = RuntimeEnvironment.getApplication();
        CatalogueCamera.online();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        ActivityController<CameraPrefActivity> prefs = CatalogueCamera.search("blue iris v5", "Blue Iris", null);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                prefs.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // The server's address and account; the protocol "Server push" (the camera's JPEGs).
        CatalogueCamera.set(fragment, CameraConfigStore.nameKey(0), "Porch");
        CatalogueCamera.set(fragment, CameraConfigStore.hostnameKey(0), "127.0.0.1");
        CatalogueCamera.set(fragment, CameraConfigStore.portKey(0), String.valueOf(server.http.getAddress().getPort()));
        CatalogueCamera.set(fragment, CameraConfigStore.usernameKey(0), "viewer");
        CatalogueCamera.set(fragment, CameraConfigStore.passwordKey(0), "s3cret");
        CatalogueCamera.set(fragment, CameraConfigStore.protocolKey(0), "1");
        // Advanced: the camera number, the first camera of the server's list.
        CatalogueCamera.tapRow(fragment, R.string.pref_cam_advanced_title, false);
        prefs.get().getSupportFragmentManager().executePendingTransactions();
        CatalogueCamera.set((PreferenceFragmentCompat) prefs.get().getSupportFragmentManager().findFragmentById(R.id.container), CameraConfigStore.channelKey(0), "1");
        prefs.pause().stop().destroy();

        // Live view from the launcher: the camera's snapshots (160 x 120 JPEGs), then listen.
        ImageLayout tile = openLiveView();
        LiveViewActivityTest.waitFor(() -> LiveViewActivityTest.showsCameraFrame(tile));
        assertTrue(server.requests.toString(), LiveViewActivityTest.showsCameraFrame(tile));
        assertTrue(server.requests.toString(), server.requests.contains("GET /image/door"));
        tile.findViewById(R.id.audio_receiving).performClick();
        LiveViewActivityTest.waitFor(() -> camera.getListenBytes() > 8000);
        assertTrue(server.requests.toString(), camera.getListenBytes() > 8000);
        assertTrue(server.requests.toString(), server.requests.contains("GET /audio/door/temp.wav"));
        liveView.pause().stop().destroy();

        // The protocol "Proprietary": the server's own stream, a red H.264 picture.
        CamerasDatabase.instance = null;
        prefs = Robolectric.buildActivity(CameraPrefActivity.class, new Intent(app, CameraPrefActivity.class)
                .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0)).setup();
        fragment = (PreferenceFragmentCompat) prefs.get().getSupportFragmentManager().findFragmentById(R.id.container);
        CatalogueCamera.set(fragment, CameraConfigStore.protocolKey(0), "4");
        prefs.pause().stop().destroy();
        ImageLayout streamTile = openLiveView();
        Bitmap[] picture = {null};
        LiveViewActivityTest.waitFor(() -> {
            Drawable shown = streamTile.getBitmapView().getDrawable();
            picture[0] = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            return picture[0] != null && picture[0].getPixel(picture[0].getWidth() / 2, picture[0].getHeight() / 2) == 0xffff0000;
        });
        assertNotNull(server.requests.toString(), picture[0]);
        assertEquals(0xffff0000, picture[0].getPixel(picture[0].getWidth() / 2, picture[0].getHeight() / 2));
        assertTrue(server.requests.toString(), server.requests.contains("GET /video/door/2.0?audio=0&stream=0&extend=2"));
        liveView.pause().stop().destroy();
        liveView = null;

        // The events screen (cloud events) lists the camera's two alerts, at their times.
        AppSettings.getInstance(app).gridRows = 1;
        ActivityController<EventsActivity> events = Robolectric.buildActivity(EventsActivity.class,
                new Intent(app, EventsActivity.class)).setup().visible();
        RecyclerView list = events.get().findViewById(android.R.id.list);
        String rows = "|" + DeviceUtils.getTimeFormat(app, 3).format(new Date((server.now - 300) * 1000)) + "|||"
                + DeviceUtils.getTimeFormat(app, 3).format(new Date((server.now - 600) * 1000)) + "|";
        LiveViewActivityTest.waitFor(() -> shownRows(list).contains(rows));
        assertTrue(shownRows(list), shownRows(list).contains(rows));
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("POST /json alertlist door")));
        events.pause().stop().destroy();
    }

    private ImageLayout openLiveView() {
        CamerasDatabase.instance = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.live_view_button).performClick();
        liveView = Robolectric.buildActivity(LiveViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
        return liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
    }

    private static String shownRows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        return EzvizCloudEventsTest.texts(list);
    }

    /**
     * A Blue Iris server on 127.0.0.1 with two cameras, "door" (the HTTP camera stand-in behind it)
     * and "yard": its /json API (session login with the MD5 challenge, camlist, status, alertlist),
     * the camera's JPEG (/image/), its audio as a WAV stream (/audio/), and its own stream
     * (/video/: a 46-byte "blue" header, then "Blue" blocks of H.264). Media needs a signed-in session.
     */
    static final class BlueIrisServer {
        final HttpServer http;
        final List<String> requests = Collections.synchronizedList(new ArrayList<>());
        private final int cameraPort;
        private final List<String> sessions = Collections.synchronizedList(new ArrayList<>());
        private final List<String> signedIn = Collections.synchronizedList(new ArrayList<>());
        final long now = System.currentTimeMillis() / 1000;

        BlueIrisServer(int cameraPort) throws IOException {
            this.cameraPort = cameraPort;
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            http.createContext("/json", this::json);
            http.createContext("/image/", exchange -> media(exchange, () -> jpeg(exchange)));
            http.createContext("/audio/", exchange -> media(exchange, () -> audio(exchange)));
            http.createContext("/video/", exchange -> media(exchange, () -> video(exchange)));
            http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());  // streams run side by side
            http.start();
        }

        interface Body {
            void write() throws Exception;
        }

        private void media(HttpExchange exchange, Body body) throws IOException {
            String path = exchange.getRequestURI().getPath();
            requests.add("GET " + exchange.getRequestURI());
            try {
                if (signedIn.isEmpty() || !path.split("/")[2].equals("door")) {
                    exchange.sendResponseHeaders(signedIn.isEmpty() ? 401 : 404, -1);
                } else {
                    body.write();
                }
            } catch (Exception e) {
                // the app stopped reading
            }
            exchange.close();
        }

        private void json(HttpExchange exchange) throws IOException {
            JSONObject reply = new JSONObject();
            try {
                JSONObject cmd = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String name = cmd.getString("cmd");
                requests.add("POST /json " + name + " " + cmd.optString("camera"));
                String session = cmd.optString("session");
                if (name.equals("login") && !cmd.has("response")) {
                    session = Long.toHexString(System.nanoTime());
                    sessions.add(session);
                    reply.put("result", "fail").put("session", session).put("data", new JSONObject().put("reason", "missing response"));
                } else if (name.equals("login") && sessions.contains(session) && cmd.getString("response").equals(md5("viewer:" + session + ":s3cret"))) {
                    signedIn.add(session);
                    reply.put("result", "success").put("session", session)
                            .put("data", new JSONObject().put("system name", "Home NVR").put("version", "5.8"));
                } else if (name.equals("login")) {
                    reply.put("result", "fail").put("data", new JSONObject().put("reason", "no matching user"));
                } else if (!signedIn.contains(session)) {
                    reply.put("result", "fail").put("data", new JSONObject().put("reason", "invalid session"));
                } else if (name.equals("camlist")) {
                    reply.put("result", "success").put("data", new JSONArray()
                            .put(new JSONObject().put("optionValue", "door")).put(new JSONObject().put("optionValue", "yard")));
                } else if (name.equals("status")) {
                    reply.put("result", "success").put("data", new JSONObject().put("cpu", "7").put("uptime", "1:02:03")
                            .put("mem", "1.2G").put("memload", "40%"));
                } else if (name.equals("alertlist")) {
                    // two alerts of the door camera, one of the yard; those from startdate on
                    JSONArray alerts = new JSONArray();
                    long[][] all = {{now - 600, 1}, {now - 300, 1}, {now - 200, 2}};
                    for (long[] a : all) {
                        if (cmd.getString("camera").equals(a[1] == 1 ? "door" : "yard") && a[0] >= cmd.getLong("startdate")) {
                            alerts.put(new JSONObject().put("date", a[0]).put("clip", "@" + a[0] + ".bvr")
                                    .put("path", "@" + (a[0] + 1) + ".bvr").put("offset", 1500));
                        }
                    }
                    reply.put("result", "success").put("data", alerts);
                } else {
                    reply.put("result", "fail").put("data", new JSONObject().put("reason", "unknown command"));
                }
            } catch (Exception e) {
                reply = new JSONObject();
            }
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        }

        /** The camera's JPEG, fetched from the camera. */
        private void jpeg(HttpExchange exchange) throws IOException {
            byte[] out;
            try (InputStream in = new URL("http://127.0.0.1:" + cameraPort + "/snapshot.cgi").openStream()) {
                out = in.readAllBytes();
            }
            exchange.getResponseHeaders().add("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        }

        /** The camera's G.711 mu-law microphone as 16-bit PCM in a streamed WAV (8000 Hz, mono). */
        private void audio(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().add("Content-Type", "audio/x-wav");
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            ByteBuffer wav = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(-1).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(-1);
            out.write(wav.array());
            try (InputStream in = new URL("http://127.0.0.1:" + cameraPort + "/audio.cgi").openStream()) {
                byte[] ulaw = new byte[800];
                for (int n; (n = in.read(ulaw)) > 0; ) {
                    ByteBuffer pcm = ByteBuffer.allocate(2 * n).order(ByteOrder.LITTLE_ENDIAN);
                    for (int i = 0; i < n; i++) {
                        int u = ~ulaw[i] & 0xff;
                        int sample = ((((u & 0x0f) << 3) + 0x84) << ((u >> 4) & 7)) - 0x84;
                        pcm.putShort((short) ((u & 0x80) != 0 ? -sample : sample));
                    }
                    out.write(pcm.array());
                    out.flush();
                }
            }
        }

        /** The stream header, then one "Blue" video block per H.264 access unit, 10 a second, repeated. */
        private void video(HttpExchange exchange) throws Exception {
            byte[] media;
            try (InputStream in = BlueIrisLiveViewTest.class.getResourceAsStream("/media/red-64x48.h264")) {
                media = in.readAllBytes();
            }
            exchange.sendResponseHeaders(200, 0);  // HTTP/1.0 request: the body runs until the connection closes
            OutputStream out = exchange.getResponseBody();
            ByteBuffer header = ByteBuffer.allocate(46).order(ByteOrder.LITTLE_ENDIAN);
            header.put("blue".getBytes()).putInt(10, 64).putInt(14, 48).position(22);
            header.put("H264".getBytes());
            out.write(header.array());
            List<byte[]> frames = new ArrayList<>();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            for (int start = 0; start < media.length; ) {
                int next = start + 3;
                while (next + 3 <= media.length && !(media[next] == 0 && media[next + 1] == 0 && media[next + 2] == 1)) next++;
                int end = next + 3 <= media.length ? (media[next - 1] == 0 ? next - 1 : next) : media.length;
                frame.write(media, start, end - start);
                int type = media[start + (media[start + 2] == 1 ? 3 : 4)] & 0x1f;
                if (type == 1 || type == 5) {  // a slice ends the access unit
                    frames.add(frame.toByteArray());
                    frame.reset();
                }
                start = end;
            }
            for (int i = 0; ; i = (i + 1) % frames.size()) {
                byte[] block = ByteBuffer.allocate(23).put("Blue".getBytes()).put((byte) 0).position(19)
                        .putInt(frames.get(i).length).array();
                out.write(block);
                out.write(frames.get(i));
                out.flush();
                Thread.sleep(100);
            }
        }

        private static String md5(String text) throws Exception {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        }
    }
}
