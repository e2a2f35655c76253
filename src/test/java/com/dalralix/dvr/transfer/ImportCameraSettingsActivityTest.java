package com.dalralix.dvr.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import androidx.preference.PreferenceManager;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.ManageCamerasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.transfer.TransferRelayServer;

/**
 * Transfer to another device: "Transfer cameras" opens a session on the relay (the
 * stand-in) and shows its QR code and passcode while waiting; leaving the screen ends the session.
 * The import of what a sending device sends: CameraTransferRoundTripTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportCameraSettingsActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void transferSessionIsShownAndEnded() throws Exception {
        try (TransferRelayServer relay = new TransferRelayServer()) {
            ManageCamerasActivity manage = Robolectric.buildActivity(ManageCamerasActivity.class).setup().get();
            PreferenceManager.getDefaultSharedPreferences(manage).edit()
                    .putString("transfer_relay_url", relay.baseUrl()).commit();
            shadowOf(manage).clickMenuItem(R.id.action_transfer_settings);
            Intent intent = shadowOf(manage).getNextStartedActivity();
            assertEquals(ImportCameraSettingsActivity.class.getName(), intent.getComponent().getClassName());

            ActivityController<ImportCameraSettingsActivity> controller =
                    Robolectric.buildActivity(ImportCameraSettingsActivity.class, intent).setup();
            ImportCameraSettingsActivity.Binding views = controller.get().binding;
            await(() -> views.codeText.getText().length() > 0);
            assertTrue(views.codeText.getText().toString().matches("\\d{6}"));
            assertEquals(manage.getString(R.string.transfer_waiting), views.statusText.getText().toString());
            assertNotNull(((BitmapDrawable) views.qrImage.getDrawable()).getBitmap());
            assertEquals(1, relay.sessionCount());

            controller.pause().stop().destroy();
            await(() -> relay.sessionCount() == 0);
        }
    }
}
