/*
 * Forwards player calls to a lazily created CameraStreamSession. Calls that start or configure
 * playback (reset, playback request, listener, data source) first build the session through
 * ensureDelegate. Stop, disconnect and release forward only when a session exists, and they drop
 * it once its state reports idle, so the next start builds a fresh one. Queries answer false, 0 or
 * null while no session exists. One RemoteCommandHandler returned by getStatus outlives sessions
 * and is re-pointed at the current one.
 */
package unnamed;

import android.net.Uri;

class DelegatingPlayer2 extends VendorCameraBase {
  /**
   * Null until a starting call. It goes back to null only after a forwarded stop, disconnect or
   * release leaves the session idle.
   */
  public CameraStreamSession delegate;
  public RemoteCommandHandler mediaSession;

  public DelegatingPlayer2() {}

  @Override
  public final void onReset() {
    ensureDelegate();
    this.delegate.onReset();
  }

  @Override
  public final void onPlaybackRequested(AudioCodecCallbacks audioStreamerOversizeCallback, ArloErrorHandler arloCallback) {
    ensureDelegate();
    this.delegate.onPlaybackRequested(audioStreamerOversizeCallback, arloCallback);
  }

  @Override
  public final void onStop() {
    if (this.delegate != null) {
      this.delegate.onStop();
      // The idle check runs after the call, so a session still busy after onStop stays referenced
      // and keeps receiving calls.
      if (this.delegate != null && ((CameraState2)this.delegate.state).isIdle()) {
        this.delegate = null;
      }
    }
  }

  @Override
  public final void onDisconnect() {
    if (this.delegate != null) {
      this.delegate.onDisconnect();
      if (this.delegate != null && ((CameraState2)this.delegate.state).isIdle()) {
        this.delegate = null;
      }
    }
  }

  // No interface declares isStreaming (nothing calls it); kept as given.
  public final boolean isStreaming() {
    return this.delegate != null && this.delegate.streaming;
  }

  @Override
  public final boolean isActive() {
    return this.delegate != null && this.delegate.isActive();
  }

  @Override
  public final float getValue() {
    // Returns 0 without a session; otherwise the session volume control's sample average, e.g. an
    // average of 0.25 returns 0.25.
    float f = 0.0F;
    if (this.delegate != null)
      f = 0.0F + this.delegate.volumeControl.averageSamples();
    return f;
  }

  @Override
  public final boolean hasAlarms() {
    return this.delegate != null && this.delegate.isPlaying();
  }

  @Override
  public final void release() {
    if (this.delegate != null) {
      this.delegate.release();
      if (this.delegate != null && ((CameraState2)this.delegate.state).isIdle())
        this.delegate = null;
    }
  }

  @Override
  public final void addListener(VideoDecoderListener videoDecoderListener) {
    ensureDelegate();
    this.delegate.addListener(videoDecoderListener);
  }

  @Override
  public final String describe() {
    return this.delegate != null ? this.delegate.commandQueue.toString() : null;
  }

  @Override
  public final AlertSource getStatus() {
    // The listener may be set to null here when no session exists; ensureDelegate updates it once
    // a session is built.
    if (this.mediaSession == null)
      this.mediaSession = new RemoteCommandHandler();
    this.mediaSession.listener = this.delegate;
    return this.mediaSession;
  }

  @Override
  public final void setDataSource(AudioLevelListener player, Uri uri) {
    ensureDelegate();
    this.delegate.setDataSource(player, uri);
  }

  public void ensureDelegate() {
    // getChannelCount is overridable, so a subclass decides the new session's channel count; with
    // this class it is 128.
    if (this.delegate == null)
      this.delegate = new CameraStreamSession(appContext, cameraSettings, getChannelCount());
    // Keeps an existing command handler pointing at the session, including one just created above.
    if (this.mediaSession != null)
      this.mediaSession.listener = this.delegate;
  }

  @Override
  public int getChannelCount() {
    return 128;
  }

  @Override
  public int getRecordCount() {
    return 44;
  }

  /**
   * Both variants override the counts with the base values, 44 and 128, so they behave exactly
   * like the base class.
   */
  public static final class VariantA extends DelegatingPlayer2 {
    @Override
    public final int getRecordCount() {
    return 44;
    }

    @Override
    public final int getChannelCount() {
    return 128;
    }
  }

  public static final class VariantB extends DelegatingPlayer2 {
    @Override
    public final int getRecordCount() {
    return 44;
    }

    @Override
    public final int getChannelCount() {
    return 128;
    }
  }
}
