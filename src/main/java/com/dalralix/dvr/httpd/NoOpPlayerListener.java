/*
 * Supplies an ArloErrorHandler whose level callbacks do nothing, for callers needing one.
 */
package com.dalralix.dvr.httpd;

import unnamed.ArloErrorHandler;

public final class NoOpPlayerListener implements ArloErrorHandler {
    @Override
    public final void onLevelAbove() { }
    @Override
    public final void onLevelBelow() { }
}
