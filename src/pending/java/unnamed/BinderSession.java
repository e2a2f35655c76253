/*
 * Hands its binder, string and byte unchanged to BinderProxy4's constructor and adds nothing.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSession extends BinderProxy4{
	public BinderSession(IBinder ib, String str, byte b) {
		super(ib, str, b);
	}
}
