/*
 * Immutable record of a clip with its path, offset and creation time, plus a toString that prints
 * all four.
 */
package unnamed;

public final class ClipboardEntry {
    public final long createdAt;
    public final String clip;
    public final String path;
    public final int offset;

    /**
     * Arguments come in the order createdAt, offset, clip, path, which differs from the order of
     * the fields.
     */
    public ClipboardEntry(long createdAt, int offset, String clip, String path) {
        this.createdAt = createdAt;
        this.clip = clip;
        this.path = path;
        this.offset = offset;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("created=");
        sb.append(this.createdAt);
        sb.append(", path=\"");
        sb.append(this.path);
        sb.append("\", clip=\"");
        sb.append(this.clip);
        sb.append("\", offset=");
        sb.append(this.offset);
        return sb.toString();
    }
}
