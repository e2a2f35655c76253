/*
 * Sends volume requests for one route to a remote media route provider service over Messenger.
 * Both overrides build the same message and differ only in its what code (7 or 8). That message is
 * a pooled Message carrying a fresh request id, the route id and the value. It goes out through
 * the connection's service messenger, with replies directed to its reply messenger.
 */
package unnamed;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

// Forwards volume requests for a single route to the provider's service.
public final class Mr2RouteVolumeProvider extends mw4 {
	public final String mRouteId;
	public final Mr2ProviderConnection connection;

	public Mr2RouteVolumeProvider(String routeId, Mr2ProviderConnection connection) {
		this.mRouteId = routeId;
		this.connection = connection;
	}

	@Override
	public final void f(final int adjustment) {
        String routeId = mRouteId;
        // Without a route id or a connection the request is dropped silently, and no id is
        // consumed.
        if (routeId == null) {
            return;
        }

        Mr2ProviderConnection connection1 = connection;
        if (connection1 == null) {
            return;
        }

        // The atomic counter gives each request on this connection a distinct id, which is carried
        // in arg1.
        int requestId = connection1.nextRequestId.getAndIncrement();

        Message msg = Message.obtain();
        msg.what = 7;
        msg.arg1 = requestId;

        Bundle bundle = new Bundle();
        bundle.putInt("volume", adjustment);
        bundle.putString("routeId", routeId);
        msg.setData(bundle);
        msg.replyTo = connection1.replyMessenger;

        // DeadObjectException is a RemoteException, so it must be caught first to keep a vanished
        // service from being logged as an error.
        try {
            connection1.serviceMessenger.send(msg);
        } catch (DeadObjectException exc) {
            // the process hosting the remote service is gone, ignore this exception.
        } catch (RemoteException e) {
            Log.e("MR2Provider", "Could not send control request to service.", e);
        }
    }
	
	@Override
	public final void i(final int adjustment) {
		String routeId = mRouteId;
        if (routeId == null) {
            return;
        }
        Mr2ProviderConnection connection1 = connection;
        if (connection1 == null) {
            return;
        }
        int requestId = connection1.nextRequestId
                .getAndIncrement();
        Message msg = Message.obtain();
        msg.what = 8;
        msg.arg1 = requestId;
        Bundle bundle = new Bundle();
        bundle.putInt("volume", adjustment);
        bundle.putString("routeId", routeId);
        msg.setData(bundle);
        msg.replyTo = connection1.replyMessenger;

        try {
            connection1.serviceMessenger.send(msg);
        } catch (DeadObjectException exc) {
            // the process hosting the remote service is gone, ignore this exception.
        } catch (RemoteException e) {
            Log.e("MR2Provider", "Could not send control request to service.", e);
        }
	}
}
