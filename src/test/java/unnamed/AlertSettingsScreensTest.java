package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.core.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The FTP, e-mail and Telegram screens open from the app's links, store their defaults
 * where the app's settings read them, and stay locked (pro features; this build has no licence).
 */
@RunWith(RobolectricTestRunner.class)
public class AlertSettingsScreensTest {
    final Context app = RuntimeEnvironment.getApplication();

    BasePreferenceFragment open(String link) {
        Intent intent = new Intent(app, AppPrefActivity.class).putExtra("com.dalralix.dvr.intent.extra." + link, true);
        AppPrefActivity activity = Robolectric.buildActivity(AppPrefActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        BasePreferenceFragment screen = (BasePreferenceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertFalse(screen.getPreferenceScreen().isEnabled());
        AppSettings.reload(app);
        return screen;
    }

    @Test
    public void ftpTargetDefaultsStoredAndTestLocked() {
        FtpSettingsFragment ftp = (FtpSettingsFragment) open("FTP_LINK");
        assertEquals(21, AppSettings.getInstance(app).ftpPort);
        // No server yet, and the screen is locked: the connection test row can't be used.
        assertFalse(ftp.ftpStatusPref.isEnabled());
    }

    @Test
    public void smtpDefaultsStoredAndHostedServiceChosen() {
        EmailPreferenceFragment email = (EmailPreferenceFragment) open("EMAIL_LINK");
        AppSettings settings = AppSettings.getInstance(app);
        assertEquals("smtp.gmail.com", settings.smtpHost);
        assertEquals(587, settings.smtpPort);
        assertEquals(2, settings.smtpSecurity);
        assertEquals(0, settings.cloudRegion);
        assertEquals(1, email.statusPref.status);
    }

    @Test
    public void telegramNeedsATokenBeforeATestMessage() {
        TelegramSettingsFragment telegram = (TelegramSettingsFragment) open("TELEGRAM_LINK");
        assertEquals("", AppSettings.getInstance(app).smtpTo);
        assertEquals(-1L, AppSettings.getInstance(app).lastSync);
        assertFalse(telegram.sendMessagePref.isEnabled());
        assertEquals(1, telegram.sendMessagePref.testState);
    }

    @Test
    public void telegramTestMessageFailsOnTheRowWhenTheBotApiIsOutOfReach() throws Exception {
        TelegramSettingsFragment telegram = (TelegramSettingsFragment) open("TELEGRAM_LINK");
        telegram.tokenPref.setText("123456:bot-token");
        telegram.chatIdPref.setValue("-1001");
        // Behind the lock: the row's own click sends through the Bot API (api.telegram.org, not
        // reachable from tests), and the row shows the failure.
        TestMessagePreference row = telegram.sendMessagePref;
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        for (long end = System.currentTimeMillis() + 15000; row.testState != 4 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(4, row.testState);
        assertTrue(row.getSummary().toString(), row.getSummary().toString().startsWith("Error. "));
    }
}
