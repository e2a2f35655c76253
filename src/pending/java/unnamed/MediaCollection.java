/*
 * Adds an item list, settings and an active flag to the base item.
 */
package unnamed;

import java.util.List;

public interface MediaCollection extends BaseItem {
    List getItems();

    Settings2 getSettings();

    boolean isActive();
}
