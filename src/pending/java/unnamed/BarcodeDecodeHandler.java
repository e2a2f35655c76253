/*
 * Decodes barcodes from camera preview frames on a handler thread. handleMessage receives a decode
 * message carrying the raw frame, checks the screen orientation and calls decode. decode may
 * rotate the luminance plane, asks the camera controller for a luminance frame, and tries the
 * multi-format reader with two different wrappers of that frame in turn. Results go to
 * ScanResultHandler as decode_succeeded or decode_failed messages. For small QR codes it first
 * zooms the camera in and delays the success message, and a quit message stops both decoding and
 * the thread's looper.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.fenrevo.iotvideo.R$id;

import java.util.EnumMap;

public final class BarcodeDecodeHandler extends Handler {
    public final Activity activity;
    public final CameraController cameraManager;
    public final ScanResultHandler resultHandler;
    public final FormatReader multiFormatReader;
    /**
     * Time of the last zoom step from currentTimeMillis; it stays 0 until the first zoom, so the
     * first small code can zoom at once.
     */
    public long lastZoomTime;
    /**
     * Cleared by the quit message; after that, every message is ignored.
     */
    public boolean decoding = true;

    /**
     * Hints are applied to the reader here; decode reapplies null hints only when the reader's
     * readers field is unset.
     */
    public BarcodeDecodeHandler(Activity activity, CameraController cameraManager, ScanResultHandler resultHandler, EnumMap hints) {
        this.multiFormatReader = new FormatReader();
        this.multiFormatReader.setHints(hints);
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.resultHandler = resultHandler;
    }

    public final void decode(int width, int height, boolean rotate, byte[] data) {
        long start = System.currentTimeMillis();
        LuminanceFrame source;
        if (rotate) {
            // Rotates the luminance plane 90 degrees clockwise, so source (x, y) lands at row x,
            // column height-1-y. For example, with width 4 and height 2, (0,0) goes to index 1 and
            // (3,1) to index 6. Only the first width*height bytes are read, and any trailing bytes
            // stay zero.
            byte[] rotated = new byte[data.length];

            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    rotated[x * height + height - y - 1] = data[y * width + x];
                }
            }

            // Width and height are swapped to match the rotated layout.
            source = this.cameraManager.buildLuminanceFrame(height, width, rotated);
        } else {
            source = this.cameraManager.buildLuminanceFrame(width, height, data);
        }

        Object rawResult = null;
        // A null frame skips decoding and is reported as a failure.
        if (source != null) {
            ValueAnimator2 bitmap = new ValueAnimator2(new LuminanceBinarizer(source));

            try {
                if (this.multiFormatReader.readers == null) {
                    this.multiFormatReader.setHints(null);
                }

                rawResult = this.multiFormatReader.decodeImage(bitmap);
            } catch (Exception e) {
                // Any failure on the first wrapper is retried once on the same frame wrapped by
                // MultiHandler; a second failure is swallowed and leaves rawResult null.
                ValueAnimator2 retryBitmap = new ValueAnimator2(new MultiHandler(source));

                try {
                    if (this.multiFormatReader.readers == null) {
                        this.multiFormatReader.setHints(null);
                    }

                    rawResult = this.multiFormatReader.decodeImage(retryBitmap);
                } catch (Exception ignored) {
                }
            } finally {
                // reset runs once after both attempts, whether decoding succeeded or threw.
                this.multiFormatReader.reset();
            }
        }

        if (rawResult != null) {
            Log.d("uu1", "Found barcode in " + (System.currentTimeMillis() - start) + " ms");
            l10 format = ((ScanResult) rawResult).format;
            ScanResultHandler handler = this.resultHandler;
            zoomCheck:
            {
                // Auto-zoom applies only to QR codes with an enabled handler and at least three
                // result points; otherwise control falls through to the immediate success message.
                if (handler != null && handler.autoZoomEnabled && format == l10.QR_CODE) {
                    FloatPoint[] points = ((ScanResult) rawResult).points;
                    if (points.length >= 3) {
                        float distance01 = FloatPoint.distance(points[0], points[1]);
                        float distance12 = FloatPoint.distance(points[1], points[2]);
                        float distance02 = FloatPoint.distance(points[0], points[2]);
                        // The code size is the longest side of the triangle formed by the first
                        // three points: distances 120, 150 and 190 give 190.
                        int codeSize = (int) Math.max(Math.max(distance01, distance12), distance02);
                        // Zooming happens at most once per second; inside that window no zoom is
                        // done, but the result is still sent with a delay.
                        if (this.lastZoomTime <= System.currentTimeMillis() - 1000L) {
                            // Codes at least a fifth of the frame width skip zooming and get the
                            // immediate success: with width 1280 the threshold is 256.
                            if (codeSize >= width / 5) {
                                break zoomCheck;
                            }

                            Camera camera = (Camera) this.cameraManager.openCamera.camera;
                            Camera.Parameters parameters = camera.getParameters();
                            if (!parameters.isZoomSupported()) {
                                Log.i("uu1", "Zoom not supported");
                                break zoomCheck;
                            }

                            int maxZoom = parameters.getMaxZoom();
                            int zoom = parameters.getZoom();
                            // Zoom steps up by a fifth of the maximum, capped at the maximum: with
                            // max 30 and zoom 27 the step gives 30, not 33.
                            parameters.setZoom(Math.min(zoom + maxZoom / 5, maxZoom));
                            camera.setParameters(parameters);
                            this.lastZoomTime = System.currentTimeMillis();
                        }

                        // After a zoom step, or while the one-second window is still open, success
                        // is delivered 300 ms later instead of at once.
                        Message delayedMessage = Message.obtain();
                        delayedMessage.what = R$id.decode_succeeded;
                        delayedMessage.obj = rawResult;
                        this.resultHandler.getClass();
                        this.resultHandler.sendMessageDelayed(delayedMessage, 300L);
                        return;
                    }
                }
            }

            ScanResultHandler successHandler = this.resultHandler;
            if (successHandler != null) {
                Message successMessage = Message.obtain(successHandler, R$id.decode_succeeded, rawResult);
                this.resultHandler.getClass();
                successMessage.sendToTarget();
            }
        } else {
            ScanResultHandler failureHandler = this.resultHandler;
            if (failureHandler != null) {
                // The failure message carries no object; only its id tells the receiver what
                // happened.
                Message.obtain(failureHandler, R$id.decode_failed).sendToTarget();
            }
        }

    }

    @Override
    public final void handleMessage(Message message) {
        if (message != null) {
            if (this.decoding) {
                // The frame bytes arrive in obj, the width in arg1 and the height in arg2.
                if (message.what == R$id.decode) {
                    byte[] data = (byte[]) message.obj;
                    int width = message.arg1;
                    int height = message.arg2;
                    Display display = ((WindowManager) this.activity.getSystemService("window")).getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    // A display taller than it is wide counts as portrait, and then decode rotates
                    // the frame.
                    boolean portrait = size.x < size.y;
                    this.resultHandler.getClass();
                    this.decode(width, height, portrait, data);
                } else if (message.what == R$id.quit) {
                    this.decoding = false;
                    // Quits the looper of the thread handling this message; because decoding is
                    // now false, any message still dispatched is dropped.
                    Looper.myLooper().quit();
                }
            }

        }
    }
}
