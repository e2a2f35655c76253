/*
 * Serves a whole cloud recording to a media player from memory. open gets the bytes: it reuses a
 * cache or downloads, then unpacks, decrypts or remuxes them. It then wraps them in a
 * ByteArrayDataSource delegate that handles getUri, read and close. The kind byte, fixed by the
 * constructor used, picks the factory type that source is cast to and the provider steps open
 * runs. Kinds 0, 1 and 3 cache on their factory under its lock, while kind 2 uses a static map
 * shared by every instance. Listeners added earlier are attached to each delegate that open
 * creates, so the order is addTransferListener, open, read, close.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;

import android.net.Uri;
import android.util.Log;

import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Set;

public final class CloudVideoDataSource implements DataSource {
    /**
     * Set by each open and cleared by close; it is null before the first open and after close.
     */
    public ByteArrayDataSource delegate;
    public final DataSource.Factory source;
    /**
     * 0 to 3 from the constructors; every switch sends any other value down the kind 3 path.
     */
    public final byte kind;
    /**
     * Held so that each delegate built by a later open can be given the same listeners.
     */
    public final ArrayList transferListeners;

    /**
     * Each of the four constructors stores its factory and the matching kind, which open relies on
     * when it casts source.
     */
    public CloudVideoDataSource(ZmodoDataSourceFactory source) {
        super();
        this.kind = (byte) 0;
        this.source = source;
        this.transferListeners = new ArrayList();
    }

    public CloudVideoDataSource(EufyDataSourceFactory source) {
        super();
        this.kind = (byte) 1;
        this.source = source;
        this.transferListeners = new ArrayList();
    }

    public CloudVideoDataSource(EzvizDataSourceFactory source) {
        super();
        this.kind = (byte) 2;
        this.source = source;
        this.transferListeners = new ArrayList();
    }

    public CloudVideoDataSource(TapoCloudDataSourceFactory source) {
        super();
        this.kind = (byte) 3;
        this.source = source;
        this.transferListeners = new ArrayList();
    }

    @Override
    public Uri getUri() {
        byte data = this.kind;
        Uri uri = null;
        switch (data) {
            case (byte) 2:
            case (byte) 1:
            case (byte) 0:
            case (byte) 3:
            default: {
                ByteArrayDataSource delegate2 = delegate;
                return delegate2 != null ? delegate2.getUri() : uri;
            }
        }
    }

    @Override
    public void addTransferListener(TransferListener listener) {
        byte data = this.kind;

        switch (data) {
            case (byte) 2:
                {
                    transferListeners.add(listener);

                    break;
                }

            case (byte) 1:
                {
                    transferListeners.add(listener);

                    break;
                }

            case (byte) 0:
                {
                    transferListeners.add(listener);

                    break;
                }

            case (byte) 3:
            default: {
                transferListeners.add(listener);
                break;
            }
        }

    }

    @Override
    public void close() throws IOException {
        byte data = this.kind;
        switch (data) {
            case (byte) 2:
                {
                    ByteArrayDataSource dataSource2 = this.delegate;

                    if (dataSource2 != null) {
                        dataSource2.close();
                    }

                    delegate = null;
                    return;
                }

            case (byte) 0:
                {
                    ByteArrayDataSource dataSource1 = this.delegate;

                    if (dataSource1 != null) {
                        dataSource1.close();
                    }

                    delegate = null;
                    return;
                }

            case (byte) 1:
                {
                    ByteArrayDataSource dataSource = this.delegate;

                    if (dataSource != null) {
                        dataSource.close();
                    }

                    delegate = null;
                    return;
                }

            case (byte) 3:
            default: {
                ByteArrayDataSource dataSource3 = this.delegate;
                if (dataSource3 != null) {
                    dataSource3.close();
                }
                delegate = null;
                return;
            }
        }
    }

    @Override
    public long open(DataSpec spec) throws IOException {
        switch (this.kind) {
            case (byte) 0:
                {
                    byte[] video;
                    ZmodoDataSourceFactory zmodo = (ZmodoDataSourceFactory) source;
                    // Locking the factory makes concurrent opens through it download once; a
                    // second caller waits, then finds cachedVideo already set.
                    synchronized (zmodo) {
                        video = zmodo.cachedVideo;
                        if (video == null) {
                            Request.Builder builder2 = new Request.Builder();
                            builder2.url(zmodo.url);
                            builder2.get();
                            // Kind 0 requests carry the factory's access token as a Bearer
                            // Authorization header.
                            builder2.addHeader("Authorization", "Bearer ".concat(zmodo.accessToken));
                            Request request2 = builder2.build();
                            // execute runs the call synchronously, so open blocks the calling
                            // thread for the whole download.
                            Response response = zmodo.client.newCall(request2).execute();
                            byte[] body;
                            // On any throw, including a non-success status, the response is closed
                            // with the error attached and the error is rethrown. On success it is
                            // closed right after the body is read.
                            try {
                                if (!response.isSuccessful()) {
                                    throw new IOException("Zmodo cloud video HTTP " + response.code());
                                }

                                body = response.body().bytes();
                            } catch (Throwable e) {
                                try {
                                    throw e;
                                } finally {
                                    CameraCodecBase.closeWithSuppressed(response, e);
                                }
                            }

                            response.close();

                            // Frames are pulled out according to the factory's format. A null
                            // result becomes an IOException before caching, so the next open
                            // downloads again.
                            video = ByteEnumBase.extractFrames(zmodo.format, body);
                            if (video == null) {
                                throw new IOException("Zmodo cloud video has no frames");
                            }
                            zmodo.cachedVideo = video;
                        }

                    }

                    ByteArrayDataSource dataSource = new ByteArrayDataSource(video);

                    for (TransferListener listener : (ArrayList<TransferListener>) transferListeners) {
                        dataSource.addTransferListener(listener);
                    }

                    delegate = dataSource;
                    return dataSource.open(spec);
                }

            case (byte) 1:
                {
                    byte[] decrypted;

                    EufyDataSourceFactory eufy = (EufyDataSourceFactory) source;
                    synchronized (eufy) {
                        decrypted = eufy.decryptedVideo;
                        if (decrypted == null) {
                            // The check passes if rsaKey or encryptedKey is set, or, when both are
                            // null, if picCode has at least one character. A null or zero-length
                            // picCode with no keys fails before any network call.
                            if (eufy.rsaKey == null && eufy.encryptedKey == null) {
                                String picCode = eufy.picCode;
                                if (picCode == null || picCode.length() == 0) {
                                    throw new IOException("Eufy cloud video key is not available");
                                }
                            }
                            String rsaKey = eufy.rsaKey;
                            // The RSA private key is parsed only when rsaKey is present; otherwise
                            // null is passed to decryptRecording.
                            PrivateKey key = rsaKey != null ? EufyCrypto.parseRsaPrivateKey(rsaKey) : null;
                            Request.Builder builder = new Request.Builder();
                            builder.url(eufy.url);
                            builder.get();
                            Request request = builder.build();
                            Response response = eufy.client.newCall(request).execute();
                            byte[] body;
                            // Same close-on-failure handling as kind 0: the response is closed
                            // with the error attached and the error is rethrown.
                            try {
                                if (!response.isSuccessful()) {
                                    throw new IOException("Eufy cloud video HTTP " + response.code());
                                }

                                body = response.body().bytes();
                            } catch (Throwable e) {
                                try {
                                    throw e;
                                } finally {
                                    CameraCodecBase.closeWithSuppressed(response, e);
                                }
                            }

                            response.close();

                            // stats is handed to decryptRecording and appended to the success log
                            // line.
                            RecordingStats stats = new RecordingStats();
                            try {
                                byte[] header = EufyCrypto.FRAME_MAGIC;
                                decrypted = EufyCrypto.decryptRecording(body, key, stats, eufy.encryptedKey, eufy.decryptionParams, eufy.picCode);
                            } catch (IOException e) {
                                Logger2 logger = Logger2.INSTANCE;
                                logger.setTag("EufyCloud");
                                if (logger.isLoggable(LogLevel.ERROR)) {
                                    logger.log(LogLevel.ERROR, "[Eufy] Cloud video decryption failed (" + body.length + " bytes)", e, new Throwable());
                                }
                                throw e;
                            }
                            Logger2 logger = Logger2.INSTANCE;
                            logger.setTag("EufyCloud");
                            if (logger.isLoggable(LogLevel.INFO)) {
                                logger.log(LogLevel.INFO, "[Eufy] Cloud video decrypted (" + body.length + " bytes): " + stats, null, new Throwable());
                            }
                            // Only a successful decryption is cached, and later opens on this
                            // factory skip the network entirely.
                            eufy.decryptedVideo = decrypted;
                        }
                    }

                    ByteArrayDataSource byteArrayDataSource2 = new ByteArrayDataSource(decrypted);

                    for (TransferListener listener : (ArrayList<TransferListener>) transferListeners) {
                        byteArrayDataSource2.addTransferListener(listener);
                    }
                    delegate = byteArrayDataSource2;
                    return byteArrayDataSource2.open(spec);
                }


            case (byte) 2:
                {
                    EzvizDataSourceFactory ezviz = (EzvizDataSourceFactory) source;
                    // Kind 2 locks on this static map, not on the factory, so all kind 2 instances
                    // share one cache and wait on one another.
                    LinkedHashMap cache = EzvizDataSourceFactory.CACHE;
                    byte[] data;
                    synchronized (cache) {
                        EzvizVideoRef recording = ezviz.recording;
                        // The key joins serial, channel, file name and whether a key is set, for
                        // example "SERIAL/1/file/true". The same file with and without a key is
                        // cached as two entries.
                        String key = recording.deviceSerial + "/" + recording.channelNo + "/" + recording.fileName + "/" + (ezviz.key != null ? true : false);
                        data = (byte[]) cache.get(key);
                        if (data == null) {
                            byte[] clearTag = EzvizCloudReplay.XML_DECL_PREFIX;
                            // The download runs while the shared lock is held, so every other kind
                            // 2 open waits for it.
                            byte[] raw = EzvizCloudReplay.downloadRecording(ezviz.recording);
                            ConversionStats stats = new ConversionStats();
                            try {
                                data = EzvizCloudReplay.remuxStream(raw, ezviz.key, stats);
                            } catch (IOException e) {
                                // On a conversion failure, up to the first 64 raw bytes are logged
                                // as two-digit hex before the error is rethrown, and nothing is
                                // cached.
                                Log.e("EzvizCloudReplay", "[EZVIZ] Cloud recording " + ezviz.recording.fileName + " conversion failed: " + e.getMessage() + ". Head: " + kotlin.collections.ArraysKt.joinToString(Arrays.copyOf(raw, Math.min(raw.length, 64)), "", "", "", -1, "...", (kotlin.jvm.functions.Function1<Byte, CharSequence>) b -> String.format("%02x", b)));
                                throw e;
                            }
                            // Success logs the raw size with the conversion stats, then up to the
                            // first 48 raw bytes in hex.
                            Log.i("EzvizCloudReplay", "[EZVIZ] Cloud recording " + ezviz.recording.fileName + " " + raw.length + " bytes: " + stats);
                            Log.i("EzvizCloudReplay", "[EZVIZ] Cloud recording " + ezviz.recording.fileName + " head: " + kotlin.collections.ArraysKt.joinToString(Arrays.copyOf(raw, Math.min(raw.length, 48)), "", "", "", -1, "...", (kotlin.jvm.functions.Function1<Byte, CharSequence>) b -> String.format("%02x", b)));
                            cache.put(key, data);
                            // Keep only the two most recently added recordings.
                            while (EzvizDataSourceFactory.CACHE.size() > 2) {
                                LinkedHashMap trimmed = EzvizDataSourceFactory.CACHE;
                                Set keys = trimmed.keySet();
                                // Drops the first key in the map's iteration order, one per pass,
                                // until at most two remain; with three entries, one pass removes
                                // one.
                                trimmed.remove(CollectionUtils.first(keys));
                            }

                        }

                    }

                    ByteArrayDataSource dataSource = new ByteArrayDataSource(data);

                    for (TransferListener listener : (ArrayList<TransferListener>) transferListeners) {
                        dataSource.addTransferListener(listener);
                    }

                    delegate = dataSource;
                    return dataSource.open(spec);
                }

            case (byte) 3:
            default: {
                TapoCloudDataSourceFactory tapoCloudSource2 = (TapoCloudDataSourceFactory) source;
                byte[] data;
                synchronized (tapoCloudSource2) {
                    // After the first successful open, cachedVideo holds the decrypted bytes for
                    // every later open through this factory.
                    data = tapoCloudSource2.cachedVideo;

                    if (data == null) {
                        Request.Builder builder = new Request.Builder();
                        builder.url(tapoCloudSource2.url);
                        builder.get();
                        Request request2 = builder.build();

                        Response response = tapoCloudSource2.client.newCall(request2).execute();
                        byte[] raw;
                        // Same close-on-failure handling as the other kinds.
                        try {

                            if (!response.isSuccessful()) {
                                throw new IOException("Tapo cloud video HTTP " + response.code());
                            }

                            raw = response.body().bytes();

                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                CameraCodecBase.closeWithSuppressed(response, e);
                            }
                        }
                        response.close();
                        // The body is decrypted with the factory's credentials before caching; if
                        // decryptTapoCloud throws, cachedVideo stays null.
                        data = tapoCloudSource2.credentials.decryptTapoCloud(raw);

                        tapoCloudSource2.cachedVideo = data;
                    }
                }

                ByteArrayDataSource dataSource = new ByteArrayDataSource(data);

                for (TransferListener listener : (ArrayList<TransferListener>) transferListeners) {
                    dataSource.addTransferListener(listener);
                }

                delegate = dataSource;
                return dataSource.open(spec);
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int read) throws IOException {
        byte data = this.kind;
        int bytesRead = 0;


        switch (data) {
            case (byte) 2: {
                ByteArrayDataSource source = delegate;

                if (source != null) {
                    bytesRead = source.read(buffer, offset, read);
                } else {
                    ErrorLog.log("Data source is not opened");
                }

                return bytesRead;
            }
            case (byte) 1: {
                ByteArrayDataSource source1 = delegate;

                if (source1 != null) {
                    bytesRead = source1.read(buffer, offset, read);
                } else {

                    ErrorLog.log("Data source is not opened");

                }

                return bytesRead;

            }
            case (byte) 0: {
                ByteArrayDataSource source2 = delegate;

                if (source2 != null) {
                    bytesRead = source2.read(buffer, offset, read);
                } else {
                    ErrorLog.log("Data source is not opened");
                }

                return bytesRead;
            }
            case (byte) 3:
            default: {
                ByteArrayDataSource source3 = delegate;
                if (source3 != null) {
                    bytesRead = source3.read(buffer, offset, read);
                } else {
                    ErrorLog.log("Data source is not opened");
                }
                return bytesRead;
            }

        }
    }
}
