package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import com.dalralix.dvr.camera.CommandCloudStorage.MediaSourceHandler;
import com.dalralix.dvr.protocols.tapo.TapoCloudMediaSourceHandler;
import com.dalralix.dvr.protocols.yi.YiMediaSourceHandler;
import com.dalralix.dvr.protocols.zmodo.ZmodoCloudMediaSourceHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import unnamed.MultiRoleHelper;
import unnamed.TsMuxer;

/**
 * Replay for the cloud handlers that take the clip's URL: a vendor cloud stand-in on 127.0.0.1 serves a 64x48 H.264
 * clip in MPEG-TS (four IDR frames), and the media3 source each handler builds is prepared by ExoPlayer. Zmodo's
 * clip format is not in the code: its source fetches the clip with the token and fails plainly.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayHandlersTest {

    @Test
    public void yiCloudClipPlays() throws Exception {
        // As YiAlertSource builds it for an alert: the video URL and the clip's video password.
        try (Served cloud = serve(clip())) {
            assertPlays(new YiMediaSourceHandler(cloud.url, "videoPwd"));
        }
    }

    @Test
    public void tapoCloudClipIsDecryptedAndPlays() throws Exception {
        byte[] key = "0123456789abcdef".getBytes(), iv = "fedcba9876543210".getBytes();
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        try (Served cloud = serve(aes.doFinal(clip()))) {
            // As the handler's CREATOR rebuilds it: URL, then the clip's algorithm, key and IV (Base64).
            assertPlays(new TapoCloudMediaSourceHandler(cloud.url, new MultiRoleHelper("AES-128-CBC",
                    Base64.encodeToString(key, 0), Base64.encodeToString(iv, 0), (byte) 17)));
        }
    }

    @Test
    public void zmodoCloudClipFailsPlainly() throws Exception {
        try (Served cloud = serve(clip())) {
            // As ZmodoCloudCamera builds it for an alert: clip URL, access token, AES key.
            ExoPlayer player = prepare(new ZmodoCloudMediaSourceHandler(cloud.url, "token", "aesKey"), Player.STATE_IDLE);
            assertEquals("Bearer token", cloud.authorization);
            assertEquals("The Zmodo cloud clip format (aesKey) is not in the code", player.getPlayerError().getCause().getMessage());
            player.release();
        }
    }

    private static void assertPlays(MediaSourceHandler handler) throws Exception {
        ExoPlayer player = prepare(handler, Player.STATE_READY);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        Format video = player.getCurrentTracks().getGroups().get(0).getTrackFormat(0);
        assertEquals("video/avc", video.sampleMimeType);
        assertEquals(64, video.width);
        assertEquals(48, video.height);
        player.release();
    }

    private static ExoPlayer prepare(MediaSourceHandler handler, int state) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ExoPlayer player = new ExoPlayer.Builder(app).build();
        player.setMediaSource(handler.createMediaSource(app));
        player.prepare();
        for (int i = 0; i < 500 && player.getPlaybackState() != state; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return player;
    }

    /** The test stream's access units (SPS and PPS go with the first) muxed at 30 fps. */
    private static byte[] clip() throws Exception {
        byte[] h264 = ReplayHandlersTest.class.getResourceAsStream("/media/black-white-64x48.h264").readAllBytes();
        TsMuxer muxer = new TsMuxer(27, 0, false);
        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        ts.write(muxer.header());
        java.util.List<Integer> cuts = new java.util.ArrayList<>();
        for (int i = 0, previous = -1; i + 4 < h264.length; i++) {
            if (h264[i] == 0 && h264[i + 1] == 0 && h264[i + 2] == 0 && h264[i + 3] == 1) {
                int type = h264[i + 4] & 31;
                if (type == 7 || (type == 5 && previous != 8)) cuts.add(i);
                previous = type;
            }
        }
        cuts.add(h264.length);
        for (int f = 0; f + 1 < cuts.size(); f++) {
            byte[] frame = java.util.Arrays.copyOfRange(h264, cuts.get(f), cuts.get(f + 1));
            ts.write(muxer.videoPacket(90000L + 3000L * f, true, frame));
        }
        return ts.toByteArray();
    }

    private static final class Served implements AutoCloseable {
        final HttpServer server;
        final String url;
        volatile String authorization;

        Served(HttpServer server) { this.server = server; url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip"; }

        @Override
        public void close() { server.stop(0); }
    }

    private static Served serve(byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        Served served = new Served(server);
        server.createContext("/", exchange -> {
            served.authorization = exchange.getRequestHeaders().getFirst("Authorization");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return served;
    }
}
