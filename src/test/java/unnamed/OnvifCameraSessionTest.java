package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.camera.OnvifCameraServer;

/** An ONVIF camera's session learns its services, profile, stream, PTZ presets and imaging from a SOAP camera on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class OnvifCameraSessionTest {
    private static CameraSettings camera(int port, String user, String password) {
        CameraSettings settings = new CameraSettings();
        settings.name = "Hall";
        settings.manufacturer = "(ONVIF)";
        settings.profile = "Profile S";
        settings.host = "127.0.0.1";
        settings.httpPort = port;
        settings.rtspPort = 8554;
        settings.username = user;
        settings.password = password;
        return settings;
    }

    @Test
    public void infoRunGathersProfileStreamPtzAndImaging() throws Exception {
        try (OnvifCameraServer server = new OnvifCameraServer("admin", "secret", "rtsp://127.0.0.1:8554/main")) {
            Context context = RuntimeEnvironment.getApplication();
            OnvifCameraSession session = new OnvifCameraSession(context, camera(server.getPort(), "admin", "secret"), null, 0);
            // The info run the live view starts (ensureInfoThread), run here on the test thread.
            new InfoThread(session, (byte) 0).run();

            List<String> actions = server.getActions();
            assertTrue(actions.toString(), actions.containsAll(Arrays.asList("GetSystemDateAndTime", "GetCapabilities",
                    "GetDeviceInformation", "GetProfiles", "GetStreamUri", "GetSnapshotUri", "GetNode", "GetPresets", "GetOptions")));
            assertEquals("http://127.0.0.1:" + server.getPort() + "/onvif/ptz_service", session.ptzInfo.ptzUrl);
            assertEquals("main", session.ptzInfo.profile.key);
            assertEquals("vs0", session.ptzInfo.profile.value);
            assertTrue(session.ptzInfo.hasDefaultContinuousPanTilt);
            assertEquals("rtsp://127.0.0.1:8554/main", session.streamUri);
            assertTrue(session.snapshotUri, session.snapshotUri.endsWith("/snapshot.jpg"));
            ArrayList presets = session.ptzSupportFlags;
            assertEquals(2, presets.size());
            assertEquals("Door", ((PresetEntry) presets.get(0)).name);
            assertEquals("2", ((PresetEntry) presets.get(1)).token);
            assertNotNull(session.deviceInfo);
        }
    }

    @Test
    public void recordingSearchFindsMotionEvents() throws Exception {
        try (OnvifCameraServer server = new OnvifCameraServer("admin", "secret", "rtsp://127.0.0.1:8554/main")) {
            Context context = RuntimeEnvironment.getApplication();
            long end = java.time.Instant.parse("2026-12-01T11:00:00Z").toEpochMilli();
            ArrayList events = OnvifRecordingClient.findEvents(context, camera(server.getPort(), "admin", "secret"),
                    "http://127.0.0.1:" + server.getPort() + "/onvif/search_service", end - 3600_000L, end);
            assertEquals(2, events.size());
            RecordedEvent first = (RecordedEvent) events.get(0);
            assertEquals("rec0", first.recordingToken);
            assertEquals(java.time.Instant.parse("2026-12-01T10:00:00Z").toEpochMilli(), first.timestamp);
            assertEquals("tns1:VideoSource/MotionAlarm", first.topic);
            assertEquals("true", first.dataItems.get("State"));
            // the search is ended once its results are read
            assertTrue(server.getActions().toString(), server.getActions().containsAll(Arrays.asList("FindEvents", "GetEventSearchResults", "EndSearch")));
        }
    }

    @Test
    public void wrongPasswordGetsNoProfiles() throws Exception {
        try (OnvifCameraServer server = new OnvifCameraServer("admin", "secret", "rtsp://127.0.0.1:8554/main")) {
            Context context = RuntimeEnvironment.getApplication();
            OnvifCameraSession session = new OnvifCameraSession(context, camera(server.getPort(), "admin", "wrong"), null, 0);
            new InfoThread(session, (byte) 0).run();
            // Every request is refused (NotAuthorized): the run fails before storing anything.
            assertNull(session.streamUri);
            assertNull(session.ptzInfo);
            assertTrue(server.getActions().contains("GetProfiles"));
        }
    }
}
