package unnamed;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A camera of the app's own web server model over https asks a server with a self-signed certificate for its events only while untrusted certificates are allowed. */
@RunWith(RobolectricTestRunner.class)
public class WebServerEventListTest {

    @Test
    public void withUntrustedCertificatesNotAllowedTheListIsNotAskedOfAnUntrustedServer() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream is = getClass().getResourceAsStream("/smtp-standin.p12")) { keys.load(is, "standin".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] out = "{\"data\":[{\"video\":\"/v/1.mp4\",\"image\":\"/i/1.jpg\",\"time\":1000,\"duration\":5}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            DefaultSettings.getInstance(context).cleanupEnabled = false;  // App security: untrusted SSL certificates not allowed
            CameraSettings settings = new CameraSettings();
            settings.host = "127.0.0.1";
            settings.httpPort = server.getAddress().getPort();
            settings.protocol = 1;  // https
            settings.username = "admin";
            settings.password = "secret";
            TinyCamWebServerSource source = new TinyCamWebServerSource();
            source.configure(context, settings, null, 0);

            try {
                source.getRecordings(0L, 2000L);
            } catch (Exception refused) {
                // the certificate is not trusted: no list
            }
            assertTrue(requests.toString(), requests.isEmpty());
        } finally {
            server.stop(0);
        }
    }
}
