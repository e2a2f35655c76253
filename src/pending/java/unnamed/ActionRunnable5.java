/*
 * Runs one action on an AdController, chosen by the byte passed in: 0 notifies that an ad loaded,
 * 1 sends a transaction with code 2 to each binder that is set, 2 reports request metrics, 3 and 4
 * reload, and any other value destroys the controller. The controller owns every value used here:
 * its binders, response provider, unit id, clock, listener and request info.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzfp;

public final class ActionRunnable5 implements Runnable {

    public final byte action;
    public final AdController owner;

    public ActionRunnable5(AdController controller, byte action) {
        this.action = action;
        this.owner = controller;
    }

    @Override
    public final void run() {
        byte b = this.action;
        AdController controller = this.owner;
        switch (b) {
            case 0:
                controller.notifyLoaded();
                return;
            case 1:
                // Each binder is optional and handled on its own, so a RemoteException on the
                // first only logs a warning and the second is still called.
                BinderProxy4 primary = controller.primaryBinder;
                if (primary != null) {
                    try {
                        zzfp response = (zzfp) controller.responseProvider.get();
                        Parcel parcel = primary.obtainParcel();
                        // The primary binder receives the provider's response parcelable, while
                        // the secondary one below receives only the unit id string.
                        ParcelUtils.writeParcelable(parcel, response);
                        primary.transact(parcel, 2);
                    } catch (RemoteException e) {
                        int i = AdLog.level;
                        AdLog.warn("Failed to call onAdsExhausted");
                    }
                }
                BinderProxy4 secondary = controller.secondaryBinder;
                if (secondary != null) {
                    try {
                        Parcel parcel = secondary.obtainParcel();
                        parcel.writeString(controller.unitId);
                        secondary.transact(parcel, 2);
                    } catch (RemoteException e) {
                        int i2 = AdLog.level;
                        AdLog.warn("Failed to call onAdsExhausted");
                    }
                }
                return;
            case 2:
                // Metrics are reported only when a listener is set, using the current time, the
                // request type, the unit id and the request info.
                if (controller.listener != null) {
                    controller.clock.getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    int requestType = controller.getRequestType();
                    String adUnit = controller.getUnitId();
                    AdRequestInfo requestInfo = controller.requestInfo;
                    AdMetricsListener metricsListener = controller.listener;
                    metricsListener.report("", "", currentTimeMillis, requestType, 0, null, requestInfo, adUnit);
                }
                return;
            // Kinds 3 and 4 take the same path.
            case 3:
                controller.reload();
                return;
            case 4:
                controller.reload();
                return;
            default:
                controller.destroy();
                return;
        }
    }
}
