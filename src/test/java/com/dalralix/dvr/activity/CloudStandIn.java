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

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

    /** The first request starting with `start`, waited for while the screen runs (the main looper kept idle); "" if none came. */
    String awaitRequest(String start) throws InterruptedException {
        LiveViewActivityTest.waitFor(() -> requests.stream().anyMatch(r -> r.startsWith(start)));
        return requests.stream().filter(r -> r.startsWith(start)).findFirst().orElse("");
    }
}
