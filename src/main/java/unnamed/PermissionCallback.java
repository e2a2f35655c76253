package unnamed;

/**
 * What AudioPanel.requestRecordPermission runs once RECORD_AUDIO is granted (AudioAction).
 */
public interface PermissionCallback {
    void onPermissionGranted();
}
