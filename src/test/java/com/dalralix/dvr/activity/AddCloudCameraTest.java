package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** "Add cloud camera" lists the cloud vendors; an unlinked account is linked through its vendor login. */
@RunWith(RobolectricTestRunner.class)
public class AddCloudCameraTest {

    @Test
    public void cloudBrandsAreListedAndLinkOpensTheVendorLogin() throws Exception {
        AlertDialog dialog = openAddCloudCamera();
        List<String> brands = brandNames(dialog);
        assertTrue(brands.toString(), brands.containsAll(Arrays.asList("Arlo", "Blink", "Eufy", "EZVIZ", "Reolink", "Ring", "Tapo", "Tuya", "Wyze")));

        // Ring: no account is linked yet, so the dialog offers the link; the link opens Ring's cloud login.
        Intent login = pickAndLink(dialog, brands.indexOf("Ring"));
        assertEquals(LoginCloudActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Ring", login.getStringExtra("vendor"));
        assertEquals("Camera", login.getStringExtra("model"));
    }

    @Test
    public void tuyaLinkOpensTuyaLoginWithTheStoredCountry() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("tuya_accounts", 0).edit().putString("country_code", "49").commit();
        AlertDialog dialog = openAddCloudCamera();
        Intent login = pickAndLink(dialog, brandNames(dialog).indexOf("Tuya"));
        assertEquals(LoginTuyaActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("49", login.getStringExtra("country"));
    }

    private static AlertDialog openAddCloudCamera() throws InterruptedException {
        CamerasDatabase.instance = null;
        ManageCamerasActivity activity = Robolectric.buildActivity(ManageCamerasActivity.class).setup().get();
        activity.findViewById(R.id.fab_main).performClick();
        activity.findViewById(R.id.fab_add_cloud_cam).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        return dialog;
    }

    private static List<String> brandNames(AlertDialog dialog) {
        RecyclerView list = dialog.findViewById(android.R.id.list);
        List<String> brands = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            brands.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return brands;
    }

    private static Intent pickAndLink(AlertDialog dialog, int row) throws InterruptedException {
        ((RecyclerView) dialog.findViewById(android.R.id.list)).getChildAt(row).performClick();
        Button link = dialog.findViewById(R.id.link);
        waitFor(() -> link.getVisibility() == View.VISIBLE);
        link.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
