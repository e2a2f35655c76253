package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.dalralix.dvr.MainActivity;
import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.selsavo.ui.widget.ImageLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.CameraConfigStore;
import unnamed.CameraSettingsFragment;

/**
 * The phone as a camera. Its back camera is the device (Robolectric's camera manager, with
 * the JPEG sizes of its stream configuration): the test hands the image reader the app opens its
 * JPEG frames and sees the capture requests the app repeats.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PhoneCameraTest.CameraSurface.class, PhoneCameraTest.CameraRequests.class})
public class PhoneCameraTest {
    private ActivityController<LiveViewActivity> liveView;

    /** The image reader as the camera sees it: the surface the app gives it, the frames it writes. */
    @Implements(value = ImageReader.class, minSdk = 28, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class CameraSurface extends ShadowNativeImageReader {
        static volatile ImageReader reader;
        static final ConcurrentLinkedQueue<Image> frames = new ConcurrentLinkedQueue<>();
        @RealObject ImageReader self;

        @Implementation
        protected android.view.Surface getSurface() {
            reader = self;
            return super.getSurface();
        }

        @Implementation
        public Image acquireLatestImage() {
            return frames.poll();
        }
    }

    /** The capture session as the camera sees it: the request it repeats. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class CameraRequests extends ShadowCameraCaptureSessionImpl {
        static volatile CaptureRequest repeating;

        @Implementation(minSdk = 28)
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
                                          Handler handler) throws CameraAccessException {
            repeating = request;
            return super.setRepeatingRequest(request, callback, handler);
        }
    }

    /** A JPEG frame of the camera. */
    static final class JpegFrame extends Image {
        final ByteBuffer data;

        JpegFrame(byte[] jpeg) {
            data = ByteBuffer.wrap(jpeg);
        }

        @Override public int getFormat() { return ImageFormat.JPEG; }
        @Override public int getWidth() { return 160; }
        @Override public int getHeight() { return 120; }
        @Override public long getTimestamp() { return SystemClock.elapsedRealtimeNanos(); }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() { }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override public int getRowStride() { return 0; }
                @Override public int getPixelStride() { return 0; }
                @Override public ByteBuffer getBuffer() { return data.duplicate(); }
            }};
        }
    }

    @Before
    public void phoneWithABackCamera() {
        Application app = RuntimeEnvironment.getApplication();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // JPEG's sizes stand under the camera's internal format for it, BLOB (0x21).
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(640, 480))
                .addOutputSize(0x21, new Size(320, 240))
                .addOutputSize(0x21, new Size(160, 120))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480))
                .build());
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CamerasDatabase.instance = null;
        CameraSurface.reader = null;
        CameraSurface.frames.clear();
        CameraRequests.repeating = null;
        // Native graphics look up their NIO classes once: done here on the main thread (as
        // LiveViewActivityTest.addHttpCamera), the decoder thread finds them.
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsFromBuffer(ByteBuffer.allocate(2));
    }

    @After
    public void tearDown() {
        if (liveView != null) liveView.pause().stop().destroy();
        CamerasDatabase.instance = null;
        com.dalralix.dvr.core.AppSettings.instance = null;
    }

    /** The camera writes one frame into the reader's surface. */
    static void cameraWritesFrame(int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        CameraSurface.frames.add(new JpegFrame(jpeg.toByteArray()));
        Method post = ImageReader.class.getDeclaredMethod("postEventFromNative", Object.class);
        post.setAccessible(true);
        post.invoke(null, new WeakReference<>(CameraSurface.reader));
    }

    static void choose(PreferenceFragmentCompat fragment, String key, String value) {
        ListPreference list = fragment.findPreference(key);
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
    }

    @Test
    public void androidRowAddsThePhoneCameraAndTheLiveViewShowsItsJpegFrames() throws Exception {
        ActivityController<ManageCamerasActivity> manage = Robolectric.buildActivity(ManageCamerasActivity.class).setup();
        manage.get().findViewById(R.id.fab_main).performClick();
        manage.get().findViewById(R.id.fab_add_android_cam).performClick();
        Intent prefs = shadowOf(manage.get()).getNextStartedActivity();
        assertEquals(CameraPrefActivity.class.getName(), prefs.getComponent().getClassName());
        manage.pause();

        // Its settings: JPEG, the back camera (the first, already chosen), the smallest size.
        ActivityController<CameraPrefActivity> settings = Robolectric.buildActivity(CameraPrefActivity.class, prefs).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof CameraSettingsFragment);
        assertEquals("0", ((ListPreference) fragment.findPreference(CameraConfigStore.hostnameKey(0))).getValue());
        choose(fragment, CameraConfigStore.protocolKey(0), "0");
        ListPreference size = fragment.findPreference(CameraConfigStore.channelKey(0));
        assertEquals("160x120", size.getEntries()[2].toString());
        choose(fragment, CameraConfigStore.channelKey(0), "2");
        settings.get().finish();
        settings.pause().stop().destroy();
        manage.resume().pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.live_view_button).performClick();
        liveView = Robolectric.buildActivity(LiveViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible();
        ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
        LiveViewActivityTest.waitFor(() -> CameraSurface.reader != null && CameraRequests.repeating != null);
        assertEquals(160, CameraSurface.reader.getWidth());
        assertEquals(ImageFormat.JPEG, CameraSurface.reader.getImageFormat());
        // A camera sends frames as long as it runs: one every 100 ms until the tile shows one.
        for (int i = 0; i < 100 && !LiveViewActivityTest.showsCameraFrame(tile); i++) {
            cameraWritesFrame(Color.rgb(40, 160, 220));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(LiveViewActivityTest.showsCameraFrame(tile));
        Bitmap shown = tile.getBitmapView().getImageDisplayed();
        int pixel = shown.getPixel(80, 60);
        assertTrue(Color.blue(pixel) > 180 && Color.red(pixel) < 80);

        View root = liveView.get().getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File out = new File("target/screenshots/PhoneCameraLiveView.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /** A tap on a panel button: down, then up. */
    static void press(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static Object repeated(CaptureRequest.Key<?> key) {
        CaptureRequest request = CameraRequests.repeating;
        return request == null ? null : request.get(key);
    }

    @Test
    public void tileControlsSetTheCaptureRequestKeys() throws Exception {
        // The camera as the FAB's Android row adds it (no size chosen yet), set to JPEG.
        Application app = RuntimeEnvironment.getApplication();
        CamerasDatabase db = CamerasDatabase.getInstance(app);
        CameraSettings phone = new CameraSettings();
        phone.cameraId = db.generateUniqueId();
        phone.manufacturer = "Android";
        phone.profile = "Internal Camera";
        phone.host = "0";
        phone.streamFormat = 0;
        phone.quality = -1;
        assertTrue(db.addCamera(phone, true));
        // As ActivityHelper.openCamera: the camera full screen.
        Intent intent = new Intent().setClassName(app, LiveViewActivity.class.getName())
                .putExtra(LiveViewActivity.EXTRA_CAMERA_ID, phone.cameraId);
        liveView = Robolectric.buildActivity(LiveViewActivity.class, intent).setup().visible();
        ImageLayout tile = liveView.get().findViewById(LiveViewActivity.VIDEO_IDS[0]);
        LiveViewActivityTest.waitFor(() -> CameraRequests.repeating != null);
        // No size chosen: the middle one of the camera's JPEG sizes.
        assertEquals(320, CameraSurface.reader.getWidth());

        tile.findViewById(R.id.btn_controls).performClick();
        LiveViewActivityTest.waitFor(() -> tile.findViewById(R.id.ptz_focus_auto) != null);
        press(tile.findViewById(R.id.ptz_focus_auto));
        LiveViewActivityTest.waitFor(() -> repeated(CaptureRequest.CONTROL_AF_MODE) != null);
        assertEquals(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO, repeated(CaptureRequest.CONTROL_AF_MODE));
        press(tile.findViewById(R.id.ptz_led_on));
        LiveViewActivityTest.waitFor(() -> repeated(CaptureRequest.FLASH_MODE) != null);
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, repeated(CaptureRequest.FLASH_MODE));

        tile.findViewById(R.id.btn_admin).performClick();
        LiveViewActivityTest.waitFor(() -> tile.findViewById(R.id.custom_container) != null
                && ((ViewGroup) tile.findViewById(R.id.custom_container)).getChildCount() == 6);
        ViewGroup commands = tile.findViewById(R.id.custom_container);
        Button aeLockOn = (Button) commands.getChildAt(0);
        assertEquals("AE Lock On", aeLockOn.getText().toString());
        aeLockOn.performClick();
        LiveViewActivityTest.waitFor(() -> repeated(CaptureRequest.CONTROL_AE_LOCK) != null);
        assertEquals(Boolean.TRUE, repeated(CaptureRequest.CONTROL_AE_LOCK));
        // Each request keeps the keys set before it.
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, repeated(CaptureRequest.FLASH_MODE));
        assertEquals(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO, repeated(CaptureRequest.CONTROL_AF_MODE));
    }
}
