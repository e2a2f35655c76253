/*
 * Passes the binder, descriptor and flag unchanged to BinderProxy4 and adds no behaviour of its
 * own.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy2 extends BinderProxy4 {
    public BinderProxy2(IBinder binder, String descriptor, byte flag) {
        super(binder, descriptor, flag);
    }
}
