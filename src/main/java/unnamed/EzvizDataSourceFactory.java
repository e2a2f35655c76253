package unnamed;

import androidx.media3.datasource.DataSource;

import java.util.LinkedHashMap;

/**
 * Data sources for one EZVIZ cloud recording: each one downloads and converts the recording
 * (see CloudVideoDataSource) and serves it from memory.
 */
public final class EzvizDataSourceFactory implements DataSource.Factory {
    /** Converted recordings by "serial/channel/file/keyed", shared by all data sources. */
    public static final LinkedHashMap CACHE = new LinkedHashMap();
    public final EzvizVideoRef recording;
    /** Decryption key of an encrypted recording, or null. */
    public final String key;

    public EzvizDataSourceFactory(EzvizVideoRef recording, String key) {
        this.recording = recording;
        this.key = key;
    }

    @Override
    public DataSource createDataSource() {
        return new CloudVideoDataSource(this);
    }
}
