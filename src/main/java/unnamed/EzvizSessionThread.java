/*
 * Keeps one live stream from a cloud camera running on a background thread. Each pass of `run`
 * checks the network and calls `connectCamera`, which looks the camera up in the cloud account and
 * tries a UDP peer-to-peer session through `connectP2p`. When that is skipped or fails it falls
 * back to a TCP relay, and either path then reads media until stop or error. Video NAL units go
 * through `handleVideo`, which joins them into access units, optionally decrypts them and passes
 * them to the host's listener; audio frames go through `handleAudio` to a lazily created decoder
 * and audio sink. Per-connection state (assembler, decryptor, audio codec, timers) is reset at
 * each connection start and torn down in `run`'s finally block. `release` may be called from any
 * thread: it closes whichever session is open so that blocked reads end.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.audio.AudioResult;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the reconnect loop for one host source until `release` sets `stopRequested`; `getStoppedAt`
 * reports when that happened.
 */
public final class EzvizSessionThread extends Thread implements Heartbeat {

    /**
     * Owning source: supplies context, settings, listener and progress reporting, and receives the
     * cloud client, device info, connection label and wake-up job this thread produces.
     */
    public final EzvizCloudSource host;

    /**
     * Set only by `release` and never cleared here, so once set every loop in this class ends at
     * its next check and the thread finishes.
     */
    public final AtomicBoolean stopRequested = new AtomicBoolean(false);

    /**
     * These fields are volatile because release closes the sessions from another thread to
     * unblock pending reads.
     */
    public volatile EzvizP2pSession p2pSession;
    /**
     * Assigned before the relay socket connects, so `release` can close it while `connect` or a
     * read is still blocking.
     */
    public volatile VtmSocketClient relaySession;
    /**
     * Set when P2P fails with a RelayException and never reset, so later reconnects of this thread
     * go straight to the relay.
     */
    public boolean p2pUnsupported;
    /**
     * Decryption key for encrypted cameras, or null when video is not encrypted. It is cleared at
     * each connection start, read lazily by `handleVideo`, and adds ", encrypted" to
     * `streamDescription`.
     */
    public String videoKey;

    /**
     * Null at each connection start; `handleVideo` builds it from the first NAL's format, and it
     * then holds the access unit being gathered.
     */
    public NalDepacketizer videoAssembler;
    /**
     * Created together with `videoAssembler` only when `videoKey` is set; it decrypts each NAL in
     * place before assembly.
     */
    public AesDecryptor videoDecryptor;
    /**
     * Replaced in `handleVideo` when the first NAL arrives: 7 for format 2, 1 for the other
     * format.
     */
    public VideoCodecContext videoCodecContext = new VideoCodecContext((short) 7);
    /**
     * Current audio decoder; null until a frame arrives while recording, and dropped by
     * `releaseAudioCodec`.
     */
    public AdpcmDecoder audioCodec;
    /**
     * Codec type that `audioCodec` was configured for; -1 means none, so any incoming type forces
     * a new decoder.
     */
    public short audioCodecType = -1;
    /**
     * Created on the first decoded PCM output using the decoder's sample rate, and released with
     * the codec.
     */
    public AudioReader audioSink;
    /**
     * Reused PCM output buffer that only grows, so repeated frames of similar size do not
     * allocate.
     */
    public short[] pcmBuffer;

    /**
     * Set by the first audio frame of a connection only to log it once; it is cleared at each
     * connection start.
     */
    public boolean mediaStarted;
    /**
     * Time of the last `release` call, or 0 if it was never called.
     */
    public long stopTime;
    /**
     * Time of the last emitted video access unit; `checkTimeouts` fails the connection when it is
     * more than 10 s old.
     */
    public long lastVideoTime;
    /**
     * Ensures the "audio disabled" status is shown at most once per connection.
     */
    public boolean audioWarned;
    /**
     * True only when the cloud reports the camera's audio switch as explicitly off.
     */
    public boolean audioDisabled;

    public EzvizSessionThread(EzvizCloudSource host) {
        this.host = host;
    }

    @Override
    public final void release() {
        // The time is recorded before the flag is raised, so any reader that sees the stop request
        // also sees a stop time.
        stopTime = System.currentTimeMillis();
        stopRequested.set(true);
        // The session fields are read into locals once, because the worker thread may set them to
        // null at the same moment.
        EzvizP2pSession p2p = p2pSession;
        if (p2p != null) {
            p2p.close();
        }
        VtmSocketClient relay = relaySession;
        if (relay != null) {
            relay.close();
        }
        // Interrupt wakes any back-off `Thread.sleep` in `run`; the catch there ignores it and the
        // loop then sees the flag.
        interrupt();
    }

    @Override
    public final long getStoppedAt() {
        // Returns 0 until `release` has run.
        return stopTime;
    }

    @Override
    public final void run() {
        ErrorCode2 fatal = ErrorCode2.ERROR_FATAL;
        Logger2.INSTANCE.setTag("r06");
        // The Throwable is only handed to the logger along with the message; it is not thrown.
        Throwable startTrace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO,
                    "[EZVIZ] [uid " + host.settings.serverUrl + "] Session thread started", null, startTrace);
        }
        // Registers this thread with the host's channel index and settings under the same tag the
        // log calls use.
        BitReader2.registerThread(this, host.channelIndex, 0, host.settings, "r06");
        // Each pass is one connection attempt. `connectCamera` blocks for the whole life of a
        // stream, so a new pass begins only after it returns or throws.
        while (!stopRequested.get()) {
            try {
                VideoDecoderListener statusListener = host.listener;
                if (statusListener != null) {
                    // A fixed status code is reported to the listener before each attempt,
                    // followed by progress 0.
                    statusListener.onDecoderStatus(40000);
                }
                host.notifyProgress(0);
                try {
                    // When there is no network, a fatal error is reported and the loop waits 5 s.
                    // `continue` still runs the finally block, so any open session is closed.
                    SocketUtils.checkNetwork(host.context);
                } catch (NoNetworkException e) {
                    VideoDecoderListener l = host.listener;
                    if (l != null) {
                        l.onDecoderError(fatal, e.getMessage());
                    }
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ignored) {
                    }
                    continue;
                }
                // Whether it returns or throws, the finally block tears the session down, and the
                // loop retries unless a stop was requested.
                connectCamera();
            } catch (CloudAuthException e) {
                // Cloud authentication needs a verification code: the message is logged at WARN,
                // reported with the 2FA error code, and retried after 5 s.
                Logger2.INSTANCE.setTag("r06");
                Throwable trace = new Throwable();
                if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                    Logger2.INSTANCE.log(LogLevel.WARN,
                            "[EZVIZ] [uid " + host.settings.serverUrl + "] " + e.getMessage(), null, trace);
                }
                VideoDecoderListener l = host.listener;
                if (l != null) {
                    l.onDecoderError(ErrorCode2.ERROR_2FA_VERIFY_WITH_CODE, e.getMessage());
                }
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException ignored) {
                }
            } catch (CloudLoginException e) {
                // Login failures show a localized message built by formatting the "unauthorized"
                // text into the generic failure template, then retry after 5 s.
                String format = host.context.getString(R.string.error_video_failed1);
                String message = String.format(format, host.context.getString(R.string.error_unauthorized));
                VideoDecoderListener l = host.listener;
                if (l != null) {
                    l.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, message);
                }
                try {
                    Thread.sleep(5000L);
                } catch (InterruptedException ignored) {
                }
            } catch (ConnectionException e) {
                // Connection failures wait 60 s, the longest back-off here, before retrying.
                Logger2.INSTANCE.setTag("r06");
                Throwable trace = new Throwable();
                if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR,
                            "[EZVIZ] [uid " + host.settings.serverUrl + "] " + e.getMessage(), null, trace);
                }
                VideoDecoderListener l = host.listener;
                if (l != null) {
                    l.onDecoderError(fatal, e.getMessage());
                }
                try {
                    Thread.sleep(60000L);
                } catch (InterruptedException ignored) {
                }
            } catch (CameraOfflineException e) {
                // Covers both the cloud's offline flag and offline results from the P2P or relay
                // handshake; the retry comes after 15 s.
                VideoDecoderListener l = host.listener;
                if (l != null) {
                    l.onDecoderError(fatal, e.getMessage());
                }
                try {
                    Thread.sleep(15000L);
                } catch (InterruptedException ignored) {
                }
            } catch (CameraKeyException e) {
                // Raised for setup problems found in `connectCamera` (no camera UID, sleep mode
                // on, missing encryption key); the message goes to the listener and the retry
                // comes after 15 s.
                Logger2.INSTANCE.setTag("r06");
                Throwable trace = new Throwable();
                if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
                    Logger2.INSTANCE.log(LogLevel.ERROR,
                            "[EZVIZ] [uid " + host.settings.serverUrl + "] Error: '" + e.getMessage() + "'", null, trace);
                }
                VideoDecoderListener l = host.listener;
                if (l != null) {
                    l.onDecoderError(fatal, e.getMessage());
                }
                try {
                    Thread.sleep(15000L);
                } catch (InterruptedException ignored) {
                }
            } catch (InterruptedIOException e) {
                // stopRequested
            } catch (InterruptedException e) {
                // ignore
            } catch (Exception e) {
                // Errors that occur after a stop request usually come from `release` closing
                // sockets, so they are neither logged nor reported.
                if (!stopRequested.get()) {
                    Logger2.INSTANCE.setTag("r06");
                    Throwable trace = new Throwable();
                    if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
                        Logger2.INSTANCE.log(LogLevel.ERROR,
                                "[EZVIZ] [uid " + host.settings.serverUrl + "] Error: '" + e.getMessage() + "'", null, trace);
                    }
                    VideoDecoderListener l = host.listener;
                    if (l != null) {
                        l.onDecoderError(ErrorCode2.ERROR_GENERAL, e.getMessage());
                    }
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ignored) {
                    }
                }
            } finally {
                // Runs after every attempt, including the no-network `continue`: it cancels the
                // host's pending task (such as a battery wake-up job), closes both sessions,
                // clears the fields and frees audio.
                host.cancelPendingTask();
                EzvizP2pSession p2p = p2pSession;
                if (p2p != null) {
                    p2p.close();
                }
                p2pSession = null;
                VtmSocketClient vtm = relaySession;
                if (vtm != null) {
                    vtm.close();
                }
                relaySession = null;
                releaseAudioCodec();
            }
        }
        // Reached only after `stopRequested` is set; the listener is told once that decoding has
        // ended.
        VideoDecoderListener l = host.listener;
        if (l != null) {
            l.onDecoderEnd();
        }
        Logger2.INSTANCE.setTag("r06");
        Throwable stopTrace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO,
                    "[EZVIZ] [uid " + host.settings.serverUrl + "] Session thread stopped", null, stopTrace);
        }
    }

    /**
     * Resolves the camera through the cloud, then streams over P2P or the cloud relay. It returns
     * when a stop is requested or a required cloud value is missing, and throws the typed
     * exceptions that `run` turns into back-off delays.
     */
    public final void connectCamera() throws Exception {
        String uid = host.settings.serverUrl;
        // A null or blank UID becomes a CameraKeyException, so `run` shows the "select camera"
        // message and waits 15 s.
        String serial = uid == null ? null : StringsKt.trim((CharSequence) uid).toString();
        if (serial == null || serial.length() == 0) {
            throw new CameraKeyException("Select EZVIZ camera from Camera UID list");
        }
        // The UID has the form "serial[:channel]". "ABC123:2" gives serial ABC123 and channel 2;
        // "ABC123" and "ABC123:x" both give channel 1, because a missing or non-numeric part
        // parses to null.
        String deviceSerial = StringsKt.substringBefore(serial, ':', serial);
        Integer parsedChannel = StringsKt.toIntOrNull(StringsKt.substringAfter(serial, ':', ""), 10);
        int channel = parsedChannel != null ? parsedChannel : 1;

        Context context = host.context;
        CameraSettings settings = host.settings;
        String username = CameraAccountStore.getUsername(context, settings);
        String password = CameraAccountStore.getPassword(context, settings);
        // A new cloud client is built from the stored account on every attempt and published on
        // the host for other components.
        EzvizCloud cloud = new EzvizCloud(context, username, password);
        host.cloud = cloud;
        host.notifyProgress(15);
        ApiResponse deviceInfo = new ApiResponse();
        // Requests the listed resource groups across the account's device pages; the parser stores
        // the entry whose serial matches in `deviceInfo.value`.
        cloud.fetchDevicePages("P2P,KMS,CONNECTION,STATUS,SWITCH",
                new EzvizConfigParser(deviceSerial, deviceInfo, (byte) 0));
        CloudDeviceInfo info = (CloudDeviceInfo) deviceInfo.value;
        // An empty holder means no page had this serial.
        if (info == null) {
            ErrorLog.fail("EZVIZ device " + deviceSerial + " not found in account");
            return;
        }

        host.deviceInfo = info;

        host.notifyProgress(30);
        // Battery cameras skip P2P and are not rejected when reported offline, because a wake-up
        // is started for them first.
        boolean battery = info.device != null && info.device.category.equalsIgnoreCase("BatteryCamera");
        if (battery) {
            // Wake up the battery camera in the background unless already in progress
            EzvizCloudSource source = host;
            Integer wakeUpValue = info.wakeUpValue;
            // Locking on the host makes sure at most one wake-up job runs; an active job is left
            // alone, and a new one starts only when none exists or the last one has ended.
            synchronized (source) {
                kotlinx.coroutines.Job job = source.scheduledTask;
                if (job == null || !job.isActive()) {
                    // The wake-up value is copied to the host only when the cloud supplied one;
                    // otherwise the host keeps its previous value.
                    if (wakeUpValue != null) {
                        source.wakeUpValue = wakeUpValue.intValue();
                    }
                    source.scheduledTask = kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                            new BatteryWakeUpTask(wakeUpValue, cloud, deviceSerial, source, null));
                }
            }
        }
        CloudDevice device = info.device;
        // Offline is only logged for battery cameras, since the wake-up job may bring them online;
        // other cameras throw so `run` waits 15 s.
        if (device != null && !device.online) {
            Logger2.INSTANCE.setTag("r06");
            Throwable trace = new Throwable();
            if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                Logger2.INSTANCE.log(LogLevel.WARN, "[EZVIZ] [uid " + serial + "] Camera '" + info.device.name
                        + "' reported offline by cloud", null, trace);
            }
            if (!battery) {
                throw new CameraOfflineException();
            }
        }
        // Only an explicit true fails; a null sleep-mode value is treated as off.
        if (Boolean.TRUE.equals(info.sleepMode)) {
            throw new CameraKeyException("Sleep mode is enabled on EZVIZ camera. Disable it in EZVIZ app.");
        }
        // A null (unknown) audio switch leaves audio enabled. Resetting `audioWarned` lets the
        // disabled warning show again on this connection.
        audioDisabled = Boolean.FALSE.equals(info.audioEnabled);
        audioWarned = false;
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("r06");
        Throwable audioTrace = new Throwable();
        if (logger.isLoggable(LogLevel.INFO)) {
            Object audioSwitch = info.audioEnabled;
            Logger2.INSTANCE.log(LogLevel.INFO, "[EZVIZ] [uid " + serial + "] Camera audio switch: "
                    + String.valueOf(audioSwitch == null ? "unknown" : audioSwitch), null, audioTrace);
        }
        // Cleared first so that a key from an earlier attempt is never applied to a camera that is
        // no longer encrypted.
        videoKey = null;
        if (info.encrypted) {
            // An encrypted camera whose key cannot be fetched cannot be decoded, so the attempt
            // stops with a setup error instead of streaming.
            String key = cloud.getEncryptKey(deviceSerial, null);
            if (key == null) {
                throw new CameraKeyException("Video encryption is enabled for EZVIZ camera. Disable it in EZVIZ app (Camera settings - Image Encryption).");
            }
            videoKey = key;
            Throwable keyTrace = ProtocolUtils.newThrowableWithMessage(logger, "r06");
            if (logger.isLoggable(LogLevel.INFO)) {
                Logger2.INSTANCE.log(LogLevel.INFO,
                        "[EZVIZ] [uid " + serial + "] Video encryption is enabled", null, keyTrace);
            }
        }

        // Stream type 2 (shown as "sub" by `streamDescription`) is used while the default settings
        // are active, and type 1 ("main") otherwise.
        int streamType = DefaultSettings.getInstance(host.context).isActive() ? 2 : 1;
        if (stopRequested.get()) {
            return;
        }

        // P2P is tried only for mains-powered cameras that have not yet failed with a
        // RelayException in this thread.
        if (!p2pUnsupported && !battery) {
            try {
                connectP2p(cloud, info, serial, deviceSerial, channel, streamType);
                // `connectP2p` returns normally only after streaming has ended with a stop
                // request, so there is nothing left to do.
                return;
            } catch (CameraOfflineException e) {
                // Offline is not a reason to try the relay; it goes to `run`, which waits 15 s.
                throw e;
            } catch (IOException e) {
                // An IOException caused by `release` closing the socket ends the attempt quietly.
                // Any other failure is logged and control falls through to the relay path.
                if (stopRequested.get()) {
                    return;
                }
                if (e instanceof RelayException) {
                    p2pUnsupported = true;
                }
                Logger2.INSTANCE.setTag("r06");
                Throwable trace = new Throwable();
                if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                    Logger2.INSTANCE.log(LogLevel.WARN, "[EZVIZ] [uid " + serial + "] P2P failed: '"
                            + e.getMessage() + "'. Trying cloud relay.", null, trace);
                }
            } finally {
                // The P2P session is closed on every outcome, success included, so the relay
                // attempt and the next pass start without a leftover UDP socket.
                EzvizP2pSession p2p = p2pSession;
                if (p2p != null) {
                    p2p.close();
                }
                p2pSession = null;
            }
        }

        host.notifyProgress(60);
        ApiResponse streamServer = new ApiResponse();
        ApiResponse streamResource = new ApiResponse();
        // The matcher fills the first holder with the camera's stream resource entry (read later
        // for `streamBizUrl`) and the second with its stream server configuration.
        cloud.fetchDevicePages("VTM", new ResourceInfoMatcher(deviceSerial, channel, streamServer, streamResource));
        JSONObject resource = (JSONObject) streamServer.value;
        if (resource == null) {
            ErrorLog.fail("EZVIZ cloud stream resource for camera " + deviceSerial + " not found");
            return;
        }

        JSONObject apiUrl;
        try {
            // Channel 0 is requested as channel 1 in the path.
            apiUrl = cloud.requestWithRetry(HttpMethod.GET,
                    "/v3/streaming/vtm/" + deviceSerial + "/" + (channel == 0 ? 1 : channel),
                    null, null);
            JSONObject vtm = apiUrl.optJSONObject("streamServerConfig");
            if (vtm != null) {
                JSONObject current = (JSONObject) streamResource.value;
                // The existing configuration is copied through its JSON text, so the merge does
                // not modify the object held by the page data.
                JSONObject merged = current != null
                        ? new JSONObject(current.toString()) : new JSONObject();
                // Only non-null response values overwrite. For example, existing {port:"8554"} and
                // response {externalIp:"a", port:null} merge to {port:"8554", externalIp:"a"}.
                Iterator<String> keys = vtm.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!vtm.isNull(key)) {
                        merged.put(key, vtm.get(key));
                    }
                }
                streamResource.value = merged;
            }
        } catch (Exception e) {
            // Only network failures are tolerated here; the page data alone is then used. Any
            // other exception propagates to `run`.
            if (!(e instanceof IOException)) throw e;
            Log.w("EzvizCloud", "[EZVIZ] VTM server request failed: " + e.getMessage());
        }

        JSONObject vtmServer = (JSONObject) streamResource.value;
        if (vtmServer == null) {
            ErrorLog.fail("EZVIZ cloud stream server for camera " + deviceSerial + " not found");
            return;
        }
        // The host choice prefers externalIp, then domain, then internalIp; an empty value moves
        // on to the next key.
        String serverAddress = EzvizJson.getString("externalIp", vtmServer);
        if (serverAddress.length() == 0) {
            serverAddress = EzvizJson.getString("domain", vtmServer);
        }
        if (serverAddress.length() == 0) {
            serverAddress = EzvizJson.getString("internalIp", vtmServer);
        }
        // A missing or non-numeric port becomes 0, which the range check below rejects.
        Integer port = StringsKt.toIntOrNull(EzvizJson.getString("port", vtmServer), 10);
        int serverPort = port == null ? 0 : port.intValue();

        // The raw values are read again only for the diagnostic log line.
        String externalIp = EzvizJson.getString("externalIp", vtmServer);
        String domain = EzvizJson.getString("domain", vtmServer);
        String internalIp = EzvizJson.getString("internalIp", vtmServer);
        String portServer = EzvizJson.getString("port", vtmServer);
        Log.i("EzvizCloud", "[EZVIZ] VTM server: externalIp '" + externalIp + "', domain '" + domain + "', internalIp '" + internalIp + "', port '" + portServer + "'");

        // Requires a non-empty host and a TCP port in 1..65535.
        if (serverAddress.length() == 0 || serverPort < 1 || serverPort > 65535) {
            ErrorLog.fail("EZVIZ cloud stream server for camera " + deviceSerial + " is unknown");
            return;
        }
        String cloudHost = StringsKt.trim((CharSequence) serverAddress).toString();
        // Extra query parameters for the relay URL; an empty value adds none.
        String vtdurl = EzvizJson.getString("streamBizUrl", resource);

        String apiBase = null;
        try {
            JSONObject system = cloud.requestWithRetry(HttpMethod.GET, "/v3/configurations/system/info",
                    null, null).optJSONObject("systemConfigInfo");
            String authAddr = system == null ? null : EzvizJson.getString("authAddr", system);
            // A missing auth address becomes an empty string, which the host check below rejects.
            String raw = StringsKt.trim((CharSequence) authAddr == null ? "" : authAddr).toString();
            String candidate = StringsKt.trimEnd(
                    StringsKt.startsWith(raw, "http", false) ? raw : "https://" + raw, '/');
            String authHost = StringsKt.substringAfter(candidate, "://", candidate);
            authHost = StringsKt.substringBefore(authHost, '/', authHost);
            authHost = StringsKt.substringBefore(authHost, ':', authHost).toLowerCase(Locale.ROOT);
            // The literal texts "null" and "none" are treated as missing, just like an empty host.
            if (authHost.length() > 0 && !authHost.equals("null") && !authHost.equals("none")) {
                apiBase = candidate;
            } else {
                Log.i("EzvizCloud", "[EZVIZ] No auth address in system info ('" + raw + "')");
            }
        } catch (Exception e) {
            // As with the VTM request, only IOException is swallowed, and the regional fallback
            // below is used instead.
            if (!(e instanceof IOException)) throw e;
            Log.w("EzvizCloud", "[EZVIZ] System info request failed: " + e.getMessage());
        }
        if (apiBase == null) {
            // Derive the auth address from the regional API address of the login session
            String api;
            // The shared sessions map is keyed by region and read only while holding the cloud
            // lock.
            synchronized (EzvizCloud.lock) {
                EzvizSession s = (EzvizSession) EzvizCloud.sessions.get(cloud.region);
                String address = s != null ? s.apiDomain : null;
                api = address == null ? "" : address;
            }
            String apiHost = StringsKt.removePrefix(StringsKt.removePrefix(api, "https://"), "http://");
            apiHost = StringsKt.substringBefore(apiHost, '/', apiHost);
            if (!StringsKt.startsWith(apiHost, "apii", false)
                    || !StringsKt.endsWith(apiHost, ".ezvizlife.com", false)) {
                ErrorLog.fail("EZVIZ auth service address is unknown");
                return;
            }
            apiBase = "https://" + StringsKt.removeSuffix(StringsKt.removePrefix(apiHost, "apii"), ".ezvizlife.com") + "auth.ezvizlife.com";
        }

        Log.i("EzvizCloud", "[EZVIZ] Requesting VTDU token from " + apiBase);
        EzvizSession session;
        // The session is looked up again under the lock, because it may have changed since the
        // fallback lookup.
        synchronized (EzvizCloud.lock) {
            session = (EzvizSession) EzvizCloud.sessions.get(cloud.region);
        }
        if (session == null) {
            ErrorLog.fail("Not logged in to EZVIZ cloud");
            return;
        }
        // The "s" claim of the session token is sent as the sign parameter; a token without it
        // cannot request a relay token.
        String sign = EzvizJson.tokenClaim(session.sessionId, "s");
        if (sign == null || sign.length() == 0) {
            ErrorLog.fail("EZVIZ session token does not contain VTDU sign");
            return;
        }
        // The last argument overrides the API base, so this request goes to the auth address found
        // above.
        JSONObject tokenResponse = cloud.requestWithRetry(HttpMethod.GET,
                "/vtdutoken2?ssid=" + session.sessionId + "&sign=" + sign,
                null,
                apiBase);
        String retcode = tokenResponse.optString("retcode");
        JSONArray tokens = tokenResponse.optJSONArray("tokens");
        // org.json's `optString(0)` gives an empty string for a missing element, so an empty token
        // array fails the check below.
        String token = tokens == null ? null : tokens.optString(0);
        if (token == null) {
            token = "";
        }
        // Success needs retcode "0" and a non-empty first token; the error message includes the
        // server's msg text.
        if (!Intrinsics.areEqual(retcode, "0") || token.length() == 0) {
            ErrorLog.fail("EZVIZ VTDU token request failed: retcode=" + retcode + " " + tokenResponse.optString("msg"));
            return;
        }

        RelayServer cloudStream = new RelayServer();
        cloudStream.host = cloudHost;
        cloudStream.port = serverPort;
        cloudStream.token = token;

        if (stopRequested.get()) {
            return;
        }
        host.notifyProgress(70);

        Logger2.INSTANCE.setTag("r06");
        Logger2.INSTANCE.logLazy(new CameraLogMessage(serial, info, cloudStream, (byte) 12));

        // Published before any socket exists, so `release` can mark it closed and stop the connect
        // loop.
        VtmSocketClient relay = new VtmSocketClient(cloudStream, deviceSerial, channel, streamType);
        relaySession = relay;

        // Insertion order is kept: parameters from `streamBizUrl` come first. A later `put` with
        // the same name replaces the value but keeps its original position.
        Map<String, String> params = new LinkedHashMap<>();
        if (vtdurl.length() > 0) {
            String query;
            // Without a '?', the whole value is used as the query string; with one, only the text
            // after the first '?' is used. For example, "/live?a=1&b=2" gives "a=1&b=2", and "a=1"
            // stays "a=1".
            if (!StringsKt.contains(vtdurl, '?', false)) {
                char[] chars = {'?'};
                int length = vtdurl.length();
                int firstNonMatch = 0;
                while (firstNonMatch < length && ArrayUtils.contains(chars, vtdurl.charAt(firstNonMatch))) {
                    firstNonMatch++;
                }
                query = vtdurl.subSequence(firstNonMatch, vtdurl.length()).toString();
            } else {
                query = StringsKt.substringAfter(vtdurl, '?', vtdurl);
            }
            // A placeholder scheme and host let Uri parse the query; values come back decoded, and
            // a name with no value maps to "".
            Uri vtmUri = Uri.parse("x://x/?" + query);
            for (String key : vtmUri.getQueryParameterNames()) {
                String value = vtmUri.getQueryParameter(key);
                params.put(key, value != null ? value : "");
            }
        }
        params.put("dev", relay.host);
        params.put("chn", String.valueOf(relay.port));
        params.put("stream", String.valueOf(relay.channel));
        params.put("cln", "9");
        params.put("isp", "0");
        params.put("auth", "1");
        params.put("ssn", cloudStream.token);
        params.put("vip", "0");
        // Millisecond timestamp of when the URL was built.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));

        // An address containing ':' that is not already bracketed is wrapped in [ ] so the port
        // separator stays unambiguous in the URL.
        String hostForUrl = StringsKt.contains(cloudHost, ':', false) && !StringsKt.startsWith(cloudHost, "[", false) ? "[" + cloudHost + "]" : cloudHost;
        // Entries are joined with "&" through the value converter after the fixed scheme, host,
        // port and /live path.
        String rtspUrl = "ysproto://" + hostForUrl + ":" + serverPort + "/live?"
                + CollectionUtils.joinToString(params.entrySet(), "&", null, null, new ValueConverter((byte) 1), 30);

        String redirectServer = null;
        int attempts = 0;
        // Up to four connections: the first plus up to three redirects, each of which replaces
        // `rtspUrl` and `redirectServer`. The loop also ends as soon as the relay is marked
        // closed.
        connect:
        while (attempts < 4 && !relay.closed) {
            // The URL is parsed again on each pass because a redirect may point to another host or
            // port.
            Uri u = Uri.parse(rtspUrl);
            String urlHost = u.getHost();
            if (urlHost == null) {
                ErrorLog.fail("Invalid EZVIZ VTM URL");
                return;
            }
            // Brackets are removed so InetSocketAddress receives a plain address.
            String address = StringsKt.trim(urlHost, '[', ']');
            if (address == null) {
                ErrorLog.fail("Invalid EZVIZ VTM URL");
                return;
            }
            // Uri returns -1 when no port is present, so a URL without an explicit positive port
            // is rejected.
            Integer porti = u.getPort() <= 0 ? null : u.getPort();
            if (porti == null) {
                ErrorLog.fail("Invalid EZVIZ VTM URL port");
                return;
            }
            int port2 = porti.intValue();

            // Stored on the relay before `connect` so closing the relay can abort the 10 s connect
            // wait.
            Socket socket = new Socket();
            relay.socket = socket;
            socket.setTcpNoDelay(true);
            socket.connect(new InetSocketAddress(address, port2), 10000);
            InputStream in = socket.getInputStream();
            // Reads are buffered with a 64 KiB buffer unless the stream is already buffered.
            relay.input = new DataInputStream(in instanceof BufferedInputStream ? (BufferedInputStream) in : new BufferedInputStream(in, 65536));
            relay.output = socket.getOutputStream();
            relay.label = address + ":" + port2;

            // Builds the stream request as protobuf fields: 1 is the URL, 2 is the redirect server
            // (only after a redirect), and 3 and 6 carry a client version string.
            ByteArrayOutputStream vtmReq = new ByteArrayOutputStream();
            vtmReq.write(ProtoFields.encodeString(1, rtspUrl));
            if (redirectServer != null && redirectServer.length() != 0) {
                vtmReq.write(ProtoFields.encodeString(2, redirectServer));
            }
            vtmReq.write(ProtoFields.encodeString(3, "v3.6.3.20221124"));
            // Hand-encodes field 4 as varint 0: tag 32 equals 4 << 3 with wire type 0.
            vtmReq.write(ArrayUtils.plus(
                    ProtoFields.encodeVarint(32L), ProtoFields.encodeVarint(0L)));
            vtmReq.write(ProtoFields.encodeString(6, "v3.6.3.20221124"));
            // Sent as message type 315; only a type 316 reply is treated as the stream info
            // answer.
            relay.sendFrame(315, vtmReq.toByteArray());

            // Waits at most 20 s and 20 received frames for the reply; frames of other types count
            // toward the 20 but are ignored.
            long deadline = System.currentTimeMillis() + 20000;
            int reads = 0;
            while (!relay.closed && reads < 20) {
                long remaining = deadline - System.currentTimeMillis();
                if (remaining <= 0) {
                    break;
                }
                VtmFrame frame = relay.readFrame(remaining);
                // A null frame means the read timed out; it does not count as a read, and the
                // deadline check ends the wait.
                if (frame == null) {
                    continue;
                }
                reads++;
                if (frame.messageType != 316) {
                    continue;
                }

                // Protobuf-encoded stream info response: field number -> values
                HashMap<Integer, List<Object>> fields = new HashMap<>();
                byte[] payload = frame.payload;
                int pos = 0;
                // Minimal protobuf walk. Varints (wire type 0) are stored as Long,
                // length-delimited fields (type 2) as byte[] copies, fixed 64- and 32-bit fields
                // (types 1 and 5) are skipped, and any other wire type fails. Repeated fields
                // collect in arrival order.
                while (pos < payload.length) {
                    ValuePair tag = ProtoFields.decodeVarint(pos, payload);
                    long key = ((Number) tag.first).longValue();
                    pos = ((Number) tag.second).intValue();
                    int fieldNum = (int) (key >>> 3);
                    int wireType = (int) (key & 7);
                    if (wireType != 0) {
                        if (wireType == 1) {
                            pos += 8;
                            continue;
                        }
                        if (wireType == 2) {
                            ValuePair lv = ProtoFields.decodeVarint(pos, payload);
                            long length = ((Number) lv.first).longValue();
                            int start = ((Number) lv.second).intValue();
                            // The field end is checked against the payload size; for example,
                            // start 10 with length 5 in a 12-byte payload gives 15 > 12 and fails.
                            pos = (int) length + start;
                            if (pos > payload.length) {
                                ErrorLog.fail("Protobuf field exceeds payload");
                                return;
                            }
                            fields.computeIfAbsent(fieldNum, k -> new ArrayList<>())
                                    .add(ArrayUtils.copyOfRange(start, pos, payload));
                            continue;
                        }
                        if (wireType == 5) {
                            pos += 4;
                            continue;
                        }
                        ErrorLog.fail("Unsupported protobuf wire type");
                        return;
                    }
                    ValuePair lv = ProtoFields.decodeVarint(pos, payload);
                    long varint = ((Number) lv.first).longValue();
                    pos = ((Number) lv.second).intValue();
                    fields.computeIfAbsent(fieldNum, k -> new ArrayList<>()).add(varint);
                }
                                List<Object> values1 = fields.get(1);
                // The result code is the last varint in field 1. It is 0 when the field is absent
                // or holds bytes, and it is cut to int.
                Object resV = values1 != null ? CollectionUtils.lastOrNull(values1) : null;
                Long resVal = resV instanceof Long ? (Long) resV : null;
                Integer resInt = resVal != null ? (int) (long) resVal : null;
                int result = resInt != null ? resInt.intValue() : 0;
                // Field 7 (new URL) and field 5 (redirect server) are read on every reply; without
                // a redirect they are simply not used again.
                rtspUrl = ProtoFields.getString(fields, 7);
                redirectServer = ProtoFields.getString(fields, 5);

                // A redirect needs a non-zero result, a non-empty URL and server, and fewer than
                // three prior redirects. The socket is dropped and the next pass connects to the
                // new URL and sends the server in field 2.
                if (result != 0 && rtspUrl != null && rtspUrl.length() != 0 && redirectServer != null && redirectServer.length() != 0 && attempts < 3) {
                    Log.i("EzvizVtmSession", "[EZVIZ] VTM redirect (result " + result + ")");
                    try {
                        Socket s2 = relay.socket;
                        if (s2 != null) {
                            s2.close();
                        }
                    } catch (IOException ignored) {
                    }
                    relay.socket = null;
                    relay.input = null;
                    relay.output = null;
                    attempts++;
                    continue connect;
                }
                // This result code is treated as the camera being offline, so `run` waits 15 s
                // rather than reporting a stream error.
                if (result == 5404) {
                    throw new CameraOfflineException();
                }
                if (result != 0) {
                    ErrorLog.fail("EZVIZ cloud stream rejected (VTM result " + result + ")");
                    return;
                }

                // Field 4 is the relay session id echoed in keepalives; field 3 is read but its
                // value is not kept.
                relay.sessionId = ProtoFields.getString(fields, 4);
                ProtoFields.getString(fields, 3);
                // Starting the clock now delays the first keepalive until 5 s after the handshake.
                relay.lastReceiveTime = System.currentTimeMillis();
                Log.i("EzvizVtmSession", "[EZVIZ] VTM stream started at " + relay.label);
                break connect;
            }

            // Reached when no 316 reply arrived before the deadline, the 20-frame limit or the
            // relay closing.
            ErrorLog.fail("EZVIZ cloud stream: no stream info response (camera offline or unreachable)");
            return;
        }

        if (stopRequested.get()) {
            return;
        }
        host.notifyProgress(90);
        host.connectionType = "Cloud relay TCP " + relay.label + streamDescription(channel, streamType);
        Logger2.INSTANCE.setTag("r06");
        Throwable startedTrace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO,
                    "[EZVIZ] [uid " + serial + "] Media started via " + host.connectionType, null, startedTrace);
        }
        TaggedHolder3 sink = new TaggedHolder3(this, serial, (byte) 0);
        // Demuxer state is set up by hand for each connection, with a 256 KiB stream buffer; its
        // output goes through `sink`, which holds this thread.
        StreamDemuxer demuxer = new StreamDemuxer();
        demuxer.session = sink;
        demuxer.reportedTypes = new HashSet<>();
        demuxer.streamBuffer = new ByteArrayOutputStream(262144);
        demuxer.psmTable = new HashMap<>();
        demuxer.videoBuffer = new ByteArrayOutputStream();
        demuxer.rtpDepacketizer = new NalDepacketizer();

        // Cleared so that `handleVideo` builds a new assembler and decryptor for this connection's
        // codec and key.
        mediaStarted = false;
        videoAssembler = null;
        videoDecryptor = null;

        // Restarting the clock gives the new connection the full 10 s before `checkTimeouts` fails
        // it.
        lastVideoTime = System.currentTimeMillis();
        long knownInput = 0;
        // Each outer pass waits at most about 1 s for one non-empty media payload, then samples
        // throughput and checks the watchdog whether or not data arrived.
        while (!stopRequested.get()) {
            byte[] unit;
            long deadline = System.currentTimeMillis() + 1000;
            while (true) {
                if (relay.closed) {
                    unit = null;
                    break;
                }
                long now = System.currentTimeMillis();
                // After 5 s without an update to `lastReceiveTime`, a type 306 frame carrying the
                // session id in field 1 is sent, and the clock is reset so the next one follows 5
                // s later.
                long neededSincePing = now - relay.lastReceiveTime;
                if (neededSincePing >= 5000) {
                    relay.lastReceiveTime = now;
                    String sess = relay.sessionId;
                    if (sess != null) {
                        byte[] sess2 = sess.getBytes(StandardCharsets.UTF_8);
                        relay.sendFrame(306, ProtoFields.encodeBytes(1, sess2));
                    }
                }
                // The deadline is checked after the keepalive step, so keepalives still go out
                // while no media flows.
                if (now >= deadline) {
                    unit = null;
                    break;
                }
                // Each read blocks for the rest of the 1 s window, never more than 5 s.
                long timeout = Math.min(deadline - now, 5000);
                VtmFrame frame = relay.readFrame(timeout);
                if (frame == null) {
                    continue;
                }
                // A 306 from the server is answered with a 307 carrying the same session id; it is
                // not media.
                if (frame.messageType == 306) {
                    String sess = relay.sessionId;
                    if (sess != null) {
                        byte[] sess2 = sess.getBytes(StandardCharsets.UTF_8);
                        relay.sendFrame(307, ProtoFields.encodeBytes(1, sess2));
                    }
                    continue;
                }
                // Only payload type 1 carries media. Type 11 means an encrypted stream form that
                // ends the attempt; other types and empty payloads keep the wait going.
                if (frame.payloadType != 1) {
                    if (frame.payloadType == 11) {
                        ErrorLog.fail("EZVIZ cloud stream is ECDH encrypted. Not supported.");
                        return;
                    }
                    continue;
                }
                unit = frame.payload;
                if (unit.length != 0) {
                    break;
                }
            }

            // The cumulative byte counter is turned into a per-pass delta: counters 1000 then 4500
            // add a sample of 3500.
            long currentInput = relay.totalBytes;
            host.progressGauge.addSample((int) (currentInput - knownInput));
            knownInput = currentInput;
            // Runs even when no unit arrived, so a silent stream still fails after 10 s without
            // video.
            checkTimeouts();

            if (unit == null) {
                continue;
            }
            // Logs the detected codec once, when the demuxer's codec type first turns non-zero.
            boolean videoHadWarmed = demuxer.codecType != 0;
            demuxer.processPacket(unit);
            if (!videoHadWarmed && demuxer.codecType != 0) {
                Logger2.INSTANCE.setTag("r06");
                Logger2.INSTANCE.info(() -> "[EZVIZ] [uid " + serial + "] Stream detected, codec " + demuxer.codecType);
            }
        }
    }

    /**
     * Sets up a UDP peer-to-peer session: it fetches the account P2P key, sends a setup to the P2P
     * servers, punches to the device, requests the data session, then reads units until stop.
     * IOExceptions return to `connectCamera`, which falls back to the relay; offline results are
     * thrown as CameraOfflineException.
     */
    public final void connectP2p(EzvizCloud cloud, CloudDeviceInfo info, String uid,
                                 String deviceSerial, int channel, int streamType)
            throws IOException {
        // At least 32 characters are needed because the first 32 become the KMS prefix below.
        if (info.kmsSecret.length() < 32) {
            ErrorLog.fail("EZVIZ KMS secret is too short (" + info.kmsSecret.length() + " chars)");
            return;
        }

        // POST with an empty form body; the response holds the account key, salt information and
        // fallback server list.
        JSONObject p2pResp = cloud.requestWithRetry(HttpMethod.POST, "/api/p2p/configurations",
                new okhttp3.FormBody.Builder().build(), null);
        String resultCode = p2pResp.optString("resultCode");
        JSONObject secret = p2pResp.optJSONObject("secret");
        String secretData = secret == null ? null : secret.optString("data");
        if (secretData == null) {
            secretData = "";
        }
        // Needs resultCode "0" and non-empty secret data; a missing secret object yields empty
        // data and fails here.
        if (!Intrinsics.areEqual(resultCode, "0") || secretData.length() == 0) {
            ErrorLog.fail("EZVIZ P2P secret request failed: resultCode=" + resultCode
                    + " " + p2pResp.optString("resultDes"));
            return;
        }

        // The key comes as a comma separated list of byte values, optionally in brackets
        String key = StringsKt.trim((CharSequence) StringsKt.removeSuffix(StringsKt.removePrefix(StringsKt.trim((CharSequence) secretData).toString(), "["), "]")).toString();
        // Example: "[1, 2, 3]" gives bytes 1, 2 and 3. Each value is narrowed to a byte, so 200
        // becomes -56.
        byte[] p2pKey;
        if (key.length() == 0) {
            p2pKey = new byte[0];
        } else {
            List<String> tokens = StringsKt.split(key, new char[]{','}, false, 0);
            List<Byte> bytes = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tokens, 10));
            for (String token : tokens) {
                Integer parsed = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) token).toString());
                // Any element that is not an integer, including an empty one from ",,", fails the
                // whole key.
                if (parsed == null) {
                    ErrorLog.fail("EZVIZ bad byte '" + token + "'");
                    return;
                }
                bytes.add((byte) parsed.intValue());
            }
            p2pKey = CollectionUtils.toByteArray(bytes);
        }
        // The key must decode to exactly 32 bytes.
        if (p2pKey.length != 32) {
            ErrorLog.fail("EZVIZ expected 32-byte P2P key, got " + p2pKey.length);
            return;
        }

        // `secret` is non-null here because empty data already returned; `optInt` gives 0 for a
        // missing field.
        int saltIndex = secret.optInt("saltIndex");
        int version = secret.optInt("version");
        List<ServerInfo> serverInfos = EzvizJson.parseServers(p2pResp.optJSONArray("serverInfos"));
        host.notifyProgress(45);

        // Servers from the device's own info win; the account-wide list is used only when the
        // device lists none.
        List<ServerInfo> servers = info.p2pServers.isEmpty() ? serverInfos : info.p2pServers;
        if (servers.isEmpty()) {
            ErrorLog.fail("No EZVIZ P2P servers available for camera " + deviceSerial);
            return;
        }

        String userId;
        // The user id comes from the regional login session under the shared lock; a missing
        // session or id becomes "" and fails below.
        synchronized (EzvizCloud.lock) {
            EzvizSession s = (EzvizSession) EzvizCloud.sessions.get(cloud.region);
            userId = s == null ? null : s.userId;
            if (userId == null) {
                userId = "";
            }
        }
        if (userId.length() == 0) {
            ErrorLog.fail("EZVIZ user id is unknown");
            return;
        }
        if (stopRequested.get()) {
            return;
        }

        // The device address falls back to the secondary value when the primary one is empty.
        String deviceId = info.primaryAddress.length() == 0 ? info.fallbackAddress : info.primaryAddress;
        int remoteSrtPort = info.port;
        // Only the first 32 characters of the KMS secret are used, as UTF-8 bytes.
        byte[] kmsPrefix = info.kmsSecret.substring(0, 32).getBytes(StandardCharsets.UTF_8);
        int keyVersion = info.keyVersion;

        EzvizP2pSession session = new EzvizP2pSession(new EzvizP2pConfig(deviceSerial, deviceId, remoteSrtPort, servers, p2pKey, kmsPrefix, keyVersion, saltIndex, version, userId, channel, streamType));
        // Published so `release` can close the UDP socket and end blocking waits.
        p2pSession = session;

        Logger2.INSTANCE.setTag("r06");
        Throwable connectTrace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            CloudDevice device = info.device;
            Logger2.INSTANCE.log(LogLevel.INFO, "[EZVIZ] [uid " + uid + "] Connecting to '"
                    + (device != null ? device.name : null) + "' via P2P...", null, connectTrace);
        }
        host.notifyProgress(55);
        // Building the setup also stores a new transaction id on the session.
        byte[] deviceSetup = buildP2pSetup(session, deviceSerial, p2pKey, userId);
        Log.i("EzvizP2pSession", "[EZVIZ] P2P_SETUP to " + CollectionUtils.joinToString(servers, null, null, null, null, 31) + ", device " + deviceId + ":" + remoteSrtPort + ", local port " + session.socket.getLocalPort() + ", key version " + keyVersion + ", salt " + saltIndex + "/" + version + ", user id length " + userId.length());

        // The same setup packet goes to every P2P server.
        for (ServerInfo server : servers) {
            session.sendTo(server.port, server.host, deviceSetup);
        }

        host.notifyProgress(70);
        // Waits up to 10 s for the first condition variant; the result says whether it was met.
        boolean answered = session.await(10000L, new AwaitCondition(session, (byte) 0));
        // Fails only when no punch happened and every configured server reported an error. One
        // code is treated as offline, another as P2P unsupported (a RelayException, which disables
        // P2P for this thread), and any other code gives an IOException.
        if (!session.punched && session.failedServers >= session.config.servers.size()) {
            String error = "0x" + Integer.toHexString(session.serverError);
            if (session.serverError == 1052689) {
                throw new CameraOfflineException();
            }
            if (session.serverError == 1052690) {
                throw new RelayException("EZVIZ camera does not support P2P streaming (P2P server error " + error + ")");
            }
            // When the error's second byte is 0x0E (mask 0xff00 equals 3584), the message says the
            // key was rejected; otherwise the raw code is shown in hex.
            throw new IOException(session.serverError == 1052689
                    ? "EZVIZ camera is offline (P2P server error " + error + ")"
                    : session.serverError == 1052690
                    ? "EZVIZ camera does not support P2P streaming (P2P server error " + error + ")"
                    : (session.serverError & 0xff00) == 3584
                    ? "EZVIZ P2P key rejected (P2P server error " + error + ")"
                    : "EZVIZ P2P server error " + error);
        }

        // Without an answer, punch packets go straight to the device: five to the configured port
        // and five to any peer port the session learned, then a further 2 s wait.
        if (!answered && !session.closed) {
            Log.w("EzvizP2pSession", "[EZVIZ] Device hole-punch not received. Punching device directly.");
            EzvizP2pConfig config = session.config;
            // The set removes a duplicate port: when the peer port equals the configured port,
            // only five packets are sent.
            Set<Integer> candidatePorts = new LinkedHashSet<>();
            candidatePorts.add(config.port);
            int peerPort = session.peerPort;
            if (peerPort != 0) {
                candidatePorts.add(peerPort);
            }
            Iterator<Integer> iterator = candidatePorts.iterator();
            while (iterator.hasNext()) {
                int port = iterator.next();
                // Zero or negative ports are skipped.
                if (port > 0) {
                    for (int i = 0; i < 5; i++) {
                        session.sendTo(port, config.address, EzvizP2pSession.punchPacket());
                    }
                }
            }
            session.await(2000L, new ServiceFactory((byte) 14));
        }

        // A closed session (from `release`) skips the data-session step and reaches the stop check
        // below.
        if (!session.closed) {
            host.notifyProgress(80);
            InetSocketAddress data = session.peerAddress;
            // When a punch succeeded and the peer address is known, three wrapped handshakes go
            // straight to the peer.
            if (session.punched && data != null) {
                byte[] keepalive = session.wrap(session.createHandshake());
                for (int i = 0; i < 3; i++) {
                    session.sendPacket(keepalive, data);
                }
            }
            // The control request, which carries the same handshake, is also relayed through every
            // server.
            byte[] control = buildControlRequest(session);
            for (ServerInfo server : (List<ServerInfo>) session.config.servers) {
                session.sendTo(server.port, server.host, control);
            }

            // Waits up to 18 s for the data session. On timeout with the session still open, an
            // IOException with the packet counters is thrown, which makes `connectCamera` try the
            // relay.
            if (!session.await(18000L, new AwaitCondition(session, (byte) 1))) {
                if (!session.closed) {
                    throw new IOException("EZVIZ SRT data session did not start within 18s "
                            + "(device offline, UDP blocked by NAT/firewall or channel "
                            + session.config.channel + " not streaming). Received " + session.udpPackets
                            + " UDP packets, " + session.v3Messages + " V3 messages, punched: "
                            + session.punched);
                }
            } else {
                host.notifyProgress(90);
                // Start request TLVs: field 5 holds a new transaction id, 113 holds {1}, and 130
                // holds four zero bytes.
                ByteArrayOutputStream startRequest = new ByteArrayOutputStream();
                CameraConfigStore.writeTlvField(startRequest, 5, session.newTransactionId().getBytes(StandardCharsets.UTF_8));
                CameraConfigStore.writeTlvField(startRequest, 113, new byte[]{1});
                CameraConfigStore.writeTlvField(startRequest, 130, new byte[4]);
                byte[] startBytes = startRequest.toByteArray();
                // The sequence is incremented first, so the packet and the datagram header carry
                // the same new value.
                int sequence = ++session.sequence;
                FrameOptions header = EzvizP2pSession.createHeader(session, 1);
                byte[] startPacket = CameraConfigStore.sharedCameraInfo1.buildV3Packet(3072, sequence, header, startBytes, null);
                // The packet index is advanced for every data datagram and written into the header
                // below.
                session.packetIndex++;
                // 28-byte datagram header followed by the start request
                byte[] datagram = new byte[startPacket.length + 28];
                CameraConfigStore.writeUInt16(0, 30004, datagram);
                CameraConfigStore.writeUInt16(2, session.packetIndex, datagram);
                CameraConfigStore.writeUInt16(4, 49152, datagram);
                CameraConfigStore.writeUInt16(6, session.sequence, datagram);
                // The current time in milliseconds is cut to 32 bits for the header.
                CameraConfigStore.writeInt32(8, (int) System.currentTimeMillis(), datagram);
                CameraConfigStore.writeInt32(12, session.sessionId, datagram);
                datagram[16] = -128;
                datagram[17] = 127;
                ArrayUtils.copyInto(startPacket, datagram, 28, 0, 0, 12);
                session.sendData(datagram);
                // Queue two delayed copies of the start request
                long now = System.currentTimeMillis();
                // Both copies are queued on the session with due times 200 ms and 500 ms from now;
                // the session sends them later.
                session.pendingResends.add(new ValuePair(200L + now, datagram));
                session.pendingResends.add(new ValuePair(now + 500L, datagram));
            }
        }

        if (stopRequested.get()) {
            return;
        }

        // The label shows the punched peer address when there is one, and the configured device
        // address and port otherwise.
        InetSocketAddress peer = session.peerAddress;
        String endpoint = peer != null
                ? peer.getAddress().getHostAddress() + ":" + peer.getPort()
                : session.config.address + ":" + session.config.port;
        host.connectionType = (session.punched ? "P2P UDP " : "P2P UDP (not punched) ")
                + endpoint
                + streamDescription(channel, streamType);
        Logger2.INSTANCE.setTag("r06");
        Throwable startedTrace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            Logger2.INSTANCE.log(LogLevel.INFO,
                    "[EZVIZ] [uid " + uid + "] Media started via " + host.connectionType, null, startedTrace);
        }

        // Kept for the whole connection because it reports the detected NAL header format that is
        // passed to `handleVideo`.
        NalDepacketizer depacketizer = new NalDepacketizer();

        mediaStarted = false;
        videoAssembler = null;
        videoDecryptor = null;
        lastVideoTime = System.currentTimeMillis();
        long receivedBytes = 0;
        while (!stopRequested.get()) {
            // The first queued unit is taken; when the queue is empty, the loop waits up to 1 s
            // for the third condition variant and tries once more.
            byte[] unit = (byte[]) (session.incoming.isEmpty() ? null : session.incoming.removeFirst());
            if (unit == null) {
                session.await(1000L, new AwaitCondition(session, (byte) 2));
                unit = (byte[]) (session.incoming.isEmpty() ? null : session.incoming.removeFirst());
            }
            // Throughput is sampled as the change in the session's byte counter since the previous
            // pass.
            long totalBytes = session.bytesReceived;
            host.progressGauge.addSample((int) (totalBytes - receivedBytes));
            receivedBytes = totalBytes;
            // Runs on every pass, so a silent session is failed after 10 s without video.
            checkTimeouts();

            if (unit == null) {
                continue;
            }
            byte[] audioFrame = null;
            // The unit type is the first two bytes read as big-endian; for example, 0x80 0x60
            // gives 32864.
            if (unit.length > 12) {
                int type = ((unit[0] & 255) << 8) | (unit[1] & 255);
                // Audio needs one of the three unit types, more than 25 bytes, byte 12 equal to
                // 13, a listed high nibble in byte 13, and byte 14 equal to 136; the payload
                // starts at byte 25.
                if ((type == 32864 || type == 32848 || type == 32849) && unit.length > 25 && unit[12] == 13) {
                    int payloadType = unit[13] & 240;
                    if ((payloadType == 128 || payloadType == 144 || payloadType == 160 || payloadType == 208) && (unit[14] & 255) == 136) {
                        audioFrame = ArrayUtils.copyOfRange(25, unit.length, unit);
                    }
                }
            }
            if (audioFrame != null) {
                // Frames that start with 0xFF followed by a byte with its top four bits set are
                // given codec type 11; all others are given type 1.
                boolean isAdpcm = audioFrame.length > 7 && audioFrame[0] == -1 && (audioFrame[1] & 240) == 240;
                handleAudio(audioFrame, isAdpcm ? (short) 11 : (short) 1);
                continue;
            }
            // Anything that is not audio is treated as video. The header is 12 bytes, or 25 bytes
            // when byte 12 is 13 and byte 13 has a listed nibble (the audio header form without
            // the audio marker).
            List<byte[]> nalUnits = Collections.emptyList();
            if (unit.length > 12) {
                int type = ((unit[0] & 255) << 8) | (unit[1] & 255);
                if (type == 32864 || type == 32848 || type == 32849) {
                    int headerLength = 12;
                    if (unit[12] == 13 && unit.length > 25) {
                        int payloadType = unit[13] & 240;
                        if (payloadType == 128 || payloadType == 144 || payloadType == 160 || payloadType == 208) {
                            headerLength = 25;
                        }
                    }
                    // At least two payload bytes are required before depacketizing.
                    if (unit.length - headerLength >= 2) {
                        nalUnits = depacketizer.depacketize(headerLength, unit.length - headerLength, unit);
                    }
                }
            }
            for (byte[] nalUnit : nalUnits) {
                // The depacketizer's detected format tells `handleVideo` which codec rules to use;
                // 0 is ignored there.
                handleVideo(depacketizer.nalUnitHeaderLength, nalUnit);
            }
        }
    }

    /**
     * Builds the encrypted setup sent to P2P servers: an inner header of TLVs (flags and the local
     * UDP port and endpoint) is nested as field 255 in a body holding the transaction id, user id
     * and device serial. The body is transformed with the P2P key and framed as packet type 2818
     * with sequence 0.
     */
    private byte[] buildP2pSetup(EzvizP2pSession session, String deviceSerial, byte[] p2pKey,
                                 String userId) throws IOException {
        // Also stored on the session so that later replies can be matched to this transaction.
        String transactionId = session.transactionId = session.newTransactionId();
        CameraConfigStore codec = CameraConfigStore.sharedCameraInfo1;

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        CameraConfigStore.writeTlvField(header, 113, new byte[]{1});
        CameraConfigStore.writeTlvField(header, 114, new byte[]{3});
        CameraConfigStore.writeTlvField(header, 117, new byte[]{1});
        CameraConfigStore.writeTlvField(header, 127, new byte[]{10});
        // The local port is sent with a wildcard address, next to the encoded local endpoint.
        CameraConfigStore.writeTlvField(header, 116, ("0.0.0.0:" + session.socket.getLocalPort()).getBytes(StandardCharsets.UTF_8));
        CameraConfigStore.writeTlvField(header, 140, EzvizP2pSession.encodeEndpoint(session.localEndpoint));
        byte[] headerBytes = header.toByteArray();

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        CameraConfigStore.writeTlvField(body, 5, transactionId.getBytes(StandardCharsets.UTF_8));
        CameraConfigStore.writeTlvField(body, 6, userId.getBytes(StandardCharsets.UTF_8));
        CameraConfigStore.writeTlvField(body, 0, deviceSerial.getBytes(StandardCharsets.UTF_8));
        CameraConfigStore.writeTlvField(body, 4, new byte[]{3});
        CameraConfigStore.writeTlvField(body, 255, headerBytes);
        byte[] bodyBytes = body.toByteArray();

        FrameOptions packetHeader = EzvizP2pSession.createHeader(session, 3);
        byte[] encrypted = codec.buildV3Packet(2818, 0, packetHeader,
                CameraConfigStore.aesCbcTransform(1, bodyBytes, 0, p2pKey, bodyBytes.length), null);
        return encrypted;
    }

    /**
     * Builds the control request that asks the servers to start a data session: serial TLV 0, then
     * a raw field 7 with a two-byte big-endian length and the wrapped handshake. The body is
     * transformed with the config's key and framed as packet type 2820 with the next sequence
     * number.
     */
    private byte[] buildControlRequest(EzvizP2pSession session) throws IOException {
        CameraConfigStore codec = CameraConfigStore.sharedCameraInfo1;

        byte[] request = session.wrap(session.createHandshake());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        EzvizP2pConfig config = session.config;
        CameraConfigStore.writeTlvField(body, 0, config.serial.getBytes(StandardCharsets.UTF_8));
        body.write(7);
        // Only the low byte is written by each call, so a length of 300 is written as 0x01, 0x2C;
        // lengths above 65535 do not fit.
        body.write(request.length >>> 8);
        body.write(request.length);
        body.write(request);
        byte[] bodyBytes = body.toByteArray();

        byte[] encrypted = codec.buildV3Packet(2820, ++session.sequence, EzvizP2pSession.createHeader(session, 3),
                CameraConfigStore.aesCbcTransform(1, bodyBytes, 0, config.p2pKey, bodyBytes.length), null);
        return encrypted;
    }

    /**
     * Gathers NAL units into access units and sends each complete unit to the listener. Format 2
     * uses the H.265 rules and any other non-zero format uses the H.264 rules. A unit is emitted
     * only when the next one starts, so output always lags one access unit behind.
     */
    public final void handleVideo(int format, byte[] nal) throws IOException {
        if (format == 0) {
            return;
        }
        NalDepacketizer assembler = videoAssembler;
        byte[] ready = null;
        if (assembler == null) {
            Logger2.INSTANCE.setTag("r06");
            Throwable trace = new Throwable();
            if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
                Logger2.INSTANCE.log(LogLevel.INFO, "[EZVIZ] [uid " + host.settings.serverUrl + "] Video codec "
                        + (format == 2 ? "H.265" : "H.264"), null, trace);
            }
            // The assembler, codec context and decryptor are created from the first NAL's format
            // and then kept for the connection, even if later NALs report another format.
            assembler = new NalDepacketizer(format);
            videoAssembler = assembler;
            videoCodecContext = new VideoCodecContext(format == 2 ? (short) 7 : (short) 1);
            String key = videoKey;
            if (key != null) {
                videoDecryptor = new AesDecryptor(key, format);
            }
        }
        AesDecryptor decryptor = videoDecryptor;
        if (decryptor != null) {
            // Decrypts the NAL in place, before the boundary check reads its header bytes.
            decryptor.decryptBlocks(0, nal.length, nal);
        }
        int assemblerFormat = assembler.nalUnitHeaderLength;
        ByteArrayOutputStream buffer = assembler.inputBuffers;
        // A NAL unit that starts a new access unit flushes the buffered one
        if (assembler.nalFragmentInProgress) {
            if (assemblerFormat == 2) {
                int nalType = nal[0] >>> 1 & 0x3f;
                // H.265 boundary: a VCL NAL (type 0 to 31) whose byte-2 top bit (first slice
                // segment in picture) is set, or a parameter set, delimiter, prefix SEI, reserved
                // or unspecified type from the listed ranges.
                if (nalType <= 31 ? nal.length > 2 && (nal[2] & 0x80) != 0
                        : 32 <= nalType && nalType < 36 || nalType == 39 || 41 <= nalType && nalType < 45 || 48 <= nalType && nalType < 56) {
                    ready = buffer.toByteArray();
                    buffer.reset();
                    assembler.nalFragmentInProgress = false;
                }
            } else {
                int nalType = nal[0] & 0x1f;
                // H.264 boundary: a slice NAL (type 1 to 5) whose first slice-header bit is 1,
                // meaning first_mb_in_slice is 0, or an SEI, SPS, PPS or access unit delimiter.
                if (1 <= nalType && nalType < 6 ? nal.length > 1 && (nal[1] & 0x80) != 0
                        : nalType == 6 || nalType == 7 || nalType == 8 || nalType == 9) {
                    ready = buffer.toByteArray();
                    buffer.reset();
                    assembler.nalFragmentInProgress = false;
                }
            }
        }
        // Each NAL is stored with the assembler's fixed prefix ahead of it.
        buffer.write(NalDepacketizer.COMMON_BYTES);
        buffer.write(nal);
        if (assemblerFormat == 2) {
            // A slice NAL marks the buffer as holding picture data, so only a later boundary
            // flushes it; parameter sets alone never trigger a flush.
            if ((nal[0] >>> 1 & 0x3f) <= 31) {
                assembler.nalFragmentInProgress = true;
            }
        } else {
            int nalType = nal[0] & 0x1f;
            if (1 <= nalType && nalType < 6) {
                assembler.nalFragmentInProgress = true;
            }
        }
        if (ready != null) {
            // The watchdog clock advances only when a full access unit is emitted, not for each
            // NAL.
            lastVideoTime = System.currentTimeMillis();
            VideoDecoderListener listener = host.listener;
            if (listener != null) {
                VideoCodecContext context = videoCodecContext;
                if (format == 2) {
                    // Headers inside the unit update the codec context before the frame is sent,
                    // so parameter-set changes reach the decoder with that frame.
                    Base64Helper.parseH265Headers(context, ready, ready.length);
                } else {
                    Base64Helper.parseH264Headers(context, ready, 0, ready.length);
                }
                // The timestamp is the current monotonic time in microseconds, not a stream
                // timestamp.
                listener.onFrameDecoded(ready, 0, ready.length, System.nanoTime() / 1000L, videoCodecContext);
            }
        }
    }

    /**
     * Decodes one audio frame to PCM and feeds it to the audio sink, but only while the host is
     * recording. The decoder is created again when the codec type changes, and the sink is created
     * on the first PCM output.
     */
    public final void handleAudio(byte[] frame, short codecType) {
        if (!mediaStarted) {
            mediaStarted = true;
            Logger2.INSTANCE.setTag("r06");
            Logger2.INSTANCE.info(() -> "[EZVIZ] [uid " + host.settings.serverUrl + "] First audio frame: codec " + codecType + ", " + frame.length + " bytes");
        }
        // Audio is dropped when not recording, and a live decoder is freed at once.
        if (!host.isRecording()) {
            if (audioCodec != null) {
                releaseAudioCodec();
            }
            return;
        }
        ArloErrorHandler stream = host.streamSource;
        if (stream == null) {
            return;
        }
        boolean isAdpcm = codecType == 11;
        // ADPCM frames must pass the same header check used to classify them; frames that fail are
        // dropped.
        if (isAdpcm && !(frame.length > 7 && frame[0] == -1 && (frame[1] & 240) == 240)) {
            return;
        }
        AdpcmDecoder decoder = audioCodec;
        // A missing decoder or a change of codec type frees the old decoder and sink before a new
        // one is made.
        if (decoder == null || audioCodecType != codecType) {
            releaseAudioCodec();
            decoder = AudioCodecFactory.create(codecType);
            if (decoder == null) {
                return;
            }

            int sampleRate = 8000;
            if (isAdpcm) {
                // Bits 2 to 5 of byte 2 index the sample-rate table; for example, 0x2C gives index
                // 11. An index outside the table falls back to 8000 Hz.
                int rateIndex = (frame[2] >>> 2) & 15;
                Integer rateFromFrame = kotlin.collections.ArraysKt.getOrNull(EzvizCloudSource.SAMPLE_RATES, rateIndex);
                sampleRate = rateFromFrame != null ? rateFromFrame : 8000;
            }
            int channels = isAdpcm ? 1 : -99;
            try {
                // On failure the decoder is released and not stored, so each later frame tries to
                // configure it again and reports the same status.
                decoder.configure(0, sampleRate, (short) 1, (short) channels);
            } catch (Exception e) {
                Logger2.INSTANCE.setTag("r06");
                Throwable trace = new Throwable();
                if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                    Logger2.INSTANCE.log(LogLevel.WARN, "[EZVIZ] [uid " + host.settings.serverUrl
                            + "] Audio codec init failed: " + e.getMessage(), null, trace);
                }
                AudioCodecCallbacks statusListener = host.session;
                if (statusListener != null) {
                    statusListener.onStatus("EZVIZ audio codec " + AudioCodecFactory.describe(codecType) + " not supported");
                }
                decoder.release();
                return;
            }
            Logger2.INSTANCE.setTag("r06");
            Logger2.INSTANCE.logLazy(new AudioLogSupplier(host, codecType, sampleRate, (byte) 0));
            audioCodec = decoder;
            audioCodecType = codecType;
        }

        // The buffer size comes from the decoder for this frame length, and the buffer grows only
        // when that size is larger.
        int outputLength = decoder.getBufferSize(frame.length);
        short[] pcm = pcmBuffer;
        if (pcm == null || outputLength > pcm.length) {
            pcm = new short[outputLength];
            pcmBuffer = pcm;
        }
        int offset = 0;
        int remaining = frame.length;
        // Decodes in steps until the frame is consumed. A step that consumes nothing ends the
        // frame, so the loop cannot spin.
        while (remaining > 0) {
            AudioResult result = decoder.decode(offset, remaining, frame, pcm);
            if (result.sizeRawData <= 0) {
                return;
            }
            if (result.sizePcmData > 0) {
                AudioReader sink = audioSink;
                if (sink == null) {
                    // The sink is created lazily with the decoder's real sample rate and is kept
                    // until `releaseAudioCodec`.
                    sink = AppUtils2.startCameraStream(host.context, host.settings, stream, decoder.getSampleRate());
                    audioSink = sink;
                }
                // The alarm scheduler's active flag is passed with each block of samples.
                sink.processShorts(pcm, result.sizePcmData, System.currentTimeMillis(),
                        AlarmScheduler.getInstance(host.context).active);
                AudioCodecCallbacks statusListener = host.session;
                if (statusListener != null) {
                    statusListener.onVolume(sink.currentShortLevel);
                }
            }
            int consumed = result.sizeRawData;
            offset += consumed;
            remaining -= consumed;
        }
    }

    /**
     * Called on every read pass of both stream loops. It shows the audio-disabled status once
     * while recording and fails the connection after more than 10 s without a completed video
     * access unit.
     */
    public final void checkTimeouts() {
        if (audioDisabled && !audioWarned && host.isRecording()) {
            audioWarned = true;
            AudioCodecCallbacks statusListener = host.session;
            if (statusListener != null) {
                statusListener.onStatus("Audio is disabled on EZVIZ camera. Enable it in EZVIZ app (Camera settings - Audio).");
            }
        }
        if (System.currentTimeMillis() - lastVideoTime > 10000) {
            ErrorLog.fail("No video received from EZVIZ camera");
        }
    }

    /**
     * Can be called any number of times; it frees the decoder and sink and resets the codec type
     * to -1 so the next frame builds them again.
     */
    public final void releaseAudioCodec() {
        AdpcmDecoder codec = audioCodec;
        if (codec != null) {
            codec.release();
        }
        audioCodec = null;
        audioCodecType = -1;
        AudioReader sink = audioSink;
        if (sink != null) {
            sink.releaseTrack();
        }
        audioSink = null;
        pcmBuffer = null;
    }

    /**
     * Example: channel 1, stream type 2 and a set key give ", channel 1, sub stream, encrypted";
     * any type other than 2 is shown as "main".
     */
    public final String streamDescription(int channel, int streamType) {
        String stream = streamType == 2 ? "sub" : "main";
        String encrypted = videoKey != null ? ", encrypted" : "";
        return ", channel " + channel + ", " + stream + " stream" + encrypted;
    }
}
