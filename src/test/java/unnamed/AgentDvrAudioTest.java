package unnamed;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Agent DVR: listen (the tile's receive button: onPlaybackRequested, then onReset) reads the channel's microphone from the server. */
@RunWith(RobolectricTestRunner.class)
public class AgentDvrAudioTest {

    @Test
    public void listenReadsTheServersMicrophone() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger served = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            if (uri.startsWith("/audio.wav")) {
                exchange.getResponseHeaders().add("Content-Type", "audio/wav");
                exchange.sendResponseHeaders(200, 0);
                byte[] chunk = new byte[800];
                try {
                    // a streamed WAV: RIFF header (PCM, mono, 8000 Hz, 16 bit), then samples
                    java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                    wav.put("RIFF".getBytes()).putInt(-1).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                            .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(-1);
                    exchange.getResponseBody().write(wav.array());
                    for (int i = 0; i < 100; i++) {
                        exchange.getResponseBody().write(chunk);
                        exchange.getResponseBody().flush();
                        served.addAndGet(chunk.length);
                        Thread.sleep(50);
                    }
                } catch (Exception ignored) {
                    // the app stopped listening
                }
                exchange.close();
                return;
            }
            // no object matches the channel: the microphone is the channel's own object id
            byte[] out = "{\"objectList\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        AgentDvrEvents agent = new AgentDvrEvents.Default();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // the phone is on Wi-Fi
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
            ModelSettings model = VendorsDatabase.get(context).findVendor("iSpyConnect").findModel("Agent DVR");
            CameraSettings settings = new CameraSettings();
            settings.manufacturer = "iSpyConnect";
            settings.profile = "Agent DVR";
            settings.host = "127.0.0.1";
            settings.httpPort = server.getAddress().getPort();
            settings.quality = 4; // the channel's Agent DVR object id
            agent.configure(context, settings, model, 0);

            AtomicInteger frames = new AtomicInteger();
            agent.onPlaybackRequested(new AudioCodecCallbacks() {
                public void onStatus(String status) {}
                public void onClosed() {}
                public void onMessage(String message) {}
                public void onOpened() {}
                public void onVolume(short volume) { frames.incrementAndGet(); }
                public void onAudioFrame(com.dalralix.dvr.audio.codecs.AudioCodecContext c, byte[] d, int o, int l, long t) { frames.incrementAndGet(); }
            }, new ArloErrorHandler() {
                public void onLevelAbove() {}
                public void onLevelBelow() {}
            });
            agent.onReset();
            for (int i = 0; i < 100 && served.get() <= 8000; i++) Thread.sleep(100);
            assertTrue(requests.toString(), requests.contains("/audio.wav?oid=4"));
            assertTrue(String.valueOf(served.get()), served.get() > 8000);
            assertTrue(frames.get() > 0);
        } finally {
            agent.onDisconnect();
            server.stop(0);
        }
    }
}
