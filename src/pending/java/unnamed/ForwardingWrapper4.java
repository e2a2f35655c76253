/*
 * Adds nothing to BaseWrapper2, only passing the message to its constructor.
 */
package unnamed;

public final class ForwardingWrapper4 extends BaseWrapper2 {
   public ForwardingWrapper4(GeneratedMessageLite2 message) {
      super(message);
   }
}
