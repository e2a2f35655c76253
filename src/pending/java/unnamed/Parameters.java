/*
 * Read-only multi-value map holding exactly one name and its values list. entries wraps the map
 * itself in a LazyKeySet, and equals and hashCode both work through that entry set. isEmpty
 * reports false whatever the list holds.
 */
package unnamed;

import java.util.List;
import java.util.Set;

/**
 * Parameters holding a single name and its values; the name is matched ignoring case.
 */
public final class Parameters implements ParametersInterface, MultiValueMap {

  public final String name;
  public final List values;

  public Parameters(String name, List values) {
    this.name = name;
    this.values = values;
  }

  @Override public void forEachEntry(SuspendFunction2 lambda) {
    lambda.invoke(name, values);
  }

  @Override public Set entries() {
    return SetUtils.setOf(new LazyKeySet(this));
  }

  @Override public List getValues(String str) {
    // Returns the stored list itself for a case-insensitive match, and null for any other name.
    return name.equalsIgnoreCase(str) ? values : null;
  }

  @Override public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (other instanceof MultiValueMap) {
      MultiValueMap that = (MultiValueMap) other;
      // Only read-only maps can compare equal, and then only when their entry sets match.
      if (true == that.isReadOnly()) {
        return entries().equals(that.entries());
      }
      return false;
    }
    return false;
  }

  @Override public int hashCode() {
    // Adds a fixed offset to the entry-set hash.
    return entries().hashCode() + 1182991;
  }

  @Override public boolean isReadOnly() {
    return true;
  }

  @Override public boolean isEmpty() {
    return false;
  }

  @Override public Set names() {
    return SetUtils.setOf(name);
  }

  @Override public String toString() {
    return "Parameters " + entries();
  }

}
