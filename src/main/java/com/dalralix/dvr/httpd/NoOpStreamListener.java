/*
 * Supplies an AudioCodecCallbacks whose overridden callbacks all return at once, ignoring their
 * status, message and volume arguments, for callers that must pass a listener but want no events.
 */
package com.dalralix.dvr.httpd;

import unnamed.AudioCodecCallbacks;

public final class NoOpStreamListener implements AudioCodecCallbacks {
    @Override
    public final void onStatus(String msg) {
        // Do nothing
    }
    @Override
    public final void onOpened() {
        // Do nothing
    }
    @Override
    public final void onMessage(String msg) {
        // Do nothing
    }
    @Override
    public final void onClosed() {
        // Do nothing
    }

    @Override
    public final void onVolume(short index) {
        // Do nothing
    }
}
