/*
 * Holds a raw ICY metadata block with its parsed title and URL. When applied, it copies a non-null
 * title into a media metadata builder and otherwise leaves the builder's title as it was.
 */
package unnamed;

import java.util.Arrays;

public final class IcyMetadata implements MetadataEntry {
    public final byte[] rawMetadata;
    public final String title;
    public final String url;

    public IcyMetadata(byte[] rawMetadata, String title, String url) {
        this.rawMetadata = rawMetadata;
        this.title = title;
        this.url = url;
    }

    @Override
    public final void applyTo(MediaMetadataBuilder mediaMetadataBuilder) {
        String str = this.title;
        if (str != null) {
            mediaMetadataBuilder.title = str;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hashCode depend only on the raw bytes, compared by content, so two entries
        // with equal bytes but a different title or url count as equal.
        if (this != obj) {
            if (obj != null && IcyMetadata.class == obj.getClass()) {
                return Arrays.equals(this.rawMetadata, ((IcyMetadata) obj).rawMetadata);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.rawMetadata);
    }

    @Override
    public final String toString() {
        return MessageBuilder2.join(this.rawMetadata.length, "\"", Strings.concat("ICY: title=\"", this.title, "\", url=\"", this.url, "\", rawMetadata.length=\""));
    }
}
