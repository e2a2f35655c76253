/*
 * Wraps a camera2 CaptureFailure behind FailureInfo, reading its reason and image-captured flag
 * once at construction. unwrap returns the raw failure only for the CaptureFailure class and null
 * for anything else.
 */
package unnamed;

import android.hardware.camera2.CaptureFailure;

public final class CaptureFailureInfo implements FailureInfo {

    public final CaptureFailure failure;
    public final boolean imageCaptured;
    public final int reason;

    public CaptureFailureInfo(CameraRecord request, CaptureFailure failure) {
        // Throws NullPointerException when request is null.
        request.getClass();
        this.failure = failure;
        failure.getFrameNumber();
        this.reason = failure.getReason();
        this.imageCaptured = failure.wasImageCaptured();
    }

    @Override
    public final int getReason() {
        return reason;
    }

    @Override
    public final Object unwrap(Class clazz) {
        if (clazz.equals(CaptureFailure.class)) {
            return failure;
        }
        return null;
    }

    @Override
    public final boolean wasImageCaptured() {
        return imageCaptured;
    }
}
