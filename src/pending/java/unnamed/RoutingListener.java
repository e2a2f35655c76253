/*
 * Forwards audio routing changes to a background executor task with the host and new routing,
 * ignoring them while the host has no data source.
 */
package unnamed;

import android.media.AudioRouting;

public final class RoutingListener
		implements AudioRouting.OnRoutingChangedListener
{
	public final RouteTracker host;
	
	public RoutingListener(RouteTracker host)
	{
		this.host = host;
	}
	
	@Override
	public final void onRoutingChanged(AudioRouting audioRouting)
	{
		if (host.dataSource != null)
		{
			CommonUtils.getExecutor().execute(new TaskDispatcher4(host, audioRouting, (byte)19));
		}
	}
}
