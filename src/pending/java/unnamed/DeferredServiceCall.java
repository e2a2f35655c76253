/*
 * Holds a code, a URI, a flag and an extras bundle until run. It then passes them unchanged to the
 * callback of the given binder.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public final class DeferredServiceCall implements Runnable {

    public final CallbackBinder binder;
    public final int code;
    public final Uri uri;
    public final boolean flag;
    public final Bundle extras;

    public DeferredServiceCall(CallbackBinder binder, int code, Uri uri, boolean flag, Bundle extras) {
        this.binder = binder;
        this.code = code;
        this.uri = uri;
        this.flag = flag;
        this.extras = extras;
    }
    @Override
    public final void run() {
        // The callback is read when the task runs, not when it is built. If the binder's callback
        // is replaced in between, the newer one is called.
        final EventCallback callback = this.binder.callback;
        final int code = this.code;
        final Uri uri = this.uri;
        callback.onFrame(code, uri, this.flag, this.extras);
    }
}
