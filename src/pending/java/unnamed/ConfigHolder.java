/*
 * Holds one ConfigSource in a final field set by the constructor.
 */
package unnamed;

public final class ConfigHolder {
    public final ConfigSource source;

    public ConfigHolder(ConfigSource configSource) {
        this.source = configSource;
    }
}
