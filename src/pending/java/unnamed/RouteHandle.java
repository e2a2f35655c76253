/*
 * Pairs a SessionRecord with a MediaRouter user route so the two travel together.
 */
package unnamed;

import android.media.MediaRouter;

public final class RouteHandle {

    public final SessionRecord owner;
    public final MediaRouter.UserRouteInfo routeInfo;

    public RouteHandle(SessionRecord owner, MediaRouter.UserRouteInfo routeInfo) {
        this.owner = owner;
        this.routeInfo = routeInfo;
    }
}
