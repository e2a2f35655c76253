package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.Surface;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

/**
 * AdvancedSurfaceView's decoder for codec type 0 (still-image frames): each frame is decoded
 * with BitmapFactory and drawn on the surface's canvas, scaled to fill it and rotated by
 * rotation. Drawing on the canvas is why the view recreates the surface before a MediaCodec
 * decoder uses it again.
 */
public final class SoftwareCodecContext extends VideoDecoder2 {
    private boolean open;

    public SoftwareCodecContext(Surface surface) {
        super(surface);
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public String getDisplayName() {
        return "JPEG SW";
    }

    @Override
    public void configure(VideoCodecContext codecContext) {
        open = true;
    }

    @Override
    public void configureWithInitData(VideoCodecContext codecContext, byte[] initData, int initDataSize) {
        open = true;
    }

    @Override
    public boolean isHardwareAccelerated() {
        return false;
    }

    @Override
    public void release() {
        open = false;
    }

    @Override
    public int getCodecLevel() {
        return 0;
    }

    @Override
    public int feedInput(int length, long pts, byte[] data) {
        if (stopped || !surface.isValid()) {
            return 0;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
        if (bitmap == null) {
            return 0;
        }
        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();
        Canvas canvas = surface.lockCanvas(null);
        try {
            boolean sideways = rotation == 90 || rotation == 270;
            float width = sideways ? frameHeight : frameWidth;
            float height = sideways ? frameWidth : frameHeight;
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation, frameWidth / 2f, frameHeight / 2f);
            matrix.postTranslate((width - frameWidth) / 2f, (height - frameHeight) / 2f);
            matrix.postScale(canvas.getWidth() / width, canvas.getHeight() / height);
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, matrix, null);
        } finally {
            surface.unlockCanvasAndPost(canvas);
            bitmap.recycle();
        }
        return 1;
    }
}
