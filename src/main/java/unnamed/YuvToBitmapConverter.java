/*
 * Converts YUV_420_888 camera images to ARGB_8888 bitmaps, preferring a non-public CameraX native
 * converter reached by reflection that writes into one reused bitmap. The static initializer looks
 * the method up once. If that lookup fails, or a later call throws a reflective error, the shared
 * field becomes null and every later call uses ImageProcessingUtil.convertYUVToBitmap, which
 * allocates its own bitmap. On the native path the returned bitmap is the reused one, so the next
 * conversion at the same size overwrites a result the caller still holds.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.Image;

import androidx.camera.core.ImageProcessingUtil;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Converts YUV_420_888 format images to bitmaps.
 */
public final class YuvToBitmapConverter {
  /**
   * Shared by all instances and volatile, so that one instance disabling the fast path by writing
   * null is seen by every other thread.
   */
  public static volatile Method convertMethod;

  static {
    Method method;
    try {
      method = ImageProcessingUtil.class
        .getDeclaredMethod(
          "nativeConvertAndroid420ToBitmap",
          ByteBuffer.class,
          Integer.TYPE,
          ByteBuffer.class,
          Integer.TYPE,
          ByteBuffer.class,
          Integer.TYPE,
          Integer.TYPE,
          Integer.TYPE,
          Bitmap.class,
          Integer.TYPE,
          Integer.TYPE,
          Integer.TYPE
        );
      // Required because the method is not public; if access is refused here, the catch below also
      // disables the fast path.
      method.setAccessible(true);
    } catch (Exception exc) {
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("");
      LogLevel level = LogLevel.WARN;
      // Created only to carry the current stack into the log entry; it is never thrown.
      Throwable throwable = new Throwable();
      if (logger.isLoggable(level)) {
        String msg = "YUV->bitmap conversion w/o allocation is not available: " + exc.getMessage();
        Logger2.INSTANCE.log(level, msg, null, throwable);
      }
      method = null;
    }
    convertMethod = method;
  }

  /**
   * Reusable bitmap for input images to avoid bitmap reallocation on every input.
   */
  public Bitmap reusableBitmap;

  /**
   * Converts an image from YUV_420_888 format to bitmap.
   */
  public final Bitmap convertYuvToBitmap(Image image) {
    Method convertMethod = YuvToBitmapConverter.convertMethod;
    if (convertMethod == null || image.getFormat() != 35) {
      // Use android library conversion if YUV conversion is not available or the image is not YUV_420_888.
      return ImageProcessingUtil.convertYUVToBitmap(new PlanarImageProxy(image));
    }
    int width = image.getWidth();
    int height = image.getHeight();

    // Recreate bitmap if image buffer resolution changes.
    Bitmap bitmap = reusableBitmap;
    if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      reusableBitmap = bitmap;
    }

    // Plane 0 holds luma and planes 1 and 2 hold chroma. Only plane 1's pixel stride is passed,
    // because the format gives both chroma planes the same strides.
    Image.Plane[] planes = image.getPlanes();
    int result = 0;
    try {
      // Locking on the bitmap keeps two conversions on this instance from writing into the same
      // pixels at once.
      synchronized (bitmap) {
        Object invoked = convertMethod
          .invoke(
            null,
            planes[0].getBuffer(),
            planes[0].getRowStride(),
            planes[1].getBuffer(),
            planes[1].getRowStride(),
            planes[2].getBuffer(),
            planes[2].getRowStride(),
            planes[0].getPixelStride(),
            planes[1].getPixelStride(),
            bitmap,
            bitmap.getRowBytes(),
            width,
            height
          );
        // Acts as a null check, so a null return throws NullPointerException, which the catch
        // below does not handle.
        invoked.getClass();
        // The native call returns zero on success; any other code is handled after the lock is
        // released.
        result = (Integer) invoked;
      }
    } catch (ReflectiveOperationException e) {
      Logger2 logger = Logger2.INSTANCE;
      logger.setTag("");
      LogLevel level = LogLevel.WARN;
      Throwable throwable = new Throwable();
      if (logger.isLoggable(level)) {
        String msg = "YUV->bitmap conversion w/o allocation failed: "
          + e.getMessage()
          + ". Disabling it.";
        logger.log(level, msg, null, throwable);
      }
      YuvToBitmapConverter.convertMethod = null;

      // Clean up we won't use anymore.
      reusableBitmap = null;

      // Use android library conversion as fallback.
      return ImageProcessingUtil.convertYUVToBitmap(new PlanarImageProxy(image));
    }

    // A nonzero code is reported through CrashTransportHelper, and null is returned instead of the
    // bitmap.
    if (result != 0) {
      CrashTransportHelper.fail("YUV to RGB conversion failed");
      return null;
    }
    return bitmap;
  }
}
