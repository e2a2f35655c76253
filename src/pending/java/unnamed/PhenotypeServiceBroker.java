/*
 * Service client for the phenotype service: it names the service descriptor, start action, minimum
 * APK version and features, and turns the bound IBinder into a proxy interface.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

public final class PhenotypeServiceBroker extends ServiceClient {
    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }

        // If the binder lives in this process and already holds a PhenotypeServiceProxy, that
        // object is returned directly; otherwise a new proxy wraps the remote binder with the same
        // descriptor.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.phenotype.internal.IPhenotypeService");
        if (queryLocalInterface instanceof PhenotypeServiceProxy) {
            return (PhenotypeServiceProxy) queryLocalInterface;
        }
        return new PhenotypeServiceProxy(iBinder, "com.google.android.gms.phenotype.internal.IPhenotypeService", (byte) 7);
    }

    @Override
    public final Feature[] getApiFeatures() {
        return CoreUtils.allFeatures;
    }

    @Override
    public final int getMinApkVersion() {
        return 9410000;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.phenotype.internal.IPhenotypeService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.phenotype.service.START";
    }

    /**
     * All arguments go unchanged to ServiceClient.
     */
    public PhenotypeServiceBroker(Context context, Looper looper, int i, AdLoaderSession adLoaderSession, ResultListener2 resultListener2, ConnectionFailureListener failureListener) {
        super(context, looper, i, adLoaderSession, resultListener2, failureListener);
    }
}
