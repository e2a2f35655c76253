package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzfr;
import com.google.android.gms.internal.ads.zzbst;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder proxy: each call writes its arguments into a parcel and sends a transaction code. The
 * codes must match the remote interface's.
 */
public final class MobileAdsSettingsProxy extends BinderProxy4 implements AdsSettingManagerApi {
   public MobileAdsSettingsProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager", (byte) 6);
   }

   @Override
   public final void setAppId(String appId) {
      Parcel parcel = this.obtainParcel();
      parcel.writeString(appId);
      this.sendRequest(parcel, 18);
   }

   @Override
   public final void initialize() {
      // This transaction carries no arguments.
      this.sendRequest(this.obtainParcel(), 19);
   }

   @Override
   public final void setAppSettings(AdsCallback callback, String value) {
      Parcel parcel = this.obtainParcel();
      parcel.writeString((String)null);
      ParcelWriter.writeInterface(parcel, callback);
      this.sendRequest(parcel, 6);
   }

   @Override
   public final void start() {
      this.sendRequest(this.obtainParcel(), 1);
   }

   @Override
   public final void setConfiguration(zzfr config) {
      Parcel parcel = this.obtainParcel();
      ParcelWriter.writeParcelable(parcel, config);
      this.sendRequest(parcel, 14);
   }

   @Override
   public final void setPaidEventListener(PaidEventCallback listener) {
      Parcel parcel = this.obtainParcel();
      ParcelWriter.writeInterface(parcel, listener);
      this.sendRequest(parcel, 12);
   }

   @Override
   public final void setOnAdEventListener(AdEventCallback listener) {
      Parcel parcel = this.obtainParcel();
      ParcelWriter.writeInterface(parcel, listener);
      this.sendRequest(parcel, 11);
   }

   @Override
   public final List getAdSettings() {
      // The list is built before the reply parcel is recycled; reading after recycle is not
      // allowed.
      Parcel reply = this.sendRequestForReply(this.obtainParcel(), 13);
      ArrayList settings = reply.createTypedArrayList(zzbst.CREATOR);
      reply.recycle();
      return settings;
   }
}
