/*
 * Client for a bound remote service. It tells AbstractServiceClient which descriptor, start action
 * and minimum version to use, and it turns the connected binder into a GassServiceProxy.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class GassServiceClient extends AbstractServiceClient {
    public final int apiVersion;

    public GassServiceClient(int clientApkVersion, ConnectionCallbackHandler connectionCallbacks, ConnectionFailureHandler connectionFailedListener, Context context, Looper looper) {
        // The caller-supplied version is kept so that getMinApkVersion can report it to the base
        // class.
        super(116, connectionCallbacks, connectionFailedListener, context, looper);
        this.apiVersion = clientApkVersion;
    }

    @Override // unnamed.AbstractServiceClient
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // Android returns a local implementation from queryLocalInterface only when the binder
        // lives in this process under the same descriptor; in that case the object is reused
        // without a proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.gass.internal.IGassService");
        if (queryLocalInterface instanceof GassServiceProxy) {
            return (GassServiceProxy) queryLocalInterface;
        }
        // Any other binder, including one from another process, is wrapped in a new proxy that
        // uses the same descriptor string.
        return new GassServiceProxy(iBinder, "com.google.android.gms.gass.internal.IGassService", (byte) 6);
    }

    @Override // unnamed.AbstractServiceClient
    public final int getMinApkVersion() {
        return this.apiVersion;
    }

    @Override // unnamed.AbstractServiceClient
    public final String getServiceDescriptor() {
        // This string has to stay identical to the one passed to queryLocalInterface and to the
        // proxy above.
        return "com.google.android.gms.gass.internal.IGassService";
    }

    @Override // unnamed.AbstractServiceClient
    public final String getStartServiceAction() {
        return "com.google.android.gms.gass.START";
    }
}
