/*
 * Record of one load: request id, spec, length and URI, with mutable byte counters; response
 * headers start as an empty map.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class LoadInfo {
    public long bytesLoaded;
    public final long requestId;
    public long bytesRead;
    public final DataSpec dataSpec;
    public Uri uri;
    public Map responseHeaders;
    public final long length;

    public LoadInfo(long j, DataSpec dataSpec, long j2) {
        this.requestId = j;
        this.dataSpec = dataSpec;
        // Starts as the spec's URI but stays reassignable.
        this.uri = dataSpec.uri;
        this.length = j2;
        this.responseHeaders = MapBackend.EMPTY_MAP;
    }
}
