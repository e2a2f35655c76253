package unnamed;

import android.graphics.drawable.Drawable;

import com.dalralix.dvr.core.VendorSettings;

/**
 * One row of the add-cloud-camera dialog (CameraSetupTask
 * builds it, CoroutineLambda and CloudCameraSetupHelper read it): the shown title, the brand
 * name, the vendor key and model key of the catalogue, the model's settings and the vendor icon.
 */
public final class CameraModelItem {
    public final String name;
    public final String brand;
    public final String manufacturer;
    public final String profile;
    public final VendorSettings.ModelSettings modelSettings;
    public final Drawable icon;

    public CameraModelItem(String name, String brand, String manufacturer, String profile, VendorSettings.ModelSettings modelSettings, Drawable icon) {
        this.name = name;
        this.brand = brand;
        this.manufacturer = manufacturer;
        this.profile = profile;
        this.modelSettings = modelSettings;
        this.icon = icon;
    }
}
