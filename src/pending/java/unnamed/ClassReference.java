/*
 * Pairs a call expression reference with a Class held in type.
 */
package unnamed;

public final class ClassReference extends ReferenceWrapper {

  public final Class type;

  public ClassReference(CallExpression reference, Class type) {
    super(reference);
    this.type = type;
  }
}
