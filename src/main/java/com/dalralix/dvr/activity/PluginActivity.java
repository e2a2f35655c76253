/*
 * Hosts a PluginFragment in a drawer activity and feeds it the cameras stored in CamerasDatabase,
 * through a CloudHelper that the activity shares with CloudHelperProvider. onCreate builds that
 * helper, hands it to the fragment together with an empty callbacks listener, and sets up the
 * toolbar and drawer. Each onResume rebuilds the helper's camera list from the database, turning
 * each stored camera's settings into a PluginCamera with host, ports, credentials and stream URL.
 * The menu toggles cloud notifications, or logs out by clearing the saved cloud region and closing
 * the activity.
 */
package com.dalralix.dvr.activity;

import unnamed.ThemeUtils;
import okhttp3.HttpUrl;

import plugin.PluginFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalralix.dvr.R;
import unnamed.CameraWrapper;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.alrotix.cloud.database.CloudSettings;
import unnamed.CameraHelpers;

import java.net.URI;
import java.util.ArrayList;

import unnamed.CameraEntry;

import unnamed.DeviceUtils2;

import cloud.CloudHelper;
import cloud.CloudHelperProvider;

import kotlin.jvm.internal.Intrinsics;

import unnamed.GeometryUtils;

import pluginapi.PluginCallbacks;
import pluginapi.PluginCamera;

import unnamed.ActivityHelper;

import unnamed.DrawerActivity;

import unnamed.Base64Util;

import storage.CloudSettingsLoader;

public class PluginActivity extends DrawerActivity {

    public static final int DEFAULT_ID = 0;

    /**
     * Also stored as CloudHelperProvider's helper, so code that reaches the provider sees this
     * same object and its camera list.
     */
    public CloudHelper cloudHelper;
    public PluginFragment pluginFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(AppSettings.getInstance(this), this);
        setContentView(R.layout.activity_camera_plugin);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActivityHelper.setupEdgeToEdge(this, R.id.main_content, false);

        // The listener overrides nothing, so the fragment gets only the behavior the interface
        // itself supplies.
        PluginCallbacks.Listener pluginCallbacksListener = new PluginCallbacks.Listener() {};

        // Create fragment
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A new activity instance starts with this field null. So each onCreate builds a fresh
        // CloudHelper on the application context and replaces the provider's previous helper.
        if (cloudHelper == null) {
            CloudHelperProvider provider = CloudHelperProvider.getInstance();
            provider.helper = new CloudHelper();
            provider.helper.context = getApplicationContext();
            cloudHelper = provider.helper;
        }
        // After a configuration change the FragmentManager has already restored the fragment into
        // the container, and that instance is reused. Its helper and listener fields are not
        // restored, so they are set again on every create.
        PluginFragment fragment = (PluginFragment) fm.findFragmentById(R.id.container);
        boolean isNewFragment = fragment == null;
        if (isNewFragment) {
            fragment = new PluginFragment();
        }
        fragment.cloudHelper = cloudHelper;
        pluginFragment = fragment;
        fragment.listener = pluginCallbacksListener;
        if (isNewFragment) {
            transaction.add(R.id.container, fragment, null);
        }
        transaction.commit();

        ActionBar ab = getSupportActionBar();
        Intrinsics.checkNotNull(ab, null);
        ab.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME |
                ActionBar.DISPLAY_HOME_AS_UP |
                ActionBar.DISPLAY_SHOW_TITLE);

        if (cloudHelper == null) {
            CloudHelperProvider provider = CloudHelperProvider.getInstance();
            provider.helper = new CloudHelper();
            provider.helper.context = getApplicationContext();
            cloudHelper = provider.helper;
        }
        ab.setTitle("tinyCam Cloud");

        setupDrawer(true, true);
    }

    @Override
    public final void onPause() {
        CameraHelpers.Companion.onActivityPaused(this);
        super.onPause();
    }
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final void onResume() {
        CameraHelpers.Companion.onActivityResumed(this);

        // Runs on every resume, so cameras changed elsewhere show up when the activity returns to
        // the front. A null result yields an empty list rather than keeping the old one.
        ArrayList<CameraEntry> entries = CamerasDatabase.getInstance(this).filterCamerasByTag(null, true);
        ArrayList<PluginCamera> pluginCameras;
        if (entries == null) {
            pluginCameras = new ArrayList<>();
        } else {
            pluginCameras = new ArrayList<>(entries.size());
            for (CameraEntry entry : entries) {
                CameraWrapper camera = entry;
                CameraSettings settings = camera.cameraSettings;
                PluginCamera pc = new PluginCamera();
                pc.id           = settings.cameraId;
                pc.name         = settings.name;
                pc.username     = settings.username;
                pc.password     = settings.password;
                pc.vendor       = settings.manufacturer;
                pc.model        = settings.profile;
                pc.host         = settings.host;
                pc.port         = settings.rtspPort;
                pc.httpPort     = settings.httpPort;
                pc.path         = settings.path;
                pc.channel      = settings.quality;
                pc.stream       = settings.streamFormat;
                pc.type         = settings.protocol;
                pc.cameraId     = camera.cameraSettings.cameraId;
                // A stored stream URL overrides the host, ports and type taken from the settings.
                // For a URL with no explicit port, getPort returns -1, and both port fields become
                // 554.
                if (!TextUtils.isEmpty(settings.streamUrl)) {
                    try {
                        // new URI throws URISyntaxException on a malformed string. The catch below
                        // prints it, and the camera is still added with the fields set so far and
                        // no url.
                        URI uri = new URI(settings.streamUrl);
                        pc.host = uri.getHost();
                        int port = uri.getPort();
                        if (port == -1)
                            port = 554;
                        pc.port = port;     // assume RTSP port
                        pc.httpPort = port; // assume HTTP port
                        pc.type = 0;
                        // Credentials from the URL are used only when the camera has no username.
                        // User info "u:p:q" splits with limit 2 into username "u" and password
                        // "p:q". User info "u" alone leaves the stored password in place.
                        if (TextUtils.isEmpty(pc.username)) {
                            String userInfo = uri.getUserInfo();
                            if (!TextUtils.isEmpty(userInfo)) {
                                String[] userPassword = userInfo.split(":", 2);
                                if (userPassword.length > 0)
                                    pc.username = userPassword[0];
                                if (userPassword.length > 1)
                                    pc.password = userPassword[1];
                            }
                        }
                        pc.url = Base64Util.normalizeUrl(settings.streamUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without a stream URL, the URL comes from the model's templates. A camera
                    // with no model settings gets no url at all.
                    VendorSettings.ModelSettings ms = camera.modelSettings;
                    if (ms != null) {
                        // URL of the stream
                        if (settings.protocol == 7) {
                            // Protocol 7 gets an empty url and falls back to the username "admin"
                            // when none is stored. No templates are used for it.
                            pc.url = "";
                            if (TextUtils.isEmpty(pc.username)) {
                                pc.username = "admin";
                            }
                        } else {
                            if (!TextUtils.isEmpty(ms.urlTemplate)) {
                                // buildCameraUrl expands the template from this camera's settings.
                                // An empty template leaves url or snapshotUrl unset.
                                pc.url = GeometryUtils.buildCameraUrl(this, settings, ms.urlTemplate);
                            }
                            if (!TextUtils.isEmpty(ms.snapshotTemplate)) {
                                pc.snapshotUrl = GeometryUtils.buildCameraUrl(this, settings, ms.snapshotTemplate);
                            }
                        }
                    }
                }
                pluginCameras.add(pc);
            }
        }

        if (cloudHelper == null) {
            CloudHelperProvider provider = CloudHelperProvider.getInstance();
            provider.helper = new CloudHelper();
            provider.helper.context = getApplicationContext();
            cloudHelper = provider.helper;
        }
        // The helper's list is replaced as a whole, not merged, so cameras deleted from the
        // database disappear from it.
        Intrinsics.checkNotNull(pluginCameras, "Plugin camera list is null");
        cloudHelper.cameras = pluginCameras;
        super.onResume();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_plugin, menu);

        // Hide debug action
        MenuItem item = menu.getItem(0);
        // Assumes item 0 of menu_plugin is the debug action. Reordering that menu would hide a
        // different item in release builds.
        if (DeviceUtils2.isDebug) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings_notifications) {
            CloudSettings settings = CloudSettings.getInstance(this);
            // The check state is set to the negation of the stored setting rather than of the
            // item, and the result is saved at once through CloudSettingsLoader.
            item.setChecked(!settings.notificationsEnabled);
            settings.notificationsEnabled = item.isChecked();
            CloudSettingsLoader.save(this, settings);
        } else if (id == R.id.action_log_out) {
            CloudSettings settings = CloudSettings.getInstance(this);
            // Logging out only clears the region and saves. The activity then finishes, and the
            // item still reaches super.
            settings.region = null;
            CloudSettingsLoader.save(this, settings);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
