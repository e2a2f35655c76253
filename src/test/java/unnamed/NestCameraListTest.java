package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A Nest camera's list asks for the OAuth client, then the Device Access project, then the Google sign-in, before any request. */
@RunWith(RobolectricTestRunner.class)
public class NestCameraListTest {

    @Test
    public void cameraListAsksForWhatIsMissingInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModelSettings model = VendorsDatabase.get(app).findVendor("Nest").findModel("Nest Cam");
        CameraSettings settings = new CameraSettings();
        settings.manufacturer = "Nest";
        settings.profile = "Nest Cam";
        CameraDevice2 camera = (CameraDevice2) model.handlerClass.getDeclaredConstructor().newInstance();
        camera.configure(app, settings, model, 0);

        assertLoginNeeded(camera, false, "Specify OAuth client ID and secret");
        settings.username = "client-1";
        settings.password = "secret";
        assertLoginNeeded(camera, false, "Specify Device Access project ID");
        app.getSharedPreferences("nest_projects", 0).edit().putString("client-1", "project-1").commit();
        assertLoginNeeded(camera, true, "Sign in with Google to access Nest cameras");
    }

    private static void assertLoginNeeded(CameraDevice2 camera, boolean googleSignIn, String message) {
        try {
            camera.getEvents();
            fail();
        } catch (Exception e) {
            // getEvents is not declared to throw it; the Kotlin camera throws it all the same.
            assertEquals(CloudLoginException.class, e.getClass());
            assertEquals(googleSignIn, ((CloudLoginException) e).retryable);
            assertEquals(message, e.getMessage());
        }
    }
}
