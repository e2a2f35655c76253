package unnamed;

/**
 * The "Android:Internal Camera" model of the catalogue (VendorCatalog): the phone's own camera. Its
 * stream is a CameraSession, created on first use (delegate); its controls (AE lock, stabilisation,
 * torch, focus) are CameraCommandSet kind 3.
 */
public final class LazyDelegatingSource extends BaseMediaSource {
    public CameraSession delegate;

    public final CameraCommandSet controls = new CameraCommandSet(this, (byte) 3);

    public final CameraSession getDelegate() {
        if (delegate == null) {
            delegate = new CameraSession(getContext(), getCameraSettings());
        }
        return delegate;
    }

    @Override
    public final void addListener(VideoDecoderListener listener) {
        getDelegate().start(listener);
    }

    @Override
    public final void release() {
        if (delegate != null) {
            delegate.stop();
        }
    }

    @Override
    public final boolean isReleased() {
        return delegate == null || delegate.host == null;
    }

    /** Delivering video while its stream runs. */
    @Override
    public final boolean isActive() {
        return delegate != null && delegate.host != null;
    }

    /** No data rate: the frames come from the phone itself, not over the network. */
    @Override
    public final float getValue() {
        return 0f;
    }

    @Override
    public final AlertSource getStatus() {
        return controls;
    }

    /**
     * Every protocol bit: configure keeps the camera's stream format (JPEG, YUV, H.264 or H.265 from
     * CameraSettingsFragment) only where the model has that value's bit.
     */
    @Override
    public final int getChannelCount() {
        return 1023;
    }

    /** No talk, audio or recordings of its own. */
    @Override
    public final int getRecordCount() {
        return 0;
    }
}
