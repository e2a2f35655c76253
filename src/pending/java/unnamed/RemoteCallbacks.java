/*
 * Binder callbacks that settle the owner's events with the outcome of a remote call: a received
 * file descriptor is wrapped in an auto-closing input stream and completed as a StreamResult, and
 * an error report fails it with an ErrorCodeException built from the report's X and Y.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.ads.internal.util.zzba;
import com.google.android.gms.internal.ads.zzcch;

public final class RemoteCallbacks
	extends StubBinder
{
	public final ServiceOwner owner;
	
	public RemoteCallbacks(ServiceOwner serviceOwner)
	{
		super();
		owner = serviceOwner;
	}
	
	@Override
	public final void onFileDescriptor(ParcelFileDescriptor fd, zzcch request)
	{
		StreamResult stream = new StreamResult(new ParcelFileDescriptor.AutoCloseInputStream(fd), request);
		owner.events.complete(stream);
	}
	
	@Override
	public final void onFileDescriptorOnly(ParcelFileDescriptor fd)
	{
		ServiceOwner serviceOwner = owner;
		// No request arrives with this callback, so the owner's stored request is paired with the
		// stream.
		StreamResult stream = new StreamResult(new ParcelFileDescriptor.AutoCloseInputStream(fd), serviceOwner.request);
		serviceOwner.events.complete(stream);
	}
	
	@Override
	public final void onRequest(zzba part)
	{
		EventBus dataStore = owner.events;
		dataStore.fail(new ErrorCodeException(part.X, part.Y));
	}
}
