/*
 * Runs one action on the host's playback session, chosen by the variant byte given at
 * construction. Variant 0 initializes the session if needed and refreshes it, 1 pauses it, and any
 * other value releases it. The session is read from the host when run executes, not when the
 * runnable is built, and the action is skipped if it is null at that moment.
 */
package unnamed;

public final class SessionRunnable implements Runnable {
    public final PlaybackHost host;
    public final byte variant;

    public SessionRunnable(PlaybackHost playbackHost, byte b) {
        this.variant = b;
        this.host = playbackHost;
    }

    @Override
    public final void run() {
        byte b = this.variant;
        PlaybackHost playbackHost = this.host;
        switch (b) {
            case 0:
                PlaybackSession playbackSession = playbackHost.session;
                if (playbackSession != null) {
                    // initialize runs only while the host's sessionOpened flag is false, and the
                    // flag is set right after it. refresh then runs on every call.
                    if (!playbackHost.sessionOpened) {
                        playbackSession.initialize();
                        playbackHost.sessionOpened = true;
                    }
                    playbackHost.session.refresh();
                    break;
                }
                break;
            case 1:
                PlaybackSession playbackSession2 = playbackHost.session;
                if (playbackSession2 != null) {
                    playbackSession2.pause();
                    break;
                }
                break;
            default:
                PlaybackSession playbackSession3 = playbackHost.session;
                if (playbackSession3 != null) {
                    playbackSession3.release();
                    break;
                }
                break;
        }
    }
}
