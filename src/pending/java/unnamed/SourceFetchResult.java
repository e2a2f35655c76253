/*
 * Value object for a fetch result: a Storage source, a nullable MIME type and a FetchOrigin, with
 * equality, hashing and a string form over all three.
 */
package unnamed;

public final class SourceFetchResult implements FetchResult {
    public final FetchOrigin dataSource;
    public final String mimeType;
    public final Storage source;

    public SourceFetchResult(Storage source, String mimeType, FetchOrigin dataSource) {
        this.source = source;
        this.mimeType = mimeType;
        this.dataSource = dataSource;

    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SourceFetchResult) {
                SourceFetchResult result = (SourceFetchResult) o;
                // source and mimeType are compared null-safely, while dataSource is compared by
                // identity.
                if (Intrinsics.areEqual(this.source, result.source) && Intrinsics.areEqual(this.mimeType, result.mimeType) && this.dataSource == result.dataSource) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // source and dataSource are dereferenced directly, so a null in either throws
        // NullPointerException. A null mimeType contributes 0.
        int hash = (this.source.hashCode() * 31);
        String str = this.mimeType;
        return ((hash + (str == null ? 0 : str.hashCode())) * 31) + this.dataSource.hashCode();
    }

    public final String toString() {
        return "SourceFetchResult(source=" + this.source + ", mimeType=" + this.mimeType + ", dataSource=" + this.dataSource + ")";
    }
}
