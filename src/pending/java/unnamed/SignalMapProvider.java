/*
 * Fills a signal map from the SignalCollector, then addSignals enriches it in place. It adds the
 * session id under "v", a Throwable under "t", and results taken from futures already stored under
 * "gs" and "ai". The "gs" result supplies the integrity token, attestation data, timestamp, key id
 * and version. Waits are bounded by the configured timeouts. Any failure leaves defaults in place
 * rather than throwing, so every collect variant returns the same map object it received, with
 * "int" and "gv" present.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class SignalMapProvider implements SignalMapSource {
    public final Context context;
    public final String sessionId;
    public final long timeoutMillis;
    public final long adTimeoutMillis;
    public final SignalCollector infoProvider;

    public SignalMapProvider(Context context, SignalConfig signalConfig, SignalCollector signalCollector) {
        this.sessionId = signalConfig.getSessionId();
        this.timeoutMillis = signalConfig.getTimeoutMillis();
        this.adTimeoutMillis = signalConfig.getAdTimeoutMillis();
        this.infoProvider = signalCollector;
        this.context = context;
    }

    @Override
    public final HashMap createSignalMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("t", new Throwable());
        return map;
    }

    public final void addSignals(HashMap map) {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        map.put("v", this.sessionId);
        map.put("t", new Throwable());
        // The defaults are a version of -1 and an integrity of "E". The null values cause their
        // optional keys to be left out.
        long version = -1L;
        String attestation = null;
        String integrity = "E";
        String keyId = null;
        Long timestamp = null;
        try {
            // A value under "gs" that is not a SignalFuture throws ClassCastException, which is
            // caught below and keeps the defaults.
            Future future = (SignalFuture) map.get("gs");
            // On API 31 and above only a finished future is read, so there is no wait. Below that,
            // the call may block for up to timeoutMillis.
            if (future != null && (Build.VERSION.SDK_INT < 31 || future.isDone())) {
                AppVersionInfo info = (AppVersionInfo) future.get(this.timeoutMillis, unit);
                if (info != null) {
                    if (info.hasRecordingInfo()) {
                        RecordingInfo recordingInfo = info.getRecordingInfo();
                        String data;
                        if (recordingInfo.hasData()) {
                            ByteString3 byteString = recordingInfo.getData();
                            Charset charset = StandardCharsets.ISO_8859_1;
                            byteString.getClass();
                            // An empty payload gives "" rather than null, so "att" is still
                            // written.
                            if (byteString.size() == 0) {
                                data = "";
                            } else {
                                data = byteString.asString();
                            }
                        } else {
                            data = null;
                        }
                        if (recordingInfo.hasTimestamp()) {
                            timestamp = recordingInfo.getTimestamp();
                        }
                        if (recordingInfo.hasKeyId()) {
                            keyId = recordingInfo.getKeyId();
                        }
                        // This is set only when recording info is present. It stays null when that
                        // info carries no data.
                        attestation = data;
                    }
                    // A token of length 0 or 1 keeps "E". For example, "ab" replaces it but "x"
                    // does not.
                    if (info.getIntegrityToken().length() > 1) {
                        integrity = info.getIntegrityToken();
                    }
                    if (info.hasVersion()) {
                        version = info.getVersion();
                    }
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller. The remaining fields keep whatever had
            // been read before the interrupt.
            Thread.currentThread().interrupt();
        } catch (ClassCastException | ExecutionException | TimeoutException e) {
        }
        // The ad id is tried only when no integrity token was obtained. There is no API-level
        // check here, and a null or empty ad id keeps "E".
        if (integrity.equals("E")) {
            try {
                Future future = (SignalFuture) map.get("ai");
                if (future != null) {
                    String adId = (String) future.get(this.adTimeoutMillis, unit);
                    if (!BitReader2.isNullOrEmpty(adId)) {
                        integrity = adId;
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException | ClassCastException | TimeoutException e) {
            }
        }
        // "int" and "gv" are always written, with "gv" as -1 when no version was read. The three
        // attestation keys appear only when their values are non-null.
        map.put("int", integrity);
        if (attestation != null) {
            map.put("att", attestation);
        }
        if (timestamp != null) {
            map.put("attts", timestamp);
        }
        if (keyId != null) {
            map.put("attkid", keyId);
        }
        map.put("gv", version);
    }

    @Override
    public final HashMap collectContextSignals() {
        // Each collect variant takes a fresh base map from the collector and returns it after
        // addSignals.
        HashMap map = this.infoProvider.collectWithContext(this.context, null);
        addSignals(map);
        return map;
    }

    @Override
    public final HashMap collectSignals() {
        HashMap map = this.infoProvider.collect();
        addSignals(map);
        return map;
    }

    @Override
    public final HashMap collectCachedSignals() {
        HashMap map = this.infoProvider.collectCached();
        addSignals(map);
        return map;
    }
}
