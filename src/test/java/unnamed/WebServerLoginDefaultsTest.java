package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.core.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Settings rule: encoded app settings (stored Base64, as their defaults are) read back as typed. */
@RunWith(RobolectricTestRunner.class)
public class WebServerLoginDefaultsTest {

    @Test
    public void webServerLoginsDefaultToAdminAndGuest() {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings.reload(app);
        AppSettings settings = AppSettings.getInstance(app);
        // adminPassword / guestLogin hold the admin and guest user names (web_server_username / _guest_username).
        assertEquals("admin", settings.adminPassword);
        assertEquals("guest", settings.guestLogin);

        AppPrefActivity prefs = Robolectric.buildActivity(AppPrefActivity.class,
                new Intent(app, AppPrefActivity.class).putExtra("com.dalralix.dvr.intent.extra.WEB_SERVER", true)).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) prefs.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("admin", ((EditTextPreference) screen.findPreference("web_server_username")).getText());
        assertEquals("guest", ((EditTextPreference) screen.findPreference("web_server_guest_username")).getText());
    }
}
