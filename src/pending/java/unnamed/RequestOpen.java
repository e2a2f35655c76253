/*
 * Value object for a request to open a virtual camera, carrying the shared camera ids, the graph
 * listeners and the foreground observer. Equality compares virtualCamera, graphListener and
 * foregroundObserver by identity but sharedCameraIds by list equals, so two requests with equal
 * but distinct id lists match. hashCode and toString both include a fixed isPrewarm=false.
 */
package unnamed;

import java.util.List;

public final class RequestOpen extends BaseRequest {
    public final List sharedCameraIds;
    public final GraphListeners graphListener;
    public final ForegroundObserver foregroundObserver;
    public final VirtualCamera virtualCamera;

    public RequestOpen(VirtualCamera virtualCamera, List list, GraphListeners graphListeners, ForegroundObserver foregroundObserver) {
        this.virtualCamera = virtualCamera;
        this.sharedCameraIds = list;
        this.graphListener = graphListeners;
        this.foregroundObserver = foregroundObserver;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestOpen)) {
            return false;
        }
        RequestOpen requestOpen = (RequestOpen) obj;
        return this.virtualCamera == requestOpen.virtualCamera && this.sharedCameraIds.equals(requestOpen.sharedCameraIds) && this.graphListener == requestOpen.graphListener && this.foregroundObserver == requestOpen.foregroundObserver;
    }

    /**
     * Chains 31-multipliers in the order virtualCamera, sharedCameraIds, graphListener, the
     * prewarm constant and then foregroundObserver. A null in any field throws
     * NullPointerException here.
     */
    @Override
    public final int hashCode() {
        // 1237 is the hash of the constant isPrewarm=false
        return this.foregroundObserver.hashCode() + ((((this.graphListener.hashCode() + ((this.sharedCameraIds.hashCode() + (this.virtualCamera.hashCode() * 31)) * 31)) * 31) + 1237) * 31);
    }

    @Override
    public final String toString() {
        return "RequestOpen(virtualCamera=" + this.virtualCamera + ", sharedCameraIds=" + this.sharedCameraIds + ", graphListener=" + this.graphListener + ", isPrewarm=false, isForegroundObserver=" + this.foregroundObserver + ")";
    }
}
