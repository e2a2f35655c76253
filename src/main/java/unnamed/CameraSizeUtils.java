/*
 * Picks and orders camera output sizes and summarizes a camera's capabilities through the camera2
 * API. getSupportedSizes reads the stream configuration map for one camera and format, drops sizes
 * larger than a cap chosen from CamcorderProfile availability, and returns the rest in the order
 * produced by sortDescending. describeHardware builds a multi-line text giving the hardware level
 * and whether optical and video stabilization are offered. Both methods query CameraManager
 * directly and may throw CameraAccessException.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class CameraSizeUtils {
    /**
     * Caps used by getSupportedSizes; a size passes only if neither of its dimensions exceeds the
     * chosen cap.
     */
    public static final Size FHD_SIZE = new Size(1920, 1088);
    public static final Size UHD_SIZE = new Size(3840, 2160);

    /**
     * Sorts a copy, so the caller's list is left untouched: ascending by ModeComparator, then
     * reversed. For a null list, the caller gets null if reportError returns.
     */
    public static ArrayList sortDescending(List sizeList) {
        if (sizeList != null) {
            ModeComparator comparator = new ModeComparator((byte) 9);
            ArrayList sorted = new ArrayList<>(sizeList);
            Collections.sort(sorted, comparator);
            Collections.reverse(sorted);
            return sorted;
        } else {
            Preconditions.reportError("sizeList shouldn't be null");
            return null;
        }
    }

    public static String describeHardware(CameraManager manager, String cameraId) throws CameraAccessException {
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        CoreUtils.assertNotNull(characteristics, "Can't get camera characteristics!");
        int deviceLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue();

        // Any level value outside 0 to 4 falls through to the n/a label.
        String levelStr = deviceLevel == 0 ?
                "HW level - limited" : (deviceLevel == 1 ?
                "HW level - full" : (deviceLevel == 2 ?
                "HW level - legacy" : (deviceLevel == 3 ?
                "HW level - level 3" : (deviceLevel == 4 ?
                "HW level - external" : "HW level - n/a"))));

        boolean isOpticalStabilizationReady = false;
        int[] opticalModes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        if (opticalModes != null) {
            // Only a mode value of 1 marks optical stabilization as available; a null array counts
            // as none.
            for (int mode : opticalModes) {
                if (mode == 1) {
                    isOpticalStabilizationReady = true;
                    break;
                }
            }
        }

        String infoStr = Util.newBuilderWith(levelStr, "\nOptical stabilization - ").append(isOpticalStabilizationReady ? "yes" : "no").toString();

        boolean isDigitalStabilizationReady = false;
        int[] digitalModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        if (digitalModes != null) {
            for (int mode : digitalModes) {
                if (mode == 1) {
                    isDigitalStabilizationReady = true;
                    break;
                }
            }
        }

        // For level value 1 with only the optical mode present, the text reads 'HW level - full',
        // then 'Optical stabilization - yes', then 'Digital stabilization - no', each on its own
        // line.
        return Util.newBuilderWith(infoStr, "\nDigital stabilization - ").append(isDigitalStabilizationReady ? "yes" : "no").toString();
    }

    public static Size[] getSupportedSizes(String cameraId, int format, CameraManager manager) throws CameraAccessException {
        // The cap is UHD_SIZE when a camcorder profile with id 8 exists, and FHD_SIZE otherwise.
        Size maxSize = CamcorderProfile.hasProfile(8) ? UHD_SIZE : CameraSizeUtils.FHD_SIZE;
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        CoreUtils.assertNotNull(characteristics, "Can't get camera characteristics!");
        StreamConfigurationMap configurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // A missing configuration map yields an empty array instead of a failure.
        Size[] allSizes = configurationMap == null ? new Size[0] : configurationMap.getOutputSizes(format);
        List sizeList;
        if (maxSize == null) {
            sizeList = sortDescending(Arrays.asList(allSizes));
        } else {
            ArrayList filtered = new ArrayList<>();
            for (Size size : allSizes) {
                // Both dimensions must fit. With the FHD cap, 1920x1080 is kept because 1080 ≤
                // 1088, but 3840x2160 and 1080x1920 are dropped.
                if (size.getWidth() <= maxSize.getWidth() && size.getHeight() <= maxSize.getHeight()) {
                    filtered.add(size);
                }
            }
            sizeList = sortDescending(filtered);
        }
        return (Size[])(sizeList.toArray(new Size[0]));
    }
}
