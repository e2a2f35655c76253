/*
 * Pairs a Class with a ResourceLoader. Equality and hash codes use only the class, so two
 * instances with different loaders compare equal. getResourcePath maps "a.b.C" to "a/b/C.class".
 */
package unnamed;

public final class ClassResource {

  public final Class<?> type;
  public final ResourceLoader loader;

  public ClassResource(Class<?> type, ResourceLoader loader) {
    this.type = type;
    this.loader = loader;
  }

  public String getResourcePath() {
    return type.getName().replace('.', '/') + ".class";
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ClassResource && type.equals(((ClassResource) obj).type);
  }

  @Override
  public int hashCode() {
    return type.hashCode();
  }

  @Override
  public String toString() {
    return ClassResource.class.getName() + ": " + type;
  }
}
