/*
 * Interface joining MarkerBase and SuspendFunction2 without adding members.
 */
package unnamed;

public interface CompositeMarker extends MarkerBase, SuspendFunction2 {
}
