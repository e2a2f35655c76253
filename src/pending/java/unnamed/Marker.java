/*
 * Marker interface adding nothing beyond Named.
 */
package unnamed;

public interface Marker extends Named {
}
