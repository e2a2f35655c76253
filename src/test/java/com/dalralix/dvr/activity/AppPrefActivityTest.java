package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;

import com.dalralix.dvr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppUiSettingsFragment;
import unnamed.AppWidgetSettingsFragment;
import unnamed.CloudSettingsFragment;
import unnamed.EmailPreferenceFragment;
import unnamed.FtpSettingsFragment;
import unnamed.MainSettingsFragment;
import unnamed.OnPrefDialogClickListener;

/** The settings hub shows the screen its launch extra names, the main list otherwise. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefActivityTest {

    static Fragment shown(Intent intent) {
        AppPrefActivity activity = Robolectric.buildActivity(AppPrefActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** What the app's "open settings" dialog buttons start (type 2 cloud, 3 e-mail, other FTP). */
    static Intent dialogLink(int type) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new OnPrefDialogClickListener(host, (byte) type).onClick(null, 0);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void dialogLinksOpenTheirScreenAndPlainLaunchTheMainList() {
        Intent ftp = dialogLink(4);
        assertEquals(AppPrefActivity.class.getName(), ftp.getComponent().getClassName());
        assertTrue(shown(ftp) instanceof FtpSettingsFragment);
        // The hub consumes the link extra so a later read of the intent no longer sees it.
        assertFalse(ftp.hasExtra("com.dalralix.dvr.intent.extra.FTP_LINK"));
        assertTrue(shown(dialogLink(3)) instanceof EmailPreferenceFragment);
        assertTrue(shown(new Intent(RuntimeEnvironment.getApplication(), AppPrefActivity.class)) instanceof MainSettingsFragment);
    }

    @Test
    public void cloudLinkClearsUploadNotificationsAndFinishFlagNeedsTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (int id = 1; id <= 2; id++) {
            nm.notify(id, new Notification.Builder(app, "channel_default").setContentTitle("n" + id).build());
        }
        Fragment cloud = shown(dialogLink(2));
        assertTrue(((CloudSettingsFragment) cloud).cloudFinish);
        assertEquals(0, shadowOf(nm).size());
        Intent finishOnly = new Intent(app, AppPrefActivity.class).putExtra("com.dalralix.dvr.intent.extra.CLOUD_FINISH", true);
        assertTrue(shown(finishOnly) instanceof MainSettingsFragment);

        // A recreated hub keeps the one restored screen instead of adding a second.
        ActivityController<AppPrefActivity> hub = Robolectric.buildActivity(AppPrefActivity.class).setup().recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, hub.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void keepScreenOnUntickedInAppUiTakesEffectOnTheNextScreen() {
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // A device lists its features (Robolectric lists none and answers null).
        FeatureInfo touch = new FeatureInfo();
        touch.name = "android.hardware.touchscreen";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addSystemAvailableFeature(touch);
        ActivityController<AppPrefActivity> hub = Robolectric.buildActivity(AppPrefActivity.class).setup();
        assertTrue((hub.get().getWindow().getAttributes().flags & keepOn) != 0);
        MainSettingsFragment main = (MainSettingsFragment) hub.get().getSupportFragmentManager().findFragmentById(R.id.container);
        main.getPreferenceScreen().getPreference(0).performClick();
        ShadowLooper.idleMainLooper();
        AppUiSettingsFragment ui = (AppUiSettingsFragment) hub.get().getSupportFragmentManager().findFragmentById(R.id.container);
        ((CheckBoxPreference) ui.findPreference("keep_screen_on")).performClick();
        hub.pause();
        AppPrefActivity next = Robolectric.buildActivity(AppPrefActivity.class).setup().get();
        assertEquals(0, next.getWindow().getAttributes().flags & keepOn);
    }

    @Test
    public void widgetRefreshRateShowsItsStoredDefault() {
        ActivityController<AppPrefActivity> hub = Robolectric.buildActivity(AppPrefActivity.class).setup();
        MainSettingsFragment main = (MainSettingsFragment) hub.get().getSupportFragmentManager().findFragmentById(R.id.container);
        main.getPreferenceScreen().getPreference(11).performClick();
        ShadowLooper.idleMainLooper();
        AppWidgetSettingsFragment widget = (AppWidgetSettingsFragment) hub.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // The default of 60 s is the first entry of the list.
        assertEquals("1 min", String.valueOf(widget.refreshRatePreference.getEntry()));
    }
}
