package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.tutk.IOTC.IOTCAPIs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import com.dalralix.dvr.database.CamerasDatabase;

/**
 * A "(P2P) TUTK" camera in live view opens a TUTK session (the IOTC stand-in reaches the device at its
 * host setting, here a device stand-in on 127.0.0.1): connect to its UID, AV client start with its user and password, then the stream's IO controls
 * (init 511, start 800, listen 768, stream info 808).
 */
@RunWith(RobolectricTestRunner.class)
public class TutkLiveViewTest {
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() {
        if (liveView != null) liveView.pause().stop().destroy();
        CamerasDatabase.instance = null;
    }

    private static void answer(DataOutputStream out, char op, int result) throws Exception {
        out.writeInt(5);
        out.writeByte(op);
        out.writeInt(result);
        out.flush();
    }

    @Test
    public void liveViewOpensTheTutkSession() throws Exception {
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        ServerSocket device = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try (Socket socket = device.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    DataInputStream body = new DataInputStream(new java.io.ByteArrayInputStream(frame));
                    char op = (char) body.readByte();
                    if (op == 'C') { seen.add("connect " + body.readUTF()); answer(out, 'c', 0); }
                    else if (op == 'A') { body.readInt(); seen.add("av " + body.readUTF() + "/" + body.readUTF()); answer(out, 'a', 0); }
                    else if (op == 'I') seen.add("io " + body.readInt());
                }
            } catch (Exception e) {
                // the app closed the session
            }
        });
        thread.setDaemon(true);
        thread.start();
        IOTCAPIs.deviceHost = "127.0.0.1";
        IOTCAPIs.devicePort = device.getLocalPort();
        try {
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            CamerasDatabase db = CamerasDatabase.getInstance(RuntimeEnvironment.getApplication());
            CameraSettings settings = new CameraSettings();
            settings.cameraId = db.generateUniqueId();
            settings.name = "Shed";
            settings.manufacturer = "(P2P)";
            settings.profile = "TUTK";
            settings.serverUrl = "TUTKUID0000000000001";
            settings.username = "viewer";
            settings.password = "pw";
            assertTrue(db.addCamera(settings, true));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.live_view_button).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            liveView = Robolectric.buildActivity(LiveViewActivity.class, next).setup().visible();
            LiveViewActivityTest.waitFor(() -> seen.size() >= 6);
            // the settings' UID field, then the AV login with its user and password
            assertEquals(seen.toString(), List.of("connect TUTKUID0000000000001", "av viewer/pw"), seen.subList(0, 2));
            assertEquals(seen.toString(), List.of("io 511", "io 800", "io 768", "io 808"), seen.subList(2, 6));
        } finally {
            device.close();
        }
    }
}
