/*
 * Map key that pairs an object compared by reference with a name compared by value; hashCode uses
 * identityHashCode so it agrees with the == test even when the key overrides equals, and name must
 * be non-null because both methods call into it.
 */
package unnamed;

public final class IdentityStringKey {
  public final Object key;
  public final String name;

  public IdentityStringKey(Object o, String s) {
    this.key = o;
    this.name = s;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof IdentityStringKey)) {
      return false;
    }
    IdentityStringKey that = (IdentityStringKey)o;
    return this.key == that.key && this.name.equals(that.name);
  }

  @Override
  public int hashCode() {
    return System.identityHashCode(this.key) * 31 + this.name.hashCode();
  }
}
