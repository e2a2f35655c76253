/*
 * Wraps a platform MediaSession with a compat token built from the session's own token and a
 * binder that refers back to this wrapper.
 */
package unnamed;

import android.media.session.MediaSession;
import android.os.RemoteCallbackList;
import android.support.v4.media.session.MediaSessionCompat$Token;

public class MediaSessionWrapper {
    public final MediaSession session;
    public final MediaSessionCompat$Token token;
    public final Object lock = new Object();
    public final RemoteCallbackList callbacks;
    public boolean started = false;
    public WyzeSessionManager controller;

    public MediaSessionWrapper(MediaSession mediaSession) {
        callbacks = new RemoteCallbackList();
        session = mediaSession;
        MediaSession.Token sessionToken = mediaSession.getSessionToken();
        this.token = new MediaSessionCompat$Token(sessionToken,
                new android.support.v4.media.session.SessionBinder(this));
        // Flag value 3 combines the platform's media-button and transport-control handling flags,
        // 1 and 2.
        mediaSession.setFlags(3);
    }
}
