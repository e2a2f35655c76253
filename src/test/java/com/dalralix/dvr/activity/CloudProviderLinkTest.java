package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppComponents;
import unnamed.CloudSettingsFragment;
import unnamed.GoogleDriveStorage;

/**
 * From the "set up the cloud account" dialog the user picks Google Drive in the provider row; recordings
 * then go to the Google Drive storage (not ready while unlinked), and the link row opens the Google Drive sign-in. On a
 * phone that asks Play services' authorization, which Robolectric does not have: the sign-in reports its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudProviderLinkTest {

    @Test
    public void pickingGoogleDriveChoosesItsStorageAndItsSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudSettingsFragment cloud = (CloudSettingsFragment) AppPrefActivityTest.shown(AppPrefActivityTest.dialogLink(2));
        assertFalse(cloud.linkPref.isEnabled());

        cloud.findPreference("cloud_provider").performClick();
        ShadowLooper.idleMainLooper();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Google Drive", choices.getAdapter().getItem(0).toString());
        choices.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(AppComponents.get(app).cloudService instanceof GoogleDriveStorage);
        assertFalse(AppComponents.get(app).cloudService.isReady());
        Preference link = cloud.linkPref;
        assertEquals("Link Google Drive account", link.getTitle().toString());
        link.performClick();
        Intent signIn = shadowOf(cloud.requireActivity()).getNextStartedActivity();
        assertEquals(LoginGoogleDriveActivity.class.getName(), signIn.getComponent().getClassName());

        LoginGoogleDriveActivity login = Robolectric.buildActivity(LoginGoogleDriveActivity.class, signIn).setup().get();
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(
                "Google Drive: 17: API: Auth.Api.Identity.Authorization.API is not available on this device."));
    }
}
