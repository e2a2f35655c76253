// The rest of AndroidApiHelper: library internals merged into it (CameraX video stabilization query, Compose/graphics ColorSpace name parsing); not built.
// ---- header ----
package unnamed;

import android.adservices.topics.GetTopicsRequest;
import android.app.job.JobScheduler;
import android.content.Context;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraExtensionCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.ExtensionSessionConfiguration;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import java.util.LinkedHashMap;

/**
 * None of these wrappers check Build.VERSION except parseColorSpaceName, so each call goes
 * straight to the platform method and needs a device that has it.
 */
public abstract class AndroidApiHelper {
// ---- AndroidApiHelper.java, lines 103-114 ----
    public static final boolean isVideoStabilizationSupported(CameraProperties properties) {
        properties.getClass();
        // The key comes from PlatformApi, and a null key fails here rather than inside the lookup.
        CameraCharacteristics.Key key = PlatformApi.getAvailableSettingsOverridesKey();
        key.getClass();
        // The cast means only CameraPropertiesCompat instances are accepted; any other
        // CameraProperties throws ClassCastException.
        int[] overrides = (int[]) ((CameraPropertiesCompat) properties).get(key);
        // A camera that reports no overrides gives null and counts as unsupported. Support means
        // the array holds 1, the same value putControlSettingsOverride writes.
        return overrides != null && ByteArrays.contains(1, overrides);
    }
// ---- AndroidApiHelper.java, lines 139-188 ----
    /**
     * Maps a ColorSpace.Named constant name to the enum. "UNKNOWN" and any unmatched name give
     * null.
     */
    public static final ColorSpace.Named parseColorSpaceName(String name) {
        ColorSpace.Named result = null;
        if (RuntimeChecks.areEqual(name, "UNKNOWN")) {
            result = null;
        } else if (RuntimeChecks.areEqual(name, "SRGB")) {
            result = ColorSpace.Named.SRGB;
        } else if (RuntimeChecks.areEqual(name, "LINEAR_SRGB")) {
            result = ColorSpace.Named.LINEAR_SRGB;
        } else if (RuntimeChecks.areEqual(name, "EXTENDED_SRGB")) {
            result = ColorSpace.Named.EXTENDED_SRGB;
        } else if (RuntimeChecks.areEqual(name, "LINEAR_EXTENDED_SRGB")) {
            result = ColorSpace.Named.LINEAR_EXTENDED_SRGB;
        } else if (RuntimeChecks.areEqual(name, "BT709")) {
            result = ColorSpace.Named.BT709;
        } else if (RuntimeChecks.areEqual(name, "BT2020")) {
            result = ColorSpace.Named.BT2020;
        } else if (RuntimeChecks.areEqual(name, "DCI_P3")) {
            result = ColorSpace.Named.DCI_P3;
        } else if (RuntimeChecks.areEqual(name, "DISPLAY_P3")) {
            result = ColorSpace.Named.DISPLAY_P3;
        } else if (RuntimeChecks.areEqual(name, "NTSC_1953")) {
            result = ColorSpace.Named.NTSC_1953;
        } else if (RuntimeChecks.areEqual(name, "SMPTE_C")) {
            result = ColorSpace.Named.SMPTE_C;
        } else if (RuntimeChecks.areEqual(name, "ADOBE_RGB")) {
            result = ColorSpace.Named.ADOBE_RGB;
        } else if (RuntimeChecks.areEqual(name, "PRO_PHOTO_RGB")) {
            result = ColorSpace.Named.PRO_PHOTO_RGB;
        } else if (RuntimeChecks.areEqual(name, "ACES")) {
            result = ColorSpace.Named.ACES;
        } else if (RuntimeChecks.areEqual(name, "ACESCG")) {
            result = ColorSpace.Named.ACESCG;
        } else if (RuntimeChecks.areEqual(name, "CIE_XYZ")) {
            result = ColorSpace.Named.CIE_XYZ;
        } else if (RuntimeChecks.areEqual(name, "CIE_LAB")) {
            result = ColorSpace.Named.CIE_LAB;
        } else if (Build.VERSION.SDK_INT >= 34) {
            if (RuntimeChecks.areEqual(name, "BT2020_HLG")) {
                result = PlatformHelpers.bt2020Hlg();
            } else if (RuntimeChecks.areEqual(name, "BT2020_PQ")) {
                result = PlatformHelpers.bt2020Pq();
            }
        }

        return result;
    }
