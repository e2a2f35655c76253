package com.dalralix.dvr.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.archive.recording.RecordingService;
import com.dalralix.dvr.core.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelpers;
import unnamed.BackgroundFragment;

/** The background screen's receiver turns each broadcast it handles into a warning row shown or cleared. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWarningsReceiverTest {

    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), texts);
        return texts;
    }

    static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static List<String> after(Context app, RecyclerView list, Intent broadcast) {
        app.sendBroadcast(broadcast);
        ShadowLooper.idleMainLooper();
        return rows(list);
    }

    @Test
    public void powerAndNotificationBroadcastsChangeTheWarnings() {
        Context app = RuntimeEnvironment.getApplication();
        // Notifications switched off (the drawer's toggle): the screen opens with that warning.
        AppSettings settings = AppSettings.getInstance(app);
        settings.showNotifications = false;
        AppHelpers.saveSettings(app, settings);
        RecordingService service = Robolectric.buildService(RecordingService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, RecordingService.class), service.onBind(new Intent()));
        BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((BackgroundFragment) activity.getSupportFragmentManager().findFragmentByTag("BackgroundFragment")).recyclerView;
        String plug = app.getString(R.string.background_warn_plug);
        String notif = app.getString(R.string.pref_app_notif_disabled_warning);
        assertTrue(rows(list).contains(notif));
        assertFalse(rows(list).contains(plug));

        assertTrue(after(app, list, new Intent(Intent.ACTION_POWER_DISCONNECTED)).contains(plug));
        assertFalse(after(app, list, new Intent(Intent.ACTION_POWER_CONNECTED)).contains(plug));
        Intent on = new Intent("com.dalralix.dvr.intent.action.NOTIFICATIONS").putExtra("com.dalralix.dvr.intent.extra.STATE", true);
        assertFalse(after(app, list, on).contains(notif));
        Intent off = new Intent("com.dalralix.dvr.intent.action.NOTIFICATIONS").putExtra("com.dalralix.dvr.intent.extra.STATE", false);
        assertTrue(after(app, list, off).contains(notif));
    }
}
