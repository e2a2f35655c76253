package unnamed;

/**
 * A remote file or folder under its path (WebDavClient.getFileInfo, OwnCloudStorage.collectFiles): collection,
 * contentLength and lastModified as WebDavEntry has them; size is the folder's total oc:size, -1 when not reported.
 */
public final class WebDavFileInfo {
    public final String path;
    public final boolean collection;
    public final long contentLength;
    public final long size;
    public final long lastModified;

    public WebDavFileInfo(String path, boolean collection, long contentLength, long size, long lastModified) {
        this.path = path;
        this.collection = collection;
        this.contentLength = contentLength;
        this.size = size;
        this.lastModified = lastModified;
    }
}
