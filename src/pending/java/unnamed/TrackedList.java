/*
 * A List that also carries the ChangeTracker contract.
 */
package unnamed;

import java.util.List;

public interface TrackedList<E> extends List<E>, ChangeTracker {
}
