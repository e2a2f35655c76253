/*
 * Adds IInterface to BinderProxy4 and passes binder, descriptor and kind straight to its
 * constructor.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderProxy3 extends BinderProxy4 implements IInterface {
    public BinderProxy3(IBinder binder, String descriptor, byte kind) {
        super(binder, descriptor, kind);
    }

}
