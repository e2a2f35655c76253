/*
 * Puts a window into edge-to-edge drawing. Content stops fitting system windows, both system bars
 * become transparent, and a controller chosen by API level receives two flags set to the inverse
 * of the boolean arguments.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class WindowEdgeToEdgeStrategy implements WindowInsetsApplier {
    @Override
    public void applyInsets(SystemBarAppearance windowInsets, SystemBarAppearance windowInsets2, Window window, View view, boolean z, boolean z2) {
        // These getClass calls throw NullPointerException as soon as any argument is null, before
        // the window is changed.
        windowInsets.getClass();
        windowInsets2.getClass();
        window.getClass();
        view.getClass();

        AudioCodecFactory.setFitsSystemWindows(window, false);
        // Color 0 is fully transparent.
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        // The status bar contrast scrim is turned off while the navigation bar's stays on. These
        // setters exist only from API 29.
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(true);
        BiometricPromptHelper keyboardDetector = new BiometricPromptHelper(view);

        // API 35 and up, API 30 up to 34, and anything older each get their own controller class,
        // all built from the same window and helper.
        CameraUtils4 systemUiController = Build.VERSION.SDK_INT >= 35 ? new SystemUiControllerApi35(window, keyboardDetector) : Build.VERSION.SDK_INT >= 30 ? new SystemUiControllerApi30(window, keyboardDetector) : new SystemUiController(window, keyboardDetector);
        systemUiController.setVisibleFlag(!z);
        systemUiController.setEnabledFlag(!z2);
    }
}
