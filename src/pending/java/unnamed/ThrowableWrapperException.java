/*
 * Wraps a throwable by handing it to the ThrowableBase constructor.
 */
package unnamed;

public final class ThrowableWrapperException extends ThrowableBase {

  public ThrowableWrapperException(Throwable throwable) {
    super(throwable);
  }

}
