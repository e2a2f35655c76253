package unnamed;

import android.graphics.Matrix;
import android.media.Image;

import java.util.Objects;

/**
 * Wraps an android.media.Image. Size and format are read live from the image, and close() closes
 * the image itself.
 */
public final class PlanarImageProxy implements ImageProxy {

    public final Image image;
    public final PlaneBuffer[] planes;
    public final ImageInfoImpl imageInfo;

    public PlanarImageProxy(Image planarImage) {
        image = planarImage;
        PlaneBuffer[] planeProxies;
        // A null plane array from the image gives an empty planes array, so getPlanes() never
        // returns null.
        if (planarImage.getPlanes() != null) {
            int length = planarImage.getPlanes().length;
            planeProxies = new PlaneBuffer[length];
            for (int i = 0; i < length; i++) {
                planeProxies[i] = new PlaneBuffer(Objects.requireNonNull(image.getPlanes()[i]));
            }
        } else {
            planeProxies = new PlaneBuffer[0];
        }
        planes = planeProxies;
        // The info carries the image's timestamp, an empty tag map and a new identity Matrix.
        imageInfo = new ImageInfoImpl(CaptureTagMap.EMPTY, image.getTimestamp(), 0, new Matrix(), 2);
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
