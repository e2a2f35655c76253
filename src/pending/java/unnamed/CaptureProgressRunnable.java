/*
 * Defers a capture-progress event, made of session, request and partial result, so that it reaches
 * owner.callback.onCaptureProgressed on whatever thread or executor later runs this object.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

public final class CaptureProgressRunnable implements Runnable {
    public final byte kind;
    public final CameraCaptureCallbacks owner;
    public final CameraCaptureSession session;
    public final CaptureRequest request;
    public final CaptureResult result;

    public CaptureProgressRunnable(
            CameraCaptureCallbacks owner,
            CameraCaptureSession session,
            CaptureRequest request,
            CaptureResult result,
            byte kind
    ) {
        this.kind = kind;
        this.owner = owner;
        this.session = session;
        this.request = request;
        this.result = result;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        // Both branches make the same call, so the value of kind does not change behavior.
        switch(kind) {
            case 0:
                this.owner.callback.onCaptureProgressed(this.session, this.request, this.result);
                break;
            default:
                this.owner.callback.onCaptureProgressed(this.session, this.request, this.result);
                break;
        }

    }
}
