/*
 * A callback contract for a component tied to a menu builder: accepting or rejecting items, start
 * and stop, activity checks, a listener and state notification.
 */
package unnamed;

import android.content.Context;

public interface DeviceCallbacks {

    boolean accept(MenuItemImpl item);

    boolean reject(MenuItemImpl item);

    void start(Context context, MenuBuilder builder);

    void stop();

    boolean isActive();

    boolean canHandle(NestedMenu device);

    void setListener(MenuCallback listener);

    void notifyState(MenuBuilder builder, boolean state);
}
