package cloud;

import android.content.Context;

import java.util.ArrayList;

import pluginapi.PluginCamera;

/**
 * What the plugin host shares with its plugin fragment: the application context and the cameras the host passed
 * (PluginActivity replaces the list on every resume). Written from PluginActivity, its only writer.
 */
public class CloudHelper {
    public Context context;
    public ArrayList<PluginCamera> cameras = new ArrayList<>();
}
