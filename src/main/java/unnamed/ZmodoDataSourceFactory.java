package unnamed;

import androidx.media3.datasource.DataSource;

/**
 * Data sources for one Zmodo cloud clip. The clip is downloaded once with the bearer token and
 * kept in cachedVideo for every later data source.
 */
public final class ZmodoDataSourceFactory implements DataSource.Factory {
    public final okhttp3.OkHttpClient client;
    public final String url;
    public final String accessToken;
    public final String format;
    public byte[] cachedVideo;

    public ZmodoDataSourceFactory(okhttp3.OkHttpClient client, String url, String accessToken, String format) {
        this.client = client;
        this.url = url;
        this.accessToken = accessToken;
        this.format = format;
    }

    @Override
    public DataSource createDataSource() {
        return new CloudVideoDataSource(this);
    }
}
