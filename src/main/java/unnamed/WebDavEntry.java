package unnamed;

/**
 * One response of a WebDAV PROPFIND (WebDavClient.parseMultiStatus): the href, whether it is a collection (folder), its
 * getcontentlength, the ownCloud oc:size (a folder's total size; -1 when not reported) and getlastmodified in ms.
 */
public final class WebDavEntry {
    public final String href;
    public final boolean collection;
    public final long contentLength;
    public final long size;
    public final long lastModified;

    public WebDavEntry(String href, boolean collection, long contentLength, long size, long lastModified) {
        this.href = href;
        this.collection = collection;
        this.contentLength = contentLength;
        this.size = size;
        this.lastModified = lastModified;
    }
}
