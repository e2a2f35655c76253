/*
 * Declares one callback that turns an IBinder into some other object.
 */
package unnamed;

import android.os.IBinder;

public interface BinderResolver {

    Object resolveBinder(IBinder iBinder);
}
