/*
 * Binder proxy for the ads app-event listener interface. onAppEvent writes both strings into a
 * parcel in argument order and sends it as transaction 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class AppEventListenerProxy extends BinderProxy4 implements AppEventCallback {

	public AppEventListenerProxy(IBinder iBinder) {
		super(iBinder, "com.google.android.gms.ads.internal.client.IAppEventListener", (byte)6);
	}

	@Override
	public final void onAppEvent(String string, String string2) {
		Parcel parcel = this.obtainParcel();
		parcel.writeString(string);
		parcel.writeString(string2);
		this.sendTransaction(parcel, 1);
	}
}
