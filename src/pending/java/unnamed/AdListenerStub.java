/*
 * Full-screen ad callback whose listener methods all do nothing. Its binder dispatch acknowledges
 * transaction codes 1, 2, 4 and 5 with an empty reply. Code 3 reads a typed error and then
 * requires the parcel to be exhausted. Any other code returns false, meaning unhandled.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class AdListenerStub extends BaseHolder implements FullScreenAdCallback {
    public AdListenerStub(String descriptor) {
        super(descriptor);
    }

    @Override
    public final void onAdDismissed() {
    }

    @Override
    public final void onAdShown() {
    }

    @Override
    public final void onAdImpression() {
    }

    @Override
    public final void onAdFailedToShow(zze error) {
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
                reply.writeNoException();
                return true;
            case 3:
                // The error is read from the parcel but not forwarded
                zze error = (zze) ParcelUtils.readTyped(data, zze.CREATOR);
                // Any data left after the error makes this check fail before the reply is written.
                ParcelUtils.enforceNoDataAvailable(data);
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
