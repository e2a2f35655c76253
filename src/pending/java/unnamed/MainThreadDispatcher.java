/*
 * Holds a Handler, an EventDispatcher callback and a running flag that starts false; the class
 * defines only its constructor.
 */
package unnamed;

import android.os.Handler;

public final class MainThreadDispatcher {

    public final Handler handler;
    public final EventDispatcher callback;
    public boolean running;

    public MainThreadDispatcher(final Handler handler, final EventDispatcher callback) {
        this.handler = handler;
        this.callback = callback;
    }
}
