/*
 * Immutable description of one camera input frame: its size, crop rectangle, optional camera
 * handle, rotation in degrees and mirroring flag. The constructor rejects a null size. equals,
 * hashCode and toString each cover all five fields, so equal descriptions compare and hash alike.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

/**
 * Describes an input camera frame: its size, crop rect, camera,
 * rotation and mirroring.
 */
public final class CameraInputInfo {

    /**
     * The size of the input camera frame.
     */
    public final Size inputSize;

    /**
     * The crop part of the frame that is filled.
     */
    public final Rect inputCropRect;

    /**
     * The camera device, may be {@code null}.
     */
    public final CameraHandle cameraInternal;

    /**
     * The degrees of the image rotation of the input frame.
     */
    public final int rotationDegrees;

    /**
     * Whether the input frame is mirrored.
     */
    public final boolean mirroring;

    public CameraInputInfo(final Size inputSize,
                           final Rect inputCropRect,
                           final CameraHandle cameraInternal,
                           final int rotationDegrees,
                           final boolean mirroring) {
        // A null size goes to Nulls.fail, and the throw null after it raises a
        // NullPointerException if fail returns.
        if (inputSize == null) {
            Nulls.fail("Null inputSize");
            throw null;
        }
        this.inputSize = inputSize;
        this.inputCropRect = inputCropRect;
        this.cameraInternal = cameraInternal;
        this.rotationDegrees = rotationDegrees;
        this.mirroring = mirroring;
    }

    @Override
    public final boolean equals(Object o) {
        // A reference to the same object is equal at once; otherwise the other object must be a
        // CameraInputInfo with equal size, crop rectangle, camera, rotation and mirroring.
        if (o != this) {
            if (o instanceof CameraInputInfo) {
                CameraInputInfo other = (CameraInputInfo) o;
                if (inputSize.equals(other.inputSize) && inputCropRect.equals(other.inputCropRect)) {
                    CameraHandle otherCamera = other.cameraInternal;
                    CameraHandle camera = this.cameraInternal;
                    // Only the camera is compared with null in mind, so two null handles count as
                    // equal.
                    if ((camera == null ? otherCamera == null : camera.equals(otherCamera))
                            && rotationDegrees == other.rotationDegrees && mirroring == other.mirroring) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is XORed in and the running value is multiplied by 1000003, which is also the
        // value of 0xf4243. A null camera counts as 0, and the flag hashes to 1231 or 1237 as
        // Boolean.hashCode does.
        int h = ((inputSize.hashCode() ^ 0xf4243) * 1000003 ^ inputCropRect.hashCode()) * 1000003;
        CameraHandle camera = this.cameraInternal;
        return ((h ^ (camera == null ? 0 : camera.hashCode())) * 1000003 ^ rotationDegrees) * 1000003
                ^ (mirroring ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return TextUtil.appendAndClose(new StringBuilder("CameraInputInfo{inputSize=").append(inputSize)
                .append(", inputCropRect=").append(inputCropRect)
                .append(", cameraInternal=").append(cameraInternal)
                .append(", rotationDegrees=").append(rotationDegrees)
                .append(", mirroring="), mirroring, "}");
    }
}
