package unnamed;

/** One Google Drive file entry from files.list: size (quotaBytesUsed), creation time in ms, id, name and MIME type. */
public final class DriveFile {
    public final long size;
    public final long createdTime;
    public final String id;
    public final String name;
    public final String mimeType;

    public DriveFile(long size, long createdTime, String id, String name, String mimeType) {
        this.size = size;
        this.createdTime = createdTime;
        this.id = id;
        this.name = name;
        this.mimeType = mimeType;
    }
}
