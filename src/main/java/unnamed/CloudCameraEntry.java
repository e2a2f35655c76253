package unnamed;

/**
 * One entry of a cloud account's camera list (a vendor's getEvents): the camera id stored as the
 * camera UID setting, and the name shown for it in the UID list.
 */
public final class CloudCameraEntry {
    public String id;
    public String name;
}
