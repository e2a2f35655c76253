package unnamed;

/**
 * The camera list's unsaved-changes flag: set by CameraSettings.markSettingsChanged, cleared by
 * CameraConfigStore.saveAllCameras once it has written the list.
 */
public final class CameraListState {
    public volatile boolean modified;
}
