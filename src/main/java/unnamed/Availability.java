/*
 * Declares a single query for whether an implementation is currently active.
 */
package unnamed;

public interface Availability {
  boolean isActive();
}
