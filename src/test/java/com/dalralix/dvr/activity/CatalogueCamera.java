package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.CameraConfigStore;

/** Test support: a catalogue camera added as the user adds one, then shown in the live view. */
final class CatalogueCamera {
    private CatalogueCamera() {
    }

    /**
     * Manage cameras -> add IP camera -> the vendor row's search -> the first model found for the
     * query; then the camera's host, ports, protocol, user and password typed in its settings.
     */
    static void add(String query, int httpPort, int mediaPort, short protocol, String user, String password) throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Native graphics look up their NIO classes once, on the main thread (see LiveViewActivityTest).
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsFromBuffer(ByteBuffer.allocate(2));

        CamerasDatabase.instance = null;
        ManageCamerasActivity manage = Robolectric.buildActivity(ManageCamerasActivity.class).setup().get();
        manage.findViewById(R.id.fab_main).performClick();
        manage.findViewById(R.id.fab_add_ip_cam).performClick();
        Intent prefsIntent = shadowOf(manage).getNextStartedActivity();
        ActivityController<CameraPrefActivity> prefs = Robolectric.buildActivity(CameraPrefActivity.class, prefsIntent).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                prefs.get().getSupportFragmentManager().findFragmentById(R.id.container);

        RecyclerView rows = fragment.getListView();
        String vendorTitle = prefs.get().getString(R.string.pref_cam_vendor_title);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(android.R.id.title);
            if (title != null && vendorTitle.contentEquals(title.getText())) {
                ((ViewGroup) row.findViewById(android.R.id.widget_frame)).getChildAt(0).performClick();
            }
        }
        ShadowActivity.IntentForResult search = shadowOf(prefs.get()).getNextStartedActivityForResult();
        prefs.pause();
        SearchDatabaseActivity found = Robolectric.buildActivity(SearchDatabaseActivity.class, search.intent).setup().get();
        ((EditText) found.findViewById(android.R.id.edit)).setText(query);
        ListView list = found.findViewById(android.R.id.list);
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(found).getResultCode());
        shadowOf(prefs.get()).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(found).getResultIntent());
        prefs.resume();

        int id = prefsIntent.getIntExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", -1);
        type(fragment, CameraConfigStore.hostnameKey(id), "127.0.0.1");
        type(fragment, CameraConfigStore.portKey(id), String.valueOf(httpPort));
        type(fragment, CameraConfigStore.portRtspKey(id), String.valueOf(mediaPort));
        type(fragment, CameraConfigStore.usernameKey(id), user);
        type(fragment, CameraConfigStore.passwordKey(id), password);
        ListPreference protocolRow = fragment.findPreference(CameraConfigStore.protocolKey(id));
        if (protocolRow.callChangeListener(String.valueOf(protocol))) {
            protocolRow.setValue(String.valueOf(protocol));
        }
        prefs.get().finish();
        prefs.pause().stop().destroy();
        CamerasDatabase.instance = null;
    }

    private static void type(PreferenceFragmentCompat fragment, String key, String text) {
        EditTextPreference row = fragment.findPreference(key);
        if (row.callChangeListener(text)) {
            row.setText(text);
        }
    }

    /** The launcher's live view button. */
    static ActivityController<LiveViewActivity> openLiveView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.live_view_button).performClick();
        return Robolectric.buildActivity(LiveViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
    }

    /** The picture the tile shows, or null. */
    static Bitmap shown(ImageLayout tile) {
        Drawable drawable = tile.getBitmapView().getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
