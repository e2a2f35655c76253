/*
 * Creates the stream the first time a listener is added, and passes availability, activity and a
 * value reading through to it. While no stream exists, those report false or zero. release() drops
 * the stream, so the next addListener builds a new one. The view delegate, once made, is kept for
 * the object's life. The record, channel and port counts are fixed numbers.
 */
package unnamed;

/**
 * Forwards to a {@link HikvisionStream stream} created on the first {@link #addListener} call and
 * to a view delegate created on the first {@link #getStatus} call.
 */
class ProxyRenderer extends VendorCameraBase {

    /** Underlying {@link HikvisionStream stream}, created when the first listener is added. */
    public HikvisionStream delegate;

    /** View delegate, created on first request. */
    public CameraViewDelegate viewDelegate = null;

    public ProxyRenderer() {
    }

    @Override
    public final boolean isAvailable() {
        HikvisionStream delegate = this.delegate;
        return delegate != null && delegate.isAvailable();
    }

    @Override
    public final void addListener(VideoDecoderListener target) {
        HikvisionStream delegate = this.delegate;
        if (delegate == null) {
            // Built from the inherited context and settings. Later calls reuse it, so every
            // listener added before a release shares one stream.
            delegate = new HikvisionStream(appContext, cameraSettings, getFlags(), (byte) 5);
            this.delegate = delegate;
        }
        delegate.addListener(target);
    }

    @Override
    public final AlertSource getStatus() {
        // Created on the first call and then returned unchanged; release() does not clear it.
        return viewDelegate == null ? (viewDelegate = new CameraViewDelegate(appContext, cameraSettings)) : viewDelegate;
    }

    @Override
    public int getRecordCount() {
        return 32;
    }

    @Override
    public int getChannelCount() {
        return 16;
    }

    @Override
    public String describe() {
        return null;
    }

    @Override
    public int getPorts() {
        return 8;
    }

    @Override
    public final void release() {
        // Does nothing when no listener was ever added or the stream was already released. Nulling
        // the field makes the next addListener create a fresh stream.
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
    public final float getValue() {
        HikvisionStream delegate = this.delegate;
        // The average is cast to int before being returned as a float, so its fraction is dropped;
        // for example, 12.7 becomes 12.0.
        return delegate != null ? (int) (delegate.progressCounter.averageSamples() + 0.0F) : 0;
    }

    /**
     * Returns the same four fixed values as its parent, but marks them final so they cannot be
     * overridden further.
     */
    public static final class Default extends ProxyRenderer {

        @Override
        public final int getRecordCount() {
            return 32;
        }

        @Override
        public final int getChannelCount() {
            return 16;
        }

        @Override
        public final String describe() {
            return null;
        }

        @Override
        public final int getPorts() {
            return 8;
        }
    }
}
