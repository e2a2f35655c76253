/*
 * Exposes the default client configuration's settings as one constant, built at class load.
 */
package unnamed;

public abstract class Defaults3 {
    public static final ClientSettings DEFAULT;

    static {
        DEFAULT = ApiClientState.forConfig(ClientConfigs.DEFAULT_CONFIG).settings;
    }
}
