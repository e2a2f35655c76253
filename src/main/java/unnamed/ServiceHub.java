/*
 * Turns a camera pipeline's frame detections, frame errors, stream closure and sound-level
 * crossings into alarm work run on the main thread. Two long arrays indexed by MotionType ordinal
 * keep a per-type stamp: timestamps throttles raised events to one per 15 s window, and lastSeen
 * is the stamp the error and level-below paths compare against. cameraSettings must be assigned
 * before any callback that reads it, or a Kotlin uninitialized-property exception is thrown.
 * Closing the stream posts the ticker and zeroes both arrays, so the next event of every type
 * fires at once.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.view.View;
import android.webkit.WebSettings;

import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

// Shared holder class; "kind" selects which role an instance plays and what its slots contain.
public final class ServiceHub implements FrameCallback2, MotionListener, ArloErrorHandler {

    /**
     * Shared by all instances: -1 means not yet computed, then 1 on a low-RAM device and 0
     * otherwise.
     */
    public static int sDeviceFlag = -1;
    public final byte kind;
    public Object cache;
    public Object store;
    public Object host;
    public Object handler;
    public Object timestamps;
    public Object lastSeen;
    public Object cameraSettings;
    public Object ticker;
    public Object frameTask;

    /**
     * The handler is bound to the main looper, so every runnable posted through it runs on the UI
     * thread. Indexing the arrays by ordinal relies on each MotionType ordinal staying below
     * MotionType.ALL.size().
     */
    public ServiceHub(Context context) {
        kind = 3;
        host = context;
        handler = new Handler(Looper.getMainLooper());
        int count = MotionType.ALL.size();
        timestamps = new long[count];
        lastSeen = new long[count];
        ticker = new TickRunnable(this, (byte)0);
        frameTask = new MotionZoomTask(this);
        new TickRunnable(this, (byte)1);
        new TickRunnable(this, (byte)2);
        new TickRunnable(this, (byte)3);
        resetTimestamps();
        // Only the first construction in the process queries the device; later instances reuse the
        // cached flag.
        if (sDeviceFlag == -1) {
            sDeviceFlag = BitReader2.isLowRamDevice(context) ? 1 : 0;
        }
    }

    /**
     * Runs three independent stages in order: marking lastMotion for recording, a per-type alarm
     * throttled by timestamps, and posting the zoom task for the box.
     */
    @Override
    public final void onFrameAvailable(MotionType type, Bitmap frame, long timestamp, int width, Rect bbox) {
        Context ctx = (Context) host;
        long now = System.currentTimeMillis();

        // The label needs both a frame and a box; if either is null, drawing is skipped.
        if (frame != null && bbox != null) {
            Bitmap copy = MediaUtils2.copyBitmap(frame);
            MediaUtils2.drawLabelBox(copy, bbox,
                FrameDecoder.getEventColor(type),
                FrameDecoder.getEventName(ctx, type),
                FrameDecoder.getEventTextColor(type));
        }

        boolean enabled = AppSettings.getInstance(ctx).showNotifications;
        CameraSettings settings = (CameraSettings) cameraSettings;
        if (settings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_cameraSettings");
            throw null;
        }
        // capable needs at least one of the four feature flags. armed treats settings.timestamp as
        // a time before which events are ignored: with timestamp = now + 60000, nothing here fires
        // for a minute, and flipImage set blocks it entirely.
        boolean capable = settings.hasMic || settings.hasDigitalZoom || settings.hasHdr || settings.hasPir;
        boolean armed = !settings.flipImage && now > settings.timestamp;

        if (enabled && capable && armed) {
            // Motion recording (local, cloud, FTP, Telegram) runs from this event on for the
            // post-event interval; the processor reads lastMotion.
            settings.lastMotion = now;
            if (settings.hasMic) {
                boolean beta = PlatformUtils.isBetaBuild;
            }
            if (settings.hasDigitalZoom) {
                boolean beta = PlatformUtils.isBetaBuild;
            }
            if (settings.hasHdr) {
                boolean beta = PlatformUtils.isBetaBuild;
            }
            if (settings.hasPir) {
                boolean beta = PlatformUtils.isBetaBuild;
            }
        }

        // Example: stamp 10000 and now 20000 gives 10000, not stale, so nothing is raised; at now
        // 26000 the gap is 16000, and the slot becomes 26000.
        long stampTime = ((long[]) timestamps)[type.ordinal()];
        // 15000 ms, so a slot counts as stale when its last stamp is more than 15 s old or was
        // never set (0). A stale slot raises the event's actions and is stamped again.
        boolean stale = (now - stampTime) > 15000L;
        if (stale) {
            boolean beta = PlatformUtils.isBetaBuild;
            ((long[]) timestamps)[type.ordinal()] = now;
            CameraSettings alarmSettings = (CameraSettings) cameraSettings;
            if (alarmSettings != null && !alarmSettings.flipImage && now > alarmSettings.timestamp) {
                MotionAlarm.onMotion(ctx, alarmSettings, type, frame);
            }
        }

        CameraSettings cs = (CameraSettings) cameraSettings;
        if (cs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_cameraSettings");
            throw null;
        }
        // One MotionZoomTask instance is reused, so the box it handles is whatever payload holds
        // when it runs on the main thread.
        if (cs.alarmEnabled && !cs.flipImage && bbox != null && now > cs.timestamp) {
            MotionZoomTask r = (MotionZoomTask) frameTask;
            r.payload = bbox;
            ((Handler) handler).post(r);
        }
    }

    @Override
    public final void onFrameError(MotionType type, int errorCode) {
        // Reads lastSeen only and writes neither array.
        long stampTime = ((long[]) lastSeen)[type.ordinal()];
        boolean stale = (System.currentTimeMillis() - stampTime) > 15000L;
        if (stale) {
            boolean beta = PlatformUtils.isBetaBuild;
        }
    }

    @Override
    public final void onStreamClosed() {
        // Refresh is posted first; the reset then makes every slot stale for the next event.
        postRefresh();
        resetTimestamps();
    }

    /**
     * Handler.post returns at once; the shared ticker runs later on the main thread.
     */
    public final void postRefresh() {
        Handler h = (Handler) handler;
        boolean beta = PlatformUtils.isBetaBuild;
        h.post((TickRunnable) ticker);
    }

    public final void resetTimestamps() {
        // A zero stamp counts as stale on the next comparison, since the current time minus 0 far
        // exceeds 15000.
        long[] t = (long[]) timestamps;
        Arrays.fill(t, 0);
        long[] l = (long[]) lastSeen;
        Arrays.fill(l, 0);
    }

    @Override
    public final void notifyDetections(int frameId) {
        CameraSettings s;
        boolean enabled;
        s = (CameraSettings) cameraSettings;
        if (s == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_cameraSettings");
            throw null;
        }
        enabled = s.rtspTcp;
        if (enabled) {
            onFrameError(MotionType.Person, frameId);
        }
        s = (CameraSettings) cameraSettings;
        if (s == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_cameraSettings");
            throw null;
        }
        enabled = s.rtspUdp;
        if (enabled) {
            onFrameError(MotionType.Pet, frameId);
        }
        s = (CameraSettings) cameraSettings;
        if (s == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_cameraSettings");
            throw null;
        }
        enabled = s.autoReconnect;
        if (enabled) {
            onFrameError(MotionType.Vehicle, frameId);
        }
    }

    /** The camera's sound level fell back below the alarm level (noise detection). */
    @Override
    public final void onLevelBelow() {
        // Fixed index 5 is used here rather than an ordinal, matching the slot onLevelAbove
        // stamps.
        long stamp = ((long[]) lastSeen)[5];
        boolean stale = (System.currentTimeMillis() - stamp) > 15000L;
        if (stale) {
            boolean beta = PlatformUtils.isBetaBuild;
        }
    }

    /** The camera's sound level rose above the alarm level: an Audio event (slot 5). */
    @Override
    public final void onLevelAbove() {
        long now = System.currentTimeMillis();
        long stamp = ((long[]) timestamps)[5];
        boolean stale = (now - stamp) > 15000L;
        // Same 15 s throttle as frame events, applied to slot 5 of timestamps.
        if (stale) {
            ((long[]) timestamps)[5] = now;
            AlarmScheduler s = AlarmScheduler.getInstance((Context) host);
            CameraSettings c = (CameraSettings) cameraSettings;
            if (c == null) {
                Intrinsics.throwUninitializedPropertyAccessException("_cameraSettings");
                throw null;
            }
            // Scheduling is not gated by flipImage or the timestamp window, so it happens on every
            // stale crossing even when the alarm below is skipped.
            s.schedule(5L, c.cameraId);
            if (!c.flipImage && now > c.timestamp) {
                MotionAlarm.onMotion((Context) host, c, MotionType.Audio, null);
            }
            boolean beta = PlatformUtils.isBetaBuild;
            return;
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw before the call to satisfy flow
        // analysis.
        throw (T) thrown;
    }
}
