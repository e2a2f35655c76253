/*
 * Marker interface that adds nothing to BaseMarker and only tags the types that implement it.
 */
package unnamed;

public interface ScopedMarker
    extends BaseMarker
{
}
