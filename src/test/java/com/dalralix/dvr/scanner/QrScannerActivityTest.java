package com.dalralix.dvr.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/** A QR frame from the phone camera is decoded and the camera id goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class QrScannerActivityTest {

    /** Stands in for a phone-camera frame: the Y plane of a grey image, rows padded. */
    static final class Frame implements ImageProxy {
        final int width, height, stride;
        final ByteBuffer y;
        boolean closed;

        Frame(BitMatrix code, boolean inverted) {
            width = code.getWidth() + 40;
            height = code.getHeight() + 40;
            stride = width + 16;
            byte[] data = new byte[stride * height];
            for (int r = 0; r < height; r++) {
                for (int c = 0; c < width; c++) {
                    int x = c - 20, yy = r - 20;
                    boolean dark = code != null && x >= 0 && yy >= 0 && x < code.getWidth() && yy < code.getHeight() && code.get(x, yy);
                    data[r * stride + c] = (byte) ((dark != inverted) ? 10 : 240);
                }
            }
            y = ByteBuffer.wrap(data);
        }

        @Override public void close() { closed = true; }
        @Override public Rect getCropRect() { return new Rect(0, 0, width, height); }
        @Override public void setCropRect(Rect rect) { }
        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getHeight() { return height; }
        @Override public int getWidth() { return width; }
        @Override public ImageInfo getImageInfo() { return null; }
        @Override public Image getImage() { return null; }
        @Override public PlaneProxy[] getPlanes() {
            return new PlaneProxy[] {new PlaneProxy() {
                @Override public int getRowStride() { return stride; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return y; }
            }};
        }
    }

    private static BitMatrix qr(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
    }

    @Test
    public void scannedCameraIdIsReturned() throws Exception {
        QrScannerActivity activity = Robolectric.buildActivity(QrScannerActivity.class).setup().get();
        Frame frame = new Frame(qr("p2p://ABCD-123456-EFGHI"), false);
        new QrScannerActivity.QrAnalyzer(activity).analyze(frame);
        assertTrue(frame.closed);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("p2p://ABCD-123456-EFGHI",
                shadowOf(activity).getResultIntent().getStringExtra(QrScannerActivity.EXTRA_RESULT));
    }

    @Test
    public void lightOnDarkCodeIsReadAndEmptyFrameIgnored() throws Exception {
        QrScannerActivity activity = Robolectric.buildActivity(QrScannerActivity.class).setup().get();
        QrScannerActivity.QrAnalyzer analyzer = new QrScannerActivity.QrAnalyzer(activity);
        Frame blank = new Frame(new BitMatrix(160, 160), false);
        analyzer.analyze(blank);
        assertTrue(blank.closed);
        assertFalse(activity.isFinishing());
        analyzer.analyze(new Frame(qr("UID0001"), true));
        assertEquals("UID0001", shadowOf(activity).getResultIntent().getStringExtra(QrScannerActivity.EXTRA_RESULT));
    }
}
