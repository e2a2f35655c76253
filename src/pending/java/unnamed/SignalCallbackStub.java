/*
 * Receives binder transactions for a signal callback interface, whose descriptor is handed to the
 * base holder, and forwards them to an AdLoadListener. Code 2 delivers an error message to
 * onFailure, and code 3 delivers a signal that is wrapped and passed to onSuccess. Code 1 reads
 * two strings and forwards nothing, and any other code returns false, leaving the transaction
 * unhandled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public final class SignalCallbackStub extends BaseHolder implements SignalCallback {
   public final AdLoadListener callback;

   public SignalCallbackStub(AdLoader loader, AdLoadListener callback) {
      super("com.google.android.gms.ads.internal.signals.ISignalCallback");
      this.callback = callback;
   }

   @Override
   public final void onError(String message) {
      this.callback.onFailure(message);
   }

   @Override
   public final void onSignal(String signal, Bundle extras, String requestId) {
      // The signal string is wrapped in AesGcmSivVariant with byte 3 and then in MultiRoleAdapter
      // with byte 17 before it reaches the listener.
      AesGcmSivVariant variant = new AesGcmSivVariant(signal, (byte)3);
      this.callback.onSuccess(new MultiRoleAdapter(variant, (byte)17));
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply) {
      if (code == 1) {
         data.readString();
         data.readString();
         // Each handled branch calls enforceNoDataAvail after its reads, so the parcel must hold
         // nothing beyond the expected fields.
         ParcelUtils.enforceNoDataAvail(data);
      } else if (code == 2) {
         String message = data.readString();
         ParcelUtils.enforceNoDataAvail(data);
         this.onError(message);
      } else {
         if (code != 3) {
            return false;
         }

         String signal = data.readString();
         String requestId = data.readString();
         // The read order is signal, requestId and then the typed Bundle, which differs from the
         // parameter order of onSignal.
         Bundle extras = (Bundle)ParcelUtils.readTypedObject(data, Bundle.CREATOR);
         ParcelUtils.enforceNoDataAvail(data);
         this.onSignal(signal, extras, requestId);
      }

      // Every handled code writes a no-exception header to the reply before returning true.
      reply.writeNoException();
      return true;
   }
}
