package com.selsavo.plugin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class PluginFragment extends Fragment {

    /**
     * Stays null until setActivityHandler is called. Nothing here checks it, so subclasses must
     * handle null until then.
     */
    protected ActivityHandler _activityHandler;
    protected Plugin _plugin;

    /**
     * This is final, so subclasses cannot replace it. They build their view in onCreatePluginView,
     * which receives the same arguments unchanged.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreatePluginView(inflater, container, savedInstanceState);
    }

    /**
     * Initialization of the fragment.
     * This method must be overwritten.
     * @param inflater The inflater
     * @param container The container
     * @param savedInstanceState The saved instance state
     * @return The view to show
     */
    public abstract View onCreatePluginView(LayoutInflater inflater,
                                            ViewGroup container,
                                            Bundle savedInstanceState);

    /**
     * Replaces any earlier handler, and passing null clears it.
     */
    public void setActivityHandler(ActivityHandler activityHandler) {
        _activityHandler = activityHandler;
    }

    /**
     * Set a plugin.
     * @param plugin The plugin to set.
     */
    public void setPlugin(Plugin plugin) {
        _plugin = plugin;
    }


    /**
     * Creates PluginFragment's options menu.
     * @param menu The menu to inflate.
     * @param menuInflater The inflater.
     */
    public abstract void onCreatePluginOptionsMenu(Menu menu,
                                                   MenuInflater menuInflater);

    /**
     * Handles option menu item selection.
     * @param context The context.
     * @param menuItem The selected menu item.
     */
    public abstract boolean onPluginOptionsItemSelected(Context context,
                                                        MenuItem menuItem);

    /**
     * Callback to control the hosting activity's toolbar.
     */
    public static abstract class ActivityHandler {
        /**
         * Static nested, so it can be implemented without an enclosing fragment instance.
         */
        public abstract void showToolbar(boolean show);
    }
}
