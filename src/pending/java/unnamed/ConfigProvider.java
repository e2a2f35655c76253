/*
 * Exposes one accessor that returns a TaskScheduler as configuration.
 */
package unnamed;

public interface ConfigProvider {
    TaskScheduler getConfig();
}
