/*
 * Presents an android.media.Image through the CameraX ImageProxy interface. The constructor wraps
 * every plane of the image in a PlaneBuffer once and builds a fixed ImageInfo. The other methods
 * forward to the image, and close closes it.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.TagBundle;

import java.util.Objects;

public final class PlanarImageProxy implements ImageProxy {

    public final Image image;
    public final PlaneBuffer[] planes;
    public final ImageInfo imageInfo;

    public PlanarImageProxy(Image planarImage) {
        image = planarImage;
        PlaneBuffer[] planeProxies;
        // An image without planes gets an empty plane array instead of null.
        if (planarImage.getPlanes() != null) {
            int length = planarImage.getPlanes().length;
            planeProxies = new PlaneBuffer[length];
            for (int i = 0; i < length; i++) {
                // Throws NullPointerException if the image reports a null plane.
                planeProxies[i] = new PlaneBuffer(Objects.requireNonNull(image.getPlanes()[i]));
            }
        } else {
            planeProxies = new PlaneBuffer[0];
        }
        planes = planeProxies;
        // The timestamp comes from the image, while rotation 0 and an identity Matrix are fixed
        // for the proxy's lifetime.
        imageInfo = ImmutableImageInfo.create(TagBundle.emptyBundle(), image.getTimestamp(), 0, new Matrix(), 2);
    }

    @Override
    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    @Override
    public void close() {
        image.close();
    }

    @Override
    public Rect getCropRect() {
        return image.getCropRect();
    }

    @Override
    public void setCropRect(Rect rect) {
        image.setCropRect(rect);
    }

    @Override
    public Image getImage() {
        return image;
    }

    @Override
    public int getFormat() {
        return image.getFormat();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public PlaneProxy[] getPlanes() {
        return planes;
    }
}
