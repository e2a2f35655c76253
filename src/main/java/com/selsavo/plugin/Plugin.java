package com.selsavo.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Any plugin `MUST` extend this abstract class.
 */
public abstract class Plugin {
    private String _pluginName;
    private String _dexPath;
    private int _version;

    private Drawable _icon;

    public abstract String getName();

    /**
     * Initialize plugin.
     * @param context Context
     */
    public abstract void init(Context context);

    public abstract int getAppMinVersionSupported();

    /**
     * Returns a resource id, while getDrawerIcon returns a ready Drawable.
     */
    public abstract int getShortcutIconRes();

    public abstract Drawable getDrawerIcon();

    /**
     * Create new plugin fragment and return it.
     * The fragment must be inherited from {@link com.selsavo.plugin.PluginFragment}
     * @return A plugin fragment
     */
    public abstract PluginFragment newFragment();

    /**
     * Both the setter and the getter are abstract, and this class keeps no settings list of its
     * own, so storage is up to the subclass.
     */
    public abstract void                         setPluginCameraSettings(ArrayList<PluginCameraSettings> settings);
    public abstract ArrayList<PluginCameraSettings> getPluginCameraSettings();
}
