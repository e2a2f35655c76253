package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.EventsActivity;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

import java.io.InputStream;
import java.text.DateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.camera.OnvifCameraServer;
import standin.camera.RtspCameraServer;

/** An ONVIF camera (vendor "(ONVIF)", model "Profile S") opened in the live view: the app asks the camera's SOAP services for its stream and plays it;
 * then Events, switched to Cloud, searches the recordings of the camera (its search service, learnt in the live view)
 * and lists the clip its replay service plays, reading its thumbnail's key frame from the replay stream. */
@RunWith(RobolectricTestRunner.class)
public class OnvifLiveViewTest {
    @Test
    public void onvifCameraPlaysInLiveView() throws Exception {
        byte[] media;
        try (InputStream in = getClass().getResourceAsStream("/media/red-64x48.h264")) {
            media = in.readAllBytes();
        }
        try (RtspCameraServer rtsp = new RtspCameraServer(media, "admin", "secret");
             OnvifCameraServer onvif = new OnvifCameraServer("admin", "secret", rtsp.url())) {
            Context context = RuntimeEnvironment.getApplication();
            // the phone is on Wi-Fi
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
            CamerasDatabase cameras = CamerasDatabase.getInstance(context);
            CameraSettings settings = new CameraSettings();
            settings.cameraId = cameras.generateUniqueId();
            settings.name = "Hall";
            settings.manufacturer = "(ONVIF)";
            settings.profile = "Profile S";
            settings.streamFormat = CameraSettings.PROTOCOL_RTSP_TCP;   // the protocol picked in its settings
            settings.host = "127.0.0.1";
            settings.httpPort = onvif.getPort();
            settings.rtspPort = rtsp.port();
            settings.username = "admin";
            settings.password = "secret";
            assertTrue(cameras.addCamera(settings, true));

            Intent intent = new Intent(context, LiveViewActivity.class).putExtra(LiveViewActivity.EXTRA_CAMERA_ID, settings.cameraId);
            ActivityController<LiveViewActivity> controller = Robolectric.buildActivity(LiveViewActivity.class, intent).setup();
            ImageLayout tile = controller.get().findViewById(R.id.video1);
            Bitmap picture = null;
            for (int i = 0; i < 200 && (picture == null || picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) != 0xffff0000); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                Drawable shown = tile.getBitmapView().getDrawable();
                picture = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            }
            assertTrue(onvif.getActions().toString(), onvif.getActions().contains("GetStreamUri"));
            // the RTSP stand-in's red H.264 picture, decoded and shown in the tile
            assertNotNull(picture);
            assertEquals(0xffff0000, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
            for (int i = 0; i < 200 && !onvif.getActions().contains("GetServices"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            controller.pause().stop().destroy();

            ActivityController<EventsActivity> events = Robolectric.buildActivity(EventsActivity.class, new Intent(context, EventsActivity.class)).setup().visible();
            events.get().findViewById(R.id.chipType).performClick();
            ShadowLooper.idleMainLooper();
            ListView types = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            types.performItemClick(types.getChildAt(1), 1, types.getItemIdAtPosition(1));   // Cloud
            for (int i = 0; i < 200 && !onvif.getActions().contains("FindEvents"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(onvif.getActions().toString(), onvif.getActions().contains("FindEvents"));
            // the stand-in's motion clip of recording "rec0" (10:00:00 to 10:00:30 UTC, widened by the app) is listed once
            // the replay service gives its address; the Cloud list is the container's top view
            ViewGroup container = events.get().findViewById(R.id.container);
            RecyclerView list = container.getChildAt(container.getChildCount() - 1).findViewById(android.R.id.list);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < 200 && rows.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                for (int c = 0; c < list.getChildCount(); c++) {
                    View row = list.getChildAt(c);
                    if (row.findViewById(android.R.id.text2) != null) {
                        rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " "
                                + ((TextView) row.findViewById(android.R.id.text2)).getText());
                    }
                }
            }
            String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date.from(Instant.parse("2026-12-01T09:59:55Z")));
            assertEquals(Collections.singletonList(time + " 1:05"), rows);
            // its thumbnail's key frame is read from the replay stream (Robolectric has no H.264 decoder to show it)
            boolean keyFrame = false;
            for (int i = 0; i < 200 && !keyFrame; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                keyFrame = ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("[ONVIF Thumbnail] Key frame"));
            }
            assertTrue(keyFrame);
            events.pause().stop().destroy();
        }
    }
}
