/*
 * Mutable holder exposing one ComponentParams through a public, non-final config field.
 */
package unnamed;

public final class ConfigHolder5 implements ConfigProvider2 {
   public ComponentParams config;
}
