/*
 * A binder proxy typed as ServiceInterface, passing binder, descriptor and flag to BinderProxy4.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy extends BinderProxy4 implements ServiceInterface {
    public RemoteBinderProxy(IBinder iBinder, String descriptor, byte flag) {
        super(iBinder, descriptor, flag);
    }
}
