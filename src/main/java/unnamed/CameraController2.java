/*
 * Runs a Camera2 capture into an ImageReader whose listener, imageListener, is called on a private
 * "CameraBackground" HandlerThread. open checks the CAMERA permission, resolves the camera id,
 * picks a size for the format, starts the thread, creates a two-image reader, takes the single
 * openLock permit and asks CameraManager to open the device with deviceCallback. close takes that
 * permit itself, shuts the session, device, reader and thread in that order, then gives the permit
 * back. createPreviewRequest builds a record-template request aimed at the reader's surface with
 * every captureSettings entry applied. updateRepeatingRequest submits such a request only while
 * opened is set and captureSession is non-null.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.util.Size;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The phone's camera over Camera2 (the "Android:Internal Camera" model, CameraSession): opens the camera,
 * an ImageReader of the chosen format and size as the capture target, and hands each frame to
 * frameListener (CameraImageListener). The YUV frames' packing for the H.264 encoder (deliverImage)
 * waits in CameraController2.2.java with that encoder's encodeFrame.
 */
public final class CameraController2 {

    /**
     * Main-looper handler; open and close both cancel any timeoutRunnable still pending on it.
     */
    public final Handler mainHandler;

    public final CameraSessionCallback sessionCallback;

    public final CameraImageListener imageListener;

    public final CameraStateCallback deviceCallback;

    /**
     * Fixed at construction from deliverThreePlaneImages.
     */
    public final boolean isThreePlane;

    public final Callback22 timeoutRunnable;

    /**
     * CaptureRequest key to value, filled by storeSetting and written into every request that
     * createPreviewRequest builds, overriding the template defaults.
     */
    public final ConcurrentHashMap captureSettings;

    public final CameraAvailabilityCallback availabilityCallback;

    /**
     * One permit: open must win it within 2.5 s before calling openCamera, and close blocks on it
     * before tearing anything down.
     */
    public final Semaphore openLock;

    public Handler backgroundHandler;

    public String cameraId;

    /**
     * sizeIndex, imageFormat and frameRate stay -1 until open records the values it was asked for.
     */
    public int sizeIndex;

    public int imageFormat;

    public int frameRate;

    public ImageReader imageReader;

    public HandlerThread backgroundThread;

    public CameraDevice cameraDevice;

    public CameraCaptureSession captureSession;

    /**
     * Last builder made by createPreviewRequest; set to null when building fails and on close.
     */
    public volatile CaptureRequest.Builder previewBuilder;

    /**
     * Set just before openCamera and cleared at the start of open and close, so
     * updateRepeatingRequest stops submitting as soon as a close begins.
     */
    public volatile boolean opened;

    public long lastTimestamp;

    public final Context context;

    public CodedOutputBuffer frameListener;

    public CameraController2(Context context, boolean deliverThreePlaneImages) {
        // Fails fast with a NullPointerException on a null context.
        context.getClass();
        this.context = context;
        this.isThreePlane = deliverThreePlaneImages;
        this.captureSettings = new ConcurrentHashMap();
        this.sizeIndex = -1;
        this.imageFormat = -1;
        this.frameRate = -1;
        this.openLock = new Semaphore(1);
        this.deviceCallback = new CameraStateCallback(this);
        this.sessionCallback = new CameraSessionCallback(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timeoutRunnable = new Callback22(this, (byte) 18);
        this.availabilityCallback = new CameraAvailabilityCallback(this, (byte) 0);
        this.imageListener = new CameraImageListener(this);
    }

    public final CaptureRequest createPreviewRequest() {
        try {
            CameraDevice device = this.cameraDevice;
            device.getClass();
            // Template 3 is CameraDevice.TEMPLATE_RECORD.
            CaptureRequest.Builder builder = device.createCaptureRequest(3);
            builder.getClass();
            ImageReader reader = this.imageReader;
            reader.getClass();
            builder.addTarget(reader.getSurface());
            for (Map.Entry entry : (Set<Map.Entry>) this.captureSettings.entrySet()) {
                CaptureRequest.Key key = (CaptureRequest.Key) entry.getKey();
                Object value = entry.getValue();
                key.getClass();
                builder.set(key, value);
            }

            // The builder is kept before build() so it can be reused; a CameraAccessException
            // leaves it null and returns a null request.
            this.previewBuilder = builder;
            return builder.build();
        } catch (CameraAccessException e) {
            e.printStackTrace();
            this.previewBuilder = null;
            return null;
        }
    }

    public final void startBackgroundThread() {
        // A second call while the thread exists does nothing, so repeated opens share one thread.
        if (this.backgroundThread == null) {
            HandlerThread thread = new HandlerThread("CameraBackground");
            BitReader2.configureThread(thread, 1, 1, null, "CameraBackground");
            thread.start();
            this.backgroundThread = thread;
            this.backgroundHandler = new Handler(thread.getLooper());
        }
    }

    public final void close() {
        this.opened = false;

        try {
            this.openLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Teardown sits in finally, so it still runs when the wait for the permit is
            // interrupted.
            Object systemService = this.context.getSystemService("camera");
            systemService.getClass();
            ((CameraManager) systemService).unregisterAvailabilityCallback(this.availabilityCallback);
            this.mainHandler.removeCallbacks(this.timeoutRunnable);
            this.previewBuilder = null;

            // Session, device and reader each close in their own try, so one failure does not skip
            // the others.
            try {
                CameraCaptureSession session = this.captureSession;
                if (session != null) {
                    session.close();
                }

                this.captureSession = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                CameraDevice device = this.cameraDevice;
                if (device != null) {
                    device.close();
                }

                this.cameraDevice = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                ImageReader reader = this.imageReader;
                if (reader != null) {
                    reader.close();
                }

                this.imageReader = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The thread stops only after the reader and device are closed, since their callbacks
            // are dispatched on its handler.
            this.stopBackgroundThread();
            this.openLock.release();
        }

        this.cameraId = null;
    }

    public final void open(int imageFormat, int sizeIndex, int frameRate, String cameraId) {
        try {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") != 0) {
                Log.e("ProtocolAndroidCamera", "Manifest.permission.CAMERA not granted");
                throw new PermissionDeniedException();
            }
            Object systemService = this.context.getSystemService("camera");
            systemService.getClass();
            CameraManager manager = (CameraManager) systemService;
            // Availability events are ignored while reopening; the callback is registered again
            // after openCamera or after a CameraAccessException.
            manager.unregisterAvailabilityCallback(this.availabilityCallback);
            this.opened = false;

            try {
                this.mainHandler.removeCallbacks(this.timeoutRunnable);
                String resolvedId = PhoneCameraIds.resolveCameraId(manager, cameraId);
                this.cameraId = resolvedId;
                this.sizeIndex = sizeIndex;
                this.imageFormat = imageFormat;
                this.frameRate = frameRate;
                if (resolvedId == null) {
                    throw new Exception("No Android camera found");
                }

                Size[] sizes = CameraSizeUtils.getSupportedSizes(resolvedId, imageFormat, manager);
                // The fallback index is the middle one: with 5 sizes and sizeIndex 7 it is (5-1)/2
                // = 2, and with 4 sizes it is 1.
                sizes.getClass();
                // An out-of-range index falls back to the middle resolution.
                Size size = (Size) ArrayUtils.elementAt(
                        sizeIndex < 0 || sizeIndex >= sizes.length ? (sizes.length - 1) / 2 : sizeIndex, sizes);
                if (size == null) {
                    throw new Exception("Cannot get camera resolution");
                }

                this.startBackgroundThread();
                // maxImages of 2 means at most two frames can be held at once, so the listener has
                // to close each image to keep frames flowing.
                ImageReader reader = ImageReader.newInstance(size.getWidth(), size.getHeight(), imageFormat, 2);
                reader.setOnImageAvailableListener(this.imageListener, this.backgroundHandler);
                this.imageReader = reader;
                // Waits up to 2500 ms for the permit, for example while a close is still
                // finishing.
                if (!this.openLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                    throw new Exception("Time out waiting to lock camera opening.");
                }

                // Set before openCamera so device callbacks arriving on the background thread
                // already see the camera as open.
                this.opened = true;
                manager.openCamera(resolvedId, this.deviceCallback, this.backgroundHandler);
                manager.registerAvailabilityCallback(this.availabilityCallback, this.backgroundHandler);
                Log.i("ProtocolAndroidCamera", "Opened camera \"" + resolvedId + "\"");
            } catch (CameraAccessException e) {
                manager.registerAvailabilityCallback(this.availabilityCallback, this.backgroundHandler);
                e.printStackTrace();
                throw new Exception("Camera \"" + this.cameraId + "\" cannot be opened.", e);
            } catch (InterruptedException e) {
                throw new Exception("Interrupted while trying to lock camera opening.", e);
            }
        } catch (Throwable thrown) {
            // Rethrows the caught Exception or PermissionDeniedException as is, without wrapping
            // it or declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies the builder's current value for key; a null value is skipped because
     * ConcurrentHashMap rejects null values.
     */
    public final void storeSetting(CaptureRequest.Builder builder, CaptureRequest.Key key) {
        Object value = builder.get(key);
        if (value != null) {
            this.captureSettings.put(key, value);
        }
    }

    public final void stopBackgroundThread() {
        HandlerThread thread = this.backgroundThread;
        if (thread != null) {
            // quitSafely lets already queued messages run; join then waits for the thread to end
            // before the fields are cleared.
            thread.quitSafely();

            try {
                thread.join();
                this.backgroundThread = null;
                this.backgroundHandler = null;
            } catch (InterruptedException e) {
                return;
            }

        }
    }

    public final void updateRepeatingRequest(CaptureRequest request) {
        CameraCaptureSession session = this.captureSession;
        if (this.opened && session != null) {
            try {
                // Replaces the repeating request without a capture callback; results are not
                // observed here.
                session.setRepeatingRequest(request, null, this.backgroundHandler);
                return;
            } catch (Exception e) {
                // Closed sessions and rejected requests are only logged; any other exception is
                // rethrown.
                if (!(e instanceof CameraAccessException) && !(e instanceof IllegalStateException)
                        && !(e instanceof IllegalArgumentException)) {
                    throw sneakyThrow(e);
                }
                Log.w("ProtocolAndroidCamera", "Failed to update repeating request", e);
                return;
            }
        }

        Log.w("ProtocolAndroidCamera", "Camera already closed or not configured yet");
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
