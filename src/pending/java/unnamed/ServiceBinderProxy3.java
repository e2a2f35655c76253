/*
 * Adds nothing; passes the binder, descriptor and byte straight to BinderProxy4.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceBinderProxy3 extends BinderProxy4 {

	public ServiceBinderProxy3(IBinder base, String mDescriptor, byte b) {
		super(base, mDescriptor, b);
	}
}
