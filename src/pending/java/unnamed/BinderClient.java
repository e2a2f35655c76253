/*
 * A subclass of BinderProxy4 that passes the binder, descriptor and variant byte unchanged to its
 * constructor.
 */
package unnamed;

import android.os.IBinder;

public final class BinderClient extends BinderProxy4 {
    public BinderClient(IBinder binder, String descriptor, byte variant) {
        super(binder, descriptor, variant);
    }
}
