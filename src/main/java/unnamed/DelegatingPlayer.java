/*
 * Forwards player operations to a HiChipStreamer built on demand from this object's app context,
 * camera settings and flags. Calls that need a stream (playback request, listener, reset, data
 * source) create the delegate first through ensureDelegate, while queries return defaults when it
 * is null. After onDisconnect, onStop or release, the delegate is dropped if its state reports
 * idle, so the next request builds a fresh one.
 */
package unnamed;

import android.net.Uri;

public class DelegatingPlayer extends ModelSettingsHandler {
    public HiChipStreamer delegate;
    public PowerMenuHandler infoProvider;

    @Override
    public final void onPlaybackRequested(AudioCodecCallbacks callbacks, ArloErrorHandler errorHandler) {
        this.ensureDelegate();
        this.delegate.onPlaybackRequested(callbacks, errorHandler);
    }

    @Override
    public final void onDisconnect() {
        HiChipStreamer streamer = this.delegate;
        if (streamer != null) {
            streamer.onDisconnect();
            ActionQueueBase player = this.delegate;
            // Only an idle delegate is dropped; one that is still busy is kept for later calls.
            if (player != null && ((CameraState2) player.state).isIdle()) {
                this.delegate = null;
            }
        }
    }

    // No interface declares isBuffering (nothing calls it); kept as given.
    public final boolean isBuffering() {
        return false;
    }

    @Override
    public final void addListener(VideoDecoderListener listener) {
        ensureDelegate();
        this.delegate.addListener(listener);
    }

    @Override
    public final int getChannelCount() {
        return 128;
    }

    @Override
    public final void onReset() {
        this.ensureDelegate();
        this.delegate.onReset();
    }

    @Override
    public final void release() {
        // super.release runs first; then the delegate is released and dropped if idle.
        super.release();
        HiChipStreamer streamer = this.delegate;
        if (streamer != null) {
            streamer.release();
            ActionQueueBase player = this.delegate;
            if (player != null && ((CameraState2) player.state).isIdle()) {
                this.delegate = null;
            }
        }
    }

    @Override
    public final void setDataSource(AudioLevelListener listener, Uri uri) {
        this.ensureDelegate();
        this.delegate.setDataSource(listener, uri);
    }

    @Override
    public final String describe() {
        HiChipStreamer streamer = this.delegate;
        if (streamer != null) {
            return streamer.describe();
        }

        return null;
    }

    @Override
    public final void onStop() {
        HiChipStreamer streamer = this.delegate;
        if (streamer != null) {
            streamer.onStop();
            ActionQueueBase player = this.delegate;
            if (player != null && ((CameraState2) player.state).isIdle()) {
                this.delegate = null;
            }
        }
    }

    /**
     * A single PowerMenuHandler is reused across calls. Its callback is reset to the current
     * delegate every time, so it is null while no delegate exists.
     */
    @Override
    public final AlertSource getStatus() {
        PowerMenuHandler handler = this.infoProvider;
        if (handler == null) {
            handler = new PowerMenuHandler();
            this.infoProvider = handler;
        }

        handler.callback = this.delegate;
        return handler;
    }

    @Override
    public final boolean hasAlarms() {
        HiChipStreamer streamer = this.delegate;
        return streamer != null && streamer.isAudioEnabled();
    }

    /**
     * Average from the delegate's bitrate meter, or 0 when there is no delegate.
     */
    @Override
    public final float getValue() {
        HiChipStreamer streamer = this.delegate;
        if (streamer != null) {
            return streamer.bitrateMeter.averageSamples() + 0.0F;
        }

        return 0.0F;
    }

    @Override
    public final int getRecordCount() {
        return 40;
    }

    /**
     * Forwarding methods call this before dereferencing delegate. It creates a streamer only when
     * the field is null, so an existing one is reused.
     */
    public final void ensureDelegate() {
        if (this.delegate == null) {
            this.delegate = new HiChipStreamer(this.appContext, this.cameraSettings, this.getFlags());
        }
    }

    @Override
    public final boolean isActive() {
        HiChipStreamer streamer = this.delegate;
        return streamer != null && streamer.isActive();
    }
}
