/*
 * Marker-type interface that adds no members to Marker.
 */
package unnamed;

public interface BaseMarkerInterface extends Marker {
}
