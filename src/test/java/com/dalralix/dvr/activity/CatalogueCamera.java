package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

    /** The phone on Wi-Fi; native graphics look up their NIO classes once, on the main thread (see LiveViewActivityTest). */
    static void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsFromBuffer(ByteBuffer.allocate(2));
    }

    /**
     * Manage cameras -> add IP camera -> the vendor row's search -> the query typed and the model found picked (the
     * first of that vendor and model, where given). Gives the new camera's settings screen, back in front.
     */
    static ActivityController<CameraPrefActivity> search(String query, String vendor, String model) throws InterruptedException {
        CamerasDatabase.instance = null;
        ManageCamerasActivity manage = Robolectric.buildActivity(ManageCamerasActivity.class).setup().get();
        manage.findViewById(R.id.fab_main).performClick();
        manage.findViewById(R.id.fab_add_ip_cam).performClick();
        ActivityController<CameraPrefActivity> prefs = Robolectric.buildActivity(CameraPrefActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup();
        tapRow((PreferenceFragmentCompat) prefs.get().getSupportFragmentManager().findFragmentById(R.id.container),
                R.string.pref_cam_vendor_title, true);
        ShadowActivity.IntentForResult search = shadowOf(prefs.get()).getNextStartedActivityForResult();
        prefs.pause().stop();
        SearchDatabaseActivity found = Robolectric.buildActivity(SearchDatabaseActivity.class, search.intent).setup().get();
        ((EditText) found.findViewById(android.R.id.edit)).setText(query);
        ListView list = found.findViewById(android.R.id.list);
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String[] item = (String[]) list.getAdapter().getItem(i);
            if ((vendor == null || vendor.equals(item[0])) && (model == null || model.equals(item[1]))) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(found).getResultCode());
        shadowOf(prefs.get()).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(found).getResultIntent());
        return prefs.restart().resume();
    }

    /**
     * A camera of the model found for the query added as the user adds one; then its host, ports, protocol, user and
     * password typed in its settings.
     */
    static void add(String query, int httpPort, int mediaPort, short protocol, String user, String password) throws Exception {
        online();
        ActivityController<CameraPrefActivity> prefs = search(query, null, null);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                prefs.get().getSupportFragmentManager().findFragmentById(R.id.container);
        int id = prefs.get().getIntent().getIntExtra("com.dalralix.dvr.intent.extra.CAMERA_SELECTED", -1);
        set(fragment, CameraConfigStore.hostnameKey(id), "127.0.0.1");
        set(fragment, CameraConfigStore.portKey(id), String.valueOf(httpPort));
        set(fragment, CameraConfigStore.portRtspKey(id), String.valueOf(mediaPort));
        set(fragment, CameraConfigStore.usernameKey(id), user);
        set(fragment, CameraConfigStore.passwordKey(id), password);
        set(fragment, CameraConfigStore.protocolKey(id), String.valueOf(protocol));
        prefs.get().finish();
        prefs.pause().stop().destroy();
        CamerasDatabase.instance = null;
    }

    /** Taps the settings row with that title (or its widget: the vendor row's search button). */
    static void tapRow(PreferenceFragmentCompat fragment, int title, boolean widget) {
        RecyclerView rows = fragment.getListView();
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 8000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView text = row.findViewById(android.R.id.title);
            if (text != null && fragment.getString(title).contentEquals(text.getText())) {
                (widget ? ((ViewGroup) row.findViewById(android.R.id.widget_frame)).getChildAt(0) : row).performClick();
            }
        }
    }

    /** A row of the camera settings screen set as its dialog sets it. */
    static void set(PreferenceFragmentCompat fragment, String key, String value) {
        Object preference = fragment.findPreference(key);
        if (preference instanceof EditTextPreference && ((EditTextPreference) preference).callChangeListener(value)) {
            ((EditTextPreference) preference).setText(value);
        } else if (preference instanceof ListPreference && ((ListPreference) preference).callChangeListener(value)) {
            ((ListPreference) preference).setValue(value);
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
