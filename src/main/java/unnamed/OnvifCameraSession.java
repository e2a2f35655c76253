/*
 * Drives one ONVIF camera connection: it gathers device information on a background InfoThread,
 * then opens an RTSP video stream, a JPEG snapshot loop or an audio stream from the URIs it found.
 * Video and audio users are tracked as bits in stateFlags. addListener sets bit 1 and onReset sets
 * bit 2, and both call ensureInfoThread; release and onDisconnect clear their bit and stop the
 * info thread once no bit is left. Each of those setters bumps generation, so onInfoFinished can
 * tell whether a failed lookup is still wanted and retry it. After a successful lookup, the PTZ,
 * imaging, event and analytics data are folded into int masks for the two FlagsSink fields.
 */
package unnamed;

import kotlin.text.StringsKt;

import android.content.Context;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class OnvifCameraSession implements PlayerController2, CameraStreamListener, FloatSupplier, Progressive, StatusDescriber {

    /**
     * Value of stateFlags when no video or audio user remains; isReleased compares against it, so
     * a newly built session already counts as released.
     */
    public static final int NO_FLAGS = 0;

    public final Context context;
    public final CameraSettings cameraSettings;
    public final VendorSettings.ModelSettings modelSettings;
    public final byte channel;

    public InfoThread infoThread;

    public FallbackStreamThread videoStream;
    public JpegCaptureThread rtspThread;
    public BaseStreamProvider audioStream;

    public VideoDecoderListener streamCallback;
    /**
     * Counter bumped on each addListener and onReset; onInfoFinished compares it with the
     * generation argument it is given to detect a newer request.
     */
    public long generation;
    /**
     * Bit 1 marks an attached video listener and bit 2 a requested audio stream; bit 4 is cleared
     * by release, onDisconnect and onInfoFinished. Volatile so unsynchronized readers such as
     * hasFlag see the latest value.
     */
    public volatile int stateFlags;  // bit mask

    public AudioCodecCallbacks callbacks;
    public ArloErrorHandler errorHandler;

    public final String logTag;

    public PtzInfo ptzInfo;
    public ArrayList<String> ptzSupportFlags;
    public ImagingInfo imagingInfo;
    public ArrayList<String> eventTopics;
    public ArrayList<String> scopes;
    public List<VersionedName> services;
    /**
     * Raw map whose keys must be AnalyticsType values; buildAnalyticsFlags casts each key and
     * never reads the values.
     */
    public HashMap analyticsTypes;
    public OnvifProfile recordingProfile;
    public String deviceInfo;
    public String streamUri;
    public String snapshotUri;

    /**
     * Receivers for the PTZ/imaging mask and the analytics mask; when a lookup fails, both are
     * taken, nulled and then sent 0.
     */
    public FlagsSink flagsSink;
    public FlagsSink profileFlagsSink;

    public OnvifCameraSession(final Context context,
                              final CameraSettings cameraSettings,
                              final VendorSettings.ModelSettings modelSettings,
                              final int cameraId) {
        this.context = context;
        this.cameraSettings = cameraSettings;
        this.modelSettings = modelSettings;
        // The narrowing cast keeps only the low eight bits, so an id of 200 becomes -56; the value
        // is later passed to FallbackStreamThread.
        this.channel = (byte) cameraId;

        this.logTag = Strings.join("[ONVIF] [", cameraSettings.name, "] ");
    }

    @Override
    public void onPlaybackRequested(AudioCodecCallbacks callbacks, ArloErrorHandler errorHandler) {
        this.callbacks = callbacks;
        this.errorHandler = errorHandler;
    }

    @Override
    public boolean isAvailable() {
        // Each existing stream's URL must pass GeometryUtils.isValidHost, and an existing JPEG
        // thread must also report itself available; with no streams at all the session counts as
        // available.
        boolean ready = true;
        if (videoStream != null)
            ready = GeometryUtils.isValidHost(videoStream.url);
        if (audioStream != null) ready = ready && GeometryUtils.isValidHost(audioStream.url);
        if (rtspThread != null) return ready && rtspThread.isAvailable();
        return ready;
    }

    @Override
    public synchronized void addListener(VideoDecoderListener listener) {
        this.streamCallback = listener;
        // Bumping generation lets onInfoFinished see that a request came after a failing lookup
        // began, so it retries instead of giving up.
        ++this.generation;
        int oldValue = this.stateFlags;
        this.stateFlags = oldValue | 1;
        // Either starts streams at once from cached URIs or launches an info lookup; does nothing
        // while a lookup is already running.
        ensureInfoThread();
    }

    @Override
    public synchronized void onReset() {
        // useHttps is set here and cleared again in onDisconnect, so it holds while the audio side
        // is open.
        cameraSettings.useHttps = true;
        ++this.generation;
        this.stateFlags |= 2;
        ensureInfoThread();
        if (this.callbacks != null) {
            // callbacks is only set by onPlaybackRequested, so without a prior call no onOpened is
            // sent.
            callbacks.onOpened();
        }
    }

    @Override
    public synchronized void release() {
        // -2 and -5 are ~1 and ~4: drop the video bit and bit 4 while keeping audio's bit 2.
        this.stateFlags &= -2;
        this.stateFlags &= -5;
        // The info thread and PTZ sink are dropped only when no audio user remains either, so a
        // lookup serving audio keeps running.
        if (this.stateFlags == NO_FLAGS) {
            if (this.infoThread != null) this.infoThread.requestStop();
            this.infoThread = null;
            this.flagsSink = null;
        }
        // Video resources are torn down whatever the flags; audioStream stays for onDisconnect to
        // close.
        StreamController controller = this.videoStream;
        if (controller != null) controller.release();
        this.videoStream = null;
        JpegCaptureThread thread = this.rtspThread;
        if (thread != null) {
            // requestStop plus interrupt also wakes the capture thread if it is blocked in a sleep
            // or wait.
            thread.requestStop();
            thread.interrupt();
        }
        this.rtspThread = null;
        this.streamCallback = null;
    }

    @Override
    public String describe() {
        // One line per known item; stream and snapshot lines go through
        // GeometryUtils.normalizeUri, while the PTZ and Profile G lines always appear, each after
        // a newline even when nothing came before.
        StringBuilder builder = new StringBuilder();

        if (deviceInfo != null)
            builder.append(deviceInfo);

        String streamUri = this.streamUri;
        if (streamUri != null && streamUri.length() > 0) {
            if (builder.length() > 0) builder.append("\n");
            builder.append("Stream - " + GeometryUtils.normalizeUri(streamUri));
        }

        String snapshotUri = this.snapshotUri;
        if (snapshotUri != null && snapshotUri.length() > 0) {
            if (builder.length() > 0) builder.append("\n");
            builder.append("Snapshot - " + GeometryUtils.normalizeUri(snapshotUri));
        }

        // PTZ counts only when the PTZ info includes a service URL.
        boolean hasPtz = this.ptzInfo != null && ptzInfo.ptzUrl != null;
        builder.append("\nPTZ - ").append(hasPtz ? "yes" : "no");
        boolean hasProfile = this.recordingProfile != null;
        builder.append("\nProfile G (recordings) - ").append(hasProfile ? "yes" : "no");

        ArrayList<String> scopes = this.scopes;
        if (scopes != null) {
            if (!scopes.isEmpty()) {
                builder.append("\nScopes:");
                for (String scope : scopes) builder.append("\n  " + scope);
            }
        }

        List<VersionedName> services = this.services;
        if (services != null && !services.isEmpty()) {
            builder.append("\nServices:");
            for (VersionedName service : services) builder.append("\n  " + service);
        }

        return builder.toString();
    }

    /**
     * Not synchronized itself; the callers in this class (addListener, onReset, onInfoFinished)
     * hold the session lock.
     */
    public void ensureInfoThread() {
        if (this.infoThread != null) return;

        // Both PTZ info and a stream or snapshot URI must be cached from an earlier lookup;
        // onInfoFinished clears them on failure, which forces a fresh lookup next time.
        boolean hasStreamInfo = this.ptzInfo != null
                && ((this.streamUri != null && this.streamUri.length() > 0)
                || (this.snapshotUri != null && this.snapshotUri.length() > 0));

        // Device info is already known, start the streams right away
        if (hasStreamInfo) {
            try {
                // Failures are reported to the listener as fatal.
                startStreams();
            } catch (Exception e) {
                if (this.streamCallback != null)
                    this.streamCallback.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
            }
        } else {
            // Start info gathering
            final InfoThread thread = new InfoThread(this, (byte) 0);
            thread.start();
            // onInfoFinished accepts results only from the thread stored here.
            this.infoThread = thread;
        }
    }

    public synchronized void onInfoFinished(final InfoThread thread, boolean success, long generation, boolean stopped) {
        // Results from a thread that was stopped or replaced are ignored.
        if (this.infoThread != thread) return;

        int oldFlags = this.stateFlags;
        this.infoThread = null;
        // -5 clears bit 4.
        this.stateFlags = oldFlags & -5;

        if (success && !stopped) {
            try {
                startStreams();
                // Flags are built after startStreams, so a stream start failure jumps to the catch
                // and skips both sinks.
                buildPtzFlags();
                buildAnalyticsFlags();
                // This mode 1 thread is never stored in infoThread, so the first check in
                // onInfoFinished discards any result reported for it.
                new InfoThread(this, (byte) 1).start();
            } catch (Exception e) {
                if (this.streamCallback != null)
                    this.streamCallback.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                Logger2.INSTANCE.setTag("p26");
                if (Logger2.INSTANCE.isLoggable(LogLevel.ERROR)) {
                    String msg = logTag.concat("Failed to finish info request");
                    Logger2.INSTANCE.log(LogLevel.ERROR, msg, e, e);
                }
            }
        } else {
            // Cached info is cleared on failure so ensureInfoThread starts a new lookup instead of
            // reusing stale URIs.
            this.ptzInfo = null;
            this.streamUri = null;
            this.snapshotUri = null;
            // A stopped lookup leaves the sinks untouched and does not retry.
            if (stopped) return;

            FlagsSink ptzSink = this.flagsSink;
            FlagsSink analyticsSink = this.profileFlagsSink;

            this.flagsSink = null;
            this.profileFlagsSink = null;

            // Retry only if a video or audio user is still present and generation has moved past
            // the value passed in; e.g. passed 3 while the field is now 4 after another
            // addListener starts a new lookup.
            boolean needsRetry = (this.stateFlags & 3) != 0;
            if (this.generation != generation && needsRetry) {
                ensureInfoThread();
            }

            // The sinks were detached first, so they receive 0 here and are not fed by the retry
            // unless new sinks are assigned.
            if (ptzSink != null) ptzSink.accept(0);
            if (analyticsSink != null) analyticsSink.accept(0);
        }
    }

    @Override
    public synchronized void onDisconnect() {
        // -3 and -5 clear the audio bit and bit 4, keeping the video bit.
        this.stateFlags &= -3;
        this.stateFlags &= -5;
        if (this.stateFlags == NO_FLAGS) {
            if (this.infoThread != null) this.infoThread.requestStop();
            this.infoThread = null;
            this.flagsSink = null;
        }
        // Audio is closed whatever the flags, as release does for video.
        if (this.audioStream != null) this.audioStream.onDisconnect();
        this.audioStream = null;
        cameraSettings.useHttps = false;
    }

    @Override
    public boolean isReleased() {
        return this.stateFlags == NO_FLAGS;
    }

    /**
     * True when any bit of flag is set, so hasFlag(3) holds for video or audio.
     */
    public boolean hasFlag(int flag) {
        return (this.stateFlags & flag) != NO_FLAGS;
    }

    /**
     * Combines PTZ, imaging and event support into one mask for flagsSink; does nothing without a
     * sink.
     */
    public void buildPtzFlags() {
        FlagsSink ptzSink = this.flagsSink;
        if (ptzSink == null) return;

        PtzInfo ptzInfo = this.ptzInfo;
        ArrayList<String> supportFlags = this.ptzSupportFlags;
        ImagingInfo imagingInfo = this.imagingInfo;
        ArrayList<String> eventTopics = this.eventTopics;

        int flags = 0;
        if (ptzInfo != null) {
            // Pan/tilt and zoom come from the profile's PTZ configuration spaces (getProfiles).
            boolean hasPan = ptzInfo.hasDefaultContinuousPanTilt || ptzInfo.hasDefaultRelativePanTilt, hasTilt = hasPan;
            // Relative move covers relative pan-tilt or relative zoom, while hasZoom covers only
            // continuous zoom.
            boolean hasZoom = ptzInfo.hasDefaultContinuousZoom, hasRelativeMove = ptzInfo.hasDefaultRelativePanTilt || ptzInfo.hasDefaultRelativeZoom;
            if (hasPan || hasTilt) {
                // Tilt-only gives 7, while pan alone gives 15. For example, pan
                // plus zoom without relative move yields 15|0x40|0x80 = 0xCF.
                flags |= (hasTilt && !hasPan) ? 7 : 15;
            }

            if (hasZoom || hasRelativeMove) {
                flags |= 0x40;
                // 0x80 is added unless relative movement is the only zoom-like capability;
                // relative pan-tilt alone gives 15|0x40 = 0x4F, or 0x7F with ptzSupportFlags
                // present.
                if (!hasRelativeMove || hasZoom) {
                    flags |= 0x80;
                }
            }

            // Any non-null ptzSupportFlags list, even an empty one, adds 0x30.
            if (supportFlags != null) flags |= 0x30;
        }

        if (imagingInfo != null) {
            float[] irisRange = imagingInfo.irisRange;
            // A positive focus speed sets both 0x100 and 0x400 (0x500).
            boolean hasFocusSpeed = imagingInfo.focusSpeed > 0.0F;
            if (hasFocusSpeed)
                flags |= 0x500;

            // focusModes, irCutFilterModes and exposureModes are read without null checks, so they
            // must be non-null whenever imagingInfo is.
            Set<String> focusModes = imagingInfo.focusModes;
            if (focusModes.contains("AUTO"))
                flags |= 0x200;

            Set<String> irCutModes = imagingInfo.irCutFilterModes;
            if (irCutModes.contains("OFF"))
                flags |= 0x8000;
            if (irCutModes.contains("ON"))
                flags |= 0x10000;
            if (irCutModes.contains("AUTO"))
                flags |= 0x20000;

            // A non-null iris range sets 0x800; 0x1000 also needs AUTO exposure, so AUTO exposure
            // without an iris range adds nothing.
            if (irisRange != null)
                flags |= 0x800;

            Set<String> exposureModes = imagingInfo.exposureModes;
            if (exposureModes.contains("AUTO") && irisRange != null)
                flags |= 0x1000;
        }

        // An empty topic list counts the same as none.
        if (eventTopics != null && !eventTopics.isEmpty())
            flags |= 0x4000;

        // Example: OFF and AUTO IR-cut modes with nothing else give 0x8000|0x20000 = 0x28000.
        ptzSink.accept(flags);
    }

    /**
     * Turns the set of analytics type keys into a bit mask for profileFlagsSink; returns without
     * work if no sink is set.
     */
    public void buildAnalyticsFlags() {
        FlagsSink analyticsSink = this.profileFlagsSink;
        if (analyticsSink == null) return;

        HashMap types = this.analyticsTypes;

        int flags = 0;
        if (types != null) {
            for (Object type : types.keySet()) {
                // Keys must be AnalyticsType values or the cast throws ClassCastException.
                // Ordinals 2 and 3 map to 8 and 4, reversed from their order, and every ordinal
                // above 8 shares 512; keys with ordinals 0 and 3 give 1|4 = 5.
                switch (((AnalyticsType) type).ordinal()) {
                    case 0:
                        flags |= 1;
                        break;
                    case 1:
                        flags |= 2;
                        break;
                    case 2:
                        flags |= 8;
                        break;
                    case 3:
                        flags |= 4;
                        break;
                    case 4:
                        flags |= 16;
                        break;
                    case 5:
                        flags |= 32;
                        break;
                    case 6:
                        flags |= 64;
                        break;
                    case 7:
                        flags |= 128;
                        break;
                    case 8:
                        flags |= 256;
                        break;
                    default:
                        flags |= 512;
                        break;
                }
            }
        }
        // With a null map the sink still receives 0.
        analyticsSink.accept(flags);
    }

    public void reportProgress(int stage) {
        // Progress goes out only while a video listener is attached (bit 1).
        if (hasFlag(1) && this.streamCallback != null)
            this.streamCallback.onProgress(stage);
    }

    /**
     * Performs one authenticated GET for a snapshot, reads up to buffer.length bytes into buffer
     * and returns the count; any status other than 200 throws OnvifException with the status in
     * its message.
     */
    public int fetchSnapshot(String uri, byte[] buffer) throws java.io.IOException {
        String prefix = CoreUtils.cameraLogPrefix(cameraSettings);
        Logger2.INSTANCE.setTag("p26");
        Throwable trace = new Throwable();
        if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
            // Credentials in the URI are masked before logging.
            String format = MessageTypes.concat(prefix, "Requesting snapshot '", CameraUtils3.maskCredentials(uri), "'...");
            Logger2.INSTANCE.log(LogLevel.INFO, format, null, trace);
        }

        StreamConnection connection = GeometryUtils.createConnection(2, DefaultSettings.getInstance(context).cleanupEnabled);
        String username = cameraSettings.username;
        String password = cameraSettings.password;
        // -1 is only returned for status 200, where readFully has already overwritten it.
        int bytesRead = -1;
        try {
            connection.get(context, uri, username, password, HttpConfig.userAgent(), new ArrayList<>(), (short) 0);

            if (connection.statusCode == 200) {
                bytesRead = SocketUtils.readFully(connection.inputStream, buffer, 0, buffer.length);
            }
        } finally {
            // The connection is closed even when get or the read throws; such exceptions propagate
            // after closing.
            connection.close();
        }
        int statusCode = connection.statusCode;
        if (statusCode == 200) {
            return bytesRead;
        } else {
            String errorMessage = context.getString(R.string.error_video_failed1, String.valueOf(statusCode));
            throw new OnvifException(ErrorCode2.ERROR_FATAL, errorMessage);
        }
    }

    /**
     * Starts what the active users need: video (bit 1) through RTSP or JPEG snapshots, and audio
     * (bit 2) through its own RTSP provider. Existing or running streams are reused, so calling it
     * again does not open duplicates.
     */
    public void startStreams() throws OnvifException {
        if (hasFlag(1)) {
            String snapshotUri = this.snapshotUri;
            String streamUri = this.streamUri;

            // Without a snapshot URI, move a default format to stream format 3
            boolean useRtspOnly = (snapshotUri == null || snapshotUri.length() == 0)
                    && streamUri != null && streamUri.length() != 0;
            if (useRtspOnly && cameraSettings.streamFormat == 0) {
                cameraSettings.streamFormat = 3;
            }

            // RTSP video is used when there is no snapshot URI or the stream format is non-zero;
            // only format 0 with a snapshot URI takes the JPEG path.
            if ((snapshotUri == null || snapshotUri.length() == 0) || cameraSettings.streamFormat != 0) {
                // Use the stream URI
                if (streamUri == null || streamUri.length() == 0) {
                    Logger2.INSTANCE.setTag("p26");
                    Throwable trace = new Throwable();
                    if (Logger2.INSTANCE.isLoggable(LogLevel.WARN)) {
                        String format = Strings.join("Camera '", cameraSettings.name, "' does not provide streamUri");
                        Logger2.INSTANCE.log(LogLevel.WARN, format, null, trace);
                    }
                    // ensureInfoThread and onInfoFinished turn this into a fatal decoder error on
                    // the listener.
                    throw new OnvifException(ErrorCode2.ERROR_FATAL, "Camera does not provide streamUri. No RTSP streaming possible.");
                }

                StreamController controller = this.videoStream;
                if (controller == null) {
                    byte channel = this.channel;
                    StreamType streamType = StreamType.TYPE_FFMPEG;
                    FallbackStreamThread stream = new FallbackStreamThread(context, cameraSettings, modelSettings, 109, channel, streamType);

                    String user = cameraSettings.username != null ? cameraSettings.username : "";
                    String pass = cameraSettings.password != null ? cameraSettings.password : "";
                    // Missing credentials become empty strings, e.g. user admin with no password
                    // gives "admin:@".
                    String credentials = String.format("%s:%s@", user, pass);

                    String decodedUrl;
                    try {
                        // Percent-escapes are decoded before matching, so credentials written in
                        // encoded form are still found; if decoding throws, the raw URI is used.
                        decodedUrl = URLDecoder.decode(streamUri, "UTF8");
                    } catch (Exception e) {
                        decodedUrl = streamUri;
                    }
                    if (decodedUrl != null && !StringsKt.contains(decodedUrl, credentials, false)) {
                        decodedUrl = StringsKt.replace(decodedUrl, "rtsp://", "rtsp://".concat(credentials), false);
                    } else {
                        // When the credentials are already present, the original undecoded URI is
                        // kept.
                        decodedUrl = streamUri;
                    }

                    stream.url = decodedUrl;
                    videoStream = stream;
                    controller = stream;
                }

                // The listener is attached only to an inactive stream, so a running stream keeps
                // the listener it already has.
                if (!controller.isActive()) {
                    reportProgress(60);
                    videoStream.addListener(this.streamCallback);
                }
            } else {
                // Use JPEG snapshot capture
                if (rtspThread == null) {
                    // A capture thread for the snapshot URI is created once and reused.
                    rtspThread = new JpegCaptureThread(this, snapshotUri);
                }
                if (!rtspThread.isAlive()) {
                    reportProgress(60);
                    rtspThread.start();
                }
            }
        }

        // Audio stream (separate RTSP)
        if (hasFlag(2)) {
            // Audio reuses the video stream URI, with the same credential insertion, through a
            // separate provider.
            String uri = this.streamUri;
            if (uri != null) {
                if (uri.length() > 0) {
                    BaseStreamProvider audio = audioStream;
                    if (audio == null) {
                        StreamAudioSource audioSource = StreamAudioSource.AudioFromAudioStream;
                        VendorSettings.ModelSettings modelSettings = this.modelSettings;
                        BaseStreamProvider stream = new BaseStreamProvider(
                                context, cameraSettings, modelSettings, 109, audioSource);

                        String user = cameraSettings.username != null ? cameraSettings.username : "";
                        String pass = cameraSettings.password != null ? cameraSettings.password : "";
                        String credentials = String.format("%s:%s@", user, pass);

                        String decodedUrl;
                        try {
                            decodedUrl = URLDecoder.decode(uri, "UTF8");
                        } catch (Exception e) {
                            decodedUrl = uri;
                        }
                        if (decodedUrl != null && !StringsKt.contains(decodedUrl, credentials, false)) {
                            decodedUrl = StringsKt.replace(decodedUrl, "rtsp://", "rtsp://".concat(credentials), false);
                        } else {
                            decodedUrl = uri;
                        }
                        stream.url = decodedUrl;
                        audioStream = stream;
                        audio = stream;
                    }

                    // The provider is given the session's current callbacks each time it is
                    // restarted.
                    if (!audio.isActive()) {
                        audioStream.callbacks = this.callbacks;
                        audioStream.onReset();
                    }
                }
            }
        }
    }

    public boolean isAudioActive() {
        return hasFlag(2);
    }

    @Override
    public float getValue() {
        // Sums averageSamples from each present stream's meter; 0 when nothing is open.
        float totalBitrate = 0.0F;
        StreamSession video = this.videoStream;
        if (video != null) totalBitrate = video.meter.averageSamples();
        StreamSession audio = this.audioStream;
        if (audio != null) totalBitrate += audio.meter.averageSamples();
        JpegCaptureThread thread = this.rtspThread;
        if (thread != null) totalBitrate += thread.bitrateMeter.averageSamples();
        return totalBitrate;
    }

    @Override
    public final boolean isActive() {
        throw null;
    }

    /**
     * Returns 5% of the span between min and max, e.g. 0..100 gives 5.0; when min equals
     * Float.MIN_VALUE (the smallest positive float, not the most negative) or max does not exceed
     * min, the span defaults to 2, giving 0.1.
     */
    public static float computeQuality(float min, float max) {
        float step = (min != Float.MIN_VALUE && max > min) ? (max - min) : 2.0F;
        return step * 0.05F;
    }
}
