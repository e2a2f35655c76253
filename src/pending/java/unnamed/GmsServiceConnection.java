/*
 * Turns service binding callbacks into messages on the client's handler, each tagged with the
 * generation of the bind attempt that created this connection. On connect it stores a broker for
 * the binder only if that generation still matches the client's current one, so callbacks from a
 * replaced connection are dropped.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

public final class GmsServiceConnection implements ServiceConnection {
    public final GmsClientBase client;
    public final int generation;
    public final boolean recordFailedGeneration;

    public GmsServiceConnection(GmsClientBase client, int generation, boolean recordFailedGeneration) {
        this.client = client;
        this.generation = generation;
        this.recordFailedGeneration = recordFailedGeneration;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        GmsClientBase client = this.client;
        // A null binder is reported as a failed connection: message 5 after recording the
        // generation as failed, or 4 when recordFailedGeneration is false, with 16 as the second
        // argument in both cases.
        if (iBinder == null) {
            int failedGeneration = this.generation;
            int what;
            if (this.recordFailedGeneration) {
                client.failedGeneration = failedGeneration;
                what = 5;
            } else {
                what = 4;
            }
            Handler handler = client.handler;
            handler.sendMessage(handler.obtainMessage(what, failedGeneration, 16));
            return;
        }
        int currentGeneration;
        synchronized (client.serviceBrokerLock) {
            currentGeneration = this.generation;
            if (currentGeneration != client.connectionGeneration.get()) {
                return;
            }
            // An in-process binder returns its own GmsServiceBrokerProxy; otherwise the raw binder
            // is wrapped in a new proxy.
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            client.serviceBroker = (localInterface == null || !(localInterface instanceof GmsServiceBrokerProxy)) ? new GmsServiceBrokerProxy(iBinder) : (GmsServiceBrokerProxy) localInterface;
        }
        ConnectionCallback connectionCallback = new ConnectionCallback(client, 0, null, currentGeneration);
        Handler handler = client.handler;
        handler.sendMessage(handler.obtainMessage(7, currentGeneration, -1, connectionCallback));
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        GmsClientBase client = this.client;
        // Unlike connect, disconnect does not compare generations; it always clears the broker and
        // sends message 6.
        synchronized (client.serviceBrokerLock) {
            client.serviceBroker = null;
        }
        Handler handler = this.client.handler;
        handler.sendMessage(handler.obtainMessage(6, this.generation, 1));
    }
}
