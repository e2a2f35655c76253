package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalralix.dvr.activity.HelpActivity;
import com.dalralix.dvr.core.AppSettings;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Linking ownCloud/Nextcloud to a server that refuses the connection shows the code's error and stays unlinked. */
@RunWith(RobolectricTestRunner.class)
public class OwnCloudLinkTest {

    @Test
    public void refusedServerShowsTheErrorAndLeavesTheAccountUnlinked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        AppSettings.getInstance(app).cameraLayoutIndex = CloudSettingsFragment.PROVIDER_OWNCLOUD;
        AppComponents.get(app).updateCloudService(app);

        HelpActivity host = Robolectric.buildActivity(HelpActivity.class).setup().get();
        CloudLoginDialog login = new CloudLoginDialog(host);
        login.onClick();   // not linked yet: the row opens the login dialog
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        login.serverInput.setText("http://127.0.0.1:" + closedPort);
        login.usernameInput.setText("anna");
        login.passwordInput.setText("s3cret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(textOf(ShadowToast.getLatestToast().getView()).contains("127.0.0.1:" + closedPort));
        assertFalse(login.isChecked());
        assertFalse(AppComponents.get(app).cloudService.isReady());
        assertEquals("http://127.0.0.1:" + closedPort, AppSettings.getInstance(app).proxyHost);
    }

    private static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
