package com.dalralix.dvr.httpd;

import listeners.PlayerListener;

/**
 * Player listener that ignores both play start and play stop.
 */
public final class NoOpPlayerListener implements PlayerListener {
    @Override
    public final void onPlayStarted() { }
    @Override
    public final void onPlayStopped() { }
}
