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
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import unnamed.ScannerFragment;

/** LAN mode: a refused range leaves Scan ready to ask again; the IP range typed in the dialog is probed, its hosts are listed, and the chosen one is added on the port found open. */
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
}
