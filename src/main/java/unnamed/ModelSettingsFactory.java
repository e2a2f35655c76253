/*
 * Wraps vendor ModelSettings in a new ModelSettingsCapabilities and returns it as a CameraDevice2.
 */
package unnamed;

import com.dalralix.dvr.core.VendorSettings.ModelSettings;

public abstract class ModelSettingsFactory {
    public static CameraDevice2 create(ModelSettings settings) {
        return new ModelSettingsCapabilities(settings);
    }
}
