/*
 * Media source that wraps a camera object, created on demand. Most calls first run ensureCamera
 * and then forward to the camera. Stop, release and disconnect forward only if a camera exists,
 * and afterwards let releaseCameraIfIdle drop it. getRecordings fetches one page of remote clips
 * per call, and gets an access token and device info the first time. It turns each parsed clip
 * into an audio or video cloud event.
 */
package unnamed;

import com.dalralix.dvr.camera.CommandCloudStorage;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NeosCloudEventSource extends BaseMediaSource {

    /**
     * Set by ensureCamera and cleared by releaseCameraIfIdle; while it is null, the checking
     * methods return false, null or 0.
     */
    public NeosCamera camera;
    public CameraControlHandler cameraStateHolder;
    /**
     * True from startStreaming until stopStreaming; while it is set, releaseCameraIfIdle keeps the
     * camera even when it is idle.
     */
    public boolean pending = false;
    /**
     * Next page that getRecordings will request, starting from 1; startStreaming resets it to 1.
     */
    public int pageCounter = 1;

    public NeosCloudEventSource() {}

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks audioCallbacks, ArloErrorHandler callback) {
        ensureCamera();
        camera.onPlaybackRequested(audioCallbacks, callback);
    }

    @Override
    public String getName() {
        return "Neos Cloud";
    }

    @Override
    public final void onStop() {
        if (camera != null) {
            camera.onStop();
            releaseCameraIfIdle();
        }
    }

    @Override
    public final boolean isStreaming() {
        // Reports not streaming while no camera exists; otherwise follows the camera's own flag.
        return camera != null && camera.streaming;
    }

    @Override
    public final void attachFrameSink(VideoDecoderListener frameCallback) {
        ensureCamera();
        camera.attachFrameSink(frameCallback);
    }

    @Override
    public int getChannelCount() {
        return 256;
    }

    @Override
    public final void startStreaming() {
        ensureCamera();
        // Keeps the camera from being released while playback is requested.
        pending = true;
        pageCounter = 1;
    }

    @Override
    public final void onReset() {
        ensureCamera();
        camera.onReset();
    }

    @Override
    public final void release() {
        if (camera != null) {
            camera.release();
            releaseCameraIfIdle();
        }
    }

    @Override
    public final void setDataSource(AudioLevelListener authCallbacks, Uri uri) {
        ensureCamera();
        camera.setDataSource(authCallbacks, uri);
    }

    @Override
    public final String describe() {
        return camera != null ? camera.getLabel() : null;
    }

    @Override
    public String describe(CloudEvent event) {
        return event.url;
    }

    /**
     * Repeats the outer class's name, channel count, description and record count as final
     * overrides, so its own subclasses cannot change them.
     */
    public static final class NeosCloudEventSourceAlt extends NeosCloudEventSource {
        @Override
        public final String getName() {
            return "Neos Cloud";
        }

        @Override
        public final int getChannelCount() {
            return 256;
        }

        @Override
        public final String describe(CloudEvent event) {
            return event.url;
        }

        @Override
        public final int getRecordCount() {
            return 236;
        }
    }

    @Override
    public final void onDisconnect() {
        if (camera != null) {
            camera.onDisconnect();
            releaseCameraIfIdle();
        }
    }

    @Override
    public final void stopStreaming() {
        if (camera != null) {
            // Set the flag to false, showing that the "playback" request
            // has been terminated.
            pending = false;
            releaseCameraIfIdle();
        }
    }

    @Override
    public final AlertSource getAlertSource() {
        // The handler is created once and reused, but its target is reassigned on every call and
        // becomes null when no camera exists.
        if (cameraStateHolder == null)
            cameraStateHolder = new CameraControlHandler((byte) 2);
        cameraStateHolder.target = camera;
        return cameraStateHolder;
    }

    @Override
    public final boolean hasAlarms() {
        return camera != null && camera.hasAlarms();
    }


    @Override
    public final float getValue() {
        // The averaged sample is truncated to an int before being returned as a float, so 3.7
        // becomes 3.0; without a camera the result is 0.
        return camera != null ? (int) (camera.volumeControl.averageSamples() + 0.0F) : 0;
    }

    @Override
    public int getRecordCount() {
        return 236;
    }

    /**
     * Builds a camera only when none exists. Starting with a null token makes the first
     * getRecordings call request a token and device info.
     */
    public final void ensureCamera() {
        if (camera == null) {
            final NeosCamera neosCamera = new NeosCamera(appContext, cameraSettings, getFlags());
            neosCamera.accessToken = null;
            camera = neosCamera;
        }
    }

    /**
     * Returns null when there is no camera, when no token can be obtained or when parsing fails.
     * Returns a list, possibly empty, on success. An empty response throws IOException.
     */
    @Override
    public final ArrayList getRecordings(long start, long end) throws IOException {
        final NeosCamera neosCamera = camera;
        if (neosCamera != null) {
            // Post-increment, so the first call after startStreaming requests page 1 and leaves
            // the counter at 2; the counter advances even when this request later fails.
            final int page = pageCounter++;
            final Context context = neosCamera.context;
            final CameraSettings settings = neosCamera.settings;
            Log.d("j26", "[Neos] [ch" + (int) settings.quality + "] Getting event list...");

            // Do the initial setup: set access tokens and obtain device information
            if (neosCamera.accessToken == null) {
                try {
                    neosCamera.accessToken = neosCamera.requestAccessToken(context);
                    // Once we have access token, retrieve device information
                    if (!TextUtils.isEmpty(neosCamera.accessToken)) {
                        neosCamera.deviceInfo = neosCamera.requestDeviceInfo(context, neosCamera.accessToken);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    neosCamera.accessToken = null;
                }
            }

            if (!TextUtils.isEmpty(neosCamera.accessToken)) {
                NeosClip result;
                final String uri = "https://production.neos.co.uk".concat("/smart_cam/clips/" + neosCamera.deviceInfo.deviceId + "?page=" + page);

                final String accessToken = neosCamera.accessToken;
                final ArrayList<HttpHeader> headers = new ArrayList<>();
                // Every page request sends the token as a Bearer Authorization header along with
                // fixed version, agent, host and connection headers.
                headers.add(new HttpHeader("Authorization", Strings.concat("Bearer ", accessToken)));
                headers.add(new HttpHeader("API-Version", "application/vnd.noon.v2"));
                headers.add(new HttpHeader("User-Agent", "okhttp/4.5.0"));
                headers.add(new HttpHeader("Host", "production.neos.co.uk"));
                headers.add(new HttpHeader("Connection", "keep-alive"));
                String response = SocketUtils.fetchResponse(context, uri, headers, settings);

                // Parse JSON format:
                ArrayList<NeosClip> events;
                try {
                    // This IOException is not caught by the handler below, so it reaches the
                    // caller.
                    if (TextUtils.isEmpty(response)) {
                        throw new IOException("Invalid empty \"smart_cam url\" response");
                    }
                    final JSONObject jEvents = new JSONObject(response);
                    // getInt throws JSONException when total_pages is missing, so such a response
                    // is treated as a parse failure and gives null.
                    @SuppressWarnings("UnusedDeclaration") final int totalPages = jEvents.getInt("total_pages");
                    final JSONArray jEvent = jEvents.getJSONArray("clips");

                    events = new ArrayList<>();
                    for (int i = 0; i < jEvent.length(); i++) {
                        final JSONObject jObj = jEvent.getJSONObject(i);
                        result = NeosCamera.parseEvent(jObj);
                        events.add(result);
                    }
                } catch (ParseException | JSONException e) {
                    e.printStackTrace();

                    ErrorLog.log(e.getMessage());
                    return null;
                }

                final ArrayList<NeosClip> events1 = events;
                final ArrayList<CloudEvent> list = new ArrayList<>();
                Iterator<NeosClip> iterator = events1.iterator();
                // The loop returns only once the iterator is exhausted, so an empty clips array
                // gives an empty list, not null.
                while (true) {
                    EventType eventType;
                    final NeosClip event;
                    if (iterator.hasNext()) {
                        event = iterator.next();
                    } else {
                        return list;
                    }
                    // A mediaKind of 4 maps to Audio and any other value maps to Video.
                    if (event.mediaKind == 4) {
                        eventType = EventType.Audio;
                    } else {
                        eventType = EventType.Video;
                    }

                    final CloudMediaRequest request = new CloudMediaRequest(CommandCloudStorage.StreamFormat.MP4, -1L);
                    request.type = eventType;
                    request.imageUrl = event.title;
                    request.url = event.thumbnailUrl;
                    list.add(new CloudEvent(request));
                }
            } else {
                ErrorLog.log("Failed to obtain access token for Neos");
            }
        }
        // Reached when no camera exists or no token could be obtained.
        return null;
    }

    /**
     * Callers check that camera is non-null first. The camera's cameraSettings must be an
     * ActivityState, or the cast throws.
     */
    public final void releaseCameraIfIdle() {
        // Release the camera if playback has not been requested and it is idle.
        if (((ActivityState) camera.cameraSettings).isIdle() && !pending) {
            camera = null;
        }
    }

    @Override
    public final boolean isActive() {
        return camera != null && camera.isActive();
    }
}
