package com.dalralix.dvr.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.ScannerActivity;
import com.dalralix.dvr.database.CamerasDatabase;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CameraEntry;

/** The first-run intro scans the LAN, offers the scanner for found cameras and imports the sample cameras. */
@RunWith(RobolectricTestRunner.class)
public class MainIntroTest {

    @Test
    public void lastSlideOffersFoundCamerasAndDoneImportsSamples() throws Exception {
        // An ONVIF camera on the LAN answers the scan's WS-Discovery probe (port 3702; the probe's address is
        // a blank string in the code, which resolves to this machine).
        DatagramSocket camera = new DatagramSocket(3702, InetAddress.getByName("127.0.0.1"));
        Thread answer = new Thread(() -> {
            byte[] match = ("<e:Envelope><e:Body><d:ProbeMatches><d:ProbeMatch><d:Types>dn:NetworkVideoTransmitter</d:Types>"
                    + "<d:Scopes>onvif://www.onvif.org/name/Porch</d:Scopes><d:XAddrs>http://127.0.0.1:8899/onvif/device_service</d:XAddrs>"
                    + "</d:ProbeMatch></d:ProbeMatches></e:Body></e:Envelope>").getBytes(StandardCharsets.UTF_8);
            try {
                DatagramPacket probe = new DatagramPacket(new byte[8192], 8192);
                camera.receive(probe);
                camera.send(new DatagramPacket(match, match.length, probe.getSocketAddress()));
            } catch (Exception closed) {
            }
        });
        answer.start();
        MainIntro intro = Robolectric.buildActivity(MainIntro.class).setup().visible().get();
        assertNotNull(intro.getViewModel().getScanner());
        for (int i = 0; i < 3; i++) {
            intro.findViewById(com.github.appintro.R.id.next).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        CheckBox samples = intro.findViewById(android.R.id.checkbox);
        assertTrue(samples.isChecked());

        // The camera answered the LAN scan: the slide tells so and offers the scanner.
        answer.join(10000);
        camera.close();
        TextView found = intro.findViewById(R.id.intro_found_cameras);
        for (int i = 0; i < 100 && found.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals("1 camera found on your network", found.getText().toString());
        intro.findViewById(R.id.intro_scan_network).performClick();
        assertEquals(ScannerActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        intro.findViewById(com.github.appintro.R.id.done).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(intro.getViewModel().getScanner());
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        CamerasDatabase stored = new CamerasDatabase();
        stored.load(intro);
        List<String> names = new ArrayList<>();
        for (CameraEntry entry : stored.cameras) names.add(entry.getCameraSettings().name);
        assertTrue(names.toString(), names.contains("Sample 1") && names.contains("Sample 2"));
    }

    @Test
    public void skipImportsNothingAndTheLauncherThenGoesOnToLiveView() {
        MainIntro intro = Robolectric.buildActivity(MainIntro.class).setup().visible().get();
        intro.findViewById(com.github.appintro.R.id.skip).performClick();
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        CamerasDatabase stored = new CamerasDatabase();
        stored.load(intro);
        assertTrue(stored.cameras.isEmpty());

        MainActivity launcher = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("com.dalralix.dvr.activity.LiveViewActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
