package unnamed;

/**
 * One OneDrive item as OneDriveStorage.parseItem reads it from a Graph API answer: its id, name, whether it is a
 * folder, its size in bytes and its creation time (ms, 0 when not given). Written from OneDriveStorage, its only user.
 */
public final class DriveItem {
    public final String id;
    public final String name;
    public final boolean folder;
    public final long size;
    public final long created;

    public DriveItem(String id, String name, boolean folder, long size, long created) {
        this.id = id;
        this.name = name;
        this.folder = folder;
        this.size = size;
        this.created = created;
    }
}
