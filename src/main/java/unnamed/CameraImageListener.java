package unnamed;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.nio.ByteBuffer;

/**
 * Takes frames from an ImageReader and skips them while the camera is not opened. It throttles
 * them to camera.frameRate and forwards JPEG bytes to the frame listener's LoggerHost listener. The
 * YUV_420_888 case (the H.264 path, CameraController2.deliverImage) waits in CameraImageListener.2.java.
 */
public final class CameraImageListener implements ImageReader.OnImageAvailableListener {
    public final CameraController2 camera;

    public CameraImageListener(CameraController2 camera) {
        this.camera = camera;
    }

    @Override
    public final void onImageAvailable(final ImageReader imageReader) {
        if (!camera.opened) {
            Log.w("ProtocolAndroidCamera", "Device not opened. Skipping frame.");
            return;
        }

        // Microseconds from the monotonic clock. This one value drives both the throttling and the
        // timestamp handed on with the frame.
        final long timestamp = System.nanoTime() / 1000L;
        // Drop frames that arrive faster than the configured frame rate
        final int frameRate = camera.frameRate;
        if (frameRate > 0) {
            final long deltaMicros = timestamp - camera.lastTimestamp;
            final double deltaSec = (double) deltaMicros / 1000000.0;
            // At 15 fps a frame is kept only if at least 1/15 s (about 66.7 ms) has passed since
            // the last kept frame. A frameRate of 0 or less turns throttling off.
            if (deltaSec < 1.0 / (double) frameRate) {
                try {
                    Image dropped = imageReader.acquireLatestImage();
                    if (dropped != null)
                        dropped.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Only advanced for kept frames, so the gap is always measured from the last delivered
            // frame.
            camera.lastTimestamp = timestamp;
        }

        Image image;
        try {
            // Takes the newest queued image and discards older ones. It returns null when nothing
            // is queued.
            image = imageReader.acquireLatestImage();
            if (image == null)
                return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The image is closed once the frame has been handled, also on failure
        try (Image closeableImage = image) {
            switch (image.getFormat()) {
                case ImageFormat.JPEG: {
                    // ImageFormat.JPEG is 256.
                    CoreUtils.assertLongEquals(image.getFormat(), 256L);
                    CodedOutputBuffer frameListener = camera.frameListener;
                    if (frameListener != null) {
                        final ByteBuffer jpegByteBuffer = image.getPlanes()[0].getBuffer();
                        // Copied out because the buffer belongs to the image, which is closed when
                        // the try block ends.
                        byte[] jpegByteArray = new byte[jpegByteBuffer.remaining()];
                        jpegByteBuffer.get(jpegByteArray);
                        ((LoggerHost) frameListener.source).listener.onFrameDecoded(
                                jpegByteArray, 0, jpegByteArray.length, timestamp,
                                (VideoCodecContext) frameListener.buffer);
                    }
                    break;
                }

                default: {
                    CoreUtils.fail("Image format " + image.getFormat() + " is not supported");
                }
            }

        } catch (Exception e) {
            // A failing frame is only printed, so later frames still get handled.
            e.printStackTrace();
        }
    }
}
