package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Reader of one Yi cloud clip: wraps the upstream source that downloads the clip and keeps the
 * clip's video password (YiMediaSourceHandler's second value) as its key.
 *
 * The callers show only this shape (upstream source + password); how the clip bytes depend on
 * the password cannot be read from the code, so no decryption is done here and the upstream
 * bytes are passed on unchanged.
 */
public final class CachedDataSource implements DataSource {

    public final DataSource upstream;
    public final String key;

    public CachedDataSource(DataSource upstream, String key) {
        this.upstream = upstream;
        this.key = key;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return upstream.read(buffer, offset, length);
    }

    @Nullable
    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }
}
