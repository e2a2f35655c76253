package com.dalralix.dvr.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.ManageCamerasActivity;
import com.dalralix.dvr.activity.ScannerActivity;
import com.dalralix.dvr.database.CamerasDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import com.sun.net.httpserver.HttpServer;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import unnamed.ScanGroup;
import unnamed.ScannerFragment;

/** LAN mode: a refused range leaves Scan ready to ask again; the IP range typed in the dialog is probed, its hosts are listed, and the chosen one is added on the port found open; a UPnP camera answering the search is listed from its description. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // tall enough that the drawer lays out its "Scan network" row
public class LanRangeScanTest {

    private static View row(RecyclerView list, String prefix) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(android.R.id.text1);
            if (text != null && text.getText().toString().startsWith(prefix)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + prefix);
    }

    @Test
    public void typedRangeIsScannedAndChosenHostAdded() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CamerasDatabase.instance = null;
        ScannerFragment.scanGroups.clear();   // the scanner's static result lists outlive other tests' scans
        ScannerFragment.knownCameraKeys.clear();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        AtomicInteger accepts = new AtomicInteger();
        try (ServerSocket camera = new ServerSocket(8080, 50, InetAddress.getByName("127.0.0.1"))) {   // a camera's web port
            Thread server = new Thread(() -> {
                try { while (true) { camera.accept().close(); accepts.incrementAndGet(); } } catch (Exception closed) { }
            });
            server.setDaemon(true);
            server.start();

            ActivityController<ManageCamerasActivity> manager = Robolectric.buildActivity(ManageCamerasActivity.class).setup().visible();
            RecyclerView drawer = manager.get().findViewById(R.id.drawer);
            row(drawer, "Scan network").performClick();
            Intent intent = shadowOf(manager.get()).getNextStartedActivity();
            ActivityController<ScannerActivity> scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().visible();
            ScannerActivity activity = scanner.get();
            ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(2, 0);   // "show unknown"
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);   // the first scan starts by itself: no interface, so the range dialog

            int[] fields = {R.id.ip_from_1, R.id.ip_from_2, R.id.ip_from_3, R.id.ip_from_4, R.id.ip_to_4};
            AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
            String[] partial = {"127", "0", "0", "", "3"};   // no last octet: the range is refused
            for (int i = 0; i < fields.length; i++) ((EditText) refused.findViewById(fields[i])).setText(partial[i]);
            refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            View scan = activity.findViewById(R.id.scan);
            scan.performClick();   // no scan ran, so Scan asks for the range again
            ShadowLooper.idleMainLooper();
            assertTrue(scan.isEnabled());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotSame(refused, dialog);
            String[] typed = {"127", "0", "0", "1", "3"};   // 127.0.0.1 - 127.0.0.3
            for (int i = 0; i < fields.length; i++) ((EditText) dialog.findViewById(fields[i])).setText(typed[i]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            for (int i = 0; i < 3000 && ScannerFragment.scanGroups.size() < 3; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(3, ScannerFragment.scanGroups.size());
            assertTrue(accepts.get() > 0);
            RecyclerView list = activity.findViewById(android.R.id.list);
            row(list, "127.0.0.1 [MAC: ").performClick();
            activity.findViewById(R.id.add).performClick();
            ShadowLooper.idleMainLooper();
            scanner.pause().stop().destroy();
            manager.pause().stop().destroy();
        }

        CamerasDatabase.instance = null;   // read back what was saved
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        assertEquals("127.0.0.1", db.cameras.get(db.cameras.size() - 1).getCameraSettings().host);
        assertEquals(8080, db.cameras.get(db.cameras.size() - 1).getCameraSettings().httpPort);   // the port found open
    }

    @Test
    public void upnpCameraWithMixedCaseDescriptionPathIsListed() throws Exception {
        CamerasDatabase.instance = null;
        ScannerFragment.scanGroups.clear();
        ScannerFragment.knownCameraKeys.clear();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        for (int i = 0; i < 100; i++) {   // another scan's UPnP listener may still hold its port
            try (DatagramSocket free = new DatagramSocket(1901)) { break; } catch (BindException held) { Thread.sleep(100); }
        }
        // A UPnP camera: its description lies at a path with capitals, which the reply's LOCATION names.
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        web.createContext("/Upnp/Device.xml", exchange -> {
            byte[] xml = ("<root><device><friendlyName>Porch</friendlyName><manufacturer>Axis</manufacturer>"
                    + "<modelName>P14 Series</modelName><presentationURL>http://127.0.0.9:8081/</presentationURL></device></root>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, xml.length);
            exchange.getResponseBody().write(xml);
            exchange.close();
        });
        web.start();
        DatagramSocket camera = new DatagramSocket(1900, InetAddress.getByName("127.0.0.1"));   // the search's blank address resolves here
        Thread answer = new Thread(() -> {
            byte[] reply = ("HTTP/1.1 200 OK\r\nLOCATION: http://127.0.0.1:" + web.getAddress().getPort() + "/Upnp/Device.xml\r\n"
                    + "ST: upnp:rootdevice\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            try {
                DatagramPacket search = new DatagramPacket(new byte[8192], 8192);
                camera.receive(search);
                for (int i = 0; i < 5; i++) {   // the app listens once its search has gone out
                    Thread.sleep(200);
                    camera.send(new DatagramPacket(reply, reply.length, search.getSocketAddress()));
                }
            } catch (Exception closed) {
            }
        });
        answer.start();
        try {
            ActivityController<ManageCamerasActivity> manager = Robolectric.buildActivity(ManageCamerasActivity.class).setup().visible();
            row(manager.get().findViewById(R.id.drawer), "Scan network").performClick();
            Intent intent = shadowOf(manager.get()).getNextStartedActivity();
            ActivityController<ScannerActivity> scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().visible();
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            int[] fields = {R.id.ip_from_1, R.id.ip_from_2, R.id.ip_from_3, R.id.ip_from_4, R.id.ip_to_4};
            String[] typed = {"127", "0", "0", "1", "1"};
            for (int i = 0; i < fields.length; i++) ((EditText) dialog.findViewById(fields[i])).setText(typed[i]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            ScanGroup found = null;
            for (int i = 0; i < 4000 && found == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
                for (ScanGroup group : ScannerFragment.scanGroups) if ("127.0.0.9".equals(group.first)) found = group;
            }
            assertTrue("UPnP camera not listed", found != null);
            assertEquals("Porch", found.second.get(0).name);
            scanner.pause().stop().destroy();
            manager.pause().stop().destroy();
        } finally {
            camera.close();
            web.stop(0);
        }
    }
}
