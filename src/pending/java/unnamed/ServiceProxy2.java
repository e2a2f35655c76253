/*
 * Passes a binder, a string and a byte unchanged to BinderProxy4.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy2 extends BinderProxy4 {
    public ServiceProxy2(IBinder iBinder, String str, byte tmp) {
        super(iBinder, str, tmp);
    }
}
