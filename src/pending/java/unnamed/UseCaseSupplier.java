/*
 * Fetches one dependency from the camera, chosen by the variant. Variant 0 reads sizeSelector as a
 * SurfaceManager, 1 reads captureSessionProvider as a CaptureSessionManager, and any other value
 * reads fallback as an IntCallback. Each invoke calls get() again.
 */
package unnamed;

public final class UseCaseSupplier implements Supplier2 {
    public final UseCaseCamera camera;
    public final byte variant;

    public UseCaseSupplier(UseCaseCamera useCaseCamera, byte b) {
        this.variant = b;
        this.camera = useCaseCamera;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return (SurfaceManager) this.camera.sizeSelector.get();
            case 1:
                return (CaptureSessionManager) this.camera.captureSessionProvider.get();
            default:
                return (IntCallback) this.camera.fallback.get();
        }
    }
}
