package com.dalralix.dvr.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AccountCredentials;
import unnamed.CameraAccountStore;

/** Test support: a vendor cloud stand-in on 127.0.0.1 (service_host points the code's fixed hosts at it) and the add-cloud-camera dialog. */
final class CloudStandIn {
    interface Reply {
        /** Answers one request: sets headers/status on the exchange; body already read. */
        String answer(HttpExchange exchange, String body) throws IOException;
    }

    final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    final HttpServer server;

    CloudStandIn(Reply reply) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            String answer = reply.answer(exchange, body);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            if (exchange.getResponseCode() == -1) exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("service_host", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    /** Links the vendor's account as the login screen stores it. */
    static void linkAccount(String vendor, String user, String password) throws Exception {
        TestKeyStore.install();
        CameraAccountStore.encryptAndStore(RuntimeEnvironment.getApplication(), vendor, new AccountCredentials(user, password));
    }

    /** Manage cameras -> add cloud camera -> the brand; returns the dialog's rows once one of them is `row`. */
    static String pickBrand(String brand, String row) throws InterruptedException {
        CamerasDatabase.instance = null;
        ManageCamerasActivity activity = Robolectric.buildActivity(ManageCamerasActivity.class).setup().get();
        activity.findViewById(R.id.fab_main).performClick();
        activity.findViewById(R.id.fab_add_cloud_cam).performClick();
        RecyclerView list = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.list);
        String brands = waitForRow(list, brand);
        list.getChildAt(Arrays.asList(brands.split("\\|")).indexOf(brand)).performClick();
        return waitForRow(list, row);
    }

    static String waitForRow(RecyclerView list, String row) throws InterruptedException {
        String rows = "";
        for (int i = 0; i < 400 && !rows.contains(row + "|"); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            list.measure(0, 0);
            list.layout(0, 0, 720, 4000);
            StringBuilder b = new StringBuilder();
            for (int c = 0; c < list.getChildCount(); c++) b.append(((TextView) list.getChildAt(c)).getText()).append('|');
            rows = b.toString();
        }
        return rows;
    }

    /** A cloud camera of the vendor (stored as the add-cloud-camera dialog stores it) shown in live view from the launcher. */
    static ActivityController<LiveViewActivity> openLiveView(String vendor, String uid) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        CameraSettings settings = new CameraSettings();
        settings.cameraId = db.generateUniqueId();
        settings.name = vendor + " " + uid;
        settings.manufacturer = vendor;
        settings.profile = "Camera";
        settings.streamFormat = 8;
        settings.serverUrl = uid;
        assertTrue(db.addCamera(settings, true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.live_view_button).performClick();
        return Robolectric.buildActivity(LiveViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
    }

    /**
     * The camera's stream server as the Arlo and Blink streams reach it (CameraWorkerThread.createTlsSocket): TLS on
     * 127.0.0.1 (the stand-in certificate smtp-standin.p12, which the test JVM then trusts), each connection's first
     * line added to `lines`. The streams ask the context named "TLSv1" for the one cipher suite
     * TLS_RSA_WITH_AES_128_CBC_SHA256: this JVM's TLS under Robolectric (Conscrypt) has no such suite, and its own TLS
     * (SunJSSE) disables TLS_RSA_* by default and speaks only TLS 1.0 under that name, where no SHA-256 suite exists. So
     * the test class runs on SunJSSE (Robolectric's ConscryptMode OFF), the set-up allows TLS_RSA_* (security property
     * jdk.tls.disabledAlgorithms, read at the JVM's first TLS use; each test class has its own JVM) and, as on the
     * phones, "TLSv1" names a context that also speaks TLS 1.2. The JDK's default host name verifier, which the streams
     * then ask, refuses every host; here it checks the certificate's names, as Android's does.
     */
    static int tlsStreamServer(List<String> lines) throws Exception {
        streamTls();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = CloudStandIn.class.getResourceAsStream("/smtp-standin.p12")) { keys.load(in, "standin".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLSv1.2", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(0, 4, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (SSLSocket socket = (SSLSocket) server.accept()) {
                    lines.add(new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine());
                } catch (IOException e) {
                    // the next connection
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    /** The streams' TLS set-up of tlsStreamServer; a test class calls it first when a stream may use TLS before the server starts. */
    static void streamTls() {
        Security.setProperty("jdk.tls.disabledAlgorithms", Security.getProperty("jdk.tls.disabledAlgorithms").replace("TLS_RSA_*,", ""));
        Security.insertProviderAt(new Provider("StreamTls", "1", "TLSv1 as a TLS 1.2 context") {{
            putService(new Service(this, "SSLContext", "TLSv1", Tls12Context.class.getName(), null, null) {
                @Override public Object newInstance(Object ignored) { return new Tls12Context(); }
            });
        }}, 1);
        String store = CloudStandIn.class.getResource("/smtp-standin.p12").getPath();
        System.setProperty("javax.net.ssl.trustStore", store);
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
            try {
                for (List<?> name : ((X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames()) {
                    if (host.equalsIgnoreCase(String.valueOf(name.get(1)))) return true;
                }
            } catch (Exception e) {
                // no names: not verified
            }
            return false;
        });
    }

    /** SunJSSE's TLS 1.2 context under the name "TLSv1" (see tlsStreamServer). */
    static final class Tls12Context extends SSLContextSpi {
        private final SSLContext tls;

        Tls12Context() {
            try {
                tls = SSLContext.getInstance("TLSv1.2", "SunJSSE");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom random) throws java.security.KeyManagementException { tls.init(km, tm, random); }
        @Override protected SSLSocketFactory engineGetSocketFactory() { return tls.getSocketFactory(); }
        @Override protected SSLServerSocketFactory engineGetServerSocketFactory() { return tls.getServerSocketFactory(); }
        @Override protected SSLEngine engineCreateSSLEngine() { return tls.createSSLEngine(); }
        @Override protected SSLEngine engineCreateSSLEngine(String host, int port) { return tls.createSSLEngine(host, port); }
        @Override protected SSLSessionContext engineGetServerSessionContext() { return tls.getServerSessionContext(); }
        @Override protected SSLSessionContext engineGetClientSessionContext() { return tls.getClientSessionContext(); }
    }

    /** The first request starting with `start`, waited for while the screen runs (the main looper kept idle); "" if none came. */
    String awaitRequest(String start) throws InterruptedException {
        LiveViewActivityTest.waitFor(() -> requests.stream().anyMatch(r -> r.startsWith(start)));
        return requests.stream().filter(r -> r.startsWith(start)).findFirst().orElse("");
    }
}
