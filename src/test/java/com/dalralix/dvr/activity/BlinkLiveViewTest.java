package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;

import com.dalralix.dvr.database.CamerasDatabase;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

/**
 * A Blink camera in live view signs in (OAuth, as BlinkCloudCameraListTest), finds the camera on
 * its homescreen, asks the camera's live view on its network (the Blink stand-in on 127.0.0.1) and opens the rtsps
 * stream it is given (CloudStandIn.tlsStreamServer).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)  // the stream's TLS on the JVM's own provider (CloudStandIn.tlsStreamServer)
public class BlinkLiveViewTest {
    private ActivityController<LiveViewActivity> liveView;

    @BeforeClass
    public static void streamTls() {
        CloudStandIn.streamTls();  // before the class's first TLS use: a failed stream's socket reads the settings too
    }

    @After
    public void tearDown() {
        if (liveView != null) liveView.pause().stop().destroy();
        CamerasDatabase.instance = null;
    }

    @Test
    public void liveViewAsksTheCamerasLiveView() throws Exception {
        List<String> stream = Collections.synchronizedList(new ArrayList<>());
        int port = CloudStandIn.tlsStreamServer(stream);
        CloudStandIn blink = new CloudStandIn((exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            return path.equals("/api/v3/accounts/43/homescreen") ? "{\"cameras\":[{\"name\":\"Drive\",\"id\":9,\"network_id\":5}]}"
                    : path.equals("/api/v6/accounts/43/networks/5/cameras/9/liveview")
                    ? "{\"server\":\"rtsps://127.0.0.1:" + port + "/live\",\"command_id\":1}"
                    : BlinkCloudCameraListTest.oauth(exchange, body, "at3", 43);
        });
        try {
            CloudStandIn.linkAccount("Blink", "live@example.com", "secret");
            liveView = CloudStandIn.openLiveView("Blink", "9");
            assertEquals("POST /api/v6/accounts/43/networks/5/cameras/9/liveview {\"intent\":\"liveview\",\"motion_event_start_time\":null}",
                    blink.awaitRequest("POST /api/v6/accounts/43/networks/5/cameras/9/liveview "));
            LiveViewActivityTest.waitFor(() -> !stream.isEmpty());
            assertEquals("OPTIONS rtsps://127.0.0.1:" + port + "/live RTSP/1.0", stream.get(0));
        } finally {
            blink.server.stop(0);
        }
    }

    /** A stream that cannot be opened waits before the next try instead of asking for the live view again at once. */
    @Test
    public void failedStreamWaitsBeforeTheNextTry() throws Exception {
        asksForTheLiveViewOnceIn2s("rtsps://127.0.0.1:%d/live");
    }

    /** The same for an IMMIS stream. */
    @Test
    public void failedImmisStreamWaitsBeforeTheNextTry() throws Exception {
        asksForTheLiveViewOnceIn2s("immis://127.0.0.1:%d/G8T1__9?client_id=7");
    }

    /** Opens the live view of a camera whose stream server (the format given, at a closed port) can't be reached. */
    private void asksForTheLiveViewOnceIn2s(String server) throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        CloudStandIn blink = new CloudStandIn((exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            return path.equals("/api/v3/accounts/43/homescreen") ? "{\"cameras\":[{\"name\":\"Drive\",\"id\":9,\"network_id\":5}]}"
                    : path.equals("/api/v6/accounts/43/networks/5/cameras/9/liveview")
                    ? "{\"server\":\"" + String.format(server, port) + "\",\"command_id\":1}"
                    : BlinkCloudCameraListTest.oauth(exchange, body, "at3", 43);
        });
        try {
            CloudStandIn.linkAccount("Blink", "live@example.com", "secret");
            liveView = CloudStandIn.openLiveView("Blink", "9");
            String liveViewRequest = "POST /api/v6/accounts/43/networks/5/cameras/9/liveview ";
            blink.awaitRequest(liveViewRequest);
            Thread.sleep(2000);
            assertEquals(1, blink.requests.stream().filter(r -> r.startsWith(liveViewRequest)).count());
        } finally {
            blink.server.stop(0);
        }
    }

    /** The live view command is polled while the server says it is still running, and marked done once it has ended. */
    @Test
    public void runningCommandIsPolledUntilItEnds() throws Exception {
        ServerSocket immis = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));  // accepts and stays silent
        List<Socket> held = Collections.synchronizedList(new ArrayList<>());
        Thread accept = new Thread(() -> {
            try {
                while (true) held.add(immis.accept());
            } catch (Exception e) {
                // closed
            }
        });
        accept.setDaemon(true);
        accept.start();
        AtomicInteger polls = new AtomicInteger();
        CloudStandIn blink = new CloudStandIn((exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            return path.equals("/api/v3/accounts/43/homescreen") ? "{\"cameras\":[{\"name\":\"Drive\",\"id\":9,\"network_id\":5}]}"
                    : path.equals("/api/v6/accounts/43/networks/5/cameras/9/liveview")
                    ? "{\"server\":\"immis://127.0.0.1:" + immis.getLocalPort() + "/G8T1__9?client_id=7\",\"command_id\":1,\"polling_interval\":1}"
                    : path.equals("/network/5/command/1")
                    ? "{\"status_code\":908,\"commands\":[{\"id\":1,\"state_condition\":\"" + (polls.incrementAndGet() == 1 ? "running" : "done") + "\"}]}"
                    : BlinkCloudCameraListTest.oauth(exchange, body, "at3", 43);
        });
        try {
            CloudStandIn.linkAccount("Blink", "live@example.com", "secret");
            liveView = CloudStandIn.openLiveView("Blink", "9");
            blink.awaitRequest("POST /network/5/command/1/done/ ");
            assertEquals(2, blink.requests.stream().filter(r -> r.startsWith("GET /network/5/command/1 ")).count());
        } finally {
            blink.server.stop(0);
            immis.close();
            for (Socket socket : held) socket.close();
        }
    }
}
