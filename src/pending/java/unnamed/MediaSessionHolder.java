/*
 * Forwards media-session events to one of two client views, chosen by the type byte: type 0 is the
 * androidx.mediarouter.app.d client, and any other value is a RouteControllerView. Metadata and
 * playback updates store the new description or state on that client and make it refresh.
 * disconnect unregisters the client's callback from its controller and clears the controller.
 * Messages, including code 8 posted when the binder dies, go through a MediaSessionHandler that
 * exists only from setHandler with a handler until setHandler(null). While no handler is set,
 * postMessage drops messages.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public final class MediaSessionHolder implements IBinder.DeathRecipient {
    public SessionConnection connection;
    public final MediaCallbackStub callbackStub;
    public final KeyEventDelegate client;
    public MediaSessionHandler handler;
    /**
     * Fixed at construction; every switch below treats 0 as the d client and any other value as
     * RouteControllerView.
     */
    public final byte type;

    public MediaSessionHolder(KeyEventDelegate client, byte b) {
        this.type = b;
        this.client = client;
        this.callbackStub = new MediaCallbackStub(this);
    }

    public final void updateMetadata(MediaMetadataCompat mediaMetadataCompat) {
        byte b = this.type;
        KeyEventDelegate client = this.client;
        switch (b) {
            case 0:
                androidx.mediarouter.app.d dVar = (androidx.mediarouter.app.d) client;
                // Null metadata clears the stored description instead of keeping the previous one.
                dVar.w1 = mediaMetadataCompat != null ? mediaMetadataCompat.getDescription() : null;
                dVar.p();
                dVar.o(false);
                return;
            default:
                RouteControllerView routeControllerView = (RouteControllerView) client;
                routeControllerView.description = mediaMetadataCompat != null ? mediaMetadataCompat.getDescription() : null;
                routeControllerView.updateMetadataViews();
                routeControllerView.refreshViews();
                return;
        }
    }

    public final void updatePlaybackState(PlaybackStateCompat playbackStateCompat) {
        int i = this.type;
        KeyEventDelegate keyEventDelegate = this.client;
        // Only type 0 stores playback state; for other types the update is ignored.
        switch (i) {
            case 0:
                androidx.mediarouter.app.d dVar = (androidx.mediarouter.app.d) keyEventDelegate;
                dVar.v1 = playbackStateCompat;
                dVar.o(false);
                return;
            default:
                return;
        }
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        // Posted with no object or data; nothing is sent while no handler is set.
        postMessage(8, null, null);
    }

    public final void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
        // No action needed.
    }

    public final void disconnect() {
        int i = this.type;
        KeyEventDelegate keyEventDelegate = this.client;
        switch (i) {
            case 0:
                androidx.mediarouter.app.d dVar = (androidx.mediarouter.app.d) keyEventDelegate;
                MultiHandler multiHandler = dVar.t1;
                // Does nothing when no controller is set, so a second disconnect call returns
                // without effect.
                if (multiHandler != null) {
                    multiHandler.unregisterCallback(dVar.u1);
                    dVar.t1 = null;
                    return;
                }
                return;
            default:
                RouteControllerView routeControllerView = (RouteControllerView) keyEventDelegate;
                MultiHandler multiHandler2 = routeControllerView.mediaController;
                if (multiHandler2 != null) {
                    multiHandler2.unregisterCallback(routeControllerView.controllerCallback);
                    routeControllerView.mediaController = null;
                    return;
                }
                return;
        }
    }

    public final void postMessage(int i, Object obj, Bundle bundle) {
        MediaSessionHandler mediaSessionHandler = this.handler;
        if (mediaSessionHandler != null) {
            // obtainMessage sets what to i and obj to the given object; the bundle is attached as
            // is and may be null.
            Message obtainMessage = mediaSessionHandler.obtainMessage(i, obj);
            obtainMessage.setData(bundle);
            obtainMessage.sendToTarget();
        }
    }

    public final void setHandler(Handler handler) {
        if (handler == null) {
            MediaSessionHandler mediaSessionHandler = this.handler;
            if (mediaSessionHandler != null) {
                // The old handler is marked inactive, and all its queued messages and callbacks
                // are removed before it is dropped.
                mediaSessionHandler.active = false;
                mediaSessionHandler.removeCallbacksAndMessages(null);
                this.handler = null;
                return;
            }
            return;
        }
        // Only the given handler's Looper is used; a new MediaSessionHandler replaces any earlier
        // one.
        this.handler = new MediaSessionHandler(this, handler.getLooper());
        this.handler.active = true;
    }
}
