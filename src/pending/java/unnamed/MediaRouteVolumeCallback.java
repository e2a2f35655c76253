package unnamed;

import android.media.MediaRouter;

public final class MediaRouteVolumeCallback extends MediaRouter.VolumeCallback {
    public final VolumeRequestHandler handler;

    public MediaRouteVolumeCallback(final VolumeRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onVolumeSetRequest(final MediaRouter.RouteInfo routeInfo, final int n) {
        this.handler.onVolumeSetRequest(routeInfo, n);
    }

    @Override
    public final void onVolumeUpdateRequest(final MediaRouter.RouteInfo routeInfo, final int n) {
        this.handler.onVolumeUpdateRequest(routeInfo, n);
    }
}
