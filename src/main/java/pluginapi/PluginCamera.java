package pluginapi;

/**
 * One camera as the plugin host passes it to a plugin (PluginActivity.onResume fills every field from the camera's
 * settings, its model's URL templates or its own URL). Written from that caller.
 */
public class PluginCamera {
    public int id;
    public int cameraId;
    public String name;
    public String username;
    public String password;
    public String vendor;
    public String model;
    public String host;
    public int port;
    public int httpPort;
    public String path;
    public int channel;
    public int stream;
    public int type;
    public String url;
    public String snapshotUrl;
}
