/*
 * Binder proxy whose notifyRemote calls transactVoid with the callback id from the base class and
 * the value 1.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteCallbackProxy extends BinderProxy4 implements RemoteCallback {
    @Override
    public final void notifyRemote() {
        transactVoid(getCallbackId(), 1);
    }

    public RemoteCallbackProxy(IBinder iBinder, String contextId, byte serviceId) {
        super(iBinder, contextId, serviceId);
    }
}
