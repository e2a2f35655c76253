/*
 * Tracks a bound service client. On connect it stores the client, asks the remote service to
 * prepare and opens a session; on disconnect it drops both references.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ServiceConnectionHandler extends ClientServiceConnection {
    public EventReporter listener;

    public Context context;

    public ServiceClient connection;

    public RouteTracker subscription;

    public final AtomicBoolean connected = new AtomicBoolean(false);

    @Override
    public final void onServiceConnected(ServiceClient client) {
        this.connection = client;
        // A RemoteException from prepare is ignored, so the session below is opened even when
        // prepare failed.
        try {
            ((RemoteService) client.service).prepare();
        } catch (RemoteException e) {
        }
        this.subscription = client.newSession(new SessionCallback(this));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.connection = null;
        this.subscription = null;
    }

}
