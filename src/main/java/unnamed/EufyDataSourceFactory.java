package unnamed;

import androidx.media3.datasource.DataSource;

/**
 * Data sources for one encrypted Eufy cloud clip (.e2e). The clip is downloaded and decrypted
 * once and kept in decryptedVideo for every later data source.
 */
public final class EufyDataSourceFactory implements DataSource.Factory {
    public final okhttp3.OkHttpClient client;
    public final String url;
    public final String rsaKey;
    public final byte[] encryptedKey;
    public final String decryptionParams;
    public final String picCode;
    public byte[] decryptedVideo;

    public EufyDataSourceFactory(okhttp3.OkHttpClient client, String url, String rsaKey, byte[] encryptedKey,
                                 String decryptionParams, String picCode) {
        this.client = client;
        this.url = url;
        this.rsaKey = rsaKey;
        this.encryptedKey = encryptedKey;
        this.decryptionParams = decryptionParams;
        this.picCode = picCode;
    }

    @Override
    public DataSource createDataSource() {
        return new CloudVideoDataSource(this);
    }
}
