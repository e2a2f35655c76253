package unnamed;

import androidx.media3.datasource.DataSource;

/**
 * Data sources for one Tapo cloud clip. The clip is downloaded and decrypted with the clip's
 * credentials (algorithm, key, IV) once, and kept in cachedVideo for every later data source.
 */
public final class TapoCloudDataSourceFactory implements DataSource.Factory {
    public final okhttp3.OkHttpClient client;
    public final String url;
    public final MultiRoleHelper credentials;
    public byte[] cachedVideo;

    public TapoCloudDataSourceFactory(okhttp3.OkHttpClient client, String url, MultiRoleHelper credentials) {
        this.client = client;
        this.url = url;
        this.credentials = credentials;
    }

    @Override
    public DataSource createDataSource() {
        return new CloudVideoDataSource(this);
    }
}
