/*
 * Writes a zze argument into the Parcel from Z1 through wo9.c and hands it to F2 with code 4; the
 * constructor passes its arguments to the superclass.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class AdServiceProxy3 extends or8 implements x0a {
    @Override
    public final void t(zze param) {
        Parcel data = Z1();
        wo9.c(data, param);
        F2(data, 0x4);
    }

    public AdServiceProxy3(IBinder binder, String descriptor, byte b) {
        super(binder, descriptor, b);
    }

}
