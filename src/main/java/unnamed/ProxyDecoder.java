/*
 * Forwards activity, availability, listener registration, a progress value and release to a
 * HikvisionStream. The stream is created lazily on the first addListener from the appContext,
 * cameraSettings and getFlags() inherited from BaseMediaSource. Until that call, and again after
 * release, delegate is null, so isActive and isAvailable return false and getValue returns 0. The
 * counts of channels, ports and records are fixed, and DefaultVariant returns the same values as
 * final methods.
 */
package unnamed;

class ProxyDecoder extends BaseMediaSource {
    public HikvisionStream delegate;

    public ProxyDecoder() {
    }

    @Override
    public final boolean isActive() {
        HikvisionStream decoder = this.delegate;
        return decoder != null && decoder.isActive();
    }

    @Override
    public final boolean isAvailable() {
        HikvisionStream decoder = this.delegate;
        return decoder != null && decoder.isAvailable();
    }

    @Override
    public final void addListener(VideoDecoderListener listener) {
        HikvisionStream decoder = this.delegate;
        if (decoder == null) {
            // The stream is built only when none exists, so every later listener is added to the
            // same instance until release clears it.
            decoder = new HikvisionStream(this.appContext, this.cameraSettings, getFlags(), (byte) 1);
            this.delegate = decoder;
        }
        decoder.addListener(listener);
    }

    @Override
    public int getChannelCount() {
        return 16;
    }

    @Override
    public int getPorts() {
        return 32;
    }

    @Override
    public int getRecordCount() {
        return 32;
    }

    @Override
    public String describe() {
        return null;
    }

    @Override
    public AlertSource getStatus() {
        return new DefaultSettings();
    }

    @Override
    public final float getValue() {
        HikvisionStream decoder = this.delegate;
        if (decoder != null) {
            // The int cast drops the fraction, so an average of 12.7 is returned as 12.0.
            return (int) (decoder.progressCounter.averageSamples() + 0.0f);
        }
        return 0.0f;
    }

    @Override
    public final void release() {
        HikvisionStream decoder = this.delegate;
        if (decoder != null) {
            decoder.release();
            // Clearing delegate makes the status queries return false, and the next addListener
            // builds a fresh stream.
            this.delegate = null;
        }
    }

    /**
     * Returns the same fixed values as ProxyDecoder but declares each of these methods final.
     */
    public static final class DefaultVariant extends ProxyDecoder {
        @Override
        public final int getChannelCount() {
            return 16;
        }

        @Override
        public final int getPorts() {
            return 32;
        }

        @Override
        public final int getRecordCount() {
            return 32;
        }

        @Override
        public final String describe() {
            return null;
        }

        @Override
        public final AlertSource getStatus() {
            return new DefaultSettings();
        }
    }
}
