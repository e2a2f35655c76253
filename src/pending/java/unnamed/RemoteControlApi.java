/*
 * Declares remote playback control: registering a route with volume limits, naming it, updating
 * route lists, sending parameters, creating a session and setting state. Of these, sendParameters
 * and createSession return an AsyncResult.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public interface RemoteControlApi {

    public void registerRoute(final String routeId, final int volumeMax, final int currentVolume, final String volumeControlId);
    public void setRouteName(final int durationMs, final String routeId);
    public void updateRoutes(final List types);

    public AsyncResult sendParameters(final HashMap parameters);
    public AsyncResult createSession(final String parameters, final int durationMs, final int positionMs, final String newFlightAction);

    public void setState(final int routeAlias);
	
    public void release();
}
