/*
 * Runnable that installs an InterceptingWebViewClient on its WebView. Mode 0 does the install
 * directly, under the owner's lock. Any other mode only schedules a mode-0 installer on the
 * owner's executor, so the install runs there.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewClientInstaller implements Runnable {
    public final byte mode;
    public final InterceptingWebViewClient owner;

    public WebViewClientInstaller(final InterceptingWebViewClient owner, final byte mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final InterceptingWebViewClient self = this.owner;
                Object clientLock = self.lock;
                synchronized (clientLock) {
                    final WebView wv = self.webView;
                    // Without a WebView the run does nothing.
                    if (wv != null) {
                        WebViewClient wvClient;
                        try {
                            ForegroundChecker fgCheck = ServiceConstants.INSTANCE.foregroundChecker;
                            wvClient = wv.getWebViewClient();
                        } catch (IllegalStateException e) {
                            // If the current client cannot be read, the run gives up without
                            // installing anything.
                            return;
                        }
                        // Install this client unless it is already set, remembering the previous one
                        if (wvClient != self) {
                            // The identity check keeps a repeat run from recording the owner as
                            // its own delegate. A null previous client leaves any earlier delegate
                            // in place.
                            if (wvClient != null) {
                                self.delegateClient = wvClient;
                            }
                            wv.setWebViewClient(self);
                            self.onClientInstalled();
                        }
                    }
                }
                return;
            }

            default: {
                // Run the installation on the owner's executor
                final WebViewClientInstaller instance = new WebViewClientInstaller(this.owner, (byte)0);
                owner.executor.execute(instance);
                return;
            }
        }
    }
}
