/*
 * A route controller that passes local select, unselect and volume requests on to a provider
 * connection that can come and go. While no connection is attached, selection and volume requests
 * are kept in fields. attachConnection takes a controller id, sends a create request with the
 * route and group ids, and replays the saved state. Each sendRequest call here takes the
 * connection's next request id. Detaching sends a release request and clears the link.
 */
package unnamed;

import android.os.Bundle;

public final class RouteItem extends RouteControllerBase implements RouteConnectionTarget {
    public final RouteProviderHost owner;
    public final String routeId;
    public final String routeGroupId;
    public ProviderConnection session;
    /**
     * The controller id given by the current connection; it is reset to 0 on detach.
     */
    public int routeIndex;
    /**
     * Set by onSelect and cleared by unselect; attachConnection replays selection and volume only
     * while it is true.
     */
    public boolean attached;
    /**
     * An absolute volume to apply once connected; -1 means none is waiting.
     */
    public int pendingIndex;
    /**
     * The sum of volume changes requested while disconnected; 0 means none is waiting.
     */
    public int pendingWeight;

    public RouteItem(RouteProviderHost owner, String routeId, String routeGroupId) {
        this.owner = owner;
        this.pendingIndex = -1;
        this.routeId = routeId;
        this.routeGroupId = routeGroupId;
    }

    @Override
    public final int getControllerId() {
        return this.routeIndex;
    }

    @Override
    public final void attachConnection(ProviderConnection connection) {
        this.session = connection;
        // The id is read and the counter advanced before the request is sent, so each controller
        // on one connection gets a different id.
        int controllerId = connection.nextControllerId;
        connection.nextControllerId = controllerId + 1;
        Bundle data = new Bundle();
        data.putString("routeId", this.routeId);
        data.putString("routeGroupId", this.routeGroupId);
        // Request code 3 creates the controller; this class also uses code 4 to release it and
        // code 6 to unselect it.
        connection.sendRequest(3, connection.nextRequestId++, controllerId, (String)null, data);
        this.routeIndex = controllerId;
        if (this.attached) {
            connection.selectRoute(controllerId);
            // The saved absolute volume is applied before the saved change, and each is reset
            // after sending so a later attach does not replay it.
            int pending = this.pendingIndex;
            if (pending >= 0) {
                connection.setRouteVolume(this.routeIndex, pending);
                this.pendingIndex = -1;
            }

            pending = this.pendingWeight;
            if (pending != 0) {
                connection.updateRouteVolume(this.routeIndex, pending);
                this.pendingWeight = 0;
            }
        }

    }

    @Override
    public final void detachConnection() {
        ProviderConnection connection = this.session;
        // Does nothing when no connection is attached, so calling it twice sends only one release.
        if (connection != null) {
            int controllerId = this.routeIndex;
            connection.sendRequest(4, connection.nextRequestId++, controllerId, (String)null, (Bundle)null);
            this.session = null;
            this.routeIndex = 0;
        }

    }

    @Override
    public final void onRelease() {
        // The controller leaves the owner's list before detaching, so that updateBinding runs with
        // this controller already gone.
        this.owner.controllers.remove(this);
        this.detachConnection();
        this.owner.updateBinding();
    }

    @Override
    public final void onSelect() {
        this.attached = true;
        ProviderConnection connection = this.session;
        if (connection != null) {
            connection.selectRoute(this.routeIndex);
        }

    }

    @Override
    public final void onSetVolume(int volume) {
        ProviderConnection connection = this.session;
        if (connection != null) {
            connection.setRouteVolume(this.routeIndex, volume);
        } else {
            // An absolute volume replaces any saved change. For example, a change of +2 and then a
            // set to 5 while disconnected leave pendingIndex 5 and pendingWeight 0.
            this.pendingIndex = volume;
            this.pendingWeight = 0;
        }

    }

    @Override
    public final void onUnselect() {
        this.onUnselectWithReason(0);
    }

    @Override
    public final void onUnselectWithReason(int reason) {
        // Cleared even with no connection, so a later attach will not select the route.
        this.attached = false;
        ProviderConnection connection = this.session;
        if (connection != null) {
            int controllerId = this.routeIndex;
            Bundle data = new Bundle();
            data.putInt("unselectReason", reason);
            connection.sendRequest(6, connection.nextRequestId++, controllerId, (String)null, data);
        }

    }

    @Override
    public final void onUpdateVolume(int weight) {
        ProviderConnection session = this.session;
        if (session != null) {
            session.updateRouteVolume(this.routeIndex, weight);
        } else {
            // Changes add up while disconnected. For example, +1 then +3 are sent as one update of
            // 4 on attach, after any saved absolute volume.
            this.pendingWeight += weight;
        }

    }
}
