/*
 * One click listener type serves two targets, picked by clickType: route rows (0) and a toolbar
 * title (1). Each constructor fixes the owner and payload that onClick later casts back.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

public final class ClickHandler implements View.OnClickListener {
    public final Object clickOwner;
    public final Object clickPayload;
    public final byte clickType;

    public ClickHandler(RouteViewHolder routeViewHolder, MediaRouteItem route) {
        this.clickType = (byte) 0;
        this.clickOwner = routeViewHolder;
        this.clickPayload = route;
    }

    /**
     * Builds the menu item once and copies the toolbar's title at construction, so later title
     * changes are not seen by clicks.
     */
    public ClickHandler(ToolbarDecor toolbarDecor) {
        this.clickType = (byte) 1;
        this.clickOwner = toolbarDecor;
        Context context = toolbarDecor.toolbar.getContext();
        CharSequence mTitle = toolbarDecor.title;
        TitleMenuItem menuItem = new TitleMenuItem();
        menuItem.numericModifiers = 4096;
        menuItem.alphabeticModifiers = 4096;
        menuItem.tintList = null;
        menuItem.tintMode = null;
        menuItem.hasTintList = false;
        menuItem.hasTintMode = false;
        menuItem.flags = 16;
        menuItem.context = context;
        menuItem.title = mTitle;
        this.clickPayload = menuItem;
    }

    @Override
    public final void onClick(View view) {
        // Any type other than 0 takes the toolbar path, so the casts there rely on the owner and
        // payload set by the constructor.
        switch (this.clickType) {
            case 0:
                RouteViewHolder routeViewHolder = (RouteViewHolder) this.clickOwner;
                WebViewMediaRouteProvider webViewMediaRouteProvider = routeViewHolder.adapter.provider;
                Object clickPayload = this.clickPayload;
                // Records the route on the provider before selecting it, then makes the icon
                // invisible and the progress bar visible.
                webViewMediaRouteProvider.selectedRoute = (MediaRouteItem) clickPayload;
                ((MediaRouteItem) clickPayload).select();
                routeViewHolder.routeIcon.setVisibility(4);
                routeViewHolder.progressBar.setVisibility(0);
                return;
            default:
                ToolbarDecor toolbarDecor = (ToolbarDecor) this.clickOwner;
                Window.Callback callback = toolbarDecor.windowCallback;
                // The click is dropped unless a window callback exists and the menu has been
                // prepared.
                if (callback != null && toolbarDecor.menuPrepared) {
                    callback.onMenuItemSelected(0, (TitleMenuItem) this.clickPayload);
                    return;
                }
                return;
        }
    }
}
