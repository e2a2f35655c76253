/*
 * Offers three ways to get a rewarded ad object for one context, ad unit id and request. It can
 * ask a RemoteAdService directly, load a creator class by name and talk to it over binders, or
 * build a local RewardedAdStub after an availability check.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public final class RewardedAdCreator extends RemoteCreatorCall {
   public final Context context;
   public final String adUnitId;
   public final AdRequestConfig adRequest;

   public RewardedAdCreator(TargetFragment owner, Context context, String adUnitId, AdRequestConfig adRequest) {
      this.context = context;
      this.adUnitId = adUnitId;
      this.adRequest = adRequest;
   }

   @Override
   public Object createAdFromProvider(RemoteAdService service) {
      // The context is sent wrapped in a LogValue, with a fixed number as the last argument.
      LogValue wrappedContext = new LogValue(this.context);
      AdRequestConfig adRequest = this.adRequest;
      return service.createRewardedAd(wrappedContext, this.adUnitId, adRequest, 263305000);
   }

   @Override
   public Object createRewardedAdInstance() {
      String adUnitId = this.adUnitId;
      AdRequestConfig adRequest = this.adRequest;
      Context context = this.context;
      LogValue wrappedContext = new LogValue(context);

      ServiceBinderProxy2 creator;
      try {
         IBinder binder = (IBinder)ResultUtils.forContext(context).instantiate("com.google.android.gms.ads.rewarded.ChimeraRewardedAdCreatorImpl");
         // A null binder from instantiation means no creator is available, and the method returns
         // null.
         if (binder == null) {
            return null;
         } else {
            // queryLocalInterface returns an implementation that lives in this process, if there
            // is one. Otherwise the binder is wrapped in a ServiceBinderProxy2 for that
            // descriptor.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator");
            creator = local instanceof ServiceBinderProxy2 ? (ServiceBinderProxy2)local
                  : new ServiceBinderProxy2(binder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator",
                  (byte)6);
         }
      } catch (Exception e) {
         // Any failure to load or wrap the creator is logged and turns into a null result.
         AdLog.error("#007 Could not call remote method.", new RemoteCreatorException(e));
         return null;
      }

      try {
         IBinder binder = creator.getBinderFor(wrappedContext, adUnitId, adRequest);
         if (binder == null) {
            return null;
         }

         // The ad itself follows the same pattern: a local RewardedAdInterface is returned
         // directly, and otherwise the binder is wrapped in a RewardedAdProxy.
         IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardedAd");
         if (local instanceof RewardedAdInterface) {
            return (RewardedAdInterface)local;
         }
         return new RewardedAdProxy(binder);
      } catch (RemoteCreatorException | RemoteException e) {
         // A remote failure while creating the ad is logged and gives null, just as a missing
         // binder does.
         AdLog.error("#007 Could not call remote method.", e);
         return null;
      }
   }

   @Override
   public Object createStub() {
      TargetFragment.checkAvailability(this.context, "rewarded");
      return new RewardedAdStub();
   }
}
