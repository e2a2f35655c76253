/*
 * A SourceProvider that also hands out its StreamConfig through getConfig.
 */
package unnamed;

public interface StreamSource extends SourceProvider {
    StreamConfig getConfig();
}
