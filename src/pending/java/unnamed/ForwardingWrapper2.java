/*
 * Hands the given message to BaseWrapper2 and adds nothing of its own.
 */
package unnamed;

public final class ForwardingWrapper2 extends BaseWrapper2 {
   public ForwardingWrapper2(GeneratedMessageLite2 message) {
      super(message);
   }
}
