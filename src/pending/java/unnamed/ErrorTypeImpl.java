/*
 * A simple type that marks an error: isError is always true, it is never nullable, and self
 * returns this instance.
 */
package unnamed;

public final class ErrorTypeImpl extends SimpleTypeBase implements CompletableState {
  @Override
  public final ErrorTypeImpl self() {
    return this;
  }

  @Override
  public final boolean isError() {
    return true;
  }

  @Override
  public final boolean isMarkedNullable() {
    return false;
  }

  @Override
  public final String toString() {
    return super.toString();
  }
}
