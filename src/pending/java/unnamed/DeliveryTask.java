/*
 * A Runnable that carries one frame record, a deadline and a callback to the delegate of the
 * owning stage. Mode 0 calls deliverNow; every other mode calls deliverLater with the same three
 * arguments.
 */
package unnamed;

public final class DeliveryTask implements Runnable {
    public final byte mode;
    public final FrameDeliveryStage owner;
    public final CameraRecord frameCaptureContext;
    public final long frameDeadlineNs;
    public final DeliveryListener frameDeliveryCallback;

    /**
     * The timeout argument is stored unchanged as the frame deadline.
     */
    public DeliveryTask(FrameDeliveryStage frameDeliveryStage, CameraRecord frameCaptureContext, long backpressureTimeoutNs, DeliveryListener frameDeliveryCallback, byte mode) {
        this.mode = (byte) mode;
        this.owner = frameDeliveryStage;
        this.frameCaptureContext = frameCaptureContext;
        this.frameDeadlineNs = backpressureTimeoutNs;
        this.frameDeliveryCallback = frameDeliveryCallback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.delegate.deliverNow(this.frameCaptureContext, this.frameDeadlineNs, this.frameDeliveryCallback);
                return;
            default:
                this.owner.delegate.deliverLater(this.frameCaptureContext, this.frameDeadlineNs, this.frameDeliveryCallback);
                return;
        }
    }
}
