/*
 * Routes TextureView surface callbacks to one of two targets chosen by kind: 0 drives a
 * PlayerHolder and any other value a TextureViewHolder. For the player, an available texture is
 * wrapped in a Surface, and destruction releases that Surface and hides the controller. A size
 * change can also resume the player's playback. For the view holder, the texture is stored and
 * cleared in step with the view, and its release is postponed while a pendingFuture is
 * outstanding. The next drawn frame then completes a waiting callback.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import java.util.concurrent.Executor;

public final class SurfaceTextureListenerAdapter implements TextureView.SurfaceTextureListener {
    public final byte kind;
    public final Object target;

    public SurfaceTextureListenerAdapter(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void releaseTexture(SurfaceTexture texture) {
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case (byte) 0:
                PlayerHolder player = (PlayerHolder) target;
                // The Surface is stored before onSurfaceAvailable is called so the player finds it
                // there.
                player.surface = new Surface(surface);
                player.onSurfaceAvailable();
                return;
            default:
                LogUtil.i("TextureViewImpl", "SurfaceTexture available. Size: " + width + "x" + height);
                TextureViewHolder textureViewHolder = (TextureViewHolder) target;
                textureViewHolder.surfaceTexture = surface;
                // While a request is still pending, the provider's callback is told the surface is
                // invalid. Otherwise a new surface is created from this texture.
                if (textureViewHolder.pendingFuture != null) {
                    textureViewHolder.surfaceProvider.getClass();
                    LogUtil.i("TextureViewImpl", "Surface invalidated " + textureViewHolder.surfaceProvider);
                    textureViewHolder.surfaceProvider.callback.invalidate();
                } else {
                    textureViewHolder.recreateSurface();
                }
                return;
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        byte kind = this.kind;
        boolean read = true;
        Object target = this.target;
        switch (kind) {
            case (byte) 0:
                PlayerHolder player = (PlayerHolder) target;
                Surface surface2 = player.surface;
                if (surface2 != null) {
                    surface2.release();
                    player.surface = null;
                }

                MediaController mediaController = player.mediaController;
                if (mediaController != null) {
                    mediaController.hide();
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                player.releaseSurface(true);
                return true;
            default:
                TextureViewHolder textureViewHolder = (TextureViewHolder) target;
                textureViewHolder.surfaceTexture = null;
                ListenableHolder listenableHolder = textureViewHolder.pendingFuture;
                // While the future is outstanding the texture is kept: a listener on the main
                // executor runs DeferredAction kind 5 when the future completes, and lastTexture
                // records the texture. Returning false tells the TextureView not to release it.
                if (listenableHolder != null) {
                    DeferredAction deferredAction = new DeferredAction(this, surface, (byte) 5);
                    Executor executor = textureViewHolder.view.getContext().getMainExecutor();
                    listenableHolder.addListener(new DispatchRunnable4(listenableHolder, deferredAction, (byte) 0), executor);
                    textureViewHolder.lastTexture = surface;
                    read = false;
                } else {
                    LogUtil.i("TextureViewImpl", "SurfaceTexture about to be destroyed");
                }
                return read;

        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        switch (this.kind) {
            case (byte) 0:
                PlayerHolder player = (PlayerHolder) this.target;
                boolean isReady = player.playbackState == 3;
                boolean isValidSize = width > 0 && height > 0;

                // Playback starts only with a media player, playbackState 3 and a non-empty size.
                // A nonzero pendingSeekPosition is applied before start.
                if (player.mediaPlayer != null && isReady && isValidSize) {
                    if (player.pendingSeekPosition != 0) {
                        player.seekTo(player.pendingSeekPosition);
                    }
                    player.start();
                }
                break;
            default:
                LogUtil.i("TextureViewImpl", "SurfaceTexture size changed: " + width + "x" + height);
                break;
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
        switch (this.kind) {
            case (byte) 0:
                break;

            default:
                TextureViewHolder textureViewHolder = (TextureViewHolder) this.target;
                // getAndSet(null) takes the callback and clears it in one step, so only the first
                // frame after it is set completes it and later frames find null.
                CompletionCallback completer = (CompletionCallback) textureViewHolder.pendingCallback.getAndSet(null);
                if (completer != null) {
                    completer.onResult(null);
                }
        }
    }
}
