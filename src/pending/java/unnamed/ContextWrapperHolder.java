/*
 * Final subclass of BaseWrapper2 that only passes its parent upward.
 */
package unnamed;

public final class ContextWrapperHolder extends BaseWrapper2 {
   public ContextWrapperHolder(GeneratedMessageLite2 parent) {
      super(parent);
   }
}
