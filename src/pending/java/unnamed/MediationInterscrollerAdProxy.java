/*
 * Proxies an IBinder for the mediation interscroller ad interface, passing the binder and
 * descriptor to BinderProxy4.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

// This implements mediation ad interscroller interface
public final class MediationInterscrollerAdProxy extends BinderProxy4 implements IInterface {
  public MediationInterscrollerAdProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.ads.internal.mediation.client.IMediationInterscrollerAd", (byte) 6);
  }
}
