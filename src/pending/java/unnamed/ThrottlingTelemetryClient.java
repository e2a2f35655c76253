/*
 * Sets up a service client for the client throttling telemetry service; the constructor passes its
 * arguments straight to ServiceClient. The overrides supply the required features, minimum APK
 * version, binder descriptor, start action and telemetry flag. createServiceInterface turns a
 * connected binder into the interface object.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

public final class ThrottlingTelemetryClient extends ServiceClient {
    public ThrottlingTelemetryClient(Context context, Looper looper, int i, AdLoaderSession clientSettings, ResultListener2 connectionCallbacks, ConnectionFailureListener onConnectionFailedListener) {
        super(context, looper, i, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return BackgroundLauncher.THROTTLING_FEATURES;
    }

    @Override
    public final int getMinApkVersion() {
        // The minimum service APK version this client accepts, as a fixed value.
        return 253600000;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientThrottlingTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.throttling.service.START";
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder gives null rather than a wrapper.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientThrottlingTelemetryService");
        // queryLocalInterface returns an object only when the binder lives in this process; a
        // BinderClient is then used as it is, and otherwise the remote binder is wrapped with the
        // same descriptor.
        if (queryLocalInterface instanceof BinderClient) {
            return (BinderClient) queryLocalInterface;
        }
        return new BinderClient(iBinder, "com.google.android.gms.common.internal.service.IClientThrottlingTelemetryService", (byte) 1);
    }
}
