/*
 * Holds one shared factory that wraps a new Handler, bound to the given looper and callback, in a
 * HandlerMessenger.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {

    public static final HandlerFactory instance = new HandlerFactory();

    public final HandlerMessenger createDispatcher(Looper looper, Handler.Callback callback) {
        return new HandlerMessenger(new Handler(looper, callback));
    }
}
