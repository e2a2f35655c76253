/*
 * Binder proxy that passes its channel, token and format to BinderProxy4 and adds no behavior of
 * its own.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceBinderProxy extends BinderProxy4 implements RemoteServiceApi
{
    public ServiceBinderProxy(IBinder channel, String token, byte format)
    {
        super(channel, token, format);
    }
}
