package com.dalralix.dvr.httpd;

import listeners.StreamListener;

/**
 * Stream listener that ignores every event, for calls that require a listener when no reaction is
 * wanted.
 */
public final class NoOpStreamListener implements StreamListener {
    @Override
    public final void onError(String msg) {
        // Do nothing
    }
    @Override
    public final void onStarted() {
        // Do nothing
    }
    @Override
    public final void onMessage(String msg) {
        // Do nothing
    }
    @Override
    public final void onStopped() {
        // Do nothing
    }

    @Override
    public final void onIndexChanged(short index) {
        // Do nothing
    }
}
