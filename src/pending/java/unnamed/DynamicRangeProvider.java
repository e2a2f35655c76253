/*
 * Gives access to dynamic range data: the camera2 DynamicRangeProfiles, the profiles supported for
 * one range spec, and all profiles.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

public interface DynamicRangeProvider {
    DynamicRangeProfiles getDynamicRangeProfiles();

    Set getSupportedProfiles(DynamicRangeSpec range);

    Set getAllProfiles();
}
