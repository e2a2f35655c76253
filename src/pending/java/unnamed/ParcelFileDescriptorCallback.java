/*
 * Binder interface with three callbacks: one takes a file descriptor, one takes a zzba result, and
 * one takes a descriptor together with a zzcch.
 */
package unnamed;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.ads.internal.util.zzba;
import com.google.android.gms.internal.ads.zzcch;

public interface ParcelFileDescriptorCallback extends IInterface {
   void onDescriptor(ParcelFileDescriptor descriptor);

   void onResult(zzba result);

   void onSetup(ParcelFileDescriptor descriptor, zzcch callback);
}
