/*
 * Immutable settings copied from a ConfigBuilder; DEFAULT comes from a fresh builder, and clock is
 * cast to TimeSource.
 */
package unnamed;

public final class Config {
    public static final Config DEFAULT = new ConfigBuilder((byte) 0).build();
    public final long duration;
    public final TimeSource clock;
    public final Object payload;

    public Config(ConfigBuilder builder) {
        this.duration = builder.duration;
        this.clock = (TimeSource) builder.clock;
        this.payload = builder.payload;
    }
}
