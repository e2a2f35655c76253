/*
 * Single-method interface for objects that hand out a VideoSource.
 */
package unnamed;

public interface SourceProvider {
    VideoSource getSource();
}
