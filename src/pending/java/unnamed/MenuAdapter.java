/*
 * Adapts a menu's items to a list view while leaving out the currently expanded item. Positions at
 * or past that item are shifted by one. includeHidden selects the full item list or only the
 * visible items. selectedIndex is recomputed on construction and on every notifyDataSetChanged, so
 * count and positions stay consistent. getView inflates rows on demand and turns on a divider
 * where the group changes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    public final boolean includeHidden;
    public boolean forceShowIcon;
    public final LayoutInflater inflater;
    /**
     * Index of the expanded item in the full, refreshed item list, or -1 when no item is expanded.
     */
    public int selectedIndex = -1;
    public final MenuBuilder menu;
    public final int itemLayout;

    public MenuAdapter(MenuBuilder menuBuilder, LayoutInflater layoutInflater, boolean z, int i) {
        this.includeHidden = z;
        this.inflater = layoutInflater;
        this.menu = menuBuilder;
        this.itemLayout = i;
        updateSelectedIndex();
    }

    public final void updateSelectedIndex() {
        MenuItemImpl expandedItem = this.menu.expandedItem;
        if (expandedItem != null) {
            // Items are refreshed before searching, so the index matches the list that getItem
            // reads.
            this.menu.refreshItems();
            ArrayList list = this.menu.items;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (((MenuItemImpl) list.get(i)) == expandedItem) {
                    this.selectedIndex = i;
                    return;
                }
            }
        }
        this.selectedIndex = -1;
    }

    @Override
    public final MenuItemImpl getItem(int i) {
        ArrayList refreshItems;
        if (this.includeHidden) {
            this.menu.refreshItems();
            refreshItems = this.menu.items;
        } else {
            refreshItems = this.menu.getVisibleItems();
        }
        // The expanded item is skipped
        int i2 = this.selectedIndex;
        // Example: with selectedIndex 2, position 1 maps to item 1, and position 2 maps to item 3.
        if (i2 >= 0 && i >= i2) {
            i++;
        }
        return (MenuItemImpl) refreshItems.get(i);
    }

    @Override
    public final int getCount() {
        int size;
        if (this.includeHidden) {
            this.menu.refreshItems();
            size = this.menu.items.size();
        } else {
            size = this.menu.getVisibleItems().size();
        }
        // The count is one less while an item is expanded, matching the skip in getItem.
        return this.selectedIndex < 0 ? size : size - 1;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(this.itemLayout, viewGroup, false);
        }
        int i2 = getItem(i).groupId;
        int i3 = i - 1;
        // Row 0 compares with its own group, so it never gets a divider.
        int i4 = i3 >= 0 ? getItem(i3).groupId : i2;
        ListMenuItemView listMenuItemView = (ListMenuItemView) view;
        listMenuItemView.setGroupDividerEnabled(this.menu.shouldShowDividers() && i2 != i4);
        MenuItemView menuItemView = (MenuItemView) view;
        if (this.forceShowIcon) {
            // This only ever turns the flag on and never resets it on a recycled view.
            listMenuItemView.setForceShowIcon(true);
        }
        menuItemView.setItemData(getItem(i));
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        updateSelectedIndex();
        super.notifyDataSetChanged();
    }
}
