/*
 * Abstract base that is both a Comparable and a Map.Entry, adding no members of its own.
 */
package unnamed;

import java.util.Map;

public abstract class EntryComparable implements Comparable, Map.Entry {
}
