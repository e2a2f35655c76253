package com.dalralix.dvr.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.ManageCamerasActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.transfer.TransferRelayServer;

/**
 * Transfer: the sender opens the QR code the receiver shows (the link opens the sending screen), types its passcode and sends; the receiver
 * imports the cameras. Both sides share this process: the camera is deleted between send and receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTransferRoundTripTest {

    /** Runs the main looper until done; the clock moves only when asked (the receiver polls each second). */
    private static void await(boolean clockMoves, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMoves ? 200 : 0));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** What the sending device reads from the QR code shown. */
    private static String scan(ImportCameraSettingsActivity.Binding in) throws Exception {
        Bitmap qr = ((BitmapDrawable) in.qrImage.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void sentCamerasAreReceived() throws Exception {
        try (TransferRelayServer relay = new TransferRelayServer()) {
            CamerasDatabase.instance = null;
            ManageCamerasActivity manage = Robolectric.buildActivity(ManageCamerasActivity.class).setup().get();
            PreferenceManager.getDefaultSharedPreferences(manage).edit()
                    .putString("transfer_relay_url", relay.baseUrl()).commit();
            CameraSettings cam = new CameraSettings();
            cam.cameraId = CamerasDatabase.getInstance(manage).generateUniqueId();
            cam.name = "Porch";
            CamerasDatabase.getInstance(manage).addCamera(cam, true);

            shadowOf(manage).clickMenuItem(R.id.action_transfer_settings);
            ImportCameraSettingsActivity receiver = Robolectric.buildActivity(ImportCameraSettingsActivity.class,
                    shadowOf(manage).getNextStartedActivity()).setup().get();
            ImportCameraSettingsActivity.Binding in = receiver.binding;
            await(false, () -> in.codeText.getText().length() > 0);
            String scanned = scan(in);

            // the sending phone's camera app opens the scanned link: the system finds the screen that takes it
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(scanned)).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo opens = manage.getPackageManager().resolveActivity(link, 0);
            assertEquals(ExportCameraSettingsActivity.class.getName(), opens == null ? null : opens.activityInfo.name);
            ExportCameraSettingsActivity sender = Robolectric.buildActivity(ExportCameraSettingsActivity.class,
                    link.setClassName(opens.activityInfo.packageName, opens.activityInfo.name)).setup().get();
            sender.binding.passcodeInput.setText(in.codeText.getText().toString());
            sender.binding.checkButton.performClick();
            sender.binding.sendButton.performClick();
            await(false, () -> sender.getString(R.string.transfer_sent).contentEquals(sender.binding.statusText.getText()));

            shadowOf(manage).clickMenuItem(R.id.action_delete_all);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            CamerasDatabase stored = new CamerasDatabase();
            stored.load(manage);
            assertEquals(0, stored.cameras.size());

            await(true, () -> receiver.getString(R.string.transfer_received).contentEquals(in.messageText.getText()));
            assertEquals("Porch", CamerasDatabase.getInstance(manage).cameras.get(0).getCameraSettings().name);
        }
    }

    /** A broken payload in the session (not what a sending device writes) ends with the code's error. */
    @Test
    public void brokenPayloadShowsTheError() throws Exception {
        try (TransferRelayServer relay = new TransferRelayServer()) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("transfer_relay_url", relay.baseUrl()).commit();
            ImportCameraSettingsActivity receiver = Robolectric.buildActivity(ImportCameraSettingsActivity.class).setup().get();
            await(false, () -> receiver.binding.codeText.getText().length() > 0);
            HttpURLConnection put = (HttpURLConnection) new URL(scan(receiver.binding).split("#")[0]).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            put.getOutputStream().write("{\"cameras\": [".getBytes(StandardCharsets.UTF_8));
            assertEquals(204, put.getResponseCode());
            await(true, () -> receiver.getString(R.string.transfer_server_error).contentEquals(receiver.binding.statusText.getText()));
        }
    }
}
