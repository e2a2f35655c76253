/*
 * Thin subclass that passes a GeneratedMessageLite2 delegate to BaseWrapper2 and adds no behaviour
 * of its own.
 */
package unnamed;

public final class DelegateWrapper extends BaseWrapper2 {
   public DelegateWrapper(GeneratedMessageLite2 delegate) {
      super(delegate);
   }
}
