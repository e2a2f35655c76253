package unnamed;

/**
 * Forwards to a {@link HikvisionStream stream} created on the first {@link #attach} call and
 * to a view delegate created on the first {@link #getViewDelegate} call.
 */
class ProxyRenderer extends VendorCameraBase {

    /** Underlying {@link HikvisionStream stream}, created on first attach. */
    public HikvisionStream delegate;

    /** View delegate, created on first request. */
    public CameraViewDelegate viewDelegate = null;

    public ProxyRenderer() {
    }

    @Override
    public final boolean isReady() {
        HikvisionStream delegate = this.delegate;
        return delegate != null && delegate.isReady();
    }

    @Override
    public final void attach(StreamTarget target) {
        HikvisionStream delegate = this.delegate;
        if (delegate == null) {
            delegate = new HikvisionStream(appContext, cameraSettings, streamOptions, (byte) 5);
            this.delegate = delegate;
        }
        delegate.attach(target);
    }

    @Override
    public final AlertSource getViewDelegate() {
        return viewDelegate == null ? (viewDelegate = new CameraViewDelegate(appContext, cameraSettings)) : viewDelegate;
    }

    @Override
    public int getFeatures() {
        return 32;
    }

    @Override
    public int getCapacity() {
        return 16;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getPorts() {
        return 8;
    }

    @Override
    public final void release() {
        if (this.delegate != null) {
            this.delegate.release();
            this.delegate = null;
        }
    }

    @Override
    public final boolean isActive() {
        HikvisionStream delegate = this.delegate;
        return delegate != null && delegate.isActive();
    }

    @Override
    public final float getProgress() {
        HikvisionStream delegate = this.delegate;
        return delegate != null ? (int) (delegate.progressCounter.value() + 0.0F) : 0;
    }

    public static final class Default extends ProxyRenderer {

        @Override
        public final int getFeatures() {
            return 32;
        }

        @Override
        public final int getCapacity() {
            return 16;
        }

        @Override
        public final String getName() {
            return null;
        }

        @Override
        public final int getPorts() {
            return 8;
        }
    }
}
