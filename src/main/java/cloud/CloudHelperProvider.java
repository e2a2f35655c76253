package cloud;

/**
 * Holds the one CloudHelper of the process (PluginActivity installs a new one on each create). Written from
 * PluginActivity, its only user.
 */
public final class CloudHelperProvider {
    private static final CloudHelperProvider INSTANCE = new CloudHelperProvider();

    public CloudHelper helper;

    private CloudHelperProvider() {
    }

    public static CloudHelperProvider getInstance() {
        return INSTANCE;
    }
}
