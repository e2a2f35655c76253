package unnamed;

import android.content.Context;

import com.dalralix.dvr.camera.CommandCloudStorage;
import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Blue Iris NVR camera. It logs in through the server's /json API (AppHelpers.loginWithCredentials)
 * and keeps the session id, the login error text and the short name of the camera picked for this
 * channel; the stream, audio and status helpers read them. Snapshot and server push run through
 * CameraStreamSource2 (variant 0), the proprietary stream through CameraController3
 * (BlueIrisStreamThread), audio through AudioUrlProvider; the alerts are the server's "alertlist".
 */
public abstract class BlueIrisAlertCamera extends CameraStreamBase {
    /** Session id of the last successful login, null before login or after a failed one. */
    public volatile String sessionId;
    /** Camera short name from the server's camera list for this channel; null means "Cam" + channel. */
    public volatile String selectedCamera;
    /** Error text of the last failed login. */
    public volatile String loginMessage;
    /** Server info of the last login; null for auth-exempt sessions. */
    public volatile BlueIrisServerInfo serverInfo;
    /** Last "status" reply (TaskDispatcher4 kind 25). */
    public volatile ServerStatus systemStats;
    /** The proprietary stream (stream type 4). */
    public CameraController3 videoStream;
    /** One worker for the status requests; a request while four wait is dropped. */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(4));

    public static final class V4 extends BlueIrisAlertCamera {
    }

    public static final class V5 extends BlueIrisAlertCamera {
    }

    public static final class V6 extends BlueIrisAlertCamera {
    }

    /**
     * Logs in and returns AppHelpers' code: 0 success, 1 no matching user, 2 any other failure.
     * On success the camera list is read and the camera at the channel number (1-based, in server
     * order) becomes selectedCamera; a channel outside the list keeps the previous selection.
     */
    public final synchronized int login() {
        Context context = getContext();
        CameraSettings settings = getCameraSettings();
        LoginResult result = AppHelpers.loginWithCredentials(context, settings);
        if (result.code != 0) {
            this.sessionId = null;
            this.loginMessage = result.error;
            return result.code;
        }
        this.sessionId = result.sessionId;
        this.serverInfo = result.serverInfo;
        this.loginMessage = null;
        ArrayList cameras = AppHelpers.getCameraList(context, settings, result.sessionId);
        int channel = settings.quality;
        if (cameras != null && channel >= 1 && channel <= cameras.size()) {
            this.selectedCamera = (String) cameras.get(channel - 1);
        }
        return 0;
    }

    @Override
    public final String getName() {
        return "Blue Iris";
    }

    /** The protocols: snapshot, server push and the server's own stream (proprietary). */
    @Override
    public final int getChannelCount() {
        return 19;
    }

    /** Audio and the alerts archive, as Agent DVR's. */
    @Override
    public final int getRecordCount() {
        return 104;
    }

    /** Snapshot and server push read the model's JPEG requests; stream type 4 is the server's own stream. */
    @Override
    public final void addListener(VideoDecoderListener listener) {
        CameraSettings settings = getCameraSettings();
        switch (settings.streamFormat) {
            case 0:
            case 1: {
                CoreUtils.assertNull(getPrimaryStream(), null);
                CameraStreamSource2 stream = new CameraStreamSource2(this, getContext(), settings, modelSettings, getFlags(), (byte) 0);
                stream.frameListener = listener;
                stream.start();
                setPrimaryStream(stream);
                break;
            }
            case 4: {
                CoreUtils.assertNull(videoStream, null);
                CameraController3 stream = new CameraController3(this, getContext(), settings, getFlags());
                stream.addListener(listener);
                videoStream = stream;
                break;
            }
            default:
                CoreUtils.fail("Protocol " + CameraSettings.getProtocolName(settings.streamFormat) + " is not supported for Blue Iris");
        }
    }

    @Override
    public final void release() {
        CameraController3 stream = videoStream;
        if (stream != null) {
            stream.release();
            videoStream = null;
        }
        super.release();
    }

    @Override
    public final boolean isReleased() {
        CameraController3 stream = videoStream;
        return super.isReleased() && (stream == null || stream.isReleased());
    }

    @Override
    public final boolean isActive() {
        return super.isActive() || videoStream != null;
    }

    @Override
    public final boolean isAvailable() {
        CameraController3 stream = videoStream;
        return stream == null || stream.isAvailable();
    }

    @Override
    public final float getValue() {
        CameraController3 stream = videoStream;
        return super.getValue() + (stream != null ? stream.getValue() : 0f);
    }

    /** Listening reads the camera's audio from the server (AudioUrlProvider). */
    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks callbacks, ArloErrorHandler options) {
        if (getFfmpegHandler() == null && !CameraSettings.isStreamUrl(getCameraSettings())) {
            try {
                setFfmpegHandler(new AudioUrlProvider(this, getContext(), getCameraSettings(), modelSettings, this));
            } catch (UnsupportedModeException e) {
            }
        }
        super.onPlaybackRequested(callbacks, options);
    }

    /** The server's audio path ends in ".wav": a WAV stream. */
    @Override
    public final short resolveCodec(String mimeType) {
        if (mimeType != null && mimeType.toLowerCase(Locale.US).contains("wav")) {
            return 4;
        }
        return -1;
    }

    @Override
    public final short getFallbackCodec() {
        return 4;
    }

    @Override
    public final AlertSource getStatus() {
        if (handler == null) {
            handler = new BlueIrisHttpClient(this, getContext(), getCameraSettings(), modelSettings, getFlags());
        }
        return handler;
    }

    /**
     * The server's name and version from the login and its last status; each call asks the
     * server for a new status (TaskDispatcher4 kind 25) once a session is open.
     */
    @Override
    public final String describe() {
        String session = this.sessionId;
        if (session != null) {
            try {
                executor.execute(new TaskDispatcher4(this, session, (byte) 25));
            } catch (RejectedExecutionException e) {
                // a status request is already waiting
            }
        }
        BlueIrisServerInfo info = this.serverInfo;
        ServerStatus stats = this.systemStats;
        if (info == null && stats == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (info != null) {
            sb.append("Blue Iris ").append(info.systemName).append(" version = ").append(info.version);
        }
        if (stats != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append("CPU = ").append(stats.cpu).append("%, memory = ").append(stats.mem)
                    .append(" (").append(stats.memload).append("), uptime = ").append(stats.uptime);
        }
        return sb.toString();
    }

    /**
     * The channel camera's alerts between start and end (ms), from the server's "alertlist". The
     * alert's clip reference and its offset into the clip go with each event; the code gives no
     * address to play a clip or show an alert image from.
     */
    @Override
    public final ArrayList<CloudEvent> getRecordings(long start, long end) {
        if (this.sessionId == null && login() != 0) {
            throw sneakyThrow(new IOException(this.loginMessage));
        }
        String camera = this.selectedCamera != null ? this.selectedCamera : "Cam" + (int) getCameraSettings().quality;
        List alerts = AppHelpers.getAlertList(getContext(), getCameraSettings(), this.sessionId, camera, start);
        if (alerts == null) {
            return null;
        }
        ArrayList<CloudEvent> events = new ArrayList<>();
        for (Object item : alerts) {
            ClipboardEntry alert = (ClipboardEntry) item;
            if (alert.createdAt < start || alert.createdAt >= end) {
                continue;
            }
            CloudMediaRequest request = new CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, alert.createdAt);
            request.url = alert.clip;
            request.skipMsec = alert.offset;
            events.add(new CloudEvent(request));
        }
        return events;
    }

    @Override
    public final String describe(CloudEvent event) {
        return event.url;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
