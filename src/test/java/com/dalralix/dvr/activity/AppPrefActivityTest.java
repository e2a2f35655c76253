package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalralix.dvr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.EmailPreferenceFragment;
import unnamed.FtpSettingsFragment;
import unnamed.MainSettingsFragment;
import unnamed.OnPrefDialogClickListener;
import unnamed.TelegramSettingsFragment;

/** Job 11: the settings hub shows the screen its launch extra names, the main list otherwise. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefActivityTest {

    static Fragment shown(Intent intent) {
        AppPrefActivity activity = Robolectric.buildActivity(AppPrefActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** What the app's "open settings" dialog buttons start (type 1 Telegram, 3 e-mail, other FTP). */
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
        assertTrue(shown(dialogLink(1)) instanceof TelegramSettingsFragment);
        assertTrue(shown(new Intent(RuntimeEnvironment.getApplication(), AppPrefActivity.class)) instanceof MainSettingsFragment);
    }
}
