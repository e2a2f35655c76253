/*
 * Runnable that runs one of two UI actions on a stored target, chosen by the kind byte. Kind 0
 * shows a toast on an AudioPanel, and kind 3 resolves a cloud recording URL for a CameraFragment
 * and hands it to the player. Target and payload are stored as Object and cast in run, so each
 * kind must be paired with the matching types or run fails with ClassCastException.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import com.dalralix.dvr.camera.CommandCloudStorage;

import android.hardware.camera2.CameraCaptureSession;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public final class DispatchTask3 implements Runnable {
    /**
     * Selects the branch in run; only 0 and 3 are handled, and any other value makes run throw
     * IllegalStateException.
     */
    public final byte kind;
    public final Object target;
    /**
     * For kind 0 it becomes the panel's lastUpdateMillis; for kind 3 it is the wanted playback
     * time, compared against the event's own timestamp.
     */
    public final long timestamp;
    public final Object payload;

    public DispatchTask3(Object target, Object payload, long timestamp, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    public DispatchTask3(Object target, long timestamp, String payload, byte kind) {
        this.kind = kind;
        this.target = target;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        long timestamp = this.timestamp;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (b) {
            case 0:
                AudioPanel controlPanel = (AudioPanel) obj2;
                String str = (String) obj;
                ToastMessage toast = controlPanel.tracker;
                // A null tracker means the toast was never set up, so run fails with the
                // uninitialized-property exception rather than showing nothing.
                if (toast == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("toast");
                    throw null;
                }
                // Without camera settings the message is dropped silently and lastUpdateMillis is
                // left unchanged.
                if (controlPanel.cameraSettings != null) {
                    controlPanel.lastUpdateMillis = timestamp;
                    toast.text = str;
                    toast.show();
                    break;
                }
                break;
            case 3: {
                CameraFragment timelineFragment = (CameraFragment) obj2;
                CloudEvent event = (CloudEvent) obj;
                Logger2 logger;
                LogLevel lvl;
                String url;
                try {
                    // lets the IOException be caught from callees that throw it without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    logger = Logger2.INSTANCE;
                    logger.setTag("");
                    lvl = LogLevel.INFO;
                    Throwable th = new Throwable();
                    if (logger.isLoggable(lvl)) {
                        String str3 = "[Timeline] Requesting cloud video url for " + event.timestamp;
                        Logger2.INSTANCE.log(lvl, str3, null, th);
                    }
                    CameraWrapper cameraWrapper = timelineFragment.camera;
                    if (cameraWrapper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("camera");
                        throw null;
                    }
                    // The cast requires the camera implementation to be a
                    // DelegatingCameraConnection; its delegate turns the event into a URL, and an
                    // IOException from it ends the task after printing the trace.
                    url = ((DelegatingCameraConnection) cameraWrapper.getCameraImplChecked()).delegate.describe(event);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                CommandCloudStorage.StreamFormat containerFormat = event.format;
                try {
                    // lets the IOException be caught from callees that throw it without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    // A null or empty URL skips playback and only logs an error.
                    if (url != null && url.length() != 0) {
                        timelineFragment.mediaTitle = event.streamName;
                        // The start offset is how far the requested time lies past the event
                        // start, clamped at zero: requested 5000 and event 3000 give 2000,
                        // requested 2000 and event 3000 give 0.
                        timelineFragment.setStartPositionMs(Math.max(timestamp - event.timestamp, 0L));
                        // Maps the format ordinal to the media type byte: ordinal 1 gives 3,
                        // ordinal 2 gives 2, and every other ordinal gives 1.
                        int ordinal = containerFormat.ordinal();
                        int type;
                        if (ordinal != 1) {
                            type = 2;
                            if (ordinal != 2) {
                                type = 1;
                            }
                        } else {
                            type = 3;
                        }
                        timelineFragment.setMediaType((byte) type);
                        logger.setTag("");
                        Throwable th = new Throwable();
                        if (logger.isLoggable(lvl)) {
                            String str4 = "[Timeline] Preparing to play " + containerFormat + ": '" + url + "'";
                            Logger2.INSTANCE.log(lvl, str4, null, th);
                        }
                        String currentUrl = timelineFragment.getMediaUrl();
                        // If the player already holds this exact URL (case-sensitive), kind 1 is
                        // posted and the URL and headers stay as they are; a different URL, or
                        // none yet, falls through to load the new one and post kind 0.
                        if (currentUrl != null && currentUrl.length() != 0) {
                            String previousUrl = timelineFragment.getMediaUrl();
                            if (previousUrl == null || StringsKt.equals(previousUrl, url, false)) {
                                new Handler(Looper.getMainLooper()).post(new PlaybackRunnable(timelineFragment, (byte) 1));
                                return;
                            }
                        }
                        timelineFragment.setMediaUrl(url);
                        timelineFragment.setHttpHeaders(event.headers);
                        // Posting to the main looper runs PlaybackRunnable on the main thread,
                        // whatever thread executes this task.
                        new Handler(Looper.getMainLooper()).post(new PlaybackRunnable(timelineFragment, (byte) 0));
                        return;
                    }
                    logger.setTag("");
                    LogLevel lvl3 = LogLevel.ERROR;
                    Throwable th = new Throwable();
                    if (logger.isLoggable(lvl3)) {
                        Logger2.INSTANCE.log(lvl3, "[Timeline] Cloud video url is empty", null, th);
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + this.kind);
        }
    }
}
