package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.preference.PreferenceFragmentCompat;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.camera.HttpCameraServer;
import unnamed.CameraConfigStore;

/**
 * The Tenvis JPT3815W 2014 (added from the model search): in its live-view tile, listen and talk
 * open over the camera's MO_O / MO_V protocol on its web port, after the protocol's login, and the
 * microphone's talk audio reaches the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class TenvisAudioTest {
    private HttpCameraServer camera;
    private ActivityController<LiveViewActivity> liveView;

    @After
    public void tearDown() throws Exception {
        if (liveView != null) liveView.pause().stop().destroy();
        if (camera != null) camera.close();
        CamerasDatabase.instance = null;
        AppSettings.instance = null;
    }

    @Test
    public void listenAndTalkOpenOverTheMoProtocol() throws Exception {
        camera = new HttpCameraServer("admin", "secret", false);
        ImageLayout tile = openTile();

        tile.findViewById(R.id.audio_receiving).performClick();
        LiveViewActivityTest.waitFor(() -> camera.getListenBytes() > 8000);
        assertTrue(camera.getCommands().toString(), camera.getListenBytes() > 8000);
        assertTrue(camera.getCommands().toString(), camera.getCommands().contains("MO_O 2"));  // the login
        assertTrue(camera.getCommands().toString(), camera.getCommands().contains("MO_O 8"));  // listen
        assertEquals(0, camera.getUnauthorizedCount());

        tile.findViewById(R.id.audio_send_voice).performClick();
        LiveViewActivityTest.waitFor(() -> camera.getTalkBytes() > 1000);
        assertTrue(camera.getCommands().toString(), camera.getCommands().contains("MO_O 11"));  // talk
        assertTrue(camera.getCommands().toString(), camera.getTalkBytes() > 1000);  // the microphone's audio
    }

    /** A state packet from the camera while listening is read, and the connection goes on. */
    @Test
    public void statePacketWhileListeningKeepsTheConnection() throws Exception {
        camera = new HttpCameraServer("admin", "secret", false);
        camera.sendMoState();
        ImageLayout tile = openTile();

        tile.findViewById(R.id.audio_receiving).performClick();
        LiveViewActivityTest.waitFor(() -> camera.getListenBytes() > 8000);
        assertTrue(camera.getCommands().toString(), camera.getListenBytes() > 8000);
        assertEquals(camera.getCommands().toString(), 1, camera.getCommands().stream().filter("MO_O 2"::equals).count());  // one login
    }

    private ImageLayout openTile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        ActivityController<CameraPrefActivity> prefs = CatalogueCamera.search("tenvis jpt3815w", "Tenvis", null);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                prefs.get().getSupportFragmentManager().findFragmentById(R.id.container);
        CatalogueCamera.set(fragment, CameraConfigStore.hostnameKey(0), "127.0.0.1");
        CatalogueCamera.set(fragment, CameraConfigStore.portKey(0), String.valueOf(camera.getPort()));
        CatalogueCamera.set(fragment, CameraConfigStore.usernameKey(0), "admin");
        CatalogueCamera.set(fragment, CameraConfigStore.passwordKey(0), "secret");
        prefs.pause().stop().destroy();

        CamerasDatabase.instance = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.live_view_button).performClick();
        liveView = Robolectric.buildActivity(LiveViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
        return liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
    }
}
