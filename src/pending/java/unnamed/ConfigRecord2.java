/*
 * Immutable holder that bundles an app config, a version number and an ApiClient, all set once in
 * the constructor.
 */
package unnamed;

public final class ConfigRecord2
{
    public final AppConfig config;
    public final int version;
    public final ApiClient settings;

    public ConfigRecord2(final AppConfig config, final int version, final ApiClient settings) {
        this.config = config;
        this.version = version;
        this.settings = settings;
    }
}
