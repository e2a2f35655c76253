/*
 * Adapts an android.media.Image.Plane to the CameraX PlaneProxy interface. Its pixel stride, row
 * stride and buffer are read once in the constructor, and the getters return those stored values.
 */
package unnamed;

import android.media.Image;

import java.nio.ByteBuffer;

public final class PlaneBuffer implements androidx.camera.core.ImageProxy.PlaneProxy {

    public final Image.Plane plane;
    public final int pixelStride;
    public final int rowStride;
    public final ByteBuffer buffer;

    public PlaneBuffer(Image.Plane plane) {
        this.plane = plane;
        pixelStride = plane.getPixelStride();
        rowStride = plane.getRowStride();
        ByteBuffer byteBuffer = plane.getBuffer();
        // The getClass() call throws NullPointerException if the plane gives a null buffer, so
        // that fails here in the constructor.
        byteBuffer.getClass();
        buffer = byteBuffer;
    }

    @Override
    public final int getPixelStride() {
        return pixelStride;
    }

    /**
     * Returns this object if it is an instance of the requested class, the wrapped plane when
     * asked for Image.Plane, and null otherwise.
     */
    public final Object unwrap(Class classObj) {
        if (classObj.isInstance(this)) {
            return this;
        }
        if (classObj.equals(Image.Plane.class)) {
            return plane;
        }
        return null;
    }

    @Override
    public final ByteBuffer getBuffer() {
        return buffer;
    }

    @Override
    public final int getRowStride() {
        return rowStride;
    }
}
