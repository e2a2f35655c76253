package com.dalralix.dvr.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.dalralix.dvr.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CameraConfigStore;
import unnamed.CameraSettingsFragment2;

/**
 * A Smartz camera (the catalogue's "Smartz" vendor, based on Zmodo) added from the model
 * search signs in to its linked account (the Smartz cloud, a stand-in on 127.0.0.1) and lists the
 * account's cameras in its Camera ID row.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartzCameraIdListTest {

    @Test
    public void linkedAccountSignsInAndListsItsCameras() throws Exception {
        CloudStandIn smartz = new CloudStandIn((exchange, body) -> exchange.getRequestURI().getPath().equals("/api/platform/v1/auth/login")
                ? "{\"access_token\":\"t1\",\"access_server\":{}}"
                : "Bearer t1".equals(exchange.getRequestHeaders().getFirst("Authorization"))
                ? "{\"devices\":[{\"serial\":\"Z1\",\"name\":\"Garage\",\"device_type\":\"1\"},{\"serial\":\"Z2\",\"name\":\"Nursery\"}]}" : "");
        try {
            CloudStandIn.linkAccount("Smartz", "me@example.com", "secret");
            // Added from the model search with the protocol "Cloud" (the linked account), then opened again from the list.
            ActivityController<CameraPrefActivity> prefs = CatalogueCamera.search("smartz", "Smartz", null);
            CatalogueCamera.set((PreferenceFragmentCompat) prefs.get().getSupportFragmentManager().findFragmentById(R.id.container),
                    CameraConfigStore.protocolKey(0), "8");
            prefs.pause().stop().destroy();
            prefs = Robolectric.buildActivity(CameraPrefActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraPrefActivity.class)
                    .putExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", 0)).setup();
            CameraSettingsFragment2 fragment = (CameraSettingsFragment2)
                    prefs.get().getSupportFragmentManager().findFragmentById(R.id.container);
            fragment.executor.shutdown();
            assertTrue(fragment.executor.awaitTermination(30, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();

            ListPreference ids = fragment.findPreference(CameraConfigStore.uidKey(0));
            assertArrayEquals(new CharSequence[] {"Garage", "Nursery"}, ids.getEntries());
            assertArrayEquals(new CharSequence[] {"Z1", "Z2"}, ids.getEntryValues());
            String login = smartz.requests.get(0);
            assertTrue(login, login.startsWith("POST /api/platform/v1/auth/login ")
                    && login.contains("\"email\":\"me@example.com\"") && login.contains("\"password\":\"secret\""));
            assertEquals("GET /api/platform/v1/device ", smartz.requests.get(1));
            prefs.pause().stop().destroy();
        } finally {
            smartz.server.stop(0);
        }
    }
}
