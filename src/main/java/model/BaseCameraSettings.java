package model;

/**
 * What every cloud camera record (com.alrotix.cloud.core.CameraSettingsBusiness, CameraSettingsHome) shares:
 * its id, name and enabled flag. The subclasses write these into their parcels first and read them back
 * first. Written from those two subclasses, its only users.
 */
public abstract class BaseCameraSettings {
    public long id;
    public String name;
    public boolean enabled;
}
