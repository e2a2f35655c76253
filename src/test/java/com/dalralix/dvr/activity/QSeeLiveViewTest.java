package com.dalralix.dvr.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalralix.dvr.R;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Q-See DVRs (catalogue models "DVR Media Port", ProxyRenderer, and "QT426", ProxyDecoder): added from the model
 * search, shown in the live view; each speaks its binary protocol on the DVR's media port to a device stand-in here.
 */
@RunWith(RobolectricTestRunner.class)
public class QSeeLiveViewTest {
    private ActivityController<LiveViewActivity> liveView;
    private ServerSocket device;

    @After
    public void tearDown() throws Exception {
        if (liveView != null) liveView.pause().stop().destroy();
        if (device != null) device.close();
        CamerasDatabase.instance = null;
    }

    /** The stand-in's H.264 access units (red, 64 x 48), each with its parameter sets before it. */
    private static List<byte[]> accessUnits() throws Exception {
        byte[] h264;
        try (InputStream in = QSeeLiveViewTest.class.getResourceAsStream("/media/red-64x48.h264")) {
            h264 = in.readAllBytes();
        }
        List<byte[]> units = new ArrayList<>();
        ByteArrayOutputStream unit = new ByteArrayOutputStream();
        int start = 0;
        for (int i = 4; i <= h264.length; i++) {
            boolean next = i == h264.length || (h264[i] == 0 && h264[i + 1] == 0 && h264[i + 2] == 0 && h264[i + 3] == 1);
            if (!next) continue;
            unit.write(h264, start, i - start);
            int type = h264[start + 4] & 0x1f;
            if (type == 1 || type == 5) {
                units.add(unit.toByteArray());
                unit.reset();
            }
            start = i;
            i += 3;
        }
        return units;
    }

    @Test
    public void dvrMediaPortPlaysAndPans() throws Exception {
        List<byte[]> units = accessUnits();
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        device = new ServerSocket(0, 4, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!device.isClosed()) {
                try {
                    Socket socket = device.accept();
                    new Thread(() -> serveMediaPort(socket, units, seen)).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();

        CatalogueCamera.add("Media Port", 80, device.getLocalPort(), (short) 4, "admin", "dvrpass");
        liveView = CatalogueCamera.openLiveView();
        ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
        LiveViewActivityTest.waitFor(() -> {
            Bitmap shown = CatalogueCamera.shown(tile);
            return shown != null && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == 0xffff0000;
        });
        assertTrue(seen.toString(), seen.contains("start dvrpass"));
        Bitmap shown = CatalogueCamera.shown(tile);
        assertNotNull(shown);
        assertEquals(0xffff0000, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        tile.findViewById(R.id.btn_pan_tilt).performClick();
        LiveViewActivityTest.waitFor(() -> tile.findViewById(R.id.ptz_left) != null);
        View left = tile.findViewById(R.id.ptz_left);
        long now = SystemClock.uptimeMillis();
        left.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 5, 5, 0));
        LiveViewActivityTest.waitFor(() -> seen.contains("control 20"));
        // MOVE_REL_LEFT is the DVR's command 3, the stop 20.
        assertTrue(seen.toString(), seen.contains("control 3"));
        assertTrue(seen.toString(), seen.contains("control 20"));
    }

    /** One connection to the DVR's media port: a 500-byte request, a start (video follows) or a PTZ command. */
    private static void serveMediaPort(Socket socket, List<byte[]> units, List<String> seen) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] request = new byte[500];
            in.readFully(request);
            out.write(new byte[]{0x10, 0, 0, 0, 0, 0, 0, 0});
            out.flush();
            if (request[7] == 24) {
                seen.add("control " + request[24]);
                return;
            }
            int end = 72;
            while (request[end] != 0) end++;
            seen.add("start " + new String(request, 72, end - 72, StandardCharsets.US_ASCII));
            for (int n = 0; ; n = (n + 1) % units.size()) {
                byte[] unit = units.get(n);
                byte[] header = new byte[32];
                header[4] = 'H';
                header[5] = '2';
                header[6] = '6';
                header[7] = '4';
                header[8] = (byte) (unit.length >> 8);
                header[9] = (byte) unit.length;
                header[12] = 8;
                out.write(header);
                out.write(unit);
                out.write(new byte[(8 - unit.length % 8) % 8]);
                out.flush();
                Thread.sleep(40);
            }
        } catch (Exception e) {
            // the app closed the connection
        }
    }

    @Test
    public void qt426SendsItsLogin() throws Exception {
        List<byte[]> logins = Collections.synchronizedList(new ArrayList<>());
        device = new ServerSocket(0, 4, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!device.isClosed()) {
                try (Socket s = device.accept()) {
                    OutputStream out = s.getOutputStream();
                    byte[] greeting = new byte[64];
                    System.arraycopy("head".getBytes(StandardCharsets.US_ASCII), 0, greeting, 0, 4);
                    out.write(greeting);
                    out.flush();
                    byte[] login = new byte[144];
                    new DataInputStream(s.getInputStream()).readFully(login);
                    logins.add(login);
                    // The login's answer: 32 bytes of data after an 8-byte header, the login's own 4-byte
                    // mark and the length (big-endian).
                    byte[] answer = new byte[8 + 32];
                    System.arraycopy(login, 0, answer, 0, 4);
                    answer[7] = 32;
                    out.write(answer);
                    out.flush();
                    s.getInputStream().read();
                } catch (Exception e) {
                    // the app closed the connection
                }
            }
        });
        accept.setDaemon(true);
        accept.start();

        CatalogueCamera.add("QT426", 80, device.getLocalPort(), (short) 4, "viewer", "qtpass");
        liveView = CatalogueCamera.openLiveView();
        LiveViewActivityTest.waitFor(() -> !logins.isEmpty());
        assertTrue(!logins.isEmpty());
        byte[] login = logins.get(0);
        assertArrayEquals("viewer".getBytes(StandardCharsets.US_ASCII), Arrays.copyOfRange(login, 32, 38));
        assertArrayEquals("qtpass".getBytes(StandardCharsets.US_ASCII), Arrays.copyOfRange(login, 68, 74));
    }
}
